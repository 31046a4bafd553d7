/*
 * Room entity holding a raw byte array under a string primary key, with equals and hashCode
 * written by hand for the array field.
 */
package se.obnetor.iap.invoicing.register

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Payload(
        var data: ByteArray,
        @PrimaryKey
        val id: String = data.hashCode().toString()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Payload) return false

        if (data != other.data) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the array contents and the id using the multiplier 31.
        var result = data.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }

}
