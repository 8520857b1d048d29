package news

/** The pager that holds a news page (app/torvoro/TorvoRoView.callbackRef): newspager.NewsPagerAdapter. */
interface NewsPagerHost
