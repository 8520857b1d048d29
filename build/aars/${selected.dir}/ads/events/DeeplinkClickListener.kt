package ads.events

interface DeeplinkClickListener {

    fun onDeeplinkClick(isApplicationOpened: Boolean)
}
