/*
 * Room database at schema version 1 whose only table is Hit, reached through hitDao.
 */
package se.obnetor.frt.linkpulse.register

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(version = 1, exportSchema = false, entities = [Hit::class])
abstract class HitsRegister : RoomDatabase(){

    abstract fun hitDao(): HitDao
}
