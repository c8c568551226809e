/*
 * Drives the image loader end to end under Robolectric: each test writes small PNG files, starts
 * requests into ImageViews, runs the main looper until the expected number of results has been
 * logged, then checks what each view shows. Results are counted from log entries, so the counts
 * depend on the log being cleared in setUp.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import model.ImageSource;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * A colour resource id; a failed load leaves the view's drawable null and its background a
     * ColorDrawable of this colour, as the checks below show.
     */
    private static final int PLACEHOLDER = android.R.color.holo_red_dark;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clearing here makes awaitResults count from zero in each test, while within a test the
        // counts add up, so 3, 4 and 6 below include the earlier requests.
        ShadowLog.clear();
    }

    @Test
    public void loadsAnImageIntoItsView() throws Exception {
        String url = png("job.png", Color.BLUE);
        ImageView view = new ImageView(context);
        ImageLoader.getInstance().load(context, url).into(view).dispatch();
        awaitResults(1);
        // (2, 1) is the bottom-right pixel of the 3 by 2 image, and the width of 3 shows the image
        // came through at full size.
        assertEquals(Color.BLUE, shown(view).getPixel(2, 1));
        assertEquals(3, shown(view).getWidth());
    }

    @Test
    public void placeholderTakeoverAndCache() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        ImageView failed = new ImageView(context);
        loader.load(context, "file:///no/such.png").setPlaceholder(PLACEHOLDER).into(failed).dispatch();
        awaitResults(1);
        assertNull(failed.getDrawable());
        assertEquals(context.getColor(PLACEHOLDER), ((ColorDrawable) failed.getBackground()).getColor());

        // Results arrive on this thread's looper, so the newer request takes the view before the
        // older one's image comes back, and that image is never drawn.
        ImageView shared = new ImageView(context);
        loader.load(context, png("older.png", Color.GREEN)).into(shared).dispatch();
        loader.loadFrom(context, new ImageSource("file:///no/such.png")).into(shared).dispatch();
        awaitResults(3);
        assertNull(shared.getDrawable());

        String url = png("cached.png", Color.YELLOW);
        loader.load(context, url).into(new ImageView(context)).dispatch();
        awaitResults(4);
        // The load above stored the bytes in the disk cache, so once the source file is deleted
        // only the cache can fill fromCache, while uncached skips the cache, fails to read and
        // shows the placeholder.
        assertTrue(new File(new java.net.URI(url)).delete());
        ImageView fromCache = new ImageView(context);
        loader.load(context, url).into(fromCache).dispatch();
        ImageView uncached = new ImageView(context);
        loader.load(context, url).disableCache().setPlaceholder(PLACEHOLDER).into(uncached).dispatch();
        awaitResults(6);
        assertEquals(Color.YELLOW, shown(fromCache).getPixel(0, 0));
        assertNull(uncached.getDrawable());
        assertTrue(uncached.getBackground() instanceof ColorDrawable);
    }

    /** Writes a 3 by 2 PNG of one colour and gives back its file URL. */
    private String png(String name, int color) throws IOException {
        File file = new File(context.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /** Runs the main looper until this many requests have shown their bitmap or placeholder. */
    private static void awaitResults(int count) throws InterruptedException {
        // The ten-second cap makes a lost result fail the assertion below instead of hanging; that
        // assertion also fails if more results arrived than expected.
        long deadline = System.currentTimeMillis() + 10000;
        // Only the "GameCenter" tag counts; ImageTask logs read errors under its own tag, so they
        // do not add to the count.
        while (ShadowLog.getLogsForTag("GameCenter").size() < count && System.currentTimeMillis() < deadline) {
            // Results are posted from pool threads, so the looper is idled again after short
            // sleeps to handle posts that arrive late.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(count, ShadowLog.getLogsForTag("GameCenter").size());
    }

    private static Bitmap shown(ImageView view) {
        // Throws when the view holds no BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
