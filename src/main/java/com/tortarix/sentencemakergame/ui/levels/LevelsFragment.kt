/*
 * Shows the level list, sends taps to LevelsViewModel, and either opens the sentence screen or
 * offers a rewarded ad for a locked level. The model calls back through LevelsView: updateLevels
 * refreshes the adapter and scroll position, showAd opens the ad dialog, and
 * navigateToBuildSentence passes the level id in a bundle. A completed ad unlocks the pending
 * level and then opens it. lastItemPos lives in the companion object, so the last opened level
 * survives when the fragment is recreated.
 */
package com.tortarix.sentencemakergame.ui.levels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortarix.sentencemakergame.BR
import com.tortarix.sentencemakergame.R
import com.tortarix.sentencemakergame.databinding.FragmentLevelsBinding
import com.tortarix.sentencemakergame.io.database.LevelModel
import com.tortarix.sentencemakergame.ui.result.ResultFragment
import com.tortarix.sentencemakergame.ui.views.RewardVideoAddFragment
import com.tortarix.sentencemakergame.ui.views.dialogs.ShowRewardedAddDialog

class LevelsFragment : RewardVideoAddFragment(), LevelsViewModel.LevelsView {


    private lateinit var adapter: LevelsAdapter
    private lateinit var viewModel: LevelsViewModel

    override fun onResume() {
        super.onResume()
        // The shared ResultFragment.showAddCount counter is set back to zero every time this list
        // screen resumes.
        ResultFragment.showAddCount = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentLevelsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_levels, container, false)
        // The view's lifecycle owns the model's observer, so a rebuilt view does not add another;
        // the fragment serves as the view for the model.
        viewModel = LevelsViewModel(viewLifecycleOwner, this)
        binding.setVariable(BR.levelsModel, viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.homeBtn)
            .setOnClickListener {
                findNavController().popBackStack()
            }

        // The adapter must exist before getLevels below, because the observer's updateLevels call
        // writes into it.
        adapter = LevelsAdapter(object : LevelsAdapter.OnLevelClickListener {
            override fun onLevelClick(levelId: Int) {
                viewModel.checkIsLocked(levelId)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.levelsRecycler).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.levelsRecycler).adapter = adapter

        viewModel.getLevels()
    }

    override fun onRewardedVideoCompleted() {
        // The unlock is saved before navigation, so the stored level is no longer locked by the
        // time the sentence screen opens.
        viewModel.unlockLevel()
        hideProgressDialog()
        showAfterLoad = false
        navigateToBuildSentence(viewModel.unlockLevelId)
    }

    override fun navigateToBuildSentence(levelId: Int) {
        findNavController().navigate(
            R.id.action_levelsFragment_to_buildSentenceFragment,
            initBundle(levelId)
        )
        // Opening level 5 stores 4, its zero-based row, which updateLevels later uses for
        // scrolling.
        lastItemPos = levelId - 1
    }

    override fun updateLevels(levels: List<LevelModel>) {
        adapter.items = levels
        adapter.notifyDataSetChanged()
        val linearLayoutManager = requireView().findViewById<RecyclerView>(R.id.levelsRecycler).layoutManager as LinearLayoutManager
        // With lastItemPos 4 this scrolls to row 2, two rows before the last opened level.
        linearLayoutManager.scrollToPosition(lastItemPos - 2)

    }

    override fun showAd() {
        val addDialog = ShowRewardedAddDialog()
        addDialog.showRewardedAdListener = (object : ShowRewardedAddDialog.ShowRewardedAdListener {
            override fun showAd() {
                // If no ad is loaded yet, a progress dialog is shown and showAfterLoad is set
                // before loading; onRewardedVideoCompleted clears both.
                if (rewardViewAd.isLoaded) {
                    rewardViewAd.show()
                } else {
                    showProgressDialog()
                    showAfterLoad = true
                    loadRewardVideoAdd()
                }
            }

        })
        addDialog.show(fragmentManager!!, ShowRewardedAddDialog.TAG)
    }

    private fun initBundle(levelId: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt(LEVEL_ID, levelId)
        return bundle
    }

    companion object {
        const val LEVEL_ID = "LEVEL_ID"
        var lastItemPos = 1
    }
}
