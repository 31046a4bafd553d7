package se.obnetor.epaper.model;

/**
 * An image that is fetched from a base URL in up to three sizes; a size it lacks is null.
 */
public interface SmallMediumLargeImage {

    String getBaseUrl();

    String getSmallPath();

    String getMediumPath();

    String getLargePath();
}
