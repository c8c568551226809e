package app.image;

/**
 * How a request reaches its loader: it claims its view and hands over its task.
 */
public interface ImageCallback {
    void cancelPrevious(int id);

    void submit(ImageTask task);
}
