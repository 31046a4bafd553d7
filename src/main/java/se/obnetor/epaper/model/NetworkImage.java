package se.obnetor.epaper.model;

/**
 * An image that is fetched from a base URL, as a small thumbnail or a larger preview.
 */
public interface NetworkImage {

    String getBaseUrl();

    String getThumbnailPath();

    String getPreviewPath();
}
