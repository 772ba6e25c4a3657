/*
 * Checks the first start of the game. The database is seeded with 50 levels of 25 sentences, of
 * which only levels 1 to 3 are open. The splash gives way to home only after about 3 seconds and
 * leaves nothing on the back stack. Destroying the game during the splash must not fail, and saved
 * progress must survive a second launch.
 */
package com.tortarix.sentencemakergame

import com.tortarix.sentencemakergame.ui.home.HomeFragment
import com.tortarix.sentencemakergame.ui.splash.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FirstLaunchTest : GameTest() {

    @Test
    fun firstLaunchFillsTheLevelsAndShowsHomeAfterTheSplash() {
        val activity = launchGame()
        assertTrue(activity.currentFragment() is SplashFragment)

        val levels = dao.getAllLevels()
        assertEquals((1..50).toList(), levels.map { it.id })
        assertTrue(levels.all { it.total == 25 && it.passed == 0 })
        assertEquals((4..50).toList(), levels.filter { it.locked }.map { it.id })

        // At 2900 ms the splash is still shown; by 3100 ms home has replaced it.
        idleFor(2900)
        assertTrue(activity.currentFragment() is SplashFragment)
        idleFor(200)
        assertTrue(activity.currentFragment() is HomeFragment)
        // No previous entry means the splash was removed, so Back from home cannot return to it.
        assertNull(activity.navHost().navController.previousBackStackEntry)
    }

    @Test
    fun closingDuringTheSplashLeavesNoLateNavigation() {
        launchGame()
        closeGames()
        // Passes if idling past the splash delay after the activity is destroyed throws nothing.
        idleFor(3100)
    }

    @Test
    fun laterLaunchKeepsSavedProgress() {
        launchGame()
        dao.update(dao.get(2).apply { passed = 7; passedSentences = listOf("level_2_sent_3") })

        launchGame()
        val level = dao.get(2)
        assertEquals(7, level.passed)
        assertEquals(listOf("level_2_sent_3"), level.passedSentences)
        // The second launch keeps the saved row and adds no levels, so there are still 50.
        assertEquals(50, dao.getAllLevels().size)
    }
}
