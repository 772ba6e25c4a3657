/*
 * Room row for one level, holding the passed and total sentence counts, the lock flag and the list
 * of passed sentences, plus a background color that is not stored.
 */
package com.tortarix.sentencemakergame.io.database

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.tortarix.sentencemakergame.R

@Entity(tableName = LEVELS_TABLE_NAME)
class LevelModel{
    @PrimaryKey(autoGenerate = false)
    @NonNull
    var id = 0
    var passed = 0
    var total = 0
    var locked = true

    var passedSentences: List<String> = emptyList()

    @Ignore
    var backgroundColor = R.color.colorBlue

    val progress: Int
        get() {
            // Integer percentage rounded down: 1 of 3 passed gives 33. A total of 0 throws
            // ArithmeticException.
            return passed * 100 / total
        }

    fun isFinishedLevel(): Boolean {
        return passed == total
    }

    /**
     * Leaves total and locked unchanged.
     */
    fun resetLevelProgress(){
        passed = 0
        passedSentences = emptyList()
    }
}
