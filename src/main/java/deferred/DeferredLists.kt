package deferred

/**
 * Suppliers of lists whose results are collected once: DelegatingInvoker kind 10 appends each
 * supplier's list in order, then drops the suppliers.
 */
class DeferredLists(var suppliers: List<() -> List<Any?>>)
