/*
 * Builds photo and video lists from the device MediaStore and groups them into album folder
 * entries for a picker. The asynchronous entry points each start a background thread, query the
 * content resolver, fill ThumbModel items and AlbumFolderModel entries, then post a single
 * ScanCallback call to the main looper so the UI receives the result on the main thread. getMedias
 * chains getMediasSync and parseFolders; getPhotos and getVideos do their own scan and folder
 * building. Nothing is shared between calls: each call allocates its own lists.
 */
package org.torbevo.image.picker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.github.xoid.support.AppSupport;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.torbevo.image.picker.model.AlbumFolderModel;
import org.torbevo.image.picker.model.ThumbModel;
import org.torbevo.imagepicker.R;

public class FileScanner {
    /**
     * Receives the folder list and the flat media list; the async methods deliver it on the main
     * thread.
     */
    public interface ScanCallback {
        void onScanFinish(List<AlbumFolderModel> folders, List<ThumbModel> medias);
    }

    /**
     * 读取图片和视频
     *
     * @param loadPhoto 加载图片
     * @param loadVideo 加载视频
     * @param callback  回调
     */
    public static void getMedias(final Context context, final boolean loadPhoto, final boolean loadVideo, final ScanCallback callback) {
        // The content resolver queries and the file timestamp reads in the sort run off the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ThumbModel> medias = getMediasSync(context, loadPhoto, loadVideo);
                final List<AlbumFolderModel> folders = parseFolders(medias, loadPhoto, loadVideo);
                final List<ThumbModel> mls = medias;
                // The callback is posted to the main looper, so it runs on the main thread even
                // though the scan ran on the worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onScanFinish(folders, mls);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs on the calling thread and returns photos first, then videos, then re-sorts them all
     * together; if external storage is not mounted it returns an empty list without querying.
     */
    public static List<ThumbModel> getMediasSync(final Context context, final boolean loadPhoto, final boolean loadVideo) {
        final List<ThumbModel> medias = new ArrayList<>();

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return medias;
        }

        // 加载图片
        if (loadPhoto) {
            ContentResolver mContentResolver = context.getContentResolver();
            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // Rows come back in ascending DATE_MODIFIED order, so walking the cursor from its last
            // position to 0 adds the newest images first.
            Cursor cursor = mContentResolver.query(mImageUri, null, null, null, MediaStore.Images.Media.DATE_MODIFIED);
            if (cursor != null) {
                for (int counter = cursor.getCount() - 1; counter >= 0; counter--) {
                    cursor.moveToPosition(counter);

                    // For images only path, size, dimensions and the two time columns are read;
                    // id, thumb, fileName and duration are left at the model's defaults.
                    String stringPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    ThumbModel bucket = new ThumbModel();
                    bucket.type = ThumbModel.MEDIA_IMAGE;
                    bucket.path = stringPath;
                    bucket.setSelect(false);

                    // 长度信息
                    bucket.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    bucket.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                    bucket.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));

                    // 更新时间信息
                    bucket.createTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                    bucket.modifyTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));

