package co.belbenor.droidhub.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored push message, keyed by the serial its payload carries.
 */
@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey val serial: Int,
    val title: String?,
    val body: String?,
    val url: String?,
    val image: String?
)
