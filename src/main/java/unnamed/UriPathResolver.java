package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.selnelio.tools.content.ContentUriKits;

import java.io.File;

/**
 * Between local files and the uris handed to pickers and croppers. From Android N on a file is
 * shared through the app's FileProvider (authority: package name plus ".provider"), before that
 * as a file:// uri.
 */
public final class UriPathResolver {

    private UriPathResolver() {
    }

    public static Uri fromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    public static Uri toUri(Context context, File file) {
        return fromFile(context, file);
    }

    public static String getPath(Context context, Uri uri) {
        return ContentUriKits.getPath(context, uri);
    }
}
