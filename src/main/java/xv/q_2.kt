package xv

/** The name the code uses for Moshi's @Json (its name and ignore members match). */
typealias q_2 = com.squareup.moshi.Json
