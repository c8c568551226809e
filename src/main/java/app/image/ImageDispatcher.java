package app.image;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * Makes the disk cache folder and tells the loader it is ready.
 */
public class ImageDispatcher {
    private static volatile ImageDispatcher instance;
    private volatile File cacheDir;

    private ImageDispatcher() {
    }

    public static ImageDispatcher getInstance() {
        if (instance == null) {
            synchronized (ImageDispatcher.class) {
                if (instance == null) {
                    instance = new ImageDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Sends what 0 when the cache folder is there, -1 when it could not be made; arg1 is 0, the id
     * of the first request, whose load ran init.
     */
    public void dispatch(Context context, Handler handler) {
        File dir = new File(context.getCacheDir(), "images");
        cacheDir = dir.isDirectory() || dir.mkdirs() ? dir : null;
        handler.obtainMessage(cacheDir != null ? 0 : -1, 0, 0).sendToTarget();
    }

    /**
     * The cache folder, or null before dispatch or when none could be made.
     */
    File getCacheDir() {
        return cacheDir;
    }
}
