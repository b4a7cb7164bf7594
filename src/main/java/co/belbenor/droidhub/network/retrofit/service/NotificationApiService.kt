/*
 * Declares the Retrofit calls that fetch the whole notification list or a single notification.
 */
package co.belbenor.droidhub.network.retrofit.service

import co.belbenor.droidhub.network.retrofit.data.NotificationResponse
import co.belbenor.droidhub.network.retrofit.data.NotificationResponseList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

public interface NotificationApiService {
    @GET("notificationList.json")
    fun getNotificationList():Call<NotificationResponseList>

    /**
     * The url argument fills the entire relative path, which is resolved against the client's base
     * URL.
     */
    @GET("{url}")
    fun getNotificationData(@Path("url") url:String):Call<NotificationResponse>

}
