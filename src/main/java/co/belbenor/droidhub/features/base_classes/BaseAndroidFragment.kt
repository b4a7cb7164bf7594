package co.belbenor.droidhub.features.base_classes

/**
 * A BaseFragment whose view model needs the Application.
 */
abstract class BaseAndroidFragment<VM : BaseAndroidViewModel> : BaseFragment<VM>()
