/*
 * Binds one LevelModel to a level row. Setting levelModel, directly or through setVariable with
 * BR.levelModel, raises the pending flag and asks for a rebind. executeBindings then clears the
 * flag and writes the colour and three texts onto the root's views. hasPendingBindings reports
 * that flag.
 */
package com.tortarix.sentencemakergame.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.tortarix.sentencemakergame.BR
import com.tortarix.sentencemakergame.R
import com.tortarix.sentencemakergame.io.database.LevelModel

/**
 * Stands in for the binding that the Android Gradle plugin generates for item_level: a row shows
 * its level's number, progress, lock and background colour.
 */
class ItemLevelBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    /**
     * Starts true, so the binding counts as pending before any model has been set.
     */
    private var pendingBindings = true

    var levelModel: LevelModel? = null
        set(value) {
            field = value
            invalidateAll()
        }

    init {
        setRootTag(root)
    }

    override fun executeBindings() {
        pendingBindings = false
        // A null model still clears the flag but leaves the row's views as they were.
        val levelModel = levelModel ?: return
        root.setBackgroundColor(levelModel.backgroundColor)
        root.findViewById<TextView>(R.id.levelNumber).text =
            root.context.getString(R.string.level_number, levelModel.id)
        // progress is printed as it is with a percent sign added, so 20 shows as 20%.
        root.findViewById<TextView>(R.id.levelProgress).text = "${levelModel.progress}%"
        root.findViewById<TextView>(R.id.levelLock).setText(if (levelModel.locked) R.string.locked else R.string.open)
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Any other variable id is refused with false and leaves the model unchanged; the cast
        // throws for a value that is neither a LevelModel nor null.
        if (variableId != BR.levelModel) return false
        levelModel = value as LevelModel?
        return true
    }

    override fun invalidateAll() {
        pendingBindings = true
        requestRebind()
    }

    override fun hasPendingBindings() = pendingBindings
}
