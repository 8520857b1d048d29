/*
 * Gives BaseUrlProvider a second name, UrlProvider; code may use either name for the same type.
 */
package app.factories2

typealias UrlProvider = BaseUrlProvider
