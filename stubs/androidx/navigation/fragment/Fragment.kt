/*
 * Stands in for navigation-fragment-ktx, which no registry here serves: the extension that finds a
 * fragment's NavController, handed on to navigation-fragment's NavHostFragment.
 */
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
