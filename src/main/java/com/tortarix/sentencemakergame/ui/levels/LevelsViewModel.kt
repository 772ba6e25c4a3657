/*
 * Loads all levels from the database, colors them and handles taps: an unlocked level is reset if
 * finished and then opened, and a locked level triggers an ad and is remembered for unlockLevel.
 * unlockLevelId links checkIsLocked to the later unlockLevel call, with 0 meaning that no level is
 * pending.
 */
package com.tortarix.sentencemakergame.ui.levels

import android.graphics.Color

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.tortarix.sentencemakergame.LEVELS_COUNT
import com.tortarix.sentencemakergame.getColorFromResources
import com.tortarix.sentencemakergame.io.database.AppDatabase
import com.tortarix.sentencemakergame.io.database.LevelModel

class LevelsViewModel(private val lifecycleOwner: LifecycleOwner, private val levelView: LevelsView) :
    ViewModel() {

    private var db = AppDatabase.appDatabase
    var unlockLevelId = 0

    fun getLevels() {
        // The observer is tied to lifecycleOwner, so it runs on each database change only while
        // that owner is at least started.
        db.levelDao().getAll().observe(lifecycleOwner, Observer {
            setBackgroundColors(it)
            levelView.updateLevels(it)
        })
    }

    private fun setBackgroundColors(levelList: List<LevelModel>) {
        // The list must hold at least LEVELS_COUNT levels in order: the level at index 0 gets
        // colorLevel1, index 1 gets colorLevel2, and so on.
        for (i in 1..LEVELS_COUNT) {
            val backColor = getColorFromResources("colorLevel$i")
            levelList[i - 1].backgroundColor = Color.parseColor(backColor)
        }
    }

    fun checkIsLocked(levelId: Int) {
        val levelModel = db.levelDao().get(levelId)
        if (!levelModel.locked) {
            if (levelModel.isFinishedLevel()) {
                // A finished level is reset and saved before navigation, so replaying it starts
                // from the reset state.
                resetLevelProgress(levelModel)
            }
            levelView.navigateToBuildSentence(levelId)
        } else {
            levelView.showAd()
            unlockLevelId = levelId
        }
    }

    private fun resetLevelProgress(levelModel: LevelModel) {
        levelModel.resetLevelProgress()
        db.levelDao().update(levelModel)
    }

    fun unlockLevel() {
        if (unlockLevelId != 0) {
            val levelModel = db.levelDao().get(unlockLevelId)
            levelModel.locked = false
            db.levelDao().update(levelModel)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing this model drops the shared database instance without closing it; the next
        // AppDatabase.appDatabase builds a new one.
        AppDatabase.destroyInstance()
    }

    interface LevelsView {
        fun updateLevels(levels: List<LevelModel>)
        fun showAd()
        fun navigateToBuildSentence(levelId: Int)
    }
}
