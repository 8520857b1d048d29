/*
 * Another name for UidRetrieverImpl; both names denote one class.
 */
package upgrade

typealias AppUpgradeImpl = app.provider.UidRetrieverImpl
