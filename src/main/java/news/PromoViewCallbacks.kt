package news

import app.torvoro.TorvoRoView

/** Told when a news page becomes the one shown or changes its shape (app/torvoro/TorvoRoController). */
interface PromoViewCallbacks {
    fun onStateChanged(slot: TorvoRoView)

    /** onStateChanged under the name a news page (TorvoRoView, WidthUpdateTask) tells it by. */
    fun onActiveViewChanged(slot: TorvoRoView) = onStateChanged(slot)
}
