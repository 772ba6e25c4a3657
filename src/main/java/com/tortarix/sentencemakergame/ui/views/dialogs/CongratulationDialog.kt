/*
 * Shows a congratulation dialog that can't be dismissed and has no title bar, drawn over a
 * transparent window. Its one clickable text calls navigateToLevelsListener and then cancels the
 * dialog. The host should set the listener before the player taps; if it is null, the tap only
 * closes the dialog.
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

class CongratulationDialog : DialogFragment(){

    /**
     * The host sets this after creating the dialog. It is a plain field, so it is null again if
     * the system recreates the fragment.
     */
    var navigateToLevelsListener: NavigateToLevelsListener? = null

    interface NavigateToLevelsListener {
        fun navigateToLevels()
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_congratulation, container, false)
        // With both cancel paths off, neither back nor an outside touch closes the dialog, so the
        // text below is the only way out.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        view.findViewById<TextView>(R.id.pleaseSelectNexLevel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                 // The host is told before the dialog closes.
                 navigateToLevelsListener?.navigateToLevels()
                dialog?.cancel()
            }

        })



        return view
    }
    companion object {
        /**
         * The simple class name, usable as the fragment tag when showing the dialog.
         */
        var TAG = CongratulationDialog::class.java.simpleName
    }
}
