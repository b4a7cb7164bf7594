/*
 * Empty view model for the about-us screen, adding nothing to BaseViewModel.
 */
package co.belbenor.droidhub.features.about_us

import co.belbenor.droidhub.features.base_classes.BaseViewModel

class AboutUsViewModel : BaseViewModel() {
}
