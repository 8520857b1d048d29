package reporting

/** The reporter handed to PromoHost.Listener.onEvent with each event. */
interface Reporter
