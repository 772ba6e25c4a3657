/*
 * Stands in for Google Mobile Ads, an ad service that is not rebuilt here. Nothing is fetched or
 * shown: a load reports loaded on a later turn of the main thread, and show() plays the ad through
 * to its listener on a later turn. As in the SDK, the rewarded video ad is one instance for the app.
 */
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.reward.RewardedVideoAd

object MobileAds {
    private val rewardedVideoAd by lazy { RewardedVideoAd() }

    /**
     * Does nothing here; the SDK starts its ad services.
     */
    fun initialize(context: Context?, applicationId: String?) {}

    fun getRewardedVideoAdInstance(context: Context?) = rewardedVideoAd
}
