/*
 * Handles a tap on a tutorial card by navigating with a prebuilt action that already carries the
 * category and serial.
 */
package co.belbenor.droidhub.features.android_tutorial.tutorial_list

import android.view.View

import androidx.navigation.Navigation

internal class ChildCardClickListener(
    private val holder: ChildListAdapter.ChildViewHolder,
    private val action: TutorialListFragmentDirections.ActionTutorialListToTutorialDetails
) : View.OnClickListener {
    override fun onClick(view: View) {


        // The NavController is looked up from the holder's card view, not from the clicked view
        // passed in.
        Navigation.findNavController(holder.childView).navigate(action)
    }
}
