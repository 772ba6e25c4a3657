/*
 * Stores a string list as one comma-joined column and reads it back, where an empty column becomes
 * an empty list.
 */
package com.tortarix.sentencemakergame.io.database

import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun fromList(list: List<String>) : String {
      return list.joinToString(",")
    }

    @TypeConverter
    fun toList(data: String) : List<String>? {
        return if (data.isEmpty()) emptyList() else data.split(",")
    }
}
