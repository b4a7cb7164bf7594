package co.belbenor.droidhub.network.retrofit.data

import com.google.gson.annotations.SerializedName

/*
 * this file is responsible for
 * notification
 *
 * */

data class NotificationResponse (
        @SerializedName("serial")
        val serial: Int?,

        @SerializedName("title")
        val title: String?,

        @SerializedName("body")
        val body: String?,

        @SerializedName("url")
        val url: String?,

        @SerializedName("image")
        val image: String?
)
