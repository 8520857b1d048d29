package component

/**
 * MainActivity's per-activity graph: the tree's one graph, MainComponentImpl.
 */
typealias ActivityComponent = app.di5.MainComponentImpl
