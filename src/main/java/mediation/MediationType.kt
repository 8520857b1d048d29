package mediation

import config.AdLoaderConfig

/**
 * The selector types of the inventory config: a unit's selector whose id is one of these names runs
 * that selection (selection.DefaultAdSelector.createLoaders); each ranks its ad sources. The id is the
 * name, the key of the selector in the unit's config.
 */
enum class MediationType : AdLoaderConfig {
    OPTIMIZED_HYBRID_MEDIATION_01,
    HYBRID_MEDIATION_01,
    DYNAMIC_MEDIATION_01;

    override val id: String get() = name
    override val isRanked: Boolean get() = true
}
