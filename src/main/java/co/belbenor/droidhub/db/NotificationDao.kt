/*
 * Room access to the notifications table: rows go in by serial, come out newest serial first, and
 * leave one at a time or all at once.
 */
package co.belbenor.droidhub.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface NotificationDao {

    /**
     * A message stored again under the same serial replaces the first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notificationEntity: NotificationEntity)

    /**
     * Serials 1 and 2 read back as 2, then 1.
     */
    @Query("SELECT * FROM notifications ORDER BY serial DESC")
    fun getAllNotificationsDesc(): List<NotificationEntity>

    /**
     * Returns the number of rows removed.
     */
    @Delete
    fun delete(notificationEntity: NotificationEntity): Int

    @Query("DELETE FROM notifications")
    fun deleteAll()
}
