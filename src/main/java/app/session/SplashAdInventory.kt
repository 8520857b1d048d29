/*
 * Splash ad inventory: a full-screen inventory with no members of its own.
 */
package app.session

import com.ixtenix.felis.inventory.FullScreenInventory

interface SplashAdInventory : FullScreenInventory
