/*
 * Lets the list adapter hand a confirmed delete to its host.
 */
package co.belbenor.droidhub.features.notifications

import co.belbenor.droidhub.db.NotificationEntity

interface RecyclerViewCallBack {
    fun onDelete(notificationEntity: NotificationEntity)
}
