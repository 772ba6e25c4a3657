/*
 * Five level categories, each carrying its lowercase name as value.
 */
package com.tortarix.sentencemakergame.ui.levels

enum class LevelType(val value: String) {
    BEGINNER("beginner"),
    COMPETENT("competent"),
    PROFESSIONAL("professional"),
    EXPERT("expert"),
    PROVERB("proverb")
}
