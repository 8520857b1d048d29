package promo.image;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import common.Preconditions;

/**
 * Holds the url of a promo creative image to download.
 */
public class ImageDownloader {

    /**
     * Precondition: url must not be empty
     *
     * @param url the image url
     */
    public ImageDownloader(String url) {
        // The url is checked before it is stored and cannot change afterwards.
        Preconditions.checkNotEmpty(url, "url must not be empty");
        this.url = url;
    }

    public final String url;
    public static final Marker marker = MarkerFactory.getMarker("PromoCreativeImageDownloader");
}
