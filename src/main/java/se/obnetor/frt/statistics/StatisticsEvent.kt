package se.obnetor.frt.statistics

/**
 * An analytics event: its name, the module that reports it and its attributes. A "viewShow" event is
 * a view event; its view is the attribute "viewName".
 */
class StatisticsEvent private constructor(val eventName: String?, val attributes: Map<String, Any?>) {

    val viewName: String?
        get() = attributes["viewName"] as? String

    val isViewEvent: Boolean
        get() = eventName == "viewShow"

    class Builder {
        private var event: String? = null
        private val attributes = mutableMapOf<String, Any?>()

        fun event(event: String?) = apply { this.event = event }
        fun moduleId(moduleId: String?) = attribute("moduleId", moduleId)
        fun moduleName(moduleName: String?) = attribute("moduleName", moduleName)
        fun moduleTitle(moduleTitle: String?) = attribute("moduleTitle", moduleTitle)
        fun attribute(key: String, value: Any?) = apply { attributes[key] = value }
        fun attributes(attributes: Map<String, Any?>?) = apply { attributes?.let { this.attributes.putAll(it) } }
        fun build() = StatisticsEvent(event, attributes.toMap())
    }
}
