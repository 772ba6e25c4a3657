/*
 * Base fragment for screens that offer a rewarded video. onCreate initializes the ads SDK,
 * registers this fragment as listener and starts a load. Each close or load failure hides the
 * progress dialog and loads again, so an ad is ready for the next request. Setting showAfterLoad
 * makes the next successful load show at once.
 */
package com.tortarix.sentencemakergame.ui.views

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.tortarix.sentencemakergame.R

abstract class RewardVideoAddFragment : Fragment(), RewardedVideoAdListener {

    private var progressDialog = ProgressDialog()

    fun showProgressDialog() {
        // Any earlier dialog is dismissed before a new one replaces it, so only one is tracked.
        hideProgressDialog()
        progressDialog = ProgressDialog()
        val fm = activity!!.supportFragmentManager
        progressDialog.show(fm, ProgressDialog.TAG)
    }

    fun hideProgressDialog() {
        // Exceptions from dismiss are swallowed, so the ad callbacks call this whether or not the
        // dialog is showing.
        try {
            progressDialog.dismiss()
        } catch (ignore: Exception) {
        }
    }

    protected var showAfterLoad = false

    protected lateinit var rewardViewAd: RewardedVideoAd

    override fun onRewardedVideoAdClosed() {
        hideProgressDialog()
        loadAd()
    }

    override fun onRewardedVideoAdLeftApplication() {}

    override fun onRewardedVideoAdFailedToLoad(p0: Int) {
        hideProgressDialog()
        Toast.makeText(context, getString(R.string.internet_connection_is_lost), Toast.LENGTH_SHORT).show()
        loadAd()
    }

    override fun onRewardedVideoAdOpened() {

    }

    override fun onRewardedVideoStarted() {

    }

    override fun onRewarded(p0: RewardItem?) {

    }

    override fun onRewardedVideoAdLoaded() {
        hideProgressDialog()
        if (showAfterLoad) {
            rewardViewAd.show()
            // Cleared after showing, so the reload started when this ad closes does not show
            // another one by itself.
            showAfterLoad = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showAfterLoad = false

        MobileAds.initialize(context, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
        // Use an activity context to get the rewarded video instance.
        rewardViewAd = MobileAds.getRewardedVideoAdInstance(context)
        rewardViewAd.rewardedVideoAdListener = this

        loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad instance is shared by the app, so it must not call back into a destroyed screen.
        rewardViewAd.rewardedVideoAdListener = null
    }

    private fun loadAd() {
        rewardViewAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", AdRequest.Builder().build())
    }

    fun loadRewardVideoAdd() {
        // Shows the dialog and starts a load; onRewardedVideoAdLoaded or the failure callback
        // hides it.
        showProgressDialog()
        loadAd()
    }

}
