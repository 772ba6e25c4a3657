/*
 * Links built from the package name, which need App.app to be set before first access, plus fixed
 * level and sentence counts.
 */
package com.tortarix.sentencemakergame

const val PLAY_STORE_LINK = "http://play.google.com/store/apps/details?id="
var APP_LINK: String = PLAY_STORE_LINK + getAppContext().packageName
var PLAY_STORE_RATE_US: String = "market://details?id=" + getAppContext().packageName


const val LEVELS_COUNT = 50
const val LEVEL_TOTAL_SENTENCES = 25
