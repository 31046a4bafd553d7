/*
 * Room row of the Hits table holding a query string; unless given, the key is a random UUID
 * string, the time is the current epoch milliseconds and the environment is DEFAULT.
 */
package se.obnetor.frt.linkpulse.register

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.UUID

import se.obnetor.frt.linkpulse.Environment

@Entity(tableName = "Hits")
data class Hit (
        val queryParams: String,
        @PrimaryKey @ColumnInfo(name = "hit_id", index = true)
        val id: String = UUID.randomUUID().toString(),
        @ColumnInfo(name = "query_time") val queryTime: Long = System.currentTimeMillis(),
        val environment: Environment = Environment.DEFAULT,
        val mbl: Boolean = false)
