package app.torvoro

/** The news page that owns a com.ixtenix.promo.news.ui.NewsVideoView (TorvoRoView). */
interface NewsVideoHost
