package androidx.databinding

/**
 * Stands in for the interface that the Android Gradle plugin generates for binding adapters; this
 * app declares none.
 */
interface DataBindingComponent
