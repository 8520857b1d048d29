package ads.conditions

/** A selector's stop condition (HbAdSelector's name for the selection's loading rules). */
typealias StopCondition = ads.loading.rules.LoadingRule
