package pager

/** The news pager's adapter under the package TorvoRoController imports it from. */
typealias NewsPagerAdapter = newspager.NewsPagerAdapter
