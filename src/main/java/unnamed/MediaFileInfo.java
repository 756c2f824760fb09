/*
 * Describes a media file to be stored, with a fresh unique name and a category and extension. The
 * extension in the path is tried first. Only when it is missing does the caller's fileType pick
 * the category, and for images the file's contents pick the format.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.tools.media.BitmapKits;

import java.io.File;

public class MediaFileInfo {
	public final String path;
	public final String uniqueName;
	public final String category;
	public final String extension;

	public MediaFileInfo(@NonNull String path, @NonNull String fileType) {
		this.path = path;

		StringBuilder nameBuilder = StringHelper.newBuilder("A");
		// The name is "A" followed by a digest of the current nanosecond clock, so two objects
		// made at different instants get different names.
		nameBuilder.append(CryptoUtils.digest(System.nanoTime() + "", true));
		uniqueName = nameBuilder.toString();

		String ext = "";
		// The last dot is searched in the full path, but the check on the file name makes sure
		// that dot belongs to the name; a path such as "a/b." yields no extension.
		if (new File(path).getName().contains(".") && path.lastIndexOf(".") + 1 != path.length()) {
			ext = path.substring(path.lastIndexOf(".") + 1);
		}

		if (!TextUtils.isEmpty(ext)) {
			// Known extensions are normalized to lower case, so "x.JPG" gives category img and
			// extension jpg.
			if ("jpg".equalsIgnoreCase(ext)) {
				category = "img";
				extension = "jpg";
			} else if ("jpeg".equalsIgnoreCase(ext)) {
				category = "img";
				extension = "jpeg";
			} else if ("png".equalsIgnoreCase(ext)) {
				category = "img";
				extension = "png";
			} else if ("gif".equalsIgnoreCase(ext)) {
				category = "img";
				extension = "gif";
			} else if ("bmp".equalsIgnoreCase(ext)) {
				category = "img";
				extension = "bmp";
			} else if ("webp".equalsIgnoreCase(ext)) {
				category = "img";
				extension = "webp";
			} else if ("mp4".equalsIgnoreCase(ext)) {
				category = "vod";
				extension = "mp4";
			} else if ("avi".equalsIgnoreCase(ext)) {
				category = "vod";
				extension = "avi";
			} else if ("log".equalsIgnoreCase(ext)) {
				category = "log";
				extension = "log";
			} else {
				category = "res";
				// Unknown extensions keep their original case, so "x.Doc" gives category res and
				// extension Doc.
				extension = ext;
			}

		} else if ("img".equalsIgnoreCase(fileType)) {
			category = "img";

			//无扩展名，识别图片格式
			String imgType = BitmapKits.detectImageFormat(path);
			if ("jpg".equalsIgnoreCase(imgType)) {
				extension = "jpg";
			} else if ("png".equalsIgnoreCase(imgType)) {
				extension = "png";
			} else if ("gif".equalsIgnoreCase(imgType)) {
				extension = "gif";
			} else if ("webp".equalsIgnoreCase(imgType)) {
				extension = "webp";
			} else {
				extension = "jpg";
			}

		} else if ("vod".equalsIgnoreCase(fileType)) {
			category = "vod";
			extension = "mp4";

		} else if ("log".equalsIgnoreCase(fileType)) {
			category = "log";
			extension = "log";

		} else if ("res".equalsIgnoreCase(fileType)) {
			category = "res";
			extension = "acv";

		} else {
			category = "file";
			extension = "dat";
		}

	}
}
