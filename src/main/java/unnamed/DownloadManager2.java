/*
 * Runs downloads on a static thread pool and tracks them by key in a static concurrent map shared
 * by all instances, plus a per-instance synchronized map used for cancelling. Every submit first
 * prunes tasks whose cache state is not downloading. It then skips or replaces duplicate keys
 * depending on overwrite. startTask registers the task in both maps before handing it to the
 * executor and returns a handle. Each task gets this manager's handler, which is the main looper's
 * unless one is passed.
 */
package unnamed;

import com.selnelio.tools.concurrent.TaskPoolFactory;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.selnelio.tools.http.multipart.download.CacheState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class DownloadManager2 {

	public static synchronized DownloadManager2 getInstance(@NonNull Context context) {
		return getInstance(context, null);
	}

	/**
	 * Each call constructs a new manager; only the static registry, pool and app field are shared
	 * between them.
	 */
	public static synchronized DownloadManager2 getInstance(
			@NonNull Context context,
			@Nullable Handler handler) {
		return new DownloadManager2(context, handler);
	}

	/**
	 * Returns null when no task is registered under the url.
	 */
	public static CacheState getState(@NonNull String url) {
		DownloadTask task = tasks.get(url);
		if (task != null) {
			return task.getCacheState();
		} else {
			logger.debug("task not exit.");
			return null;
		}
	}

	/**
	 * Filled once from the first manager's application context; the cast requires that context to
	 * be an Application.
	 */
	public static Application app;
	public static final Logger2 logger = new Logger2(DownloadManager2.class.getSimpleName());
	public static final ThreadPoolExecutor executor = TaskPoolFactory.create(10, 1000, 10, 0);

	public static final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

	public Handler handler = new Handler(Looper.getMainLooper());
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public final Context context;
	public final Map<String, DownloadTask> taskMap =
			Collections.synchronizedMap(new ArrayMap<String, DownloadTask>());

	public DownloadManager2(@NonNull Context context, @Nullable Handler handler) {
		this.context = context.getApplicationContext();
		if (null == app) {
			app = (Application) this.context;
		}
		if (null != handler) {
			this.handler = handler;
		}
	}

	public synchronized DownloadHandle[] submitAll(@NonNull String cachePath,
			@NonNull CacheStateListener listener,
			@NonNull String... urls) {
		return submitAll(cachePath, listener, null, urls);
	}

	public synchronized DownloadHandle[] submitAll(@NonNull String cachePath,
			@NonNull CacheStateListener listener,
			@Nullable Object tag,
			@NonNull String... urls) {
		return submitAll(cachePath, listener, false, tag, urls);
	}

	/**
	 * Handles are returned only for started tasks: for urls a and b with a still downloading and
	 * overwrite false, the result holds one handle, for b. With overwrite, the old task is closed
	 * and its cached file deleted before the new one starts.
	 */
	public synchronized DownloadHandle[] submitAll(@NonNull String cachePath,
			@NonNull CacheStateListener listener,
			boolean overwrite, Object tag,
			@NonNull String... urls) {
		removeIdleTasks();

		List<DownloadHandle> handles = new ArrayList<>(urls.length);
		for (final String url : urls) {
			if (tasks.containsKey(url)) {
				if (!overwrite) {
					logger.debug("发现重复任务，url-->" + url);
					continue;
				}
				removeTask(url);
			}
			DownloadTask task = new DownloadTask(context, handler, url, cachePath, listener, tag);
			if (overwrite) {
				FileUtils.deletePaths(task.getCacheState().getFullAbsolutePath());
			}
			logger.debug("提交下载任务--->" + url);
			FileUtils.makeDirs(cachePath);
			handles.add(startTask(task));
		}
		return handles.toArray(new DownloadHandle[0]);
	}

	public synchronized DownloadHandle submit(@NonNull String rootDir,
			@NonNull String url,
			@NonNull CacheStateListener listener,
			@NonNull String relativePath) {
		return submit(rootDir, url, listener, relativePath, false);
	}

	public synchronized DownloadHandle submit(@NonNull String rootDir,
			@NonNull String url,
			@NonNull CacheStateListener listener,
			@NonNull String relativePath,
			boolean overwrite) {
		return submit(rootDir, url, listener, relativePath, overwrite, null);
	}

	/**
	 * Checks for duplicates by relativePath and returns null for one unless overwrite is set;
	 * overwrite closes the old task and recursively deletes rootDir/url.
	 */
	public synchronized DownloadHandle submit(@NonNull String rootDir,
			@NonNull String url,
			@NonNull CacheStateListener listener,
			@NonNull String relativePath,
			boolean overwrite,
			Object tag) {
		logger.debug("提交下载任务" + "--->" + relativePath);

		FileUtils.makeDirs(rootDir);
		removeIdleTasks();

		if (tasks.containsKey(relativePath)) {
			if (!overwrite) {
				logger.debug("发现重复任务，url-->" + relativePath);
				return null;
			} else {
				removeTask(relativePath);
			}
		}
		if (overwrite) {
			FileUtils.deleteRecursively(new File(rootDir, url));
		}
		return startTask(new DownloadTask(context, handler, relativePath, rootDir, url, listener, tag));
	}

	/**
	 * Registering before submitting lets getState and removeIdleTasks see the task as soon as it
	 * can run.
	 */
	public final synchronized DownloadHandle startTask(DownloadTask task) {
		tasks.put(task.getCacheState().url, task);
		taskMap.put(task.getCacheState().url, task);

		executor.submit(task);
		return new DownloadHandle(task);
	}

	/**
	 * Null or empty arguments cancel every task of this manager, and iterating a synchronized map
	 * requires holding its lock; unknown urls are only logged.
	 */
	public void cancelTasks(@Nullable String... urls) {
		if (null == urls || urls.length == 0) {
			synchronized (taskMap) {
				for (String key : taskMap.keySet()) {
					taskMap.get(key).cancel();
				}
			}
		} else {
			for (String url : urls) {
				DownloadTask task = taskMap.get(url);
				if (task != null) {
					task.cancel();
				} else logger.debug("Task not exit.");
			}
		}
	}

	/**
	 * Builds a throwaway task, neither registered nor submitted, just to read the cache state for
	 * that location.
	 */
	public CacheState queryState(@NonNull String rootDir, @NonNull String relativePath) {
		DownloadTask task = new DownloadTask(context, mainHandler, relativePath, rootDir);
		return task.getCacheState();
	}

	/**
	 * Keys are collected first and removed afterwards; entries with no cache state or an empty url
	 * are never pruned here.
	 */
	public synchronized void removeIdleTasks() {
		List<String> urls = new ArrayList<>();
		for (DownloadTask task : tasks.values()) {
			if (task == null || task.getCacheState() == null
					|| TextUtils.isEmpty(task.getCacheState().getUrl())) {
				continue;
			}

			String[] taskUrls = new String[]{task.getCacheState().getUrl()};
			boolean hasTask = false;
			for (String url : taskUrls) {
				CacheState cacheState = getState(url);
				if (cacheState != null && cacheState.isDownloading()) {
					hasTask = true;
					break;
				}
			}
			if (!hasTask) {
				urls.add(task.getCacheState().getUrl());
			}
		}

		for (String url : urls) {
			removeTask(url);
		}
	}

	/**
	 * Removes the key from both maps and closes the task; missing keys are ignored.
	 */
	public synchronized void removeTask(@NonNull String url) {
		DownloadTask task = tasks.remove(url);
		taskMap.remove(url);
		if (task != null) {
			task.close();
		}
	}
}
