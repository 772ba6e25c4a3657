/*
 * Shows one star image whose drawable switches between active and disabled as starVisibility
 * changes.
 */
package com.tortarix.sentencemakergame.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import com.tortarix.sentencemakergame.R

@SuppressLint("ViewConstructor")
class StarView(context: Context, visibility: Boolean = true) : FrameLayout(context) {

    var starVisibility = true
        set(value) {
            findViewById<ImageView>(R.id.star).apply {
                background = context.getDrawable(if (value) R.drawable.ic_star else R.drawable.ic_star_disable)
            }
            field = value
        }

    init {
        inflate(context, R.layout.view_star, this)

        // Assigned only after inflation because the setter looks up R.id.star; the initializer
        // above stores true without calling the setter.
        starVisibility = visibility
    }

}
