/*
 * Room database of LevelModel rows whose list columns go through Converters. It is reached through
 * a lazily built singleton that allows queries on the main thread.
 */
package com.tortarix.sentencemakergame.io.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.tortarix.sentencemakergame.getAppContext

@Database(entities = [LevelModel::class], version = 2)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun levelDao(): LevelsDao

    companion object{

        private var INSTANCE : AppDatabase? = null

        /**
         * Builds the database on first access and then returns the same instance; after
         * destroyInstance, the next access builds a new one.
         */
        val appDatabase: AppDatabase get() {
            if(INSTANCE == null) INSTANCE =  Room.databaseBuilder(getAppContext(), AppDatabase::class.java, DB_NAME)
                    .allowMainThreadQueries().build()
            return INSTANCE as AppDatabase
        }

        fun destroyInstance() {
            // Only drops the reference; the old database is not closed here.
            INSTANCE = null
        }
    }
}
