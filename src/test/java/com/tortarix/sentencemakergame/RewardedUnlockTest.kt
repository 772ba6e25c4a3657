/*
 * Tests the rewarded-ad question shown for level 4, which is locked from the start. Yes plays the
 * ad, unlocks the level and opens its round. No closes the question and leaves the level locked. A
 * failed load shows a toast. answerForLevel4 opens the list, taps row 3 and presses the given
 * button in the dialog.
 */
package com.tortarix.sentencemakergame

import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import com.tortarix.sentencemakergame.ui.build_sentence.BuildSentenceFragment
import com.tortarix.sentencemakergame.ui.levels.LevelsFragment
import com.tortarix.sentencemakergame.ui.views.dialogs.ShowRewardedAddDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class RewardedUnlockTest : GameTest() {

    private fun MainActivity.answerForLevel4(answer: Int) {
        openLevels().openLevel(3)
        dialog(ShowRewardedAddDialog.TAG)!!.findViewById<View>(answer).performClick()
        // The ad's load and playback report on later turns of the main thread, so idling lets them
        // and the navigation they trigger run.
        idleFor(200)
    }

    @Test
    fun yesPlaysTheAdThenOpensTheUnlockedLevel() {
        val game = launchGame()
        game.answerForLevel4(R.id.yes)
        assertFalse(dao.get(4).locked)
        assertTrue(game.currentFragment() is BuildSentenceFragment)
        assertEquals(4, game.currentFragment().requireArguments().getInt(LevelsFragment.LEVEL_ID))

        game.click(R.id.closeBtn)
        // Back on the list, row 3 shows level 4 as Open.
        assertEquals("Open", game.row(3).findViewById<TextView>(R.id.levelLock).text)
    }

    @Test
    fun noClosesTheQuestionAndTheLevelStaysLocked() {
        val game = launchGame()
        game.answerForLevel4(R.id.no)
        assertNull(game.dialog(ShowRewardedAddDialog.TAG))
        assertTrue(dao.get(4).locked)
        assertTrue(game.currentFragment() is LevelsFragment)
    }

    @Test
    fun failedLoadSaysTheConnectionIsLost() {
        val game = launchGame().openLevels()
        (game.currentFragment() as LevelsFragment).onRewardedVideoAdFailedToLoad(0)
        assertEquals(game.getString(R.string.internet_connection_is_lost), ShadowToast.getTextOfLatestToast())

        game.click(R.id.homeBtn)
        // The rewarded ad is one instance for the whole app and may still hold the list's listener
        // after the list is left. Firing it then must not throw.
        MobileAds.getRewardedVideoAdInstance(game).rewardedVideoAdListener?.onRewardedVideoAdFailedToLoad(0)
    }
}
