/*
 * Room access to the Hits table: it inserts, deletes by entity, counts, and reads all rows in
 * ascending query_time.
 */
package se.obnetor.frt.linkpulse.register

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface HitDao {
    @Insert
    fun insert(hit: Hit)

    @Query("SELECT * FROM Hits ORDER BY query_time")
    fun all(): List<Hit>

    @Delete
    fun delete(hit: Hit)

    @Query("SELECT COUNT(*) FROM Hits")
    fun numberOfHits(): Int
}
