package configmodel

import com.ixtenix.felis.core.config.domain.ObstructionArea

/**
 * The display obstructions named by the remote config, in portrait coordinates; [isStrict] areas
 * are used by every obstructions provider, the others only by the non-strict ones.
 */
class DisplayObstructionsInfo(val areas: List<ObstructionArea>, val isStrict: Boolean)
