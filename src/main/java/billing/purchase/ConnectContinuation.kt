/*
 * Lets ServiceConnectionImpl.connect suspend and continue. The fields keep values across a
 * suspension, and invokeSuspend records the resumed value and re-enters connect with this object.
 * The suppressions allow the cast of completion and the reference to connect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package billing.purchase

import com.ixtenix.felis.billing.core.ServiceConnectionImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

/** Suspension state of [ServiceConnectionImpl]'s `connect`, which it resumes. */
@DebugMetadata(c = "com.ixtenix.felis.billing.core.ServiceConnectionImpl", f = "ServiceConnectionImpl.kt", l = [68, 79], m = "connect")
public class ConnectContinuation(
  public val connection: ServiceConnectionImpl,
  completion: Continuation<ConnectContinuation>
) : ContinuationImpl(completion as Continuation<Any?>) {
  /**
   * Slots for an object and a long that are kept across a suspension.
   */
  public var spilledObject: Any? = null

  public var spilledLong: Long = 0L

  public var result: Any? = null

  public var label: Int = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result.value
    // The sign bit marks the call as a resumption.
    label = label or Int.MIN_VALUE
    return (ServiceConnectionImpl::connect as (ServiceConnectionImpl, Continuation<Any?>) -> Any?)(connection, this)
  }
}
