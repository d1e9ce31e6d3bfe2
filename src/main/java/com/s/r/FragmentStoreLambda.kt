/*
 * Supplies the hosting activity's ViewModelStore as a zero-argument function, so view models
 * resolved through it are scoped to the activity.
 */
package com.s.r

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class FragmentStoreLambda(private val fragment: Fragment) : Lambda<ViewModelStore>(0),
	Function0<ViewModelStore> {

	private fun resolveStore(): ViewModelStore {
		// requireActivity throws IllegalStateException if the fragment is detached when this runs.
		return fragment.requireActivity().viewModelStore
	}

	override operator fun invoke(): ViewModelStore {
		return resolveStore()
	}
	
}
