package com.tortarix.sentencemakergame.io.database

import androidx.room.TypeConverter

class Converters {
    @TypeConverter
    fun fromList(list: List<String>) : String {
      // Items containing a comma split into extra items when read back.
      return list.joinToString(",")
    }

    @TypeConverter
    fun toList(data: String) : List<String>? {
        // An empty stored string yields a list with one empty item, not an empty list.
        return data.split(",")
    }
}
