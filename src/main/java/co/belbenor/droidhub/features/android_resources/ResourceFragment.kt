/*
 * Shows all tutorials in one searchable list. When the activity is created, the fragment observes
 * the view model's list and then asks the view model to load it. Each list it receives builds a
 * new ResourceListAdapter on the resources RecyclerView. Text typed in the SearchView goes to that
 * adapter's filter, which narrows the visible rows.
 */
package co.belbenor.droidhub.features.android_resources

import android.os.Bundle
import android.widget.SearchView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belbenor.droidhub.R
import co.belbenor.droidhub.features.base_classes.BaseFragment
import co.belbenor.droidhub.util.TutorialContent

class ResourceFragment : BaseFragment<ResourceViewModel>() {

    private lateinit var adapter: ResourceListAdapter

    override fun setLayout() = R.layout.resource_fragment

    private fun setupResourceList(list: List<TutorialContent>) {
        adapter = ResourceListAdapter(list)
        requireView().findViewById<RecyclerView>(R.id.resources_list).apply {
            layoutManager = LinearLayoutManager(context!!)
        }
        requireView().findViewById<RecyclerView>(R.id.resources_list).adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing with viewLifecycleOwner ends delivery when the view is destroyed. Each
        // delivery replaces the adapter, and the search listener reads the adapter property on
        // every keystroke, so it filters the current adapter.
        viewModel.mTutorialContentList.observe(viewLifecycleOwner, Observer { list ->
            run {
                setupResourceList(list)
            }
        })
        viewModel.getData()


        requireView().findViewById<SearchView>(R.id.searchView)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                // The adapter is lateinit, so a list must have been delivered before the first
                // text change.
                override fun onQueryTextChange(newText: String?): Boolean {
                    //Filtering the adapter with the query
                    adapter.filter.filter(newText)
                    return false
                }
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
