/*
 * Renders Mustache templates against an event's attributes: one template produces the variable's
 * value, and an optional one decides whether the mapping applies.
 */
package se.obnetor.frt.statistics

import se.obnetor.frtutilities.template.TemplateProvider
import java.io.StringWriter

data class Mapping(val variable: String,
                   val template: String,
                   val requireNotEmpty: String? = null) {
    fun shouldInclude(event: StatisticsEvent): Boolean {
        var isEmpty: Boolean? = null
        val requireNotEmpty = requireNotEmpty
        if (requireNotEmpty != null) {
            val writer = StringWriter()
            val mustache = TemplateProvider.getMustache(requireNotEmpty, "")
            mustache.execute(event.attributes, writer)
            isEmpty = writer.toString()?.isEmpty()
        }
        // With no requireNotEmpty template the result is true. Otherwise it is true only if the
        // render is non-empty: "" excludes the mapping and "x" includes it.
        return isEmpty?.not() ?: true
    }

    fun resolveTemplate(event: StatisticsEvent): String {
        val writer = StringWriter()
        val mustache = TemplateProvider.getMustache(template, "")
        mustache.execute(event.attributes, writer)
        return writer.toString()
    }
}
