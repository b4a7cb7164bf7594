/*
 * Shows one tutorial category. A header is built from the navigation argument, and below it is the
 * list of weeks that the view model supplies. It reads the category, fills the title and details,
 * and attaches a TutorialListAdapter that is backed by weekList. It then asks the view model to
 * load and refills weekList on each emission. As the adapter's callback, it also toggles a week's
 * state when its card is tapped.
 */
package co.belbenor.droidhub.features.android_tutorial.tutorial_list

import android.os.Bundle
import android.transition.TransitionInflater
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.belbenor.droidhub.R
import co.belbenor.droidhub.features.base_classes.BaseFragment
import co.belbenor.droidhub.util.TutorialCategoryModel
import co.belbenor.droidhub.util.WeekItems

class TutorialListFragment : BaseFragment<TutorialListViewModel>(), TutorialListCallback {

    private lateinit var adapter: TutorialListAdapter
    /**
     * The adapter holds this same list instance. Updates therefore clear and refill it rather than
     * assign a new list.
     */
    var weekList = mutableListOf<WeekItems>()
    override fun setLayout(): Int = R.layout.tutorial_list_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        sharedElementEnterTransition =
            TransitionInflater.from(context)
                .inflateTransition(android.R.transition.move)

        var finalModel: TutorialCategoryModel? = null
        // Stays 1 when the fragment has no arguments.
        var category = 1
        arguments?.let {
            val args = TutorialListFragmentArgs.fromBundle(it)
            category = args.tutorialCategory
            // Any category outside 1 to 3 leaves finalModel null, and the title and details get
            // null text.
            when (category) {

                1 -> finalModel = TutorialCategoryModel(
                    1,
                    getString(R.string.beginner_title),
                    getString(R.string.beginner_details)
                )
                2 -> finalModel = TutorialCategoryModel(
                    2,
                    getString(R.string.intermediate_title),
                    getString(R.string.intermediate_details)
                )
                3 -> finalModel = TutorialCategoryModel(
                    3,
                    getString(R.string.advanced_title),
                    getString(R.string.advanced_details)
                )


            }
        }

        requireView().findViewById<TextView>(R.id.title).text = finalModel?.title
        requireView().findViewById<TextView>(R.id.details).text = finalModel?.details

        // The adapter is created with the empty list. It fills once the observer below receives
        // data.
        adapter = TutorialListAdapter(weekList, category, this)
        requireView().findViewById<RecyclerView>(R.id.contentRecyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.contentRecyclerView).adapter = adapter

        // loadData sets the LiveData value synchronously. LiveData keeps the latest value, so the
        // observer registered next still receives it once the view lifecycle is active.
        viewModel.loadData(finalModel?.id!!)
        viewModel.load.observe(viewLifecycleOwner, Observer {
            weekList.clear()
            weekList.addAll(it)
            adapter.notifyDataSetChanged()

        })
    }


    /**
     * Flips the tapped week's flag and rebinds only that row, so the adapter applies the other
     * constraint set.
     */
    override fun onCardClicked(position: Int, state: Boolean) {
        weekList[position].state = !state
        adapter.notifyItemChanged(position)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
