/*
 * A read-only map view over another map, whose get and values return escaped forms of the stored
 * values. Nested maps come back wrapped by the subclass's wrap, and every other value as the
 * string that escape makes of it. Subclasses choose the escaping, while size, keys and key lookups
 * go straight to the backing map.
 */
package se.obnetor.frt.statistics

@Suppress("WeakerAccess")
abstract class EscapeValueWrapper(private val source: MutableMap<Any?, Any?>) : Map<Any?, Any?> {
    override val size: Int
        get() = source.size

    override fun containsKey(key: Any?): Boolean {
        // A null key counts as missing even if the backing map holds one.
        if (key == null) {
            return false
        }
        return source.containsKey(key)
    }

    override fun containsValue(value: Any?): Boolean {
        return source.containsValue(value)
    }

    override fun get(key: Any?): Any? {
        if (key == null) {
            return null
        }
        return wrapValue(source[key])
    }

    abstract fun escape(value: String): String
    abstract fun wrap(value: Map<Any?, Any?>): EscapeValueWrapper

    /**
     * Maps are checked first so they stay navigable. Any other non-null value is turned into a
     * string and escaped, so a stored 5 yields escape("5"), and null stays null.
     */
    private fun wrapValue(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val map = value as? Map<Any?, Any?>
        if (map != null) {
            return wrap(map)
        }
        val valueStr: String? = (value as? String) ?: value?.toString()
        if (valueStr != null) {
            return escape(valueStr)
        }
        return null
    }

    /**
     * Entries give the stored values unchanged, without escaping or wrapping.
     */
    override val entries: Set<Map.Entry<Any?, Any?>>
        get() = source.entries.map { entry ->
            object : Map.Entry<Any?, Any?> {
                override val key: Any?
                    get() = entry.key

                override val value: Any?
                    get() = entry.value
            }
        }.toSet()

    override val keys: Set<Any?>
        get() = source.keys

    /**
     * The stored values as get gives them: escaped, and maps wrapped.
     */
    override val values: Collection<Any?>
        get() = source.values.map { wrapValue(it) }

    override fun isEmpty(): Boolean {
        return source.isEmpty()
    }
}
