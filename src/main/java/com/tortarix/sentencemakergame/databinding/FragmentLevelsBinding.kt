package com.tortarix.sentencemakergame.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.tortarix.sentencemakergame.BR

/**
 * Stands in for the binding that the Android Gradle plugin generates for fragment_levels: it takes
 * the levelsModel variable, which no view of the layout shows.
 */
class FragmentLevelsBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    init {
        // Tags the root with this binding so that DataBindingUtil can find it again from the view.
        setRootTag(root)
    }

    override fun executeBindings() {}

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    /**
     * Accepts levelsModel but keeps nothing, so setting it changes no view; any other id reports
     * false.
     */
    override fun setVariable(variableId: Int, value: Any?) = variableId == BR.levelsModel

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false
}
