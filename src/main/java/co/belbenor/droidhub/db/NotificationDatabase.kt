/*
 * Room database of NotificationEntity rows at schema version 1, kept as one lazily built instance
 * that callers reach through notificationDao.
 */
package co.belbenor.droidhub.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [NotificationEntity::class], version = 1, exportSchema = false)
abstract class NotificationDatabase : RoomDatabase() {

    abstract fun notificationDao(): NotificationDao

    companion object {
        @Volatile
        private var instance: NotificationDatabase? = null

        /**
         * One database for the whole process, built on first use.
         */
        fun getDatabase(context: Context): NotificationDatabase? =
            instance ?: synchronized(this) {
                // Checked again under the lock, so two threads that both saw null still build only
                // one database; the application context keeps no activity alive.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    NotificationDatabase::class.java,
                    "notification_database"
                ).build().also { instance = it }
            }
    }
}
