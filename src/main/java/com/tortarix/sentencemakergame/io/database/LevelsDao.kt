/*
 * Room access for the levels table: a bulk insert that replaces rows with the same id, observable
 * and direct reads of all rows, an update, and a lookup by id.
 */
package com.tortarix.sentencemakergame.io.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface  LevelsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: List<LevelModel>)

    /**
     * The LiveData result emits again whenever the table changes, while getAllLevels reads once on
     * the calling thread.
     */
    @Query("SELECT * FROM levels")
    fun getAll() : LiveData<List<LevelModel>>

    @Query("SELECT * FROM levels")
    fun getAllLevels(): List<LevelModel>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(item : LevelModel)

    @Query("SELECT * FROM levels  WHERE id =:levelId")
    fun get(levelId: Int): LevelModel
}
