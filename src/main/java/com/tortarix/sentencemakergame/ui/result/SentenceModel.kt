/*
 * Carries one played sentence's level, text, time, mistakes and success between screens as a
 * Serializable argument.
 */
package com.tortarix.sentencemakergame.ui.result

import java.io.Serializable

data class SentenceModel(
        var levelId: Int = 0,
        var sentence: String = "",
        var time: Long = 0L,
        var mistakes: Int = 0,
        var done: Boolean = false
) : Serializable
