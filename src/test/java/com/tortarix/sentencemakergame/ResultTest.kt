/*
 * Tests the result screen after a round: its stars, time and mistake text with coloured spans, the
 * sentence and the progress. It also covers the congratulation when a level's last sentence is
 * passed, and the Next button counting results until an ad shows. Replay must not save the
 * sentence again, Home must return to the list, and sharing must offer the store link. playLevel1
 * plays one round of level 1 with no wrong taps.
 */
package com.tortarix.sentencemakergame

import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.guilhe.views.CircularProgressView
import com.tortarix.sentencemakergame.ui.build_sentence.BuildSentenceFragment
import com.tortarix.sentencemakergame.ui.levels.LevelsFragment
import com.tortarix.sentencemakergame.ui.result.ResultFragment
import com.tortarix.sentencemakergame.ui.views.StarView
import com.tortarix.sentencemakergame.ui.views.dialogs.CongratulationDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ResultTest : GameTest() {

    private fun MainActivity.shown(id: Int): View = currentFragment().requireView().findViewById(id)

    private fun MainActivity.text(id: Int) = (shown(id) as TextView).text

    private fun playLevel1() = launchGame().openLevels().openLevel(0).apply { playRound() }

    @Test
    fun resultShowsStarsTimeMistakesAndProgress() {
        val game = playLevel1()
        val stars = game.shown(R.id.starsLayout) as LinearLayout
        // A round with no mistakes lights all three stars.
        assertEquals(List(3) { true }, (0 until stars.childCount).map { (stars.getChildAt(it) as StarView).starVisibility })
        val result = game.text(R.id.resultText) as Spanned
        // The text gives the time, then the mistakes, for example 1.23 seconds 0 mistakes.
        assertTrue(result.toString(), result.matches(Regex("\\d+\\.\\d+ seconds 0 mistakes")))
        val colors = result.getSpans(0, result.length, ForegroundColorSpan::class.java).map { it.foregroundColor }
        // There are exactly two spans, time in green and mistakes in blue, in that order.
        assertEquals(listOf(R.color.colorTimeGreen, R.color.colorMistakesBlue).map(game::getColor), colors)
        assertTrue(game.text(R.id.resultSentence).startsWith("\""))
        // One of 25 sentences passed gives 4%, and the circle shows the same number.
        assertEquals("4%", game.text(R.id.progressText))
        assertEquals(4, (game.shown(R.id.circularProgress) as CircularProgressView).progress)
    }

    @Test
    fun finishingTheLevelShowsTheCongratulation() {
        val game = launchGame()
        // 24 of 25 are passed and only sentence 1 is left, so the round must pick it, and passing
        // it gives 100%.
        dao.update(dao.get(1).apply { passed = 24; passedSentences = (2..25).map { "level_1_sent_$it" } })
        assertEquals("level_1_sent_1", game.openLevels().openLevel(0).playRound())
        assertEquals("100%", game.text(R.id.progressText))

        // The congratulation dialog's button leads back to the level list.
        game.dialog(CongratulationDialog.TAG)!!.findViewById<View>(R.id.pleaseSelectNexLevel).performClick()
        idleFor(200)
        assertTrue(game.currentFragment() is LevelsFragment)
    }

    @Test
    fun nextPlaysOnUntilTheFourthResultShowsTheAd() {
        val game = playLevel1()
        // Three more rounds through Next, each still on level 1, make four results shown in all.
        repeat(3) {
            game.click(R.id.playBtn)
            assertEquals(1, game.currentFragment().requireArguments().getInt(LevelsFragment.LEVEL_ID))
            game.playRound()
        }
        // showAddCount is shared across result screens. At 4, the next press of Next shows the ad
        // instead of a round, keeps the result screen current and resets the count to 0.
        assertEquals(4, ResultFragment.showAddCount)
        game.click(R.id.playBtn)
        assertTrue(game.currentFragment() is ResultFragment)
        assertEquals(0, ResultFragment.showAddCount)

        game.click(R.id.playBtn)
        // The Next after the ad starts a round, and the four rounds played so far were all saved.
        assertTrue(game.currentFragment() is BuildSentenceFragment)
        assertEquals(4, dao.get(1).passed)

        // The counter is set directly to 3; after one round and one replay, Next again lands on
        // the ad and resets it to 0.
        ResultFragment.showAddCount = 3
        game.playRound()
        game.click(R.id.replayBtn)
        game.playRound()
        game.click(R.id.playBtn)
        assertTrue(game.currentFragment() is ResultFragment)
        assertEquals(0, ResultFragment.showAddCount)
    }

    @Test
    fun replayPlaysTheSameSentenceWithoutSavingItAndHomeGoesToTheList() {
        val game = launchGame().openLevels().openLevel(0)
        val name = game.playRound()
        game.click(R.id.replayBtn)
        assertEquals(name, game.playRound())
        // There is only one entry, because the replayed round did not record its sentence a second
        // time.
        assertEquals(listOf(name), dao.get(1).passedSentences)

        game.click(R.id.homeBtn)
        // Home on the result screen leads to the level list, not to the home screen.
        assertTrue(game.currentFragment() is LevelsFragment)
    }

    @Test
    fun shareOffersTheStoreLink() {
        val game = playLevel1()
        game.click(R.id.shareFriendBtn)
        // Robolectric records the started chooser, and the send intent is read from its
        // EXTRA_INTENT.
        val chooser = shadowOf(game).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.tortarix.sentencemakergame"))
    }
}
