package com.tortarix.sentencemakergame

/**
 * Stands in for the BR class that the Android Gradle plugin generates: the ids of the variables
 * that the data-binding layouts take.
 */
object BR {
    /**
     * Each binding's setVariable compares against these ids, so they must stay distinct.
     */
    const val levelModel = 1
    const val levelsModel = 2
}
