/*
 * Robolectric tests of a round of level 1, each reached through launchGame, openLevels and
 * openLevel(0). They check the tile colours and the timer's total, then a round played with one
 * wrong tap and what the result and database hold afterwards. They also check a timeout that fails
 * the round, the timer stopping when the round closes, and tiles stopping at the smallest text
 * size on a tiny screen.
 */
package com.tortarix.sentencemakergame

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.tortarix.sentencemakergame.ui.build_sentence.BuildSentenceFragment
import com.tortarix.sentencemakergame.ui.result.SentenceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

class BuildSentenceTest : GameTest() {

    /**
     * Reads the SentenceModel passed to the current fragment, so it only works once the result
     * screen is current; the cast throws if the argument is absent.
     */
    private fun MainActivity.result() =
        currentFragment().requireArguments().getSerializable(BuildSentenceFragment.SENTENCE_MODEL) as SentenceModel

    @Test
    fun tilesTappedInOrderBuildTheSentenceAndSaveIt() {
        val game = launchGame().openLevels().openLevel(0)
        val (words, name) = game.roundSentence()
        val round = game.currentFragment() as BuildSentenceFragment
        // Each word allows 5000 ms, so a four-word sentence gets a 20000 ms total.
        assertEquals(words.size * 5000, round.progressLine.totalTime)
        val colors = listOf(R.color.colorOrange, R.color.colorBlue, R.color.colorGreen, R.color.colorPink)
        // Only words that occur once are checked, because a repeated word would match more than
        // one tile. Colours cycle by sentence position, so index 5 takes colors[1], blue.
        words.withIndex().filter { (_, word) -> words.count { it == word } == 1 }.forEach { (index, word) ->
            val tile = game.tiles().first { it.text == word }.findViewById<View>(R.id.wordsLayout)
            assertEquals(game.getColor(colors[index % 4]), (tile.background as ColorDrawable).color)
        }

        game.playRound(wrongTaps = 1)
        assertTrue(round.progressLine.passedTime >= 2000)
        assertEquals(1, game.result().mistakes)
        assertTrue(game.result().done)
        // The one saved sentence raises level 1's passed count from 0 to 1 and records the
        // sentence's resource name.
        assertEquals(1, dao.get(1).passed)
        assertEquals(listOf(name), dao.get(1).passedSentences)
    }

    @Test
    fun roundFailsWhenTheTimeRunsOut() {
        val game = launchGame().openLevels().openLevel(0)
        val line = (game.currentFragment() as BuildSentenceFragment).progressLine
        // The timer is pushed to its total again after each real 50 ms sleep, because it moves in
        // real time rather than on the idled looper. The final idle lets the switch to the result
        // screen run.
        repeat(3) {
            line.passedTime = line.totalTime
            Thread.sleep(50)
        }
        idleFor(200)
        assertFalse(game.result().done)
        val sentence = game.currentFragment().requireView().findViewById<TextView>(R.id.resultSentence)
        assertEquals(game.getString(R.string.sentence_failed), sentence.text)
        // A failed round saves nothing, so passed stays 0.
        assertEquals(0, dao.get(1).passed)
    }

    @Test
    fun closingTheRoundStopsItsTimer() {
        val game = launchGame().openLevels().openLevel(0)
        val line = (game.currentFragment() as BuildSentenceFragment).progressLine
        game.click(R.id.closeBtn)
        Thread.sleep(50)
        // passedTime read 50 ms after closing must be unchanged 100 ms later; a timer that was
        // still running would have moved it.
        val passed = line.passedTime
        Thread.sleep(100)
        assertEquals(passed, line.passedTime)
    }

    @Test
    @Config(qualifiers = "w40dp-h160dp")
    fun wordsThatFitNoSizeStopAtTheSmallest() {
        val game = launchGame().openLevels().openLevel(0)
        // On a 40 by 160 dp screen no size lets the words fit, so every tile ends at text size 4.
        assertEquals(listOf(4), game.tiles().map { it.textSize }.distinct())
    }
}
