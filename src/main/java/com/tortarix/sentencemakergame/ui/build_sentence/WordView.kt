/*
 * A framed word tile inflated from view_word that keeps its text and enabled flag, with a setter
 * that resizes the inner TextView.
 */
package com.tortarix.sentencemakergame.ui.build_sentence

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import com.tortarix.sentencemakergame.R

@SuppressLint("ViewConstructor")
class WordView(context: Context, text: String) : FrameLayout(context) {

    var color: Int = 0
        set(value) {
            this.findViewById<FrameLayout>(R.id.wordsLayout)
                .setBackgroundColor(resources.getColor(value))
        }
    var text: String = ""
    var enable = true
    /**
     * The default 28 reaches the TextView only once the setter runs; TextView.textSize takes
     * scale-independent pixels.
     */
    var textSize: Int = 28
        set(value) {
            field = value
            val wordTextView = this.findViewById<TextView>(R.id.word)
            wordTextView.textSize = value.toFloat()
        }
    init {
        // Inflation must come first, because the setters and the text assignment look up child
        // views by id.
        inflate(context, R.layout.view_word, this)
        this.text = text
        val wordTextView = this.findViewById<TextView>(R.id.word)
        wordTextView.text = text
    }
}
