// Stand-in for the AndroidImagePicker module (com.pizidea, not served by any registry): the
// picker's entry point, AndroidImagePicker.getInstance() with pickSingle and pickMulti. The
// gallery is a device: the pictures are the image files in the folder named by the system property
// stub.gallery.dir, sorted by name (pickSingle takes the first, pickMulti all of them). The
// listener gets them on the main thread; with no setting or no pictures it gets an empty list.
package com.pizidea.imagepicker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AndroidImagePicker {
    private static final AndroidImagePicker INSTANCE = new AndroidImagePicker();

    public static AndroidImagePicker getInstance() {
        return INSTANCE;
    }

    /**
     * The activity and showCamera are ignored here; the real picker opens its own screen, with a
     * camera entry when asked.
     */
    public void pickSingle(Activity activity, boolean showCamera, OnImagePickCompleteListener listener) {
        deliver(pick(true), listener);
    }

    public void pickMulti(Activity activity, boolean showCamera, OnImagePickCompleteListener listener) {
        deliver(pick(false), listener);
    }

    private static List<ImageItem> pick(boolean single) {
        List<ImageItem> items = new ArrayList<>();
        String dir = System.getProperty("stub.gallery.dir");
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return items;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.US).matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                items.add(new ImageItem(file.getAbsolutePath(), file.getName(), file.lastModified(), null, null));
                if (single) {
                    break;
                }
            }
        }
        return items;
    }

    private static void deliver(final List<ImageItem> items, final OnImagePickCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onImagePickComplete(items);
            }
        });
    }

    public interface OnImagePickCompleteListener {
        void onImagePickComplete(List<ImageItem> items);
    }
}
