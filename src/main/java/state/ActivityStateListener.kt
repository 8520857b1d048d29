package state

/**
 * Told by MainActivity each time it resumes, pauses or gains or loses the top resumed place. The
 * activity's graph bundles none.
 */
interface ActivityStateListener {
    fun onActivityStateChanged()
}
