/*
 * Stands in for Google Mobile Ads' RewardItem (see ../MobileAds.kt).
 */
package com.google.android.gms.ads.reward

interface RewardItem
