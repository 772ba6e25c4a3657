/*
 * Inflates item_level as its own children when built from XML; the LevelViewOptions attributes are
 * obtained and recycled at once, with no values read.
 */
package com.tortarix.sentencemakergame.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortarix.sentencemakergame.R

class LevelView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context) {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.LevelViewOptions, DEFAULT_VALUE, DEFAULT_VALUE).recycle()

        init()
    }

    private fun init() {
        inflate(context, R.layout.item_level, this)
    }

}