                    medias.add(bucket);
                }
                cursor.close();
            }
        }

        // 加载视频
        if (loadVideo) {
            // The video cursor is walked backwards the same way as the image cursor, newest
            // DATE_MODIFIED first.
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_MODIFIED);
            if (cursor != null) {
                for (int counter = cursor.getCount() - 1; counter >= 0; counter--) {
                    cursor.moveToPosition(counter);

                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));

                    int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    ContentResolver crThumb = context.getContentResolver();
                    String thumb = "";
                    // Each video triggers one extra query on the thumbnails table filtered by
                    // VIDEO_ID; if no row exists, thumb stays the empty string.
                    Cursor cursorThumb = crThumb.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{videoId + ""}, null);
                    if (cursorThumb != null && cursorThumb.moveToFirst()) {
                        thumb = cursorThumb.getString(cursorThumb.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                    }
                    if (cursorThumb != null) {
                        cursorThumb.close();
                    }

                    ThumbModel bucket = new ThumbModel();
                    bucket.thumb = thumb;
                    bucket.size = size;
                    bucket.path = path;
                    bucket.id = videoId;
                    bucket.type = ThumbModel.MEDIA_VIDEO;
                    // MediaStore reports duration in milliseconds; integer division turns it into
                    // whole seconds, e.g. 65432 ms becomes 65.
                    bucket.duration = duration / 1000L;
                    bucket.fileName = title;
                    bucket.videoType = mimeType;

                    // 长度信息
                    bucket.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                    bucket.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));

                    // 更新时间信息
                    bucket.createTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                    bucket.modifyTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));

                    medias.add(bucket);
                }
                cursor.close();
            }
        }

        // Final order is by the file's last-modified time on disk, newest first, mixing photos and
        // videos; File.lastModified returns 0 for a missing file, so such entries sort to the end.
        Collections.sort(medias, new Comparator<ThumbModel>() {
            @Override
            public int compare(ThumbModel lhs, ThumbModel rhs) {
                Long lfile = new File(lhs.path).lastModified();
                Long rfile = new File(rhs.path).lastModified();
                return -lfile.compareTo(rfile);
            }
        });
        return medias;
    }

    /**
     * 生成文件夹列表
     * 相册 - 全部
     * 相册 - ....
     */
    public static List<AlbumFolderModel> parseFolders(List<ThumbModel> medias, final boolean loadPhoto, final boolean loadVideo) {
        // Builds one entry covering all media at index 0, then one entry per parent directory in
        // the order directories are first met while walking the list from its last element back to
        // its first.
        List<AlbumFolderModel> folders = new ArrayList<>();

        // Null or empty input gives an empty list, not one with only the all-media entry.
        if (medias == null || medias.size() == 0) {
            return folders;
        }

        int count = medias.size();

        // 添加全部入口
        AlbumFolderModel folderModel = new AlbumFolderModel();
        // The cover of the all-media entry is the last element of the list; after getMediasSync's
        // sort that is the one with the oldest file timestamp.
        folderModel.firstImgPath = medias.get(count - 1).path;
        // 名称
        folderModel.dirName = "\u5168\u90e8";
        // type 0 marks the all-media entry and type 1 a directory entry; the all-media entry
        // starts selected.
        folderModel.type = 0;
        folderModel.isSelected = true;
        folderModel.size = medias.size();
        // 把【全部】添加到第一个
        folders.add(folderModel);

        // 把剩余的按文件夹分类
        for (int i = count - 1; i >= 0; i--) {
            ThumbModel mediaModel = medias.get(i);
            File file = new File(mediaModel.path);
            // 查找文件名
            File parentFile = file.getParentFile();
            // A path with no parent directory is skipped, so it is counted in the all-media size
            // but in no directory entry.
            if (parentFile == null) {
                continue;
            }
            String dirPath = parentFile.getAbsolutePath();

            AlbumFolderModel imageFolderModel = new AlbumFolderModel();
            imageFolderModel.dir = dirPath;
            imageFolderModel.firstImgPath = mediaModel.path;
            imageFolderModel.dirName = parentFile.getName();
            imageFolderModel.type = 1;
            imageFolderModel.isSelected = false;

            // Matching an existing entry depends on AlbumFolderModel's equals; when it matches,
            // the stored entry is fetched so the increment below lands on it instead of on the
            // fresh copy.
            if (folders.contains(imageFolderModel)) {
                //直接取出,省得get遍历一次
                imageFolderModel = folders.get(folders.indexOf(imageFolderModel));
            } else {
                folders.add(imageFolderModel);
            }

            // Each media item adds one to its directory entry, e.g. three items in one folder and
            // one in another give counts of 3 and 1.
            imageFolderModel.size++;
        }

        return folders;
    }

    /**
     * Scans only images of four MIME types and counts each folder by listing image files on disk
     * instead of counting MediaStore rows.
     */
    public static void getPhotos(final Context context, final ScanCallback callback) {
        final List<AlbumFolderModel> mFolders = new ArrayList<>();
        final List<ThumbModel> mAlbumData = new ArrayList<>();

        // When storage is not mounted a toast is shown and the callback runs immediately on the
        // caller's thread with two empty lists.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            AppSupport.toastSupport.toastLong(
                    context.getString(R.string.picker_sd_card_err));
            callback.onScanFinish(mFolders, mAlbumData);
            return;
        }

        new Thread() {
            @Override
            public void run() {
                ContentResolver mContentResolver = context.getContentResolver();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Only rows whose MIME_TYPE is one of the four listed values are returned, sorted
                // by DATE_MODIFIED ascending.
                Cursor cursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + " = ? or "
                                + MediaStore.Images.Media.MIME_TYPE + " = ? or "
                                + MediaStore.Images.Media.MIME_TYPE + " = ? or "
                                + MediaStore.Images.Media.MIME_TYPE + " = ? ",
                        new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);
                // A null cursor still posts one callback with empty lists, so the caller always
                // gets a result.
                if (cursor == null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onScanFinish(mFolders, mAlbumData);
                            }
                        }
                    });
                    return;
                }

                // counter starts at the last row and counterMax remembers it, so the newest image,
                // processed first, becomes the cover of the all-photos entry.
                int counter = cursor.getCount() - 1;
                int allMedia = 0;

                int counterMax = counter;

                // Holds directory paths already turned into folder entries, so each directory
                // yields exactly one entry.
                Set<String> mDirPaths = new HashSet<>();

                while (counter >= 0) {
                    cursor.moveToPosition(counter);
                    String stringPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    // The all-photos entry is created once and is always at index 0 of the folder
                    // list, which the size assignment after the loop relies on.
                    if (counter == counterMax) {
                        AlbumFolderModel albumFolderModel = new AlbumFolderModel();
                        albumFolderModel.firstImgPath = stringPath;
                        albumFolderModel.dirName = "\u6240\u6709\u7167\u7247";
                        albumFolderModel.type = 0;
                        albumFolderModel.isSelected = true;
                        mFolders.add(albumFolderModel);
                    }

                    ThumbModel bucket = new ThumbModel();
                    bucket.type = ThumbModel.MEDIA_IMAGE;
                    bucket.path = stringPath;
                    bucket.setSelect(false);

                    // 长度信息
                    bucket.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    bucket.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                    bucket.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));

                    // 更新时间信息
                    bucket.createTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                    bucket.modifyTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));

                    mAlbumData.add(bucket);

                    File file = new File(stringPath);
                    File parentFile = file.getParentFile();
                    // The counter must be decremented before continue; skipping it would revisit
                    // the same row forever.
                    if (parentFile == null) {
                        counter--;
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    // Only the first image seen in a directory, the newest one, creates the entry
                    // and becomes its cover.
                    if (!mDirPaths.contains(dirPath)) {
                        mDirPaths.add(dirPath);

                        AlbumFolderModel imageFolderModel = new AlbumFolderModel();
                        imageFolderModel.dir = dirPath;
                        imageFolderModel.firstImgPath = stringPath;
                        imageFolderModel.dirName = parentFile.getName();
                        imageFolderModel.type = 1;
                        imageFolderModel.isSelected = false;

                        mFolders.add(imageFolderModel);

                        // File.list returns null when the path is not a readable directory; then
                        // the folder's size is left unset and nothing is added to the total.
                        if (parentFile.list() != null) {
                            // The folder size is the number of files whose names pass filter, e.g.
                            // a folder with four .jpg files and one .mp4 gets 4, regardless of how
                            // many MediaStore rows it has.
                            int picSize = parentFile.list(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    return filter(filename);
                                }
                            }).length;
                            // allMedia sums the per-directory counts and becomes the size of the
                            // all-photos entry.
                            allMedia += picSize;

                            imageFolderModel.size = picSize;
                        }
                    }
                    counter--;

                }
                cursor.close();

                // An empty cursor adds no entries, so index 0 exists only when at least one row
                // was read.
                if (mFolders.size() > 0) {
                    mFolders.get(0).size = allMedia;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onScanFinish(mFolders, mAlbumData);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Matches file names by suffix; the check is case-sensitive, so a name ending in .JPG is not
     * counted.
     */
    private static boolean filter(String filename) {
        return filename.endsWith(".jpg") || filename.endsWith(".jpeg")
                || filename.endsWith(".png") || filename.endsWith(".gif");
    }

    /**
     * 获取视频
     */
    public static void getVideos(final Context context, final ScanCallback callback) {
        final List<ThumbModel> mVideoList = new ArrayList<>();
        final List<AlbumFolderModel> mFolders = new ArrayList<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The mounted check runs on the worker thread here, and the empty result is posted
                // to the main thread as in the other paths.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onScanFinish(mFolders, mVideoList);
                            }
                        }
                    });
                    return;
                }

                // Rows are sorted by _ID ascending and read forward from the first row.
                Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, null,
                        null, MediaStore.Video.Media._ID);
                if (cursor == null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onScanFinish(mFolders, mVideoList);
                            }
                        }
                    });
                    return;
                }
                // On an empty cursor moveToFirst fails, isAfterLast is true, and the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));

                    int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    ContentResolver crThumb = context.getContentResolver();
                    String thumb = "";
                    Cursor cursorThumb = crThumb.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{videoId + ""}, null);
                    if (cursorThumb != null && cursorThumb.moveToFirst()) {
                        thumb = cursorThumb.getString(cursorThumb.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                    }
                    if (cursorThumb != null) {
                        cursorThumb.close();
                    }

                    ThumbModel bucket = new ThumbModel();
                    bucket.thumb = thumb;
                    bucket.size = size;
                    bucket.path = path;
                    bucket.id = videoId;
                    bucket.type = ThumbModel.MEDIA_VIDEO;
                    bucket.duration = duration / 1000L;
                    bucket.fileName = title;
                    bucket.videoType = mimeType;

                    // 长度信息
                    bucket.width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                    bucket.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));

                    // 更新时间信息
                    bucket.createTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED));
                    bucket.modifyTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));

                    mVideoList.add(bucket);

                    cursor.moveToNext();
                }

                cursor.close();
                // Reversing puts the highest _ID first, i.e. the most recently inserted videos
                // lead the list.
                Collections.reverse(mVideoList);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onScanFinish(mFolders, mVideoList);
                        }
                    }
                });
            }
        }).start();
    }
}
