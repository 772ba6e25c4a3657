/*
 * Tests the level list: its 50 rows and what they show, and rows updating when the database
 * changes. It also covers opening an unlocked level into its round, returning to the list scrolled
 * near that level, the reset of an already finished level, and the rewarded-ad question for a
 * locked level. row(position) scrolls to a position before reading its view holder, so rows far
 * down the list can be read too.
 */
package com.tortarix.sentencemakergame

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortarix.sentencemakergame.ui.build_sentence.BuildSentenceFragment
import com.tortarix.sentencemakergame.ui.home.HomeFragment
import com.tortarix.sentencemakergame.ui.levels.LevelsFragment
import com.tortarix.sentencemakergame.ui.views.dialogs.ShowRewardedAddDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LevelListTest : GameTest() {

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listShowsEveryLevelAndFollowsTheDatabase() {
        val game = launchGame().openLevels()
        val list = game.currentFragment().requireView().findViewById<RecyclerView>(R.id.levelsRecycler)
        assertEquals(50, list.adapter!!.itemCount)
        val first = game.row(0)
        // Level 1 starts open with none of its 25 sentences passed.
        assertEquals(listOf("Level 1", "0%", "Open"), listOf(first.text(R.id.levelNumber), first.text(R.id.levelProgress), first.text(R.id.levelLock)))
        assertEquals(game.getColor(R.color.colorLevel1), (first.background as ColorDrawable).color)
        // Row 3 is level 4, the first locked level.
        assertEquals("Locked", game.row(3).text(R.id.levelLock))
        assertEquals(game.getColor(R.color.colorLevel4), (game.row(3).background as ColorDrawable).color)

        // 5 of 25 passed gives 20%; the row updates from the database change alone, without
        // reopening the screen.
        dao.update(dao.get(4).apply { locked = false; passed = 5 })
        idleFor(100)
        assertEquals(listOf("20%", "Open"), listOf(game.row(3).text(R.id.levelProgress), game.row(3).text(R.id.levelLock)))

        game.click(R.id.homeBtn)
        assertTrue(game.currentFragment() is HomeFragment)
    }

    @Test
    fun openLevelStartsItsRoundAndTheListComesBackNearIt() {
        val game = launchGame()
        // Level 20 is unlocked before the list opens, so tapping row 19 starts its round instead
        // of the ad question.
        dao.update(dao.get(20).apply { locked = false })
        game.openLevels().openLevel(19)
        assertTrue(game.currentFragment() is BuildSentenceFragment)
        assertEquals(20, game.currentFragment().requireArguments().getInt(LevelsFragment.LEVEL_ID))

        game.click(R.id.closeBtn)
        val list = game.currentFragment().requireView().findViewById<RecyclerView>(R.id.levelsRecycler)
        // After closing the round, the list comes back near row 19: that row has a holder, while
        // row 0 has scrolled out of view.
        assertNotNull(list.findViewHolderForAdapterPosition(19))
        assertNull(list.findViewHolderForAdapterPosition(0))

        var updates = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updates++
            }
        })
        // A change to another level must bring exactly one full onChanged notice. Item-range
        // notices would not be counted here.
        dao.update(dao.get(5).apply { locked = false })
        idleFor(100)
        assertEquals(1, updates)
    }

    @Test
    fun finishedLevelIsResetBeforeItsRound() {
        val game = launchGame()
        // All 25 sentences of level 2 are marked passed; opening the level clears passed and
        // passedSentences before its round starts.
        dao.update(dao.get(2).apply { passed = 25; passedSentences = (1..25).map { "level_2_sent_$it" } })
        game.openLevels().openLevel(1)
        assertTrue(game.currentFragment() is BuildSentenceFragment)
        assertEquals(0, dao.get(2).passed)
        assertEquals(emptyList<String>(), dao.get(2).passedSentences)
    }

    @Test
    fun lockedLevelAsksForAnAdInsteadOfARound() {
        // Level 4 is locked from the start, so the tap leaves the list current and shows the
        // question dialog.
        val game = launchGame().openLevels().openLevel(3)
        assertNotNull(game.dialog(ShowRewardedAddDialog.TAG))
        assertTrue(game.currentFragment() is LevelsFragment)
    }
}
