package app.om

import di.Instances

// Loads the version on the IO dispatcher and stores it on the controller
internal suspend fun OmController.initControllerCoroutine() {
    // Must finish before session creation, which passes controller.version into the context.
    version = Instances.instance.serviceSupplier.get().fetchVersion()
}
