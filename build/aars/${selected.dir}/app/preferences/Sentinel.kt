package app.preferences

object Sentinel {
    /**
     * ConcurrentHashMap cannot hold null, so this marker stands for a key to remove.
     */
    val UNSET:Any = Any()
}
