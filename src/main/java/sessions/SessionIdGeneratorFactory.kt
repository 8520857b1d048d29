package sessions

import com.ixtenix.felis.core.session.SessionIdGenerator

/** Builds the started-activity count that ActivityLifecycleTracker feeds and the scene timers read. */
class SessionIdGeneratorFactory : dagger.internal.Factory<SessionIdGenerator> {

    override fun get(): SessionIdGenerator = SessionIdGenerator()

    object InstanceHolder {
        @JvmField
        val INSTANCE = SessionIdGeneratorFactory()
    }
}
