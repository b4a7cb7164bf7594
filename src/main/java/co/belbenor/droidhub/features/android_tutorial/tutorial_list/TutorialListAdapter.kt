/*
 * Shows the weeks of a category, one card per week. Each card has the week name, a progress bar
 * and a percent label, plus a nested ChildListAdapter for that week's tutorials. A week's state
 * flag chooses between the constraint sets of the content and content_animate layouts, and the
 * switch is animated. A tap on a card reports its position and current state to the callback. The
 * callback flips the flag and asks for a rebind, and that rebind applies the other layout.
 */
package co.belbenor.droidhub.features.android_tutorial.tutorial_list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import co.belbenor.droidhub.R
import co.belbenor.droidhub.util.WeekItems

class TutorialListAdapter(
    private val weekList: List<WeekItems>,
    private val category: Int,
    private val tutorialListCallback: TutorialListCallback
) :
    RecyclerView.Adapter<TutorialListAdapter.ViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder. RecyclerView creates a holder before binding
     * it, so the value is set by the time onBindViewHolder reads it.
     */
    private var context: Context? = null

    override fun getItemCount(): Int {

        return weekList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.week.text = weekList[position].name
        // percent is a whole number from 0 to 100, computed by TutorialListViewModel.
        holder.progress.progress = weekList[position].percent
        holder.percent.text = "${weekList[position].percent}%"

        // Each bind builds a new child adapter and layout manager. The nested list therefore
        // always shows the tutorials of the week now bound.
        val adapter = ChildListAdapter(weekList[position].contentList, category)
        holder.childList.layoutManager = LinearLayoutManager(context)
        holder.childList.adapter = adapter
        val constraintSet = ConstraintSet()

        // The layout from content, applied when the week's state is false.
        constraintSet.clone(context, R.layout.content)

        val animatedLayout = ConstraintSet()
        // The layout from content_animate, applied when the week's state is true.
        animatedLayout.clone(context, R.layout.content_animate)


        (if (weekList[position].state) {
            animatedLayout
        } else {
            constraintSet
        }).run {
            // The delayed transition has to start before applyTo, so the constraint change is
            // animated instead of jumping.
            TransitionManager.beginDelayedTransition(holder.parentRoot)
            applyTo(holder.parentRoot)
        }
        // The listener captures the position and reads the week's state at tap time. The callback
        // receives the state as it was before the toggle.
        holder.mainBody.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                tutorialListCallback.onCardClicked(position, weekList[position].state)
            }
        })


    }


    /**
     * Records the parent's context here for the later bind calls.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.content, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val parentRoot: ConstraintLayout = view.findViewById(R.id.parentRoot)
        val childView: CardView = view.findViewById(R.id.childListHolder)
        val week: TextView = view.findViewById(R.id.weekName)
        val percent: TextView = view.findViewById(R.id.progressPercent)
        val progress: ProgressBar = view.findViewById(R.id.progressBar)
        val childList: RecyclerView = view.findViewById(R.id.childList)
        val mainBody: CardView = view.findViewById(R.id.main_body)
    }
}
