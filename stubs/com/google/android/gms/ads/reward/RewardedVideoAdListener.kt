/*
 * Stands in for Google Mobile Ads' RewardedVideoAdListener (see ../MobileAds.kt).
 */
package com.google.android.gms.ads.reward

interface RewardedVideoAdListener {
    fun onRewarded(reward: RewardItem?)
    fun onRewardedVideoAdLeftApplication()
    fun onRewardedVideoAdClosed()
    fun onRewardedVideoAdFailedToLoad(errorCode: Int)
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdOpened()
    fun onRewardedVideoStarted()
    fun onRewardedVideoCompleted()
}
