package model;

/**
 * Where an image is read from.
 */
public class ImageSource {
    private final String url;

    public ImageSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
