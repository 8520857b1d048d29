package upgrade

/** The app graph's name for the user-id retriever. */
typealias AppUpgrade = app.provider.UidRetriever
