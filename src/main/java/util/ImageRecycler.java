package util;

import android.graphics.Bitmap;

public class ImageRecycler {
    /**
     * Recycles a Bitmap handed to it; anything else is left alone.
     */
    public static void recycle(Object image) {
        if (image instanceof Bitmap && !((Bitmap) image).isRecycled()) {
            ((Bitmap) image).recycle();
        }
    }
}
