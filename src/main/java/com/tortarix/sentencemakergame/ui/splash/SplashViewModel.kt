/*
 * Seeds the level table on first launch and then tells the splash view to move on. All of this
 * runs synchronously in the constructor: it reads every level, inserts new rows only when none
 * exist, and then calls navigateToHome. Clearing the view model destroys the shared database
 * instance.
 */
package com.tortarix.sentencemakergame.ui.splash

import androidx.lifecycle.ViewModel
import com.tortarix.sentencemakergame.LEVELS_COUNT
import com.tortarix.sentencemakergame.LEVEL_TOTAL_SENTENCES
import com.tortarix.sentencemakergame.io.database.AppDatabase
import com.tortarix.sentencemakergame.io.database.LevelModel

class SplashViewModel(private val splashView: SplashView) : ViewModel() {

    interface SplashView {
        fun navigateToHome()
    }

    private val db = AppDatabase.appDatabase

    init {
        initLevels()
    }

    private fun initLevels() {
        val levels = db.levelDao().getAllLevels()
        // Only an empty table is seeded, so saved progress survives later launches.
        if (levels.isEmpty()) {
            val newLevels = mutableListOf<LevelModel>()
            for (i in 1..LEVELS_COUNT) {
                newLevels.add(buildLevelModel(i))
            }
            db.levelDao().insertAll(newLevels)
        }
        splashView.navigateToHome()
    }

    private fun initTestSentences() {
        db.levelDao().update(LevelModel().apply {
            id= 1
            locked = false
            total = LEVEL_TOTAL_SENTENCES
            passed = 24
            passedSentences = mutableListOf<String>().apply {
                for (i in 1..24) {
                    add(i.toString())
                }
            }
        })
    }

    private fun buildLevelModel(id: Int) = LevelModel().apply {
        this@apply.id = id
        total = LEVEL_TOTAL_SENTENCES
        passed = 0
        // Levels 1 to 3 start unlocked and 4 upward start locked; for example, id 4 gives locked =
        // true.
        locked = id > 3
    }

    override fun onCleared() {
        super.onCleared()
        AppDatabase.destroyInstance()
    }
}
