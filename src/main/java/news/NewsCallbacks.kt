package news

/** A NewsPlugin's host under the name SelsaNixManager implements it by. */
typealias NewsCallbacks = NewsCallback
