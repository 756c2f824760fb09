/*
 * Queries the Android MediaStore for images, videos and audio, turns each cursor row into a
 * MediaFile, and can group the results by folder or by day with an ordered key list. scan packs
 * its options into a ScannerThread and submits it to the global task pool. Its run picks the SQL
 * sort clause, calls the query methods that match scanType, then sorts, groups and orders the
 * keys, and posts the map and keys to the main thread through ScanCallback. Every public static
 * method is synchronized on the class, so query, grouping and key-sorting calls from different
 * scans run one at a time. queryVideos shares the static sizeCache across scans.
 */
package com.selnelio.tools.content;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.selnelio.tools.media.BitmapKits;
import com.selnelio.tools.motion.Size2D;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;
import unnamed.MusicFileScanner;
import com.selnelio.tools.concurrent.TaskPoolFactory;

/**
 * Every method here is static; the state of each scan lives in its own ScannerThread instance.
 */
public final class MediaScanner {

    public static final Logcat LOG = Logcat.obtain(MediaScanner.class);
    /**
     * Caches video dimensions read from files, keyed by "<id>_<path>", so a row whose MediaStore
     * width or height is 0 is measured once per process; the map is public and static, and this
     * class never clears it.
     */
    public static HashMap<String, Size2D> sizeCache = new HashMap<String, Size2D>();

    /**
     * 根据预设配置条件查询媒体资源
     *
     * @param scanType   查询的类型：1 -> 图片，2 -> 视频，3 -> 音频，其他 -> 图片和视频
     * @param assortMode 归类模式：1 -> 根据文件夹归类，2 -> 根据拍摄日期归类，其他 -> 不归类
     * @param orderType  排序方式：0 -> 不排序，1 -> 按时间降序，2 -> 按时间升序，3 -> 按文件名，4 -> 按标题
     * @param allInOne   是否需要合集（仅根据文件夹归类时有效）
     */
    public static synchronized void scan(@NonNull Context context, int scanType, int assortMode,
                                         int orderType, boolean allInOne,
                                         MediaFilter filter, ComparatorWrapper comparator, ScanCallback callback) {
        // Selector, args and orderBy are passed as null because run rebuilds orderBy from
        // orderType. notifyAsync is true, so the callback, when set, is always posted to the main
        // thread. The method returns right after submitting, and results arrive only through the
        // callback.
        ScannerThread thread = new ScannerThread(context, null, null, null,
                scanType, assortMode, orderType, allInOne, filter, comparator, callback, true);
        // The ScannerThread is not started here; the pool runs its run() as a task on one of its
        // own threads.
        TaskPoolFactory.getGlobal().submit(thread);
    }

    /**
     * 按年月日将资源进行归类，相同年月日的为同一组
     */
    public static synchronized ArrayMap<String, ArrayList<MediaFile>> groupByDate(@NonNull List<MediaFile> assets) {
        // Keys are the epoch milliseconds of local midnight on each file's exifTime day, written
        // as decimal strings; callers get a group order through sortKeys.
        ArrayMap<String, ArrayList<MediaFile>> asset = new ArrayMap<String, ArrayList<MediaFile>>();
        ArrayList<MediaFile> part;
        String key;
        // One Calendar in the default time zone is reused to split each timestamp into year, month
        // and day.
        Calendar c = Calendar.getInstance();
        int year, month, day;
        for (MediaFile photo : assets) {
            c.setTimeInMillis(photo.getExifTime());
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DATE);
            // A fresh Calendar per file is set to 00:00:00.000 of that day, so two files taken at
            // different hours of the same day produce the same key. Locale.ROOT changes only the
            // locale; the default time zone still applies.
            Calendar dayStart = Calendar.getInstance(Locale.ROOT);
            dayStart.set(year, month, day, 0, 0, 0);
            dayStart.set(Calendar.MILLISECOND, 0);
            key = String.valueOf(dayStart.getTimeInMillis());
            // The first file of a day creates its list and later files append to it, so each group
            // keeps the order of the input list, which run has already sorted.
            if (!asset.containsKey(key)) {
                part = new ArrayList<MediaFile>();
                asset.put(key, part);
            } else {
                part = asset.get(key);
            }
            part.add(photo);
        }

