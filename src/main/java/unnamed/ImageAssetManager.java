/*
 * Supplies bitmaps for image ids from a map of BitmapHolder entries, decoding each lazily on first
 * request and caching it in its holder. A holder's path is decoded either as a base64 data URI or
 * as a file under imagesFolder in the app's assets. Asset files are opened through the Context of
 * the View passed as the Drawable.Callback. Cached bitmaps are set and recycled under one static
 * lock shared by all instances, since several managers may be given the same map.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageAssetManager {
  public static final Object bitmapHashLock = new Object();

  public final Context context;
  public final Map<String, BitmapHolder> assetMap;

  public String imagesFolder;

  public ImageAssetManager(Drawable.Callback callback, String imagesFolder, ImageAssetDelegate delegate,
      Map<String, BitmapHolder> assetMap) {
    this.imagesFolder = imagesFolder;

    if (!TextUtils.isEmpty(this.imagesFolder)) {
      char lastChar = this.imagesFolder.charAt(this.imagesFolder.length() - 1);
      // A trailing slash is added so imagesFolder + filename forms a path: "images" becomes
      // "images/".
      if (lastChar != '/') {
        this.imagesFolder += '/';
      }
    }

    if (!(callback instanceof View)) {
      // Without a View there is no Context and the given map is replaced by an empty one.
      // bitmapForId then returns null for every id.
      this.assetMap = new HashMap<>();
      this.context = null;
      return;
    }

    this.context = ((View) callback).getContext();
    this.assetMap = assetMap;

    setDelegate(delegate);
  }

  public void setDelegate(@Nullable ImageAssetDelegate delegate) {
  }

  @Nullable
  public Bitmap bitmapForId(String id) {
    BitmapHolder bitmapHolder = assetMap.get(id);
    // Ids missing from the map yield null, and nothing is decoded or added.
    if (bitmapHolder == null) {
      return null;
    }

    Bitmap bitmap = bitmapHolder.getBitmap();
    if (bitmap != null) {
      return bitmap;
    }

    String filename = bitmapHolder.getPath();
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inScaled = true;
    // With inScaled set, the decoder treats the source image as 160 dpi content.
    opts.inDensity = 160;

    // The input must start with "data:" and contain "base64," after that point. Everything after
    // the first comma is decoded.
    if (filename.startsWith("data:") && filename.indexOf("base64,") > 0) {
      // Contents look like a base64 data URI, with the format data:image/png;base64,<data>.
      byte[] data;
      try {
        data = Base64.decode(filename.substring(filename.indexOf(',') + 1), Base64.DEFAULT);
      } catch (IllegalArgumentException e) {
        // Malformed base64 returns null without caching, so the next request tries the decode
        // again.
        return null;
      }
      bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
      // A null result from decodeByteArray is cached too, and null reads as "not cached", so a
      // later call decodes again.
      return cacheBitmap(id, bitmap);
    }

    InputStream is;
    try {
      // An empty folder throws IllegalStateException. The catch below handles only IOException, so
      // this reaches the caller, while a missing asset file just returns null.
      if (TextUtils.isEmpty(imagesFolder)) {
        throw new IllegalStateException(
            "You must set an images folder before loading an image." +
                " Set it with LottieComposition#setImagesFolder or LottieDrawable#setImagesFolder");
      }
      is = context.getAssets().open(imagesFolder + filename);
    } catch (IOException e) {
      return null;
    }

    try {
      bitmap = BitmapFactory.decodeStream(is, null, opts);
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        // Nothing more to do once the stream has been read.
      }
    }
    return cacheBitmap(id, bitmap);
  }

  /**
   * Only the bitmaps are released. The holders stay in the map, so a later bitmapForId decodes
   * them again.
   */
  public void recycleBitmaps() {
    synchronized (bitmapHashLock) {
      for (Map.Entry<String, BitmapHolder> entry : assetMap.entrySet()) {
        BitmapHolder holder = entry.getValue();
        Bitmap bitmap = holder.getBitmap();
        if (bitmap != null) {
          bitmap.recycle();
          holder.setBitmap(null);
        }
      }
    }
  }

  public boolean isSameContext(Context c) {
    // Two nulls count as the same context. A non-null context matches by equals.
    return (c == null && context == null) || (context != null && context.equals(c));
  }

  public final Bitmap cacheBitmap(String key, @Nullable Bitmap bitmap) {
    synchronized (bitmapHashLock) {
      // Assumes the key is present in the map. bitmapForId calls this only with ids it already
      // found.
      assetMap.get(key).setBitmap(bitmap);
      return bitmap;
    }
  }
}
