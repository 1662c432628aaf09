package com.obdavia.doctor.utils;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.obdavia.doctor.bean.ApkDownloadData;

import java.io.File;

/**
 * Downloads a new version of the app with the DownloadManager and installs it.
 */
public final class ApkUtils {
    /**
     * The latest version the server reported.
     */
    public static String cachedVersion;

    public static String getVersionName(Context context) {
        return CommonUtils.getVersionName(context);
    }

    /**
     * Downloads url into the file getApkFile names for version and keeps the download id under
     * "APK_DOWNLOAD_ID"; the progress is sent to handler as ApkDownloadData.
     */
    public static void downloadApk(final Handler handler, Context context, final DownloadManager downloadManager, String url, String version) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Same folder and name as getApkFile, so the finished file is found by version.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkName(version));
        final long id = downloadManager.enqueue(request);
        SpUtils.put(context, "APK_DOWNLOAD_ID", id);
        final ContentResolver resolver = context.getContentResolver();
        // The observer fires for changes to any of the app's downloads; the query by id picks out
        // this one.
        resolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
                if (cursor.moveToFirst()) {
                    ApkDownloadData data = new ApkDownloadData();
                    // Both casts lose sizes above 2 GiB. The total size is -1 until known, hence
                    // the max > 0 test below.
                    data.progress = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    data.max = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    handler.sendMessage(handler.obtainMessage(0, data));
                    if (data.max > 0 && data.progress >= data.max) {
                        // Only reaching max unregisters the observer.
                        resolver.unregisterContentObserver(this);
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        });
    }

    /**
     * @return the downloaded file of version, or null while it does not exist
     */
    public static File getApkFile(Context context, String version) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName(version));
        return file.exists() ? file : null;
    }

    /**
     * Opens the system installer on the downloaded file: from sdkInt 24 (Android 7) on as a content://
     * uri of the manifest's FileProvider with read permission granted, before that as a file:// uri.
     */
    public static void installApk(Context context, String version, int sdkInt) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Call only after getApkFile returns a file for version; the uri is built from that file.
        File apk = getApkFile(context, version);
        Uri uri = Uri.fromFile(apk);
        if (sdkInt >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an Activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String apkName(String version) {
        return "doctor_" + version + ".apk";
    }
}