        return asset;
    }

    /**
     * 按文件夹名称归类资源
     */
    public static synchronized ArrayMap<String, ArrayList<MediaFile>> groupByBucket(@NonNull List<MediaFile> assets) {
        // Works the same way as groupByDate but keys on the bucket display name; within a bucket,
        // files stay in input order.
        ArrayMap<String, ArrayList<MediaFile>> asset = new ArrayMap<String, ArrayList<MediaFile>>();
        ArrayList<MediaFile> part;
        for (MediaFile photo : assets) {
            if (!asset.containsKey(photo.getBucket())) {
                part = new ArrayList<MediaFile>();
                asset.put(photo.getBucket(), part);
            } else {
                part = asset.get(photo.getBucket());
            }
            part.add(photo);
        }

        return asset;
    }

    /**
     * 对key进行排序
     *
     * @param descending 未指定比较器时，是否倒序
     */
    public static synchronized ArrayList<String> sortKeys(@NonNull ArrayMap<String, ArrayList<MediaFile>> asset,
                                                          @Nullable Comparator<String> c, boolean descending) {
        // Keys come from the array that CommonKits.map2Array returns under "key" and are cast to
        // String[]. They are then copied into a new list so sorting and reversing never touch the
        // map.
        Map<String, ?> maps = CommonKits.map2Array(asset, "key", "value");
        String[] keys = CommonKits.castArrayType((Object[]) maps.get("key"), String.class);

        ArrayList<String> strings = new ArrayList<String>(Arrays.asList(keys));
        // A caller comparator alone decides the order, and descending is ignored in that case.
        if (c != null) {
            Collections.sort(strings, c);
        } else {
            // The default order is natural String order with null keys first; keys are compared as
            // text, so date keys from groupByDate are ordered by their digit strings.
            Collections.sort(strings, (o1, o2) -> {
                if (o1 == null && o2 == null) {
                    return 0;
                } else if (o1 == null) {
                    return -1;
                } else if (o2 == null) {
                    return 1;
                } else {
                    return o1.compareTo(o2);
                }
            });
            // Reversing after the ascending sort gives descending order and moves any null key to
            // the end.
            if (descending) {
                Collections.reverse(strings);
            }
        }

        return strings;
    }

    /**
     * 根据预设参数在系统数据中查询信息
     *
     * @param sortOrder     like: "_display_name" or "_display_name ASC " or "_display_name DESC "
     */
    public static synchronized ArrayList<MediaFile> queryImages(@NonNull Context context, @Nullable String selection,
                                                                @Nullable String[] selectionArgs, @Nullable String sortOrder,
                                                                MediaFilter filter) {
        LOG.e("scanImage...");
        ArrayList<MediaFile> list = new ArrayList<MediaFile>();
        // sortOrder becomes the provider's ORDER BY, so rows arrive already ordered when run
        // passes a clause; null leaves the order to the provider. A null cursor yields an empty
        // list, not an exception.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media.DATE_MODIFIED,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.LATITUDE,
                        MediaStore.Images.Media.LONGITUDE,
                        MediaStore.Images.Media.ORIENTATION
                },
                selection, selectionArgs,
                sortOrder);

        long id, size, dateAdded, dateModified, exifTime;
        String title, path, bucket, mime;
        int width, height, orientation;
        double latitude, longitude;
        if (cursor != null) {
            try {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop never
                // runs. ensureCapacity pre-sizes the list to the row count, which is an upper
                // bound because rows can be skipped or filtered out.
                cursor.moveToFirst();
                list.ensureCapacity(cursor.getCount());
                while (!cursor.isAfterLast()) {
                    id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    // DATA is read as raw bytes, decoded with the platform default charset and
                    // trimmed. A null or empty value skips the row, and the moveToNext before
                    // continue is required, or the loop would read the same row forever.
                    byte[] buffer = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (buffer == null || buffer.length == 0) {
                        cursor.moveToNext();
                        continue;
                    } else {
                        path = new String(buffer).trim();
                    }
                    width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                    bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    mime = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
                    longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
                    orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

                    // 图片大小如果获取不到，转手自己计算
                    if (width == 0 || height == 0) {
                        Size2D bounds = BitmapKits.readImageSize(path);
                        width = bounds.getWidth();
                        height = bounds.getHeight();
                    }

                    // 修改时间不早于添加时间
                    if (dateModified < dateAdded) {
                        dateModified = dateAdded;
                    }

                    // MediaStore dates are in seconds, and multiplying by 1000 gives milliseconds:
                    // 1500000000 becomes 1500000000000. exifTime fills both slots that follow the
                    // add time.
                    exifTime = dateModified * 1000;
                    // Images get duration 0, a false music flag and empty artist and track
                    // strings, and they keep the orientation column.
                    MediaFile photo = new MediaFile(String.valueOf(id), title, path, bucket, MediaFlags.MEDIA_TYPE_IMAGE, size,
                            width, height, 0, dateAdded * 1000, exifTime, exifTime, mime, latitude, longitude, orientation,
                            false, "", "");

                    // A null filter accepts every row; otherwise only rows for which onFilter
                    // returns true are kept. The filter runs after the size and date fixes, so it
                    // sees the final values.
                    if (filter != null) {
                        if (filter.onFilter(photo)) {
                            list.add(photo);
                        }
                    } else {
                        list.add(photo);
                    }
                    // Advancing at the end of each pass is what moves the isAfterLast loop
                    // forward.
                    cursor.moveToNext();
                }
            } finally {
                // Closing in finally releases the cursor even if a column read or the filter
                // throws. Exceptions from close itself are swallowed so they cannot replace the
                // result or an earlier exception.
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        LOG.e("result--->" + list.size());
        return list;
    }

    /**
     * 根据预设参数在系统数据中查询信息
     *
     * @param sortOrder     like: "_display_name" or "_display_name ASC " or "_display_name DESC "
     */
    public static synchronized ArrayList<MediaFile> queryVideos(@NonNull Context context, @Nullable String selection,
                                                                @Nullable String[] selectionArgs, @Nullable String sortOrder,
                                                                MediaFilter filter) {

        LOG.e("scanVideo...");
        ArrayList<MediaFile> list = new ArrayList<MediaFile>();
        // This has the same shape as queryImages but adds DURATION and drops orientation, which is
        // stored as 0.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.WIDTH,
                        MediaStore.Video.Media.HEIGHT,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DATE_ADDED,
                        MediaStore.Video.Media.DATE_MODIFIED,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media.MIME_TYPE,
                        MediaStore.Video.Media.LATITUDE,
                        MediaStore.Video.Media.LONGITUDE
                },
                selection,
                selectionArgs,
                sortOrder);
        long id, size, dateAdded, dateModified, duration, exifTime;
        String title, path, bucket, mime;
        int width, height;
        double latitude, longitude;
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                list.ensureCapacity(cursor.getCount());
                // keySet is a live view of sizeCache, so entries put during this loop are seen by
                // later rows.
                Set<String> keySet = sizeCache.keySet();
                while (!cursor.isAfterLast()) {
                    id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    byte[] buffer = cursor.getBlob(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    if (buffer == null || buffer.length == 0) {
                        cursor.moveToNext();
                        continue;
                    } else {
                        path = new String(buffer).trim();
                    }
                    width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                    height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                    bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    mime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE));
                    longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE));

                    // load video size from file
                    if (width == 0 || height == 0) {
                        // Because the key combines row id and path, the same id at a new path, or
                        // a new id at the same path, is measured again.
                        String key = id + "_" + path;
                        // A key that is present with a null value falls through to measuring and
                        // overwriting; otherwise the cached dimensions are reused without touching
                        // the file.
                        if (keySet.contains(key)) {
                            Size2D bounds = sizeCache.get(key);
                            if (bounds != null) {
                                width = bounds.getWidth();
                                height = bounds.getHeight();
                            } else {
                                bounds = FileKits.getImageSize(path);
                                width = bounds.getWidth();
                                height = bounds.getHeight();
                                sizeCache.put(key, bounds);
                            }
                        } else {
                            Size2D bounds = FileKits.getImageSize(path);
                            width = bounds.getWidth();
                            height = bounds.getHeight();
                            sizeCache.put(key, bounds);
                        }
                    }

                    // update mime type
                    if (TextUtils.isEmpty(mime)) {
                        mime = FileKits.getMimeType(path);
                    }

                    // Unlike images, videos take dateModified with no clamp to dateAdded; seconds
                    // are again multiplied by 1000 to get milliseconds.
                    exifTime = dateModified * 1000;
                    MediaFile video = new MediaFile(String.valueOf(id), title, path, bucket, MediaFlags.MEDIA_TYPE_VIDEO, size,
                            width, height, duration, dateAdded * 1000, exifTime, exifTime, mime, latitude, longitude, 0,
                            false, "", "");

                    if (filter != null) {
                        if (filter.onFilter(video)) {
                            list.add(video);
                        }
                    } else {
                        list.add(video);
                    }
                    cursor.moveToNext();
                }
            } finally {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        LOG.e("result--->" + list.size());
        return list;
    }

    /**
     * 根据预设参数在系统数据中查询信息
     *
     * @param sortOrder     like: "_display_name" or "_display_name ASC " or "_display_name DESC "
     */
    public static synchronized ArrayList<MediaFile> queryAudios(@NonNull Context context, @Nullable String selection,
                                                                @Nullable String[] selectionArgs, @Nullable String sortOrder,
                                                                MediaFilter filter) {

        LOG.e("scanAudio...");
        ArrayList<MediaFile> list = new ArrayList<MediaFile>();
        // For audio rows, ALBUM fills the bucket slot, so folder grouping in run groups audio by
        // album.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATE_ADDED,
                        MediaStore.Audio.Media.DATE_MODIFIED,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.MIME_TYPE,
                        MediaStore.Audio.Media.IS_MUSIC,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST
                },
                selection, selectionArgs,
                sortOrder);

        long id, size, dateAdded, dateModified, duration, exifTime;
        String title, path, album, mime;
        boolean isMusic;
        String artist, track;

        if (cursor != null) {
            try {
                cursor.moveToFirst();
                list.ensureCapacity(cursor.getCount());
                while (!cursor.isAfterLast()) {
                    id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    byte[] buffer = cursor.getBlob(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    if (buffer == null || buffer.length == 0) {
                        cursor.moveToNext();
                        continue;
                    } else {
                        path = new String(buffer).trim();
                    }
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                    dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
                    album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    mime = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
                    // IS_MUSIC is an integer flag, and any nonzero value counts as music.
                    isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)) != 0;
                    artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    // DISPLAY_NAME goes in the title argument, while the TITLE column goes in the
                    // last argument beside the artist.
                    track = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));

                    // update mime type
                    if (TextUtils.isEmpty(mime)) {
                        mime = FileKits.getMimeType(path);
                    }

                    exifTime = dateModified * 1000;
                    // Audio has no pixel size, location or orientation, so those arguments are 0.
                    MediaFile audio = new MediaFile(String.valueOf(id), title, path, album, MediaFlags.MEDIA_TYPE_AUDIO, size,
                            0, 0, duration, dateAdded * 1000, exifTime, exifTime, mime, 0, 0, 0,
                            isMusic, artist, track);

                    if (filter != null) {
                        if (filter.onFilter(audio)) {
                            list.add(audio);
                        }
                    } else {
                        list.add(audio);
                    }
                    cursor.moveToNext();
                }
            } finally {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }

        LOG.e("result--->" + list.size());
        return list;
    }

    /**
     * Returning true keeps the file; the method is called once per row inside the query loops, on
     * the scanning thread.
     */
    public interface MediaFilter extends Serializable {

        boolean onFilter(@NonNull MediaFile media);
    }

    /**
     * Receives the same map and key-list objects the thread built. When assortMode is neither 1
     * nor 2, sortedKeys is empty and the whole list sits under "MediaScanner.defaultAsset".
     */
    public interface ScanCallback {

        @UiThread
        void onResult(ArrayMap<String, ArrayList<MediaFile>> assetMap, ArrayList<String> sortedKeys);
    }

    /**
     * Holds one scan's settings and results in public mutable fields that run reads and fills. It
     * is also the MediaFile comparator, and its order depends on orderType.
     */
    public static final class ScannerThread extends Thread implements Comparator<MediaFile> {

        public Context context;
        public String selector = null;
        public String[] selectionArgs = null;
        public String orderBy;

        public int scanType;
        public int assortMode;
        public ComparatorWrapper comparator;

        public MediaFilter filter;
        public ScanCallback callback;
        public ArrayMap<String, ArrayList<MediaFile>> assetMap;
        public Handler handler;
        public ArrayList<String> sortedKeys;

        public int orderType;
        public boolean allInOne;

        /**
         * When this is false, run still builds assetMap and sortedKeys but posts nothing, and the
         * results stay in those fields.
         */
        public boolean notifyAsync;

        public ScannerThread(@NonNull Context context, @Nullable String selector, @Nullable String[] selectionArgs,
                             @Nullable String orderBy, int scanType, int assortMode,
                             int orderType, boolean allInOne, MediaFilter filter,
                             ComparatorWrapper comparator, ScanCallback callback, boolean notifyAsync) {

            // The Handler is bound to the main looper whatever thread builds it, so callbacks land
            // on the UI thread.
            this.handler = new Handler(Looper.getMainLooper());
            this.sortedKeys = new ArrayList<>();

            // Only the application context is kept, so a scan that outlives an Activity does not
            // hold on to it.
            this.context = context.getApplicationContext();
            this.selector = selector;
            this.selectionArgs = selectionArgs;
            this.orderBy = orderBy;
            this.scanType = scanType;
            this.assortMode = assortMode;
            this.orderType = orderType;
            this.allInOne = allInOne;
            this.filter = filter;
            this.callback = callback;
            this.notifyAsync = notifyAsync;
            this.comparator = comparator;
        }

        @Override
        public final void run() {
            // Thread.run with no target Runnable does nothing; the scan itself is the code below.
            super.run();
            LOG.e("开始扫描... config: " + toString());
            ArrayList<MediaFile> list = new ArrayList<>();
            assetMap = new ArrayMap<>();
            // orderType becomes the provider's ORDER BY and overrides any orderBy given to the
            // constructor; 0 and unknown values leave ordering to the provider. Case 4 names the
            // audio TITLE column whatever scanType is.
            switch (orderType) {
                case 1:
                    orderBy = MediaStore.MediaColumns.DATE_ADDED + " DESC ";
                    break;

                case 2:
                    orderBy = MediaStore.MediaColumns.DATE_ADDED + " ASC ";
                    break;

                case 3:
                    orderBy = MediaStore.MediaColumns.DISPLAY_NAME + " ASC ";
                    break;

                case 4:
                    orderBy = MediaStore.Audio.Media.TITLE + " ASC ";
                    break;

                default:
                    orderBy = null;
                    break;
            }

            // scanType is compared against MediaFlags constants, and any other value queries
            // images and then videos into one list.
            if (MediaFlags.MEDIA_TYPE_IMAGE == scanType) {
                list.addAll(queryImages(context, selector, selectionArgs, orderBy, filter));

            } else if (MediaFlags.MEDIA_TYPE_VIDEO == scanType) {
                list.addAll(queryVideos(context, selector, selectionArgs, orderBy, filter));

            } else if (MediaFlags.MEDIA_TYPE_AUDIO == scanType) {
                List<MediaFile> tempList = new ArrayList<>();
                tempList.addAll(queryAudios(context, selector, selectionArgs, orderBy, filter));
                // MusicFileScanner results, filtered with the same filter, are added after the
                // provider rows.
                tempList.addAll(MusicFileScanner.scanMusicFiles(filter));

                // 合并系统媒体库与文件扫描的结果，去除重复项
                for (MediaFile file : tempList) {
                    if (!list.contains(file)) {
                        list.add(file);
                    }
                }
                // Audio always ends up with a comparator. Wrapping this makes the sort below use
                // compare even when orderType is 0, and in that case compare orders by name.
                if (comparator == null) {
                    comparator = new ComparatorWrapper(this);
                }

            } else {
                list.addAll(queryImages(context, selector, selectionArgs, orderBy, filter));
                list.addAll(queryVideos(context, selector, selectionArgs, orderBy, filter));
            }

            // A comparator takes precedence. Without one, orderType 0 keeps the provider order and
            // other values re-sort in memory with compare. That in-memory sort is also what
            // interleaves the separately queried images and videos.
            if (comparator != null) {
                Collections.sort(list, comparator);

            } else if (orderType != 0) {
                Collections.sort(list, this);
            }

            // assortMode 1 groups by bucket and 2 by day; any other value puts the whole list
            // under one fixed key and leaves sortedKeys empty.
            if (1 == assortMode) {
                assetMap = MediaScanner.groupByBucket(list);

            } else if (2 == assortMode) {
                assetMap = MediaScanner.groupByDate(list);

            } else {
                assetMap.put("MediaScanner.defaultAsset", list);
            }

            // In folder mode, bucket keys are put in reverse natural order, then each group is
            // re-sorted with compare even if a caller comparator was given.
            if (1 == assortMode) {
                sortedKeys.addAll(MediaScanner.sortKeys(assetMap, null, true));
                List<MediaFile> temp;
                for (String d : sortedKeys) {
                    temp = assetMap.get(d);
                    if (temp != null) {
                        Collections.sort(temp, this);
                    }
                }

                // The all-in-one entry is added after grouping, so it never becomes a bucket of
                // its own. Its key goes first in sortedKeys, and the full list is re-sorted with
                // compare, replacing any order a caller comparator gave it.
                if (allInOne && !list.isEmpty()) {
                    sortedKeys.add(0, "MediaScanner.allInOne");
                    Collections.sort(list, this);
                    assetMap.put("MediaScanner.allInOne", list);
                }

            } else if (2 == assortMode) {

                // In day mode, orderType 1 gives descending day keys and re-sorts each day. Any
                // other orderType gives ascending keys, and each day keeps the order from the
                // earlier list sort.
                if (1 == orderType) {
                    sortedKeys.addAll(MediaScanner.sortKeys(assetMap, null, true));
                    List<MediaFile> temp;
                    for (String d : sortedKeys) {
                        temp = assetMap.get(d);
                        if (temp != null) {
                            Collections.sort(temp, this);
                        }
                    }

                } else {
                    sortedKeys.addAll(MediaScanner.sortKeys(assetMap, null, false));
                }
            }

            // Results are posted only when a callback exists and notifyAsync is set. The lambda
            // reads the fields, so the callback receives this thread's map and key list objects
            // themselves.
            if (callback != null && notifyAsync) {
                LOG.e("异步通知结果...");
                handler.post(() -> callback.onResult(assetMap, sortedKeys));
            }
            LOG.e("扫描完成... size--->" + list.size());
        }

        /**
         * Used in the start log; filter, comparator and allInOne are not included.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("ScannerThread{");
            sb.append("selector='").append(selector).append('\'');
            sb.append(", args=").append(Arrays.toString(selectionArgs));
            sb.append(", orderBy='").append(orderBy).append('\'');
            sb.append(", scanType=").append(scanType);
            sb.append(", assortMode=").append(assortMode);
            sb.append(", orderType=").append(orderType);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int compare(MediaFile o1, MediaFile o2) {

            long exifTime1 = o1.getExifTime();
            long exifTime2 = o2.getExifTime();

            // A Collator for Locale.CHINA is fetched on every call, even for the date branches
            // that never use it; it orders strings by locale rules rather than by char codes.
            Collator instance = Collator.getInstance(Locale.CHINA);
            // orderType 1 puts the newest exifTime first and 2 the oldest first. Negating
            // Long.compare flips the order: comparing 200 with 100 gives -1, so the newer file
            // comes first.
            if (1 == orderType) {
                return -Long.compare(exifTime1, exifTime2);

            } else if (2 == orderType) {
                return Long.compare(exifTime1, exifTime2);

            } else if (4 == orderType) {
                // orderType 4 compares titles, falling back to the name when a title is null or
                // empty.
                String title1 = o1.getTitle();
                String title2 = o2.getTitle();
                title1 = TextUtils.isEmpty(title1) ? o1.getName() : title1;
                title2 = TextUtils.isEmpty(title2) ? o2.getName() : title2;
                return instance.compare(title1, title2);

            } else {
                // Every other orderType, including 0 and 3, compares names, and a null name is
                // treated as the empty string, so it sorts first.
                String name1 = o1.getName();
                String name2 = o2.getName();
                name1 = name1 == null ? "" : name1;
                name2 = name2 == null ? "" : name2;
                return instance.compare(name1, name2);
            }
        }
    }

    /**
     * Adapts any Comparator<MediaFile>, and run wraps the thread itself this way for audio. The
     * wrapped comparator must be non-null, because compare calls it without a check.
     */
    public static class ComparatorWrapper implements Comparator<MediaFile> {

        public Comparator<MediaFile> comparator;

        public ComparatorWrapper(Comparator<MediaFile> comparator) {
            this.comparator = comparator;
        }

        @Override
        public int compare(MediaFile o1, MediaFile o2) {
            return comparator.compare(o1, o2);
        }
    }
}
