/*
 * Picks a random sentence the player has not yet passed in the current level, capitalizes it and
 * splits it into words for the view. sentenceId holds the resource key chosen by initSentence, and
 * savePassedSentence later appends it to the level's stored list, so the two must run in that
 * order.
 */
package com.tortarix.sentencemakergame.ui.build_sentence

import androidx.lifecycle.ViewModel

import com.tortarix.sentencemakergame.LEVEL_TOTAL_SENTENCES
import com.tortarix.sentencemakergame.getStringFromResources
import com.tortarix.sentencemakergame.getWordsFromSentence
import com.tortarix.sentencemakergame.makeFirstLetterUppercase
import com.tortarix.sentencemakergame.io.database.AppDatabase
import com.tortarix.sentencemakergame.io.database.LevelModel

import java.util.Random

class BuildSentenceModel(private val buildSentenceView: BuildSentenceView, var levelId: Int = 1) : ViewModel() {

    private val db = AppDatabase.appDatabase
    private var sentenceId = ""
    var sentence = ""

    fun initSentence(repeatSentence: Boolean) {
        // With repeatSentence false, the current sentence is kept and only re-capitalized and
        // re-split.
        if (repeatSentence) {
            sentence = getValidSentence(db.levelDao().get(levelId).passedSentences)
        }
        sentence = makeFirstLetterUppercase(sentence)
        val wordList = getWordsFromSentence(sentence)
        buildSentenceView.buildWords(wordList)
    }

    private fun getValidSentence(passedSentences: List<String>): String {
        val levelSentences = getLevelSentences()
        val avlSentences = mutableListOf<String>()
        levelSentences.forEach {
            if (!passedSentences.contains(it)) {
                avlSentences.add(it)
            }
        }
        // At least one level sentence must still be unpassed, because Random.nextInt needs a bound
        // above zero.
        sentenceId = avlSentences[Random().nextInt(avlSentences.size)]
        return getStringFromResources(sentenceId)
    }

    private fun getLevelSentences(): List<String> {
        val sentences = mutableListOf<String>()
        // For levelId 3 the keys run from "level_3_sent_1" to "level_3_sent_" plus
        // LEVEL_TOTAL_SENTENCES.
        val levelSentences = "level_${levelId}_sent_"
        for (i in 1..LEVEL_TOTAL_SENTENCES) {
            sentences.add(levelSentences + i)
        }
        return sentences
    }

    fun savePassedSentence() {
        val levelModel = db.levelDao().get(levelId)
        val passedSentences = mutableListOf<String>()
        // The stored list is copied into a new list, which is assigned back before update so the
        // saved record carries the added key.
        passedSentences.addAll(levelModel.passedSentences)
        passedSentences.add(sentenceId)
        levelModel.passedSentences = passedSentences
        levelModel.passed += 1
        db.levelDao().update(levelModel)
    }

    interface BuildSentenceView {
        fun buildWords(words: List<String>)
    }

}
