package app.ixbenia

import connection.NoConnectionHandler

/** The adapter is the rows' connection handler: its showDialog() opens the no-internet dialog. */
typealias IxbeNiaAdapterContract = NoConnectionHandler
