package se.obnetor.library

/**
 * The ad providers by the name ad configs select them with ("AppNexus").
 */
object AdViewFactory {
    private val providers = mutableMapOf<String, AdProvider>()

    @JvmStatic
    fun registerAdProvider(name: String, provider: AdProvider) {
        providers[name] = provider
    }
}
