package settings

/** The ad units' settings the result-store index and directory are built with (UnitSettingsFactory). */
class UnitSettings
