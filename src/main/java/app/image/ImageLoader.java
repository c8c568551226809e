/*
 * Hands out numbered image requests and runs their image tasks on a shared executor, sending each
 * result back to the image view that asked for it. The first load sets up shared state: a map from
 * request id to builder, a map from image view to request id, and a handler whose first job is to
 * run the dispatcher. Until the dispatcher replies with what 0 or -1, submitted tasks wait in
 * pending. On that reply they all go to the executor. Later replies with what 1 show a bitmap, and
 * any other code shows the placeholder. After that the request is removed from both maps.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.ThreadPoolUtils;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import model.ImageSource;

/**
 * Singleton that queues image tasks and delivers their results to image views.
 */
public class ImageLoader implements ImageCallback {

    /**
     * In each method below, when PatchProxy.proxy reports isSupported, its result replaces the
     * method and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the first init so that later load calls skip setup. ready turns true only inside the
     * handler, when a what 0 or -1 reply arrives.
     */
    private volatile boolean initialized = false;
    private volatile boolean ready = false;
    /**
     * Set only by a what 0 reply. While it is true, tasks go to the executor without prepare being
     * called.
     */
    private boolean cached = false;

    private Handler handler;
    private ExecutorService executor;
    private AtomicInteger requestCounter;
    /**
     * Builders keyed by request id. The handler ignores replies for ids that are missing here, and
     * removes an entry once its result has been shown.
     */
    private ConcurrentHashMap<Integer, ImageRequestBuilder> requests;
    /**
     * Maps each view to the id of the latest request aimed at it, so that cancelPrevious can
     * detach older requests.
     */
    private ConcurrentHashMap<ImageView, Integer> requestIds;
    /**
     * Tasks submitted before ready. The handler submits them all and then sets this to null.
     */
    private LinkedList<ImageTask> pending;

    private String url;
    /**
     * -1 means no placeholder. Each new builder gets this value.
     */
    private int placeholder = -1;

    /**
     * volatile lets the double-checked locking below hand out a fully built instance to threads
     * that skip the lock.
     */
    private static volatile ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2005, new Class[0], ImageLoader.class);
        if (proxyResult.isSupported) {
            return (ImageLoader) proxyResult.result;
        }
        // DCL
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private void init(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2006, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        initialized = true;
        // The counter and the request map are created together, and only while the map is absent,
        // so ids are never reset here.
        if (requests == null) {
            requestCounter = new AtomicInteger();
            requests = new ConcurrentHashMap<>();
            requestCounter.getAndSet(0);
        }
        executor = ThreadPoolUtils.getExecutor();
        requestIds = new ConcurrentHashMap<>();

        //handler through which the dispatcher and the image tasks report back
        handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2011, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                int id = msg.arg1;
                // arg1 carries the request id. Replies for unknown or already removed ids do
                // nothing.
                if (requests.containsKey(id)) {
                    switch (msg.what) {
                        case 0:
                            cached = true;
                            // fall through
                        case -1:
                            ready = true;

                            //submit pending tasks
                            if (pending != null) {
                                if (executor == null) {
                                    executor = ThreadPoolUtils.getExecutor();
                                }
                                for (ImageTask t : pending) {
                                    if (!cached) {
                                        t.prepare();
                                    }
                                    executor.submit(t);
                                }
                                pending = null;
                                // Returns before the cleanup, so id 3 stays registered. With
                                // nothing pending, the break below goes on to remove it.
                                return;
                            }
                            break;
                        case 1:
                            // A what 1 reply that carries no Bitmap falls through to the
                            // placeholder, like any unknown code.
                            if (msg.obj != null && (msg.obj instanceof Bitmap)) {
                                requests.get(id).showBitmap((Bitmap) msg.obj);
                                break;
                            }
                            // fall through
                        default:
                            requests.get(id).showPlaceholder();
                            break;
                    }
                    //clean up
                    if (requests.get(id).getImageView() != null) {
                        requestIds.remove(requests.get(id).getImageView());
                    }
                    requests.remove(id);
                }
            }
        };


        // Posting makes dispatch run after the current load has returned and put its request in
        // the map, and it passes the application context rather than the caller's.
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2012, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ImageDispatcher.getInstance().dispatch(context.getApplicationContext(), handler);
            }
        });
    }

    @Override
    public void cancelPrevious(int id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 2009, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.requestIds == null) {
            Logger.e("MiGameImgLoader", "ImgList is null!");
            return;
        }
        //detach the view from an earlier request that already targets it
        if (requestIds.containsKey(requests.get(id).getImageView())) {
            requests.get(requestIds.get(requests.get(id).getImageView())).clearImageView();
        }
        //the view now belongs to this request
        requestIds.put(requests.get(id).getImageView(), id);
    }

    public ImageRequestBuilder load(Context context, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 2007, new Class[]{Context.class, String.class}, ImageRequestBuilder.class);
        if (proxyResult.isSupported) {
            return (ImageRequestBuilder) proxyResult.result;
        }
        // Lazy setup: only the first load uses its context for the dispatcher.
        if (!initialized) {
            init(context);
        }
        this.url = url;

        // Ids come from the counter before it is incremented, so the first request gets 0 and the
        // next gets 1.
        ImageRequestBuilder req = new ImageRequestBuilder(requestCounter.get(), this.url, this)
                .setPlaceholder(placeholder);
        requests.put(req.getRequestId(), req);
        requestCounter.getAndIncrement();

        return req;
    }

    public ImageRequestBuilder loadFrom(Context context, ImageSource imageSource) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, imageSource}, this, changeQuickRedirect, false, 2008, new Class[]{Context.class, ImageSource.class}, ImageRequestBuilder.class);
        if (proxyResult.isSupported) {
            return (ImageRequestBuilder) proxyResult.result;
        }
        // Only the source's url is used.
        return load(context, imageSource.getUrl());
    }

    @Override
    public void submit(ImageTask imageTask) {
        if (PatchProxy.proxy(new Object[]{imageTask}, this, changeQuickRedirect, false, 2010, new Class[]{ImageTask.class}, Void.TYPE).isSupported) {
            return;
        }
        //submit image task to thread pool, or queue it until the loader is ready
        if (imageTask == null) {
            return;
        }

        // The task needs the handler to send its what and id reply back to this loader.
        imageTask.setHandler(handler);
        if (ready) {
            if (executor == null) {
                executor = ThreadPoolUtils.getExecutor();
            }
            // When the ready reply was what -1, each task gets prepare before it runs.
            if (!cached) {
                imageTask.prepare();
            }
            executor.submit(imageTask);
        } else {
            if (pending == null) {
                pending = new LinkedList<>();
            }
            pending.add(imageTask);
        }
    }

}
