/*
 * Adds no state of its own; all behaviour comes from BaseViewModel.
 */
package co.belbenor.droidhub.features.android_tutorial

import co.belbenor.droidhub.features.base_classes.BaseViewModel

class AndroidTutorialViewModel : BaseViewModel()
