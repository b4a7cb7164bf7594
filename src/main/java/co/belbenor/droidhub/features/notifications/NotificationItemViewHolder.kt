/*
 * Holds the views of one notification row, looked up once when the holder is created so binding
 * does not search the layout again.
 */
package co.belbenor.droidhub.features.notifications

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import co.belbenor.droidhub.R

class NotificationItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val notificationImage: ImageView = itemView.findViewById(R.id.notification_image)
    val notificationTitle: TextView = itemView.findViewById(R.id.notification_title)
    val notificationBody: TextView = itemView.findViewById(R.id.notification_body)
    /**
     * Whole card, whose click the adapter uses to open the notification's page.
     */
    val parentView: CardView = itemView.findViewById(R.id.parent_view)
    val deleteIcon: ImageView = itemView.findViewById(R.id.delete_icon)

}
