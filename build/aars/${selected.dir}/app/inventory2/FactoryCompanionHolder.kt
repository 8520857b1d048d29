package app.inventory2

abstract class FactoryCompanionHolder {
    /**
     * This empty companion lets extension functions be declared on the class itself.
     */
    companion object
}
