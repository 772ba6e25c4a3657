/*
 * Stands in for Google Mobile Ads' AdListener (see MobileAds.kt).
 */
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdFailedToLoad(errorCode: Int) {}

    open fun onAdClosed() {}
}
