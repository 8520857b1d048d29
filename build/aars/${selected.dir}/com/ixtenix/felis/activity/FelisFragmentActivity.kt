package com.ixtenix.felis.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import androidx.fragment.app.FragmentActivity

/**
 * Each fragmentActivityOn* method calls the FragmentActivity implementation directly and skips any
 * override a subclass adds. Code outside the class can then run only the base lifecycle step.
 * Calling one of these as well as the matching lifecycle method runs the base step twice.
 */
open class FelisFragmentActivity : FragmentActivity() {

    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnCreate(b: Bundle?) {
        super.onCreate(b)
    }

    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnCreate(b: Bundle?, p: PersistableBundle?) {
        super.onCreate(b, p)
    }
    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnStart() {
        super.onStart()
    }

    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnNewIntent(i: Intent?) {
        super.onNewIntent(i)
    }

    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnResume() {
        super.onResume()
    }

    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnPause() {
        super.onPause()
    }

    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnStop() {
        super.onStop()
    }

    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnDestroy() {
        super.onDestroy()
    }

    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnLowMemory() {
        super.onLowMemory()
    }

    /**
     * DO NOT USE THIS METHOD
     */
    fun fragmentActivityOnTrimMemory(l: Int) {
        super.onTrimMemory(l)
    }
}
