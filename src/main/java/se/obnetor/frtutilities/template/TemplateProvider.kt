package se.obnetor.frtutilities.template

import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template

/**
 * Mustache templates for text (not HTML): values are written as they are, and a missing value
 * renders empty.
 */
object TemplateProvider {
    private val compiler = Mustache.compiler().escapeHTML(false).defaultValue("")

    /** Compiles the template; the name only labels it for the caller. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getMustache(template: String, name: String): Template = compiler.compile(template)
}
