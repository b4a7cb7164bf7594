/*
 * Shows about_us_fragment; BaseFragment supplies the inflation and its AboutUsViewModel.
 */
package co.belbenor.droidhub.features.about_us

import co.belbenor.droidhub.R
import co.belbenor.droidhub.features.base_classes.BaseFragment

class AboutUsFragment : BaseFragment<AboutUsViewModel>() {

    override fun setLayout(): Int = R.layout.about_us_fragment
}
