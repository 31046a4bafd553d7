/*
 * Escapes map values for use in URLs. Each string first has spaces turned into hyphens and some
 * Nordic letters folded to ASCII, and is then URL-encoded as UTF-8. Nested maps are rewrapped with
 * the same escaping.
 */
package se.obnetor.frt.statistics

import java.net.URLEncoder

class CxsenseEscaperWrapper(source: Map<Any?, Any?>) : EscapeValueWrapper(source.toMutableMap()) {
    override fun escape(value: String): String {
        return urlEncode(makePretty(value))
    }

    override fun wrap(value: Map<Any?, Any?>): EscapeValueWrapper {
        return CxsenseEscaperWrapper(value)
    }

    private fun urlEncode(value: String): String {
        val encoded = URLEncoder.encode(value, "UTF-8")
        return encoded.replace("+", "%20")
    }

    /**
     * Example: "Malmö Ärlig" becomes "Malmo-Arlig". Letters not listed here, such as é, stay as
     * they are and are percent-encoded afterwards.
     */
    private fun makePretty(value: String): String {
        return value.replace(" ", "-")
                .replace("å", "a")
                .replace("ä", "a")
                .replace("æ", "ae")
                .replace("ö", "o")
                .replace("ø", "o")
                .replace("Å", "A")
                .replace("Ä", "A")
                .replace("Ö", "O")
                .replace("Ø", "O")
                .replace("Æ", "AE")
    }
}
