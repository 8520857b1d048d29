/*
 * Listener handed to the bluetooth permission request during activity creation.
 */
package app.felis.main

import bluetooth.BluetoothListener
import com.ixtenix.felis.MainActivity

class MainActivityListener(activity: MainActivity) : BluetoothListener {
}
