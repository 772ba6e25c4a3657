/*
 * Stands in for Google Mobile Ads' InterstitialAd (see MobileAds.kt): loaded on a later turn of the
 * main thread; show() closes it on a later turn.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context?) {
    private val handler = Handler(Looper.getMainLooper())

    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    /**
     * Always loads and ignores adUnitId; the SDK can fail a load.
     */
    fun loadAd(request: AdRequest) {
        handler.post { isLoaded = true }
    }

    fun show() {
        handler.post {
            isLoaded = false
            adListener?.onAdClosed()
        }
    }
}
