package se.obnetor.iap.invoicing.register

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface EventDao {
    @Insert
    fun insert(hit: Hit)

    @Query("SELECT * FROM Hit")
    fun getAllHits(): List<Hit>

    @Delete
    fun delete(vararg hits: Hit)
}
