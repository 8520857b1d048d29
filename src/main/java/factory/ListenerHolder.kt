package factory

import java.beans.PropertyChangeSupport

/** What a factory's adapters are built with beside their config: the selector's change support, which Supersonic's factory registers its manager with. */
class ListenerHolder(@JvmField val changeSupport: PropertyChangeSupport?)
