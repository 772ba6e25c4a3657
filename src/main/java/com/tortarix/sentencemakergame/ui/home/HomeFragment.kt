package com.tortarix.sentencemakergame.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.tortarix.sentencemakergame.R

/**
 * The screen after the splash; its Play button opens the level list.
 */
class HomeFragment : Fragment(R.layout.fragment_home) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.playBtn).setOnClickListener {
            // Navigate throws if the current destination has no such action, so this works only
            // while home is showing.
            findNavController().navigate(R.id.action_homeFragment_to_levelsFragment)
        }
    }
}
