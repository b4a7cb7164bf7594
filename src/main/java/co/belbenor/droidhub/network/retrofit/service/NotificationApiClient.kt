package co.belbenor.droidhub.network.retrofit.service

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/*
*
*This is a retrofit client for fetching notifications.
* The notification list is read from "notificationList.json" under the base URL,
* single notifications are read by their relative URL.
* */

class NotificationApiClient {
        var retrofit: Retrofit? = null
        /**
         * Retrofit's builder rejects a base URL that does not end in "/", so keep the trailing
         * slash. The system property notification.base.url points it at another host, such as a
         * server on this machine.
         */
        val baseUrl = System.getProperty("notification.base.url") ?: "https://notification-payload.example/master/"
        val client: Retrofit
        get() {
            // This first check skips the lock once the client exists. The second check inside
            // stops two threads from both building one.
            if (retrofit == null) {
                // the lock is the Unit returned by lock()
                synchronized (lock()) {
                    if (retrofit == null) {
                        retrofit = Retrofit.Builder().baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create()).build()
                    }
                }
            }
            return retrofit!!
        }

        /**
         * Unit is a single shared object, so every caller locks on the same monitor.
         */
        private fun lock() {}

}
