package co.belbenor.droidhub.features.base_classes

import androidx.lifecycle.ViewModel

/**
 * The view model of a screen that needs no Application.
 */
abstract class BaseViewModel : ViewModel()
