/*
 * Implements the authentication listener with no overrides, relying on its default members.
 */
package lornetia

import com.ixtenix.felis.authentication.Authentication

class EmptyAuthenticationListener : Authentication.AuthListener
