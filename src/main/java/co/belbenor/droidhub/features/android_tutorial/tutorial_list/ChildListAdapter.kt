/*
 * Shows the tutorials of one week as a list of cards. Each bind sets the card's label and shows or
 * hides its check mark. It also attaches a click listener that navigates to the details screen,
 * passing this adapter's category and the tutorial's serial. Holders are inflated from
 * child_content and look up their views once.
 */
package co.belbenor.droidhub.features.android_tutorial.tutorial_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import co.belbenor.droidhub.R
import co.belbenor.droidhub.util.TutorialContent

class ChildListAdapter(
    private val tutorialList: List<TutorialContent>,
    private val category: Int
) :
    RecyclerView.Adapter<ChildListAdapter.ChildViewHolder>() {


    override fun getItemCount(): Int {

        return tutorialList.size
    }

    /**
     * Views are recycled, so every bind builds a fresh action and listener. This replaces the one
     * left by the previous item, so a tap never opens a stale tutorial.
     */
    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {

        holder.textView.text = tutorialList[position].name
        // The details screen learns which tutorial to open from these two arguments alone. Serial
        // is the 1-based value that TutorialDetailsViewModel.saveProgress expects.
        val action = TutorialListFragmentDirections.actionTutorialListToTutorialDetails()
        action.category = category
        action.serial = tutorialList[position].serial

        holder.childView.setOnClickListener(ChildCardClickListener(holder, action))

        // Shows the check mark when the tutorial is finished, and hides it otherwise.
        if (tutorialList[position].finished) {
            holder.imageView.visibility = View.VISIBLE
        } else {
            holder.imageView.visibility = View.GONE
        }
    }

    /**
     * Caches the card, label and check mark views so binding does not search the layout again.
     */
    class ChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val childView: CardView = view.findViewById(R.id.childRoot)
        val textView: TextView = view.findViewById(R.id.childText)
        val imageView: ImageView = view.findViewById(R.id.done_check)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.child_content, parent, false)
        return ChildViewHolder(view)
    }
}
