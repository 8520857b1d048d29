/*
 * Two helpers that put a Robolectric process into the state the app's start expects. goOnline
 * gives the active network validated internet. cacheConfig stores a remote config JSON with a
 * matching version code, so it reads as cached by an earlier run of this same build.
 */
package com.ixtenix.felis.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.AppComponent
import app.config.RemoteConfigMetaStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The device has a validated internet connection. */
fun Context.goOnline() {
    val manager = getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    // Both INTERNET and VALIDATED are added, so a check for either capability sees the device
    // online.
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    // The capabilities are set on the active network, which is the network that online checks
    // query.
    shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
}

/** The remote config an earlier run of this app version cached. */
fun AppComponent.cacheConfig(context: Context, json: String) {
    // The stored version code is the environment's timestamp, so the metadata matches the running
    // build and the cached config counts as current.
    val versionCode = getEnvironmentInfo().getTimestamp()
    runBlocking { storageCache.get().put("remoteConfig", json, true) }
    RemoteConfigMetaStore(context, jsonParser()).versionCode = versionCode
}
