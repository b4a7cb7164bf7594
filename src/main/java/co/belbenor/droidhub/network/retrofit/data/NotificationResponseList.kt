/*
 * Wraps the notification array that the JSON carries under the key list.
 */
package co.belbenor.droidhub.network.retrofit.data

import com.google.gson.annotations.SerializedName

data class NotificationResponseList(
      @SerializedName("list")
      val list: List<NotificationResponse>
)
