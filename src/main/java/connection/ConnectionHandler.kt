package connection

/** What a game-wall row is handed to report that the network is missing (the adapter). */
interface ConnectionHandler
