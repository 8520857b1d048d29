package lornetia

import com.ixtenix.felis.authentication.Authentication

/** The listener AuthFlow registers before a manual sign-in; Authentication.AuthListener declares no callback. */
internal class ManualSignInListener : Authentication.AuthListener
