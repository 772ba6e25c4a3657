package com.tortarix.sentencemakergame.ui.views

import androidx.fragment.app.DialogFragment
import com.tortarix.sentencemakergame.R

/**
 * Shows a progress spinner while a rewarded ad loads.
 */
class ProgressDialog : DialogFragment(R.layout.dialog_progress) {
    companion object {
        /**
         * The simple class name, "ProgressDialog"; being a var, a change affects every later
         * lookup by this tag.
         */
        var TAG = ProgressDialog::class.java.simpleName
    }
}
