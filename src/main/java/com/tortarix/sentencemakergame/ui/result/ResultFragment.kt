/*
 * Shows the outcome of one built sentence: a star rating, the sentence or a failure message, a
 * colored time-and-mistakes line, and a level progress ring fed by ResultViewModel. onCreate
 * starts loading an interstitial ad and reads the SentenceModel from the arguments. onCreateView
 * adds stars computed by getStars. onViewCreated bumps the shared ad counter, wires the home,
 * share, replay and play buttons, and asks the view model for progress, which comes back through
 * updateProgress. Once the counter reaches SENTENCE_LEVEL_COUNT, the play button shows the ad
 * instead of moving on, and the ad's close or load failure resets the counter.
 */
package com.tortarix.sentencemakergame.ui.result

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.github.guilhe.views.CircularProgressView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.tortarix.sentencemakergame.APP_LINK
import com.tortarix.sentencemakergame.R
import com.tortarix.sentencemakergame.formatTime
import com.tortarix.sentencemakergame.getWordsFromSentence
import com.tortarix.sentencemakergame.io.models.ResultViewModel
import com.tortarix.sentencemakergame.setColorForSpannable
import com.tortarix.sentencemakergame.ui.build_sentence.BuildSentenceFragment
import com.tortarix.sentencemakergame.ui.levels.LevelsFragment
import com.tortarix.sentencemakergame.ui.views.StarsView
import com.tortarix.sentencemakergame.ui.views.dialogs.CongratulationDialog

/**
 * Acts as the ResultView of the ResultViewModel it creates, so the view model can call
 * updateProgress and showCongratulations back on it.
 */
class ResultFragment : Fragment(), ResultViewModel.ResultView {
    private var sentenceModel: SentenceModel? = null
    private lateinit var viewModel: ResultViewModel
    private var interstitialAd: InterstitialAd? = null

    companion object {
        /**
         * Number of results after which the play button shows an ad instead of navigating; it is
         * also the threshold checkToResetAddCounter uses.
         */
        const val SENTENCE_LEVEL_COUNT = 4

        /**
         * Shared across all instances and reset by the ad listener, so it counts results shown
         * since the last ad that closed or failed to load; it can pass four, as a replayed fourth
         * result counts again.
         */
        var showAddCount = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each fragment instance gets its own ad, and loading starts here, before any button press
        // can call show.
        interstitialAd = InterstitialAd(context)
        interstitialAd?.adUnitId = getString(R.string.interstitial_ad_id)

        interstitialAd?.loadAd(AdRequest.Builder().build())
        interstitialAd?.adListener = (object : AdListener() {
            override fun onAdFailedToLoad(p0: Int) {
                super.onAdFailedToLoad(p0)
                // Resets only when the counter has reached four or more, so an early failure does
                // not shorten the cycle.
                checkToResetAddCounter()
            }

            override fun onAdClosed() {
                super.onAdClosed()
                checkToResetAddCounter()
            }
        })

        // Passing this fragment lets the view model reach updateProgress and showCongratulations.
        viewModel = ResultViewModel(this)

        // The sentence arrives serialized under SENTENCE_MODEL. Most later steps dereference it
        // with !!, so it is required.
        arguments?.let {
            sentenceModel = it.getSerializable(BuildSentenceFragment.SENTENCE_MODEL)
                    as SentenceModel?
        }

        sentenceModel?.let {
            viewModel.levelId = it.levelId
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_result, container, false)

        // getStars dereferences sentenceModel with !!, so a missing argument fails here, before
        // the view is returned.
        val starsView = StarsView(context!!)
        starsView.activeStars = this.getStars()

        // add stars
        val starsContainer = view.findViewById<FrameLayout>(R.id.starsContainer)
        starsContainer.addView(starsView)

        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Counted each time the view is created, so a view recreated for the same result counts
        // again.
        showAddCount++
        Log.v("showAddCount", showAddCount.toString())

        requireView().findViewById<ImageView>(R.id.homeBtn)
            .setOnClickListener {
                // Passing false keeps levelsFragment itself on the back stack and removes only the
                // screens above it.
                it.findNavController().popBackStack(R.id.levelsFragment, false)
            }

        requireView().findViewById<ImageView>(R.id.shareFriendBtn)
            .setOnClickListener {
                shareFriend()
            }

        requireView().findViewById<ImageView>(R.id.replayBtn)
            .setOnClickListener {
                val bundle = Bundle()
                // Replay passes the same sentence model along with the level id, whereas
                // navigateToNextSentenceBuilder passes only the level id.
                bundle.putInt(LevelsFragment.LEVEL_ID, sentenceModel?.levelId!!)
                bundle.putSerializable(BuildSentenceFragment.SENTENCE_MODEL, sentenceModel)
                it.findNavController().navigate(
                    R.id.action_resultFragment_to_buildSentenceFragment,
                    bundle
                )
            }

        requireView().findViewById<ImageView>(R.id.playBtn)
            .setOnClickListener {
                // From the fourth result on the button only shows the ad and does not navigate. If
                // the ad is not loaded yet, nothing happens and the counter stays until the load
                // fails.
                if (showAddCount >= SENTENCE_LEVEL_COUNT) {
                    if (interstitialAd?.isLoaded!!) {
                        interstitialAd?.show()
                    }
                } else {
                    navigateToNextSentenceBuilder()
                }
            }

        // done chooses between the sentence wrapped in double quotes and the failure text from
        // resources.
        requireView().findViewById<TextView>(R.id.resultSentence).text = if (sentenceModel?.done!!) {
            "\"${sentenceModel!!.sentence}\""
        } else {
            resources.getString(R.string.sentence_failed)
        }

        setResultText()
        viewModel.initProgress()
    }

