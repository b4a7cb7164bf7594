/*
 * Opens the tutorial list for one category when its card is tapped. It passes the category bundle
 * and animates the card's title as a shared element named tutorial_title.
 */
package co.belbenor.droidhub.features.android_tutorial

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigatorExtras
import co.belbenor.droidhub.R

internal class CategoryClickListener(private val holder: TutorialCategoryAdapter.ViewHolder, private val bundle: Bundle) : View.OnClickListener {
    override fun onClick(v: View) {
        val extras = FragmentNavigatorExtras(holder.title to "tutorial_title")
        Navigation.findNavController(holder.layout).navigate(R.id.to_tutorial_list, bundle, null, extras)
    }

}
