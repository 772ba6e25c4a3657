/*
 * Stands in for Google Mobile Ads' RewardedVideoAd (see ../MobileAds.kt): a load reports loaded on a
 * later turn of the main thread; show() plays the ad through on a later turn: opened, started,
 * rewarded, completed and closed.
 */
package com.google.android.gms.ads.reward

import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest

class RewardedVideoAd {
    private val handler = Handler(Looper.getMainLooper())

    var rewardedVideoAdListener: RewardedVideoAdListener? = null
    var isLoaded = false
        private set

    /**
     * Always loads and ignores the ad unit; the SDK can fail a load.
     */
    fun loadAd(adUnitId: String?, request: AdRequest?) {
        handler.post {
            isLoaded = true
            rewardedVideoAdListener?.onRewardedVideoAdLoaded()
        }
    }

    fun show() {
        handler.post {
            isLoaded = false
            rewardedVideoAdListener?.apply {
                onRewardedVideoAdOpened()
                onRewardedVideoStarted()
                onRewarded(object : RewardItem {})
                onRewardedVideoCompleted()
                onRewardedVideoAdClosed()
            }
        }
    }
}
