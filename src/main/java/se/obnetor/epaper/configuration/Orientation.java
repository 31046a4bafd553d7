package se.obnetor.epaper.configuration;

/**
 * Enum class to hold orientation values for ePaper
 */
public enum Orientation {

    /**
     * Each value string is the key of an orientation-specific JSON section.
     */
    LANDSCAPE("landscape"),
    PORTRAIT("portrait");

    public final String value;

    Orientation(String value) {
        this.value = value;
    }
}
