/*
 * Finishes the controller's stored session, if any, then clears the reference.
 */
package app.om

class OmFinishSessionCoroutine(
  private val controller: OmController,
) {
  fun run() {
    controller.adSession?.finish()
    controller.adSession = null
  }
}
