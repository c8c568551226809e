/*
 * Empty abstract type that withOptions takes and then ignores.
 */
package app.image;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public abstract class ImageLoaderBase {
    public static ChangeQuickRedirect changeQuickRedirect;
}
