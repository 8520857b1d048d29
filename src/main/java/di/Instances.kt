package di

object Instances {
    /**
     * Must be assigned before the first read, or lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instance: SingletonHolder
}
