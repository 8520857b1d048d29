package connection

/** A connection handler that shows the no-internet dialog; the rows cast their handler to it. */
interface NoConnectionHandler : ConnectionHandler {
    fun showDialog()
}
