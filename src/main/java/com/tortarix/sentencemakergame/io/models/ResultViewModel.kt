/*
 * Reads one level's stored record by levelId and reports its progress and finished state to a
 * ResultView; levelId must be set before either method is called.
 */
package com.tortarix.sentencemakergame.io.models

import androidx.lifecycle.ViewModel

import com.tortarix.sentencemakergame.io.database.AppDatabase
import com.tortarix.sentencemakergame.io.database.LevelModel

class ResultViewModel(private val resultView: ResultView) : ViewModel() {

    private val db = AppDatabase.appDatabase
    var levelId = 0

    fun initProgress() {
        val levelModel = db.levelDao().get(levelId)
        resultView.updateProgress(levelModel.progress)
        // Congratulations appear only after the progress has been shown, and only for a finished
        // level.
        if (levelModel.isFinishedLevel()) {
            resultView.showCongratulations()
        }
    }

    fun checkFinishLevel() {
        val levelModel = db.levelDao().get(levelId)
        if (levelModel.isFinishedLevel()) {
            levelModel.resetLevelProgress()
            db.levelDao().update(levelModel)
        }
    }

    interface ResultView {
        fun showCongratulations()
        fun updateProgress(progress: Int)
    }
}
