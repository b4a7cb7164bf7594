/*
 * Lets the repository report fetched notifications and delete outcomes back, and supplies it a
 * context.
 */
package co.belbenor.droidhub.features.notifications

import android.content.Context
import co.belbenor.droidhub.db.NotificationEntity

interface NotificationCallBack {
    fun onReceivedList(list: List<NotificationEntity>)
    fun onSuccess()
    fun onFailure()
    fun onAllNotificationDeleted()
    val context: Context
}
