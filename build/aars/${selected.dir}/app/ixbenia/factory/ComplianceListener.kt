package app.ixbenia.factory

interface ComplianceListener {
    fun onPreferencesLoaded(jsonData: String)
    fun onResultReceived(jsonData: String)
    fun onClosed()
}
