package com.ixtenix.felis.core.config.domain

/**
 * The play-time rules of the remote config: the age groups and, per mode, the dated rules with
 * their play intervals (start and end in epoch milliseconds).
 */
class ZenvaRio(val ageGroups: List<AgeGroupType>, val modes: List<ZenvaRioMode>)

class AgeGroupType(val type: String?, val minAge: Int, val maxAge: Int)

class ZenvaRioMode(
    val name: String?,
    val lowerLimit: Int,
    val upperLimit: Int,
    val resetHour: Int,
    val rules: List<GameTimeRule>,
)

class GameTimeRule(val date: String, val maxMinutes: Int, val intervals: List<PlayInterval>)

class PlayInterval(val start: Long, val end: Long)
