/*
 * Database file name, schema version and table name used by the Room annotations.
 */
package com.tortarix.sentencemakergame.io.database

const val DB_NAME = "sentence_master_database"
const val DB_VERSION = 2
const val LEVELS_TABLE_NAME = "levels"
