/*
 * Room entity for one stored event's data, keyed by a random UUID.
 */
package se.obnetor.iap.invoicing.register

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity
data class Hit(
        var eventData: String,
        @PrimaryKey
        val id: String = UUID.randomUUID().toString()
)
