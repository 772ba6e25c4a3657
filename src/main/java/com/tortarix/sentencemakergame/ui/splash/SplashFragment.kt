/*
 * Shows the splash layout and builds a view model in onCreate that seeds levels and calls back
 * into navigateToHome, which leaves the screen after a delay.
 */
package com.tortarix.sentencemakergame.ui.splash

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.tortarix.sentencemakergame.R

class SplashFragment : Fragment(), SplashViewModel.SplashView {

    companion object {
        private const val SPLASH_DELAY = 3000L
    }

    private lateinit var viewModel: SplashViewModel
    /**
     * Created on the fragment's creating thread; keeping it lets onDestroy cancel the delayed
     * navigation.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model calls navigateToHome from its constructor, so navigation is scheduled
        // before onCreateView runs.
        viewModel = SplashViewModel(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun navigateToHome() {

        // Pops the splash destination first, then waits SPLASH_DELAY (3 seconds) on the main
        // looper before navigating to home, unless the splash is destroyed before then.
        findNavController().popBackStack()
        handler.postDelayed({ findNavController().navigate(R.id.action_splashFragment_to_homeFragment) },
            SPLASH_DELAY
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback, so a destroyed splash never fires the
        // delayed navigate.
        handler.removeCallbacksAndMessages(null)
    }
}
