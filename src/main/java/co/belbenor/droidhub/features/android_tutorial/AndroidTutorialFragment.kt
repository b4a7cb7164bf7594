/*
 * Shows the tutorial home screen: three fixed categories (Beginner, Intermediate, Advanced) in a
 * horizontal list backed by TutorialCategoryAdapter. Before building the list, it reads the url
 * navigation argument. If a url is present, it forwards it once to the single-notification screen,
 * and the visited flag stops that forward from repeating.
 */
package co.belbenor.droidhub.features.android_tutorial

import android.os.Bundle
import android.util.Log
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belbenor.droidhub.R
import co.belbenor.droidhub.features.base_classes.BaseFragment
import co.belbenor.droidhub.util.TutorialCategoryModel

class AndroidTutorialFragment : BaseFragment<AndroidTutorialViewModel>() {

    private val tag = "AndroidTutorialFragment"
    private val args: AndroidTutorialFragmentArgs by navArgs()
    /**
     * Starts true and is cleared on the first forward, so a later onActivityCreated on this same
     * instance skips the redirect.
     */
    var visited = true

    override fun setLayout(): Int {
        return R.layout.home
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val url = args.url
        Log.d(tag, url)
        // The text "empty" means no url was passed, and any other value triggers the redirect
        // unless it has already happened.
        if (url != "empty" && visited) {
            Log.d(tag, url)
            visited = false
            val action = AndroidTutorialFragmentDirections.toSingleNotification()
            action.url = url!!
            findNavController().navigate(action)

        }else{
            Log.d(tag, "bundle is null")
        }

        // The ids 1 to 3 follow list order, which matches the position + 1 that the adapter puts
        // into each card's click bundle.
        val categories = listOf(
            TutorialCategoryModel(1, "Beginner", getString(R.string.beginner_details)),
            TutorialCategoryModel(2, "Intermediate", getString(R.string.intermediate_details)),
            TutorialCategoryModel(3, "Advanced", getString(R.string.advanced_details))
        )

        val adapter = TutorialCategoryAdapter(categories)
        val category_list = requireView().findViewById<RecyclerView>(R.id.category_list)

        category_list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        category_list.adapter = adapter
    }
}
