package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.xiaomi.gamecenter.sdk.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads one image on the pool and sends the loader's handler what 1, arg1 the request id and obj
 * the Bitmap, or null when reading or decoding failed.
 */
public class ImageTask implements Runnable {
    private final String url;
    private final int width;
    private final int height;
    private final int requestId;
    private Handler handler;
    private boolean cacheEnabled;

    public ImageTask(String url, int width, int height, int requestId, Handler handler, boolean cacheEnabled) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.requestId = requestId;
        this.handler = handler;
        this.cacheEnabled = cacheEnabled;
    }

    void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Readies the task to run without the cache, which the dispatcher could not make.
     */
    void prepare() {
        cacheEnabled = false;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            bitmap = decode(read());
        } catch (IOException | RuntimeException e) {
            Logger.e("ImageTask", "cannot load " + url + ": " + e);
        }
        handler.obtainMessage(1, requestId, 0, bitmap).sendToTarget();
    }

    private byte[] read() throws IOException {
        File cached = cacheEnabled ? cacheFile() : null;
        if (cached != null && cached.isFile()) {
            return readAll(new FileInputStream(cached));
        }
        byte[] data = readAll(new URL(url).openStream());
        if (cached != null) {
            // Written beside the cache file and renamed, so no task reads a half-written one.
            File part = new File(cached.getPath() + "." + requestId);
            try {
                try (OutputStream out = new FileOutputStream(part)) {
                    out.write(data);
                }
                if (!part.renameTo(cached)) {
                    throw new IOException("cannot rename " + part);
                }
            } catch (IOException e) {
                part.delete();
                Logger.e("ImageTask", "cannot cache " + url + ": " + e);
            }
        }
        return data;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * One file a URL in the dispatcher's cache folder, or null when there is none.
     */
    private File cacheFile() {
        File dir = ImageDispatcher.getInstance().getCacheDir();
        if (dir == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Decodes the image, halving its size while it stays at least width by height.
     */
    private Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
