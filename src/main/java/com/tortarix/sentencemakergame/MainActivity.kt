package com.tortarix.sentencemakergame

import androidx.fragment.app.FragmentActivity

/**
 * The launcher activity: its layout hosts the navigation graph, which starts at the splash screen.
 */
class MainActivity : FragmentActivity(R.layout.activity_main)
