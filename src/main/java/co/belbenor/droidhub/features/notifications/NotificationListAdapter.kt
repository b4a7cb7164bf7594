/*
 * Binds a fixed list of notifications to rows: title, body, an image loaded with Glide, a tap that
 * navigates to the notification's URL, and a delete icon behind a confirmation dialog. Confirmed
 * deletes go to the RecyclerViewCallBack. The adapter never changes its own list, so the fragment
 * replaces the whole adapter when a new list arrives.
 */
package co.belbenor.droidhub.features.notifications

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import co.belbenor.droidhub.R
import co.belbenor.droidhub.db.NotificationEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class NotificationListAdapter (
    private val items: List<NotificationEntity>,
    private val callBack: RecyclerViewCallBack
): RecyclerView.Adapter<NotificationItemViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind, and used for
     * Glide and the delete dialog.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        context = parent.context
        val parentView = layoutInflater.inflate(R.layout.single_notification_layout,parent,false)
        return NotificationItemViewHolder(parentView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: NotificationItemViewHolder, position: Int) {
        holder.notificationTitle.text = items[position].title

        holder.notificationBody.text = items[position].body

        // The broken-image icon shows while the image loads and when the load fails.
        val options = RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_broken_image)
            .error(R.drawable.ic_broken_image)

        Glide.with(context)
            .load(items[position].image)
            .apply(options)
            .into(holder.notificationImage)

        holder.parentView.setOnClickListener(View.OnClickListener {
            // The URL is read when tapped and passed as the argument of the generated navigation
            // action to the single-notification page.
            val singleNotificationURL: String = items[position].url!!
            val action: NavDirections = NotificationFragmentDirections.actionNotificationFragmentToSingleNotificationPage(singleNotificationURL)
            Navigation.findNavController(holder.parentView).navigate(action)
        })
        holder.deleteIcon.setOnClickListener(View.OnClickListener {
            // Nothing is deleted until the dialog's Yes, and the position captured at bind time
            // picks the item.
            showDeleteDialog(position)
        })
    }

    private fun showDeleteDialog(position: Int) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setMessage("Are you sure you want to delete this Notification?")
            .setTitle("Delete Notification")
        builder.apply {
            // Yes hands the entity to the callback, and the adapter itself does not remove it from
            // items.
            setPositiveButton("Yes") { _, _ ->
                callBack.onDelete(items[position])
            }
            setNegativeButton("No", NoOpClickListener)
        }

        val dialog = builder.create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setBackgroundColor(Color.TRANSPARENT)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setBackgroundColor(Color.TRANSPARENT)

    }

    private object NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            //do nothing
        }
    }

    /**
     * Redraws all rows from the same items list, and it does not refetch or remove anything.
     */
    fun itemDeleted(){
        notifyDataSetChanged()
    }

}
