/*
 * Holds four typed feature flags plus a user value, and builds them from a JSON object by parsing
 * each flag on its own. parse looks up each flag by key, reads optional targeting conditions and a
 * required value, and pairs them with that flag's default. A JSONException in one flag's block
 * leaves that flag at its default and does not touch the others. The returned instance takes its
 * userValue from FeatureFlagsHolder.randomSeed, drawn once per process, while an instance built
 * directly gets 100.
 */
package app.featureflags

import kotlin.reflect.KClass
import org.json.JSONException
import org.json.JSONObject

/**
 * Each flag field defaults to the matching companion default, so FeatureFlags() has the same flags
 * that parse returns for an empty JSON object; only userValue differs, 100 here against the
 * process seed after parse.
 */
data class FeatureFlags(
        val isAdResponseVASTEnabled: FeatureFlag<Boolean> = defaultIsAdResponseVASTEnabled,
        val isExoPlayerEnabled: FeatureFlag<Boolean> = defaultIsExoPlayerEnabled,
        val videoStabilityFailsafeTimeout: FeatureFlag<Long> = defaultVideoStabilityFailsafeTimeout,
        val rewardGivenAfterErrorDelay: FeatureFlag<Long> = defaultRewardGivenAfterErrorDelay,
        val userValue: Int = 100
) {

    /**
     * The defaults live here so the constructor and parse share the same instances, and parse
     * falls back to them whenever a flag fails.
     */
    companion object Parser {
        /**
         * Each default passes its value twice, as the flag's value and as its defaultValue; parse
         * copies that defaultValue into every parsed flag of the same kind.
         */
        private val defaultIsAdResponseVASTEnabled = FeatureFlag(false, Conditions(), false)

        private val defaultIsExoPlayerEnabled = FeatureFlag(false, Conditions(), false)

        /**
         * 2500L is both value and default; changing the third argument changes the defaultValue
         * that parsed timeout flags carry.
         */
        private val defaultVideoStabilityFailsafeTimeout = FeatureFlag(2500L, Conditions(), 2500L)

        /**
         * Long.MAX_VALUE is both value and default, and a parsed flag keeps it as defaultValue
         * even when JSON supplies a smaller value.
         */
        private val defaultRewardGivenAfterErrorDelay = FeatureFlag(Long.MAX_VALUE, Conditions(), Long.MAX_VALUE)

        /**
         * Every JSON access sits inside one of four independent try blocks, so bad flag content
         * never escapes as a JSONException; the blocks share nothing but the locals passed to the
         * constructor at the end.
         */
        fun parse(`object`: JSONObject): FeatureFlags {
            // load the flags from the json like:
            // {
            //      "isAdResponseVASTEnabled": {
            //          "conditions": {
            //              "placementIds": [],
            //              "lineItemIds": [],
            //              "creativeIds": [],
            //              "percentage": 0
            //          },
            //          "value": false
            //      }
            // }
            // A flag that is missing or malformed keeps its default.
            var isAdResponseVASTEnabled = defaultIsAdResponseVASTEnabled
            // The variable is assigned only at the end of this block, so a throw at any earlier
            // step leaves the default in place.
            try {
                // Makes FeatureFlag's companion the implicit receiver, so its members resolve
                // inside the block without qualification.
                with(FeatureFlag) {
                    // Taken from the default so the parsed flag still records the fallback even
                    // when JSON overrides value.
                    val defaultValue: Boolean = defaultIsAdResponseVASTEnabled.defaultValue
                    // getJSONObject throws when the key is absent or not an object, which sends
                    // control to the catch and keeps the default.
                    val flagObject: JSONObject = `object`.getJSONObject("isAdResponseVASTEnabled")
                    // Conditions are optional: optJSONObject and optJSONArray give null for absent
                    // entries, so missing lists stay null. optInt yields 0 for a missing
                    // percentage and takeIf drops 0 and negatives, so "percentage": 0 gives null
                    // while 25 gives Percentage(25).
                    val conditions: Conditions? = flagObject.optJSONObject("conditions")?.run {
                        Conditions(
                                placementIds = optJSONArray("placementIds")?.run { PlacementIds(this.toList<Int>()) },
                                lineItemIds = optJSONArray("lineItemIds")?.run { LineItemIds(this.toList<Int>()) },
                                creativeIds = optJSONArray("creativeIds")?.run { CreativeIds(this.toList<Int>()) },
                                percentage = optInt("percentage").takeIf { it > 0 }?.run { Percentage(this) }
                        )
                    }
                    // Without a value field the block throws and the default is kept, even if
                    // valid conditions were read.
                    isAdResponseVASTEnabled = if (flagObject.has("value")) {
                        // valueClass is fixed to Boolean::class, so the when takes getBoolean and
                        // the cast below matches what was read; "value": 1 throws and leaves
                        // false.
                        val valueClass: KClass<*> = Boolean::class
                        val value: Any = when (valueClass) {
                            Int::class -> flagObject.getInt("value")
                            Long::class -> flagObject.getLong("value")
                            Boolean::class -> flagObject.getBoolean("value")
                            Double::class -> flagObject.getDouble("value")
                            else -> throw JSONException("Illegal value type in value field: expected ${Boolean::class.simpleName}, found ${flagObject.get("value")::class.simpleName}")
                        }
                        // Missing conditions become an empty Conditions() instead of null.
                        FeatureFlag(value as Boolean, conditions ?: Conditions(), defaultValue)
                    } else {
                        throw JSONException("Missing value field for flag isAdResponseVASTEnabled")
                    }
                }
            } catch (e: JSONException) {
                // The message is read and dropped; nothing is logged or rethrown, and the flag
                // stays at its default.
                e.message
            }

            // Parsed like the first flag under key isExoPlayerEnabled; a failure here leaves the
            // first flag's result untouched.
            var isExoPlayerEnabled = defaultIsExoPlayerEnabled
            try {
                with(FeatureFlag) {
                    val defaultValue: Boolean = defaultIsExoPlayerEnabled.defaultValue
                    val flagObject: JSONObject = `object`.getJSONObject("isExoPlayerEnabled")
                    val conditions: Conditions? = flagObject.optJSONObject("conditions")?.run {
                        Conditions(
                                placementIds = optJSONArray("placementIds")?.run { PlacementIds(this.toList<Int>()) },
                                lineItemIds = optJSONArray("lineItemIds")?.run { LineItemIds(this.toList<Int>()) },
                                creativeIds = optJSONArray("creativeIds")?.run { CreativeIds(this.toList<Int>()) },
                                percentage = optInt("percentage").takeIf { it > 0 }?.run { Percentage(this) }
                        )
                    }
                    isExoPlayerEnabled = if (flagObject.has("value")) {
                        val valueClass: KClass<*> = Boolean::class
                        val value: Any = when (valueClass) {
                            Int::class -> flagObject.getInt("value")
                            Long::class -> flagObject.getLong("value")
                            // This Boolean branch is the one taken, so a non-boolean value throws
                            // and the default false remains.
                            Boolean::class -> flagObject.getBoolean("value")
                            Double::class -> flagObject.getDouble("value")
                            else -> throw JSONException("Illegal value type in value field: expected ${Boolean::class.simpleName}, found ${flagObject.get("value")::class.simpleName}")
                        }
                        FeatureFlag(value as Boolean, conditions ?: Conditions(), defaultValue)
                    } else {
                        throw JSONException("Missing value field for flag isExoPlayerEnabled")
                    }
                }
            } catch (e: JSONException) {
                e.message
            }

            // Same pattern with a Long value; a missing or malformed entry keeps 2500L.
            var videoStabilityFailsafeTimeout = defaultVideoStabilityFailsafeTimeout
            try {
                with(FeatureFlag) {
                    val defaultValue: Long = defaultVideoStabilityFailsafeTimeout.defaultValue
                    val flagObject: JSONObject = `object`.getJSONObject("videoStabilityFailsafeTimeout")
                    val conditions: Conditions? = flagObject.optJSONObject("conditions")?.run {
                        Conditions(
                                placementIds = optJSONArray("placementIds")?.run { PlacementIds(this.toList<Int>()) },
                                lineItemIds = optJSONArray("lineItemIds")?.run { LineItemIds(this.toList<Int>()) },
                                creativeIds = optJSONArray("creativeIds")?.run { CreativeIds(this.toList<Int>()) },
                                percentage = optInt("percentage").takeIf { it > 0 }?.run { Percentage(this) }
                        )
                    }
                    videoStabilityFailsafeTimeout = if (flagObject.has("value")) {
                        val valueClass: KClass<*> = Long::class
                        val value: Any = when (valueClass) {
                            Int::class -> flagObject.getInt("value")
                            // getLong coerces numeric JSON, so 3000 and 3000.0 both read as 3000L,
                            // while a value that can't be read as a number, such as true, throws
                            // and keeps 2500L.
                            Long::class -> flagObject.getLong("value")
                            Boolean::class -> flagObject.getBoolean("value")
                            Double::class -> flagObject.getDouble("value")
                            else -> throw JSONException("Illegal value type in value field: expected ${Long::class.simpleName}, found ${flagObject.get("value")::class.simpleName}")
                        }
                        FeatureFlag(value as Long, conditions ?: Conditions(), defaultValue)
                    } else {
                        throw JSONException("Missing value field for flag videoStabilityFailsafeTimeout")
                    }
                }
            } catch (e: JSONException) {
                e.message
            }

            // Same pattern with a Long value; when JSON lacks this key the delay stays
            // Long.MAX_VALUE.
            var rewardGivenAfterErrorDelay = defaultRewardGivenAfterErrorDelay
            try {
                with(FeatureFlag) {
                    val defaultValue: Long = defaultRewardGivenAfterErrorDelay.defaultValue
                    val flagObject: JSONObject = `object`.getJSONObject("rewardGivenAfterErrorDelay")
                    val conditions: Conditions? = flagObject.optJSONObject("conditions")?.run {
                        Conditions(
                                placementIds = optJSONArray("placementIds")?.run { PlacementIds(this.toList<Int>()) },
                                lineItemIds = optJSONArray("lineItemIds")?.run { LineItemIds(this.toList<Int>()) },
                                creativeIds = optJSONArray("creativeIds")?.run { CreativeIds(this.toList<Int>()) },
                                percentage = optInt("percentage").takeIf { it > 0 }?.run { Percentage(this) }
                        )
                    }
                    rewardGivenAfterErrorDelay = if (flagObject.has("value")) {
                        val valueClass: KClass<*> = Long::class
                        val value: Any = when (valueClass) {
                            Int::class -> flagObject.getInt("value")
                            Long::class -> flagObject.getLong("value")
                            Boolean::class -> flagObject.getBoolean("value")
                            Double::class -> flagObject.getDouble("value")
                            else -> throw JSONException("Illegal value type in value field: expected ${Long::class.simpleName}, found ${flagObject.get("value")::class.simpleName}")
                        }
                        // The flag carries the JSON value but keeps Long.MAX_VALUE as
                        // defaultValue, so "value": 5000 gives value 5000 with that default.
                        FeatureFlag(value as Long, conditions ?: Conditions(), defaultValue)
                    } else {
                        throw JSONException("Missing value field for flag rewardGivenAfterErrorDelay")
                    }
                }
            } catch (e: JSONException) {
                e.message
            }

            // Arguments follow constructor order; randomSeed lies in 0..100 and is fixed for the
            // process, so every parse in one process gets the same userValue.
            return FeatureFlags(isAdResponseVASTEnabled, isExoPlayerEnabled, videoStabilityFailsafeTimeout, rewardGivenAfterErrorDelay, FeatureFlagsHolder.randomSeed)
        }
    }
}
