/*
 * Finishes the controller's session, then clears its ad and media event objects.
 */
package app.om

class OmFinishCoroutine(
  private val controller: OmController,
) {
  suspend fun run() {
    controller.finishAdSession()

    controller.adEvents = null
    controller.mediaEvents = null
  }
}
