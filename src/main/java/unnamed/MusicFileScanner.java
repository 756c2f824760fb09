/*
 * Lists files directly inside a fixed set of directory suffixes under the internal and external
 * storage roots. Each one is wrapped in a MediaFile and kept if the caller's filter accepts it.
 * The scan reads the disk, hence the worker-thread annotation.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.selnelio.tools.StorageMgr;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class MusicFileScanner {
	public static final ArrayMap<String, String> musicAppDirs = new ArrayMap<>();
	/**
	 * Each suffix is appended to every available storage root.
	 */
	public static final Set<String> musicDirSuffixes = new HashSet<>();

	static {
		musicAppDirs.put("酷我", "KuwoMusic/music/");
		musicAppDirs.put("酷狗", "kgmusic/download/");
		musicAppDirs.put("qq音乐", "qqmusic/song/");
		musicAppDirs.put("网易云音乐", "netease/cloudmusic/Music/");

		musicDirSuffixes.add("KuwoMusic/music/");
		musicDirSuffixes.add("kgmusic/download/");
		musicDirSuffixes.add("qqmusic/song/");
		musicDirSuffixes.add("netease/cloudmusic/Music/");
	}

	@WorkerThread
	public static List<MediaFile> scanMusicFiles(@NonNull MediaScanner.MediaFilter filter) {
		List<MediaFile> result = new ArrayList<>();

		List<String> paths = new ArrayList<>();
		// Each suffix yields up to two paths: with four suffixes and both roots present, eight
		// directories are scanned.
		for (String suffix : musicDirSuffixes) {
			if (StorageMgr.getInternal() != null) {
				paths.add(StorageMgr.getInternal() + File.separator + suffix);
			}
			if (StorageMgr.getExternal() != null) {
				paths.add(StorageMgr.getExternal() + File.separator + suffix);
			}
		}

		for (String path : paths) {
			// Missing or unreadable directories give null and are skipped; subdirectories are not
			// descended into.
			File[] files = new File(path).listFiles();
			if (null == files) continue;
			for (File file : files) {
				String mime = FileKits.getMimeType(file.getAbsolutePath());
				// Only regular files with a resolvable MIME type are considered.
				if (file.isFile() && !TextUtils.isEmpty(mime) && !TextUtils.isEmpty(file.getName())) {
					try {
						MediaFile mediaFile = new MediaFile(file.getAbsolutePath());
						if (filter.onFilter(mediaFile)) {
							result.add(mediaFile);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
}