    override fun showCongratulations() {
        val congratulationDialog = CongratulationDialog()
        congratulationDialog.navigateToLevelsListener = (object :
            CongratulationDialog.NavigateToLevelsListener {
            override fun navigateToLevels() {
                // Resets the saved list position before the levels screen is shown again.
                LevelsFragment.lastItemPos = 0
                findNavController().popBackStack(R.id.levelsFragment, false)
            }
        })
        congratulationDialog.show(fragmentManager!!, CongratulationDialog.TAG)
    }

    private fun navigateToNextSentenceBuilder() {
        // Unlike replay, the bundle built below carries no sentence model, so the next screen
        // receives only the level id.
        viewModel.checkFinishLevel()
        val bundle = Bundle()
        bundle.putInt(LevelsFragment.LEVEL_ID, sentenceModel?.levelId!!)
        findNavController().navigate(
            R.id.action_resultFragment_to_buildSentenceFragment,
            bundle
        )
    }

    /**
     * Resets only at or above four, so if the counter is at 2, a closed or failed ad leaves it at
     * 2.
     */
    private fun checkToResetAddCounter() {
        if (showAddCount >= SENTENCE_LEVEL_COUNT) {
            showAddCount = 0
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updateProgress(progress: Int) {
        // Called by the view model and uses requireView, so it only works while the view exists;
        // for example, 75 sets the ring to 75 and the text to "75%".
        val progressView = requireView().findViewById<CircularProgressView>(R.id.circularProgress)
        progressView.progress = progress

        val progressText = requireView().findViewById<TextView>(R.id.progressText)
        progressText.text = "$progress%"
    }

    private fun shareFriend() {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // The share_friend string is used as a format pattern, with APP_LINK as its argument.
        val shareFriendContent = String.format(resources.getString(R.string.share_friend), APP_LINK)
        intent.putExtra(Intent.EXTRA_TEXT, shareFriendContent)
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, getString(R.string.share_with)))
    }

    private fun setResultText() {
        // Both the stored time and formatTime's result are forced non-null, and the same formatted
        // string is then passed to the color helper along with the full result.
        val time = formatTime(sentenceModel?.time!!)
        val mistakes = sentenceModel!!.mistakes
        val result = buildResultString(time!!, mistakes)

        val span = SpannableStringBuilder(result)

        // result of time
        setColorForSpannable(span, R.color.colorTimeGreen, time, result)

        // result of mistakes
        val mistakeString = " " + resources.getQuantityString(R.plurals.mistakes, mistakes)
        // The colored segment is the count followed by its plural word from R.plurals.mistakes,
        // matching how buildResultString writes it.
        setColorForSpannable(span,
            R.color.colorMistakesBlue,
            "$mistakes$mistakeString",
            result,
            mistakeString
        )
        requireView().findViewById<TextView>(R.id.resultText).text = span
    }

    /**
     * Joins the formatted time, the seconds word, the count and its plural word with single
     * spaces; setResultText rebuilds the time and mistakes parts in the same form.
     */
    private fun buildResultString(formattedTime: String, mistakes: Int): String {
        return "$formattedTime ${getString(R.string.seconds)} $mistakes " +
                resources.getQuantityString(R.plurals.mistakes, mistakes)
    }

    /**
     * A failed sentence gets 0 stars, and a done one with no mistakes gets 3. A done one with
     * mistakes no greater than its word count gets 2, otherwise 1. For a five-word sentence, 5
     * mistakes give 2 stars and 6 give 1.
     */
    private fun getStars(): Int {
        var activeStars = 0
        if (sentenceModel!!.done) {
            activeStars = 1

            if (sentenceModel!!.mistakes == 0) {
                return 3
            }

            val wordsCount = getWordsFromSentence(sentenceModel!!.sentence).size
            if (wordsCount >= sentenceModel!!.mistakes) {
                return 2
            }
        }

        return activeStars
    }
}
