/*
 * Draws a row of StarView children in starsLayout. Changing either count clears the row and
 * rebuilds it, so no stars appear until one count is set.
 */
package com.tortarix.sentencemakergame.ui.views

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.tortarix.sentencemakergame.R

class StarsView(context: Context) : FrameLayout(context) {

    var totalStars = 3
        set(value) {
            field = value
            rebuildStars()
        }

    var activeStars = 1
        set(value) {
            field = value
            rebuildStars()
        }

    init {
        inflate(context, R.layout.view_stars, this)
    }

    private fun buildStars() {
        for (i in 1..totalStars) {
            findViewById<LinearLayout>(R.id.starsLayout).addView(
                StarView(context, i <= activeStars)
            )
        }
    }

    private fun rebuildStars() {
        findViewById<LinearLayout>(R.id.starsLayout).removeAllViews()
        buildStars()
    }

}
