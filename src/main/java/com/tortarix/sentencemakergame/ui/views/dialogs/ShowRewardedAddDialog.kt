/*
 * Asks the player, in a dialog that can't be dismissed, whether to watch a rewarded ad. "yes"
 * hands the request to showRewardedAdListener and then closes; "no" only closes. The ad itself is
 * never shown here: the host that sets the listener does that work. If the listener is null, both
 * choices just cancel the dialog.
 */
package com.tortarix.sentencemakergame.ui.views.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tortarix.sentencemakergame.R

class ShowRewardedAddDialog : DialogFragment(){

    /**
     * The host sets this after creating the dialog. It is a plain field, so it is null again if
     * the system recreates the fragment.
     */
    var showRewardedAdListener: ShowRewardedAdListener? = null



    interface ShowRewardedAdListener {

        fun showAd()
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_reward_video, container, false)
        // Back and outside touches are disabled, so the player must pick one of the two options.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Declining only closes the dialog and does not notify the host.
        view.findViewById<TextView>(R.id.no).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog?.cancel()
            }

        })
        view.findViewById<TextView>(R.id.yes).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // showAd runs before the dialog is cancelled, so the host starts the ad while the
                // dialog is still attached.
                showRewardedAdListener?.showAd()
                dialog?.cancel()
            }

        })



        return view
    }
    companion object {
        /**
         * The simple class name, usable as the fragment tag when showing the dialog.
         */
        var TAG = ShowRewardedAddDialog::class.java.simpleName
    }
}
