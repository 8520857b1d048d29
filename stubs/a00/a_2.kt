// Stand-in for the SuperAwesome SDK's ad request options (the SDK is not served by a registry; R8
// name): the values the adapters put in a request.
package a00

class a_2(
    @JvmField val a: Boolean,
    @JvmField val b: Boolean,
    @JvmField val c: Boolean?,
    @JvmField val d: Int?,
    @JvmField val e: Boolean?,
    @JvmField val f: Boolean?,
    @JvmField val g: Boolean?,
    @JvmField val h: Int?,
    @JvmField val i: Int?,
)
