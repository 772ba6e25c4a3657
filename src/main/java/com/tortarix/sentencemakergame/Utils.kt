/*
 * Helpers for looking up resources by name, formatting times, capitalizing, coloring spans and
 * splitting a sentence into word and punctuation tokens. Every resource and coloring helper goes
 * through getAppContext, so the App instance must exist before they run.
 */
package com.tortarix.sentencemakergame

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import java.util.concurrent.TimeUnit

const val COMMA = ","
const val DOT = "."
const val DOT_COMMA = ";"
const val TWO_DOTS = ":"
const val QUESTION_SING = "?"
const val EXCLAMATION_SING = "!"

const val RESULT_TIME_PATTERN = "%d.%02d"


fun getStringFromResources(stringId: String) : String{
    // getIdentifier looks the string up by its resource name at runtime; an unknown name yields id
    // 0, and getString then throws Resources.NotFoundException.
    return getAppContext().getString(getAppContext().resources.getIdentifier(stringId,"string",getAppContext().packageName))
}

fun getColorFromResources(colorId: String) : String{
    return getAppContext().getString(getAppContext().resources.getIdentifier(colorId,"color",getAppContext().packageName))
}

fun secondsToMillis(seconds: Long) = TimeUnit.SECONDS.toMillis(seconds)

/**
 * Splits at single spaces, then separates punctuation from each word: "Hi, you there." becomes
 * "Hi", ",", "you", "there", ".".
 */
fun getWordsFromSentence(sentence: String): MutableList<String> {
    val words = mutableListOf<String>()
    val newSentence = sentence.trim()
    newSentence.split(" ").forEach {word: String ->
        if(word.length > 1){
            // Only the first sign in this order that the word contains is split off, and other
            // signs stay attached to the word. One-character words such as "," are kept whole.
            if(word.contains(DOT)) words.addAll(splitStingBySings(word, DOT))
            else if(word.contains(COMMA)) words.addAll(splitStingBySings(word, COMMA))
            else if(word.contains(TWO_DOTS)) words.addAll(splitStingBySings(word, TWO_DOTS))
            else if(word.contains(DOT_COMMA)) words.addAll(splitStingBySings(word, DOT_COMMA))
            else if(word.contains(QUESTION_SING)) words.addAll(splitStingBySings(word, QUESTION_SING))
            else if(word.contains(EXCLAMATION_SING)) words.addAll(splitStingBySings(word, EXCLAMATION_SING))
            else words.add(word)
        }else words.add(word)
    }

    // Drops the empty entries left by repeated spaces or by words made only of signs, such as
    // "..." leaving "".
    return words.filterTo(mutableListOf()) { word:String -> word.isNotEmpty() }
}

// Splits off every occurrence of the sign as a separate entry after the bare word
private fun splitStingBySings(string: String, sing: String): MutableList<String>{
    val wordsWithSing = mutableListOf<String>()
    var singCount = 0
    // Counts the sign's occurrences so that the same number of sign tokens can be appended.
    for(element in string) if(element.toString() == sing) singCount++
    wordsWithSing.add(string.replace(sing,""))
    for(index in 0 until singCount) wordsWithSing.add(sing)
    return wordsWithSing
}

fun setColorForSpannable(span: Spannable, colorId: Int, string: String, text: String){
    // Only the first occurrence of string in text is colored, and string must occur in text, or
    // start becomes -1.
    val start = text.indexOf(string)
    val end = start + string.length
    span.setSpan(ForegroundColorSpan(getAppContext().resources.getColor(colorId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun setColorForSpannable(span: Spannable, colorId: Int, string: String, text: String, avoid: String){
    val start = text.indexOf(string)
    // Shortens the span by avoid's length, so string "word," with avoid "," colors only "word".
    val end = start + string.length - avoid.length
    try {
        span.setSpan(ForegroundColorSpan(getAppContext().resources.getColor(colorId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }catch (e: IndexOutOfBoundsException){
        e.printStackTrace()
    }
}

fun formatTime(time: Long): String?{
    // Whole seconds and hundredths: 65,430 ms formats as "65.43".
    return RESULT_TIME_PATTERN.format(time / 1000, time % 1000 / 10)
}

fun makeFirstLetterUppercase(string: String) : String{
    try {
        // Uppercases the first character only if it is a letter: "hello" becomes "Hello", and
        // "1st" is unchanged.
        return if(Character.isLetter(string[0])){
            val first = string[0]
            val newFirst = first.toUpperCase()
            val sub = string.substring(1, string.length)
            "$newFirst$sub"
        }else string

    }catch (e: StringIndexOutOfBoundsException){
    }
    // Reached for an empty string, whose index access throws and is caught.
    return string
}
