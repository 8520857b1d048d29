/*
 * Extends SystemFeature with Bluetooth permission requests through an activity and listener, plus
 * starting and cancelling a scan.
 */
package com.ixtenix.felis.core.info.systemfeature.bluetooth

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import bluetooth.BluetoothListener

interface BluetoothSystemFeature : SystemFeature {
    fun requestPermissions(activity: FragmentActivity, provider: BluetoothListener)
    fun startScanning(localUid: String?)
    fun cancelScanning()
}
