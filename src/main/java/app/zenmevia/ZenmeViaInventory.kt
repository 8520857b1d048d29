package app.zenmevia

import com.ixtenix.felis.inventory.FullScreenInventory

/** Auto-news inventory. */
interface ZenmeViaInventory : FullScreenInventory
