/*
 * Tests the game's rules away from the full flow: stars from mistakes and completion, splitting
 * sentences into words and signs, and first-letter capitals. It also covers the time format, the
 * converter that stores passed sentences, and a round picking a sentence not yet passed.
 */
package com.tortarix.sentencemakergame

import android.os.Bundle
import android.widget.LinearLayout
import com.tortarix.sentencemakergame.io.database.Converters
import com.tortarix.sentencemakergame.ui.build_sentence.BuildSentenceFragment
import com.tortarix.sentencemakergame.ui.build_sentence.BuildSentenceModel
import com.tortarix.sentencemakergame.ui.result.SentenceModel
import com.tortarix.sentencemakergame.ui.views.StarView
import org.junit.Assert.assertEquals
import org.junit.Test

class RulesTest : GameTest() {

    @Test
    fun starsWeighTheMistakesAgainstTheWords() {
        val game = launchGame()
        idleFor(3100)
        // Navigates straight to the result screen with a made-up SentenceModel and counts the lit
        // stars.
        fun stars(mistakes: Int, done: Boolean): Int {
            val model = SentenceModel(1, "I like tea.", 1000, mistakes, done)
            val args = Bundle().apply { putSerializable(BuildSentenceFragment.SENTENCE_MODEL, model) }
            game.navHost().navController.navigate(R.id.resultFragment, args)
            idleFor(200)
            val stars = game.currentFragment().requireView().findViewById<LinearLayout>(R.id.starsLayout)
            return (0 until stars.childCount).count { (stars.getChildAt(it) as StarView).starVisibility }
        }
        assertEquals(listOf(3, 2, 1, 0), listOf(stars(0, true), stars(4, true), stars(5, true), stars(0, false)))
    }

    @Test
    fun sentencesSplitIntoWordsAndSigns() {
        // Punctuation becomes its own token even when repeated, and extra spaces give no empty
        // tokens.
        assertEquals(listOf("Hi", ",", "you", "."), getWordsFromSentence("Hi, you."))
        assertEquals(listOf("Stop", "!", "!"), getWordsFromSentence("Stop!!"))
        assertEquals(listOf("I", "am", "here", "."), getWordsFromSentence(" I  am here. "))
        // An empty string stays empty and a leading digit is left as it is.
        assertEquals(listOf("", "1 cat", "Hi"), listOf("", "1 cat", "hi").map(::makeFirstLetterUppercase))
    }

    @Test
    fun resultTimeShowsSecondsAndHundredths() {
        // Milliseconds become seconds with two decimals: 65430 gives 65.43 and 50 gives 0.05.
        assertEquals(listOf("65.43", "0.05"), listOf(65430L, 50L).map(::formatTime))
    }

    @Test
    fun passedSentencesSurviveTheDatabase() {
        val converters = Converters()
        for (list in listOf(listOf("level_1_sent_2", "level_1_sent_9"), emptyList())) {
            // Each list must come back unchanged from fromList then toList, the empty list
            // included.
            assertEquals(list, converters.toList(converters.fromList(list)))
        }
    }

    @Test
    fun roundPicksOnlyASentenceNotPassedYet() {
        launchGame()
        // Every sentence of level 3 except the 7th is marked passed, so the round can only build
        // sentence 7.
        dao.update(dao.get(3).apply { passedSentences = (1..25).filter { it != 7 }.map { "level_3_sent_$it" } })
        var built = emptyList<String>()
        val view = object : BuildSentenceModel.BuildSentenceView {
            override fun buildWords(words: List<String>) {
                built = words
            }
        }
        BuildSentenceModel(view, 3).initSentence(true)
        assertEquals(getWordsFromSentence(makeFirstLetterUppercase(getStringFromResources("level_3_sent_7"))), built)
    }
}
