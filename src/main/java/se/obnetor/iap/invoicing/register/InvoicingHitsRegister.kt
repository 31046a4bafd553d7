/*
 * Room database of Hit rows, kept as one lazily built instance per destination string, each in its
 * own file. getInstance looks in the cache, then checks again inside a lock before building, so
 * concurrent callers for one destination get the same database.
 */
package se.obnetor.iap.invoicing.register

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Hit::class], version = 1)
abstract class InvoicingHitsRegister : RoomDatabase() {

    abstract fun eventDao(): EventDao

    companion object {

        private val registers = mutableMapOf<String, InvoicingHitsRegister>()

        /**
         * The destination "eu", for example, gives the file InvoicingHitsRegister-eu.db.
         */
        private fun buildDatabase(context: Context, destination: String): InvoicingHitsRegister {
            return Room.databaseBuilder(
                context.applicationContext,
                InvoicingHitsRegister::class.java,
                "InvoicingHitsRegister-$destination.db"
            )
                .build()
        }

        fun getInstance(context: Context, destination: String): InvoicingHitsRegister {
            var register = registers[destination]
            if (register == null) {
                synchronized(this) {
                    // Checked again under the lock because another thread may have built this
                    // destination after the first lookup.
                    register = registers[destination]
                    if (register == null) {
                        register = buildDatabase(context, destination)
                        registers[destination] = register!!
                    }
                }
            }
            return register!!
        }

    }

}
