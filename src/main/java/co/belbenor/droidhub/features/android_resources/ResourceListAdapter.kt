/*
 * Adapter for the searchable tutorial list. It binds each tutorial's name to a card and opens that
 * tutorial's details screen on tap. It keeps two lists: tutorialListFull is a copy taken at
 * construction that every search scans, and tutorialList holds the visible rows, which the filter
 * clears and refills in place. A query passes through performFiltering, then publishResults, then
 * notifyDataSetChanged.
 */
package co.belbenor.droidhub.features.android_resources

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import co.belbenor.droidhub.R
import co.belbenor.droidhub.util.TutorialContent

class ResourceListAdapter(tutorialList: List<TutorialContent>) :
    RecyclerView.Adapter<ResourceListAdapter.ResourceViewHolder>(), Filterable {

    /**
     * This holds the caller's list object rather than a copy, so filtering changes that same list.
     */
    var tutorialList: MutableList<TutorialContent> = tutorialList as MutableList<TutorialContent>
    var tutorialListFull: List<TutorialContent>

    /**
     * The snapshot is taken before any filtering, so a search can widen again after narrowing.
     * Clearing the query restores every row.
     */
    init {
        val fullList = ArrayList<TutorialContent>()
        fullList.addAll(this.tutorialList)
        tutorialListFull = fullList
    }

    override fun getItemCount(): Int = tutorialList.size

    override fun onBindViewHolder(holder: ResourceViewHolder, position: Int) {
        holder.textView.text = tutorialList[position].name

        val directions = ResourceFragmentDirections.actionResourceToTutorialDetails()
        // The category code is chosen case-insensitively: "Beginners" gives 1, "INTERMEDIATE"
        // gives 2, and any other text, such as "Advanced", gives 3.
        val category = when (tutorialList[position].category.toLowerCase()) {
            "beginners" -> 1
            "intermediate" -> 2
            else -> 3
        }
        directions.category = category
        directions.serial = tutorialList[position].serial
        // The directions are built at bind time, so a tap opens the tutorial bound to that row.
        // Rebinding after filtering replaces the listener.
        holder.childView.setOnClickListener {
            Log.d(
                "TutorialDetailsFragment",
                "${tutorialList[position].name} ${tutorialList[position].serial} Position : $position"
            )
            val navController = Navigation.findNavController(holder.childView)
            navController.navigate(directions)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.resource_content, parent, false)
        return ResourceViewHolder(itemView)
    }

    class ResourceViewHolder constructor(view: View) :
        RecyclerView.ViewHolder(view) {
        val childView: CardView = view.findViewById(R.id.childRoot)
        val textView: TextView = view.findViewById(R.id.childText)
    }

    override fun getFilter(): Filter = searchFilter

    private var searchFilter: Filter = object : Filter() {
        //This filter method is for filtering the list using searchQuery

        var filteredList: MutableList<TutorialContent> = ArrayList()

        // Runs on the Filter's worker thread and only reads tutorialListFull. It builds a new list
        // on each call and never touches the visible rows.
        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
            Log.d("ResourceListAdapter", "Charsequence :  $constraint")

            //If the filter field is null or empty, just assign it everythinh we have
            if (constraint == null || constraint.isEmpty()) {
                filteredList = ArrayList()
                filteredList.addAll(tutorialListFull)
            } else {

                //Start a new filteredList if the charsequence is not null and not empty, so the
                //list an earlier result handed on is not changed
                val filterPattern = constraint
                    .toString()
                    .toLowerCase()
                    .trim()
                filteredList = ArrayList()

                //For each tutorial in the full list whose name contains the query,
                //add it to filteredList
                var matchCount = 0
                // Matching is a case-insensitive substring test on the trimmed query: "  Recycler
                // " matches "RecyclerView basics". A query made only of spaces trims to empty and
                // matches every name.
                for (item in tutorialListFull) {
                    if (item.name.toLowerCase().contains(filterPattern)) {
                        filteredList.add(item)
                        Log.d("ResourceAdapterList", "item.name : $matchCount")
                        matchCount++
                    }
                }
            }

            //Assign results to filterResult
            val filterResult = FilterResults()
            filterResult.values = filteredList

            return filterResult
        }

        // Runs on the main thread. It empties the visible list and refills it from the results
        // before notifyDataSetChanged, so every row is rebound.
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

            this@ResourceListAdapter.tutorialList.clear()
            Log.d("ResourceListAdapter", " filteredList ${tutorialList.size}")
            this@ResourceListAdapter.tutorialList.addAll(results?.values as Collection<TutorialContent>)
            Log.d("ResourceListAdapter", " full list ${tutorialListFull.size}")
            Log.d("ResourceListAdapter", " filteredList ${tutorialList.size}")
            notifyDataSetChanged()
        }
    }
}
