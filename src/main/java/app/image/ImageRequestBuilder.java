/*
 * A fluent request for one image. The loader creates it with an id and url, into binds it to a
 * view and drops older requests for that view, and dispatch sizes an ImageTask from the view and
 * hands it to the loader. Later the loader's handler calls showBitmap or showPlaceholder on it.
 * The loader is held only weakly, so if it has been collected, into skips the cancel step and
 * dispatch does nothing.
 */
package app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

import util.ImageRecycler;

public class ImageRequestBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView imageView;
    private String url;
    private int placeholder = -1;
    private WeakReference fallback;
    /**
     * Weak link to the loader, so the request itself does not keep the loader reachable.
     */
    private WeakReference<ImageCallback> callback;
    private final int requestId;
    /**
     * Passed to each task that dispatch creates. disableCache turns it off.
     */
    private boolean cacheEnabled = true;

    public ImageRequestBuilder(int id, String url, ImageCallback callback) {
        this.url = url;
        this.callback = new WeakReference<>(callback);
        this.requestId = id;
    }

    public ImageRequestBuilder disableCache() {
        this.cacheEnabled = false;
        return this;
    }

    public ImageRequestBuilder setPlaceholder(int id) {
        this.placeholder = id;
        return this;
    }

    public ImageRequestBuilder into(ImageView imageView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageView}, this, changeQuickRedirect, false, 2036, new Class[]{ImageView.class}, ImageRequestBuilder.class);
        if (proxyResult.isSupported) {
            return (ImageRequestBuilder) proxyResult.result;
        }
        // A null view returns null instead of this, so a chained dispatch call would not be
        // reached on a builder.
        if (imageView == null) {
            return null;
        }
        this.imageView = imageView;

        //cancel duplicate requests
        if (this.callback != null && this.callback.get() != null) {
            this.callback.get().cancelPrevious(this.getRequestId());
        }
        return this;
    }

    public ImageRequestBuilder withOptions(ImageLoaderBase options) {
        return this;
    }

    void showBitmap(Bitmap bm) {
        if (PatchProxy.proxy(new Object[]{bm}, this, changeQuickRedirect, false, 2038, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d("ImageLoader loadImg");
        if (fallback != null && fallback.get() != null) {
            ImageRecycler.recycle(fallback.get());
            throw null;
        }
        // A null view here means cancelPrevious gave the view to a newer request, so the bitmap is
        // dropped.
        if (this.imageView == null) {
            return;
        }
        this.imageView.setImageBitmap(bm);
        this.imageView.postInvalidate();
    }

    public void dispatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2037, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.callback == null || this.callback.get() == null) {
            return;
        }
        // into must come before this, because the view is read here with no null check.
        int nViewWidth = imageView.getWidth();
        int nViewHeight = imageView.getHeight();
        // Before layout the width can be 0, so the measured size is used instead. If it has not
        // been measured either, the task gets 0.
        if (nViewWidth <= 0) {
            nViewWidth = imageView.getMeasuredWidth();
        }
        if (nViewHeight <= 0) {
            nViewHeight = imageView.getMeasuredHeight();
        }
        ImageTask task = new ImageTask(url, nViewWidth, nViewHeight, this.getRequestId(), null, cacheEnabled);
        this.callback.get().submit(task);
    }

    int getRequestId() {
        return this.requestId;
    }

    /**
     * After this call, showBitmap returns early and showPlaceholder leaves the view alone.
     */
    void clearImageView() {
        this.imageView = null;
    }

    void showPlaceholder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2039, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d("ImageLoader loadDefaultImg");
        if (fallback != null && fallback.get() != null) {
            ImageRecycler.recycle(fallback.get());
            throw null;
        }
        // -1 means no placeholder. The resource is set as the view's background, not as its image.
        if (this.imageView != null && this.placeholder != -1) {
            this.imageView.setBackgroundResource(this.placeholder);
            this.imageView.invalidate();
        }
    }

    ImageView getImageView() {
        return this.imageView;
    }
}
