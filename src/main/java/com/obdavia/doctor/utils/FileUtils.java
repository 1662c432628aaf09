package com.obdavia.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Files picked or taken for the web page's file chooser.
 */
public final class FileUtils {

    /**
     * The folder photos are taken into.
     */
    public static String getDownloadDir() {
        // Shared external storage, not app-private; this folder is not created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";
    }

    public static Intent createPickImageIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * The photo is written to a new file in getDownloadDir, named in the intent's EXTRA_OUTPUT.
     */
    public static Intent createTakePhotoIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Named by the current time in milliseconds, so two photos in the same millisecond share
        // one file.
        File file = new File(getDownloadDir(), System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * The path of the picked image (from the result data) or of the photo taken (from the
     * EXTRA_OUTPUT of chooserIntent).
     */
    public static String getChosenFilePath(Context context, Intent chooserIntent, Intent data) {
        // A picked image arrives as the result's data; a camera given EXTRA_OUTPUT may return no
        // data, so the uri then comes from chooserIntent, which must be the intent from
        // createTakePhotoIntent.
        Uri uri = data != null && data.getData() != null ? data.getData()
                : (Uri) chooserIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (uri == null || "file".equals(uri.getScheme())) {
            // A file uri already holds the path; null when neither source gave a uri.
            return uri == null ? null : uri.getPath();
        }
        String path = null;
        // Other uris are looked up in the MediaStore DATA column; null when no row comes back.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
