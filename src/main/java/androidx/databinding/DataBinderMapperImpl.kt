package androidx.databinding

import android.view.View
import com.tortarix.sentencemakergame.R
import com.tortarix.sentencemakergame.databinding.FragmentLevelsBinding
import com.tortarix.sentencemakergame.databinding.ItemLevelBinding

/**
 * Stands in for the mapper that the Android Gradle plugin generates: DataBindingUtil creates it and
 * asks it for the binding of each layout that it inflates.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    /**
     * Only item_level and fragment_levels get a binding; any other layout id gives null, so
     * DataBindingUtil returns no binding for it.
     */
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.item_level -> ItemLevelBinding(bindingComponent, view)
            R.layout.fragment_levels -> FragmentLevelsBinding(bindingComponent, view)
            else -> null
        }

    /**
     * A layout inflated as several root views never gets a binding here.
     */
    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(id: Int): String? = null
}
