package ads.selection

/** The selector types (HeaderBiddingSelector's name for them). */
typealias AdSelectionType = mediation.MediationType
