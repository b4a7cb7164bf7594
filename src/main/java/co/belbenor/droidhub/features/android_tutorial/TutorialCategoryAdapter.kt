/*
 * Binds category models into cards inflated from content_alt. Each card shows the model's details
 * and title and gets a CategoryClickListener that carries the category number.
 */
package co.belbenor.droidhub.features.android_tutorial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import co.belbenor.droidhub.R
import co.belbenor.droidhub.util.TutorialCategoryModel
import com.google.android.material.card.MaterialCardView

class TutorialCategoryAdapter(
    private val contentList: List<TutorialCategoryModel>
    ): RecyclerView.Adapter<TutorialCategoryAdapter.ViewHolder>(){

    override
    fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.content_alt, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = contentList[position].details
        holder.title.text = contentList[position].title
        // Positions start at zero and categories at one, so the card at position 0 sends
        // tutorialCategory 1 and the card at position 2 sends 3.
        val bundle = bundleOf("tutorialCategory" to position+1)
        // A new listener is made on each bind, so a recycled holder always navigates with the
        // bundle of the item it now shows.
        val listener = CategoryClickListener(holder, bundle)
        holder.layout.setOnClickListener(listener)
    }

    override fun getItemCount(): Int {
        // The count is fixed at three, so contentList must hold at least three items or binding
        // throws an index error.
        return 3
    }

    /**
     * Looks up the card and its two text views once per inflated view, not on every bind.
     */
    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val layout: MaterialCardView = view.findViewById(R.id.parentCard)
        val textView: TextView = view.findViewById(R.id.category_details)
        val title: TextView = view.findViewById(R.id.title)
    }
}
