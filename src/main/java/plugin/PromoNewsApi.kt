package plugin

import app.factories.SelsaNixBridge

/**
 * The legacy promo-news manager (SelsaNixManager) as the engine plugin sees it: the binding's
 * calls (SelsaNixBridge) plus the news dialog's own.
 */
interface PromoNewsApi : SelsaNixBridge {
    fun dismissNews()

    fun notifyNewsReady(ready: Boolean)

    fun openZenmeVia()

    fun onNativeDialogCancelled()

    fun onTalbeVioReady(placementData: String)

    fun isNewsSupported(): Boolean

    fun onVisibilityChanged(visible: Boolean)
}
