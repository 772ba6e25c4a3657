/*
 * Binds a list of LevelModel records to item_level rows through data binding and reports row taps
 * as level ids to an OnLevelClickListener. items is replaced from outside, so the caller must
 * notify the adapter after assigning it.
 */
package com.tortarix.sentencemakergame.ui.levels

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.tortarix.sentencemakergame.R
import com.tortarix.sentencemakergame.databinding.ItemLevelBinding
import com.tortarix.sentencemakergame.io.database.LevelModel

class LevelsAdapter(
    var onLevelClickListener: OnLevelClickListener,
    var items: List<LevelModel> = listOf()
) :
    RecyclerView.Adapter<LevelsAdapter.LevelsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelsViewHolder {

        val binding: ItemLevelBinding =
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_level,
                parent,
                false
            )
        return LevelsViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LevelsViewHolder, position: Int) {
        val levelDvo = items[position]
        holder.bind(items[position])
        // The listener is set again on every bind, so a recycled row reports the id of its current
        // level and not a previous one.
        holder.binding.root.setOnClickListener {
            onLevelClickListener.onLevelClick(levelDvo.id)
        }
    }

    override fun getItemId(position: Int): Long {
        // The id is the row position, so an id follows a position rather than a level.
        return position.toLong()
    }

    class LevelsViewHolder(val binding: ItemLevelBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(levelModel: LevelModel) {
            binding.levelModel = levelModel
        }
    }

    interface OnLevelClickListener {
        fun onLevelClick(levelId: Int)
    }
}
