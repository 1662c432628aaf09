// Stand-in for the AndroidImagePicker module (com.pizidea, not served by any registry), under
// the obfuscated names the app calls: a_2 = AndroidImagePicker, a() = getInstance(),
// a(...) = pickSingle, b(...) = pickMulti, b = OnImagePickCompleteListener. The gallery is a
// device: the pictures are the image files in the folder named by the system property
// stub.gallery.dir, sorted by name (pickSingle takes the first, pickMulti all of them). The
// listener gets them on the main thread; with no setting or no pictures it gets an empty list.
package com.pizidea.imagepicker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pizidea.imagepicker.a.a;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Activity activity, boolean showCamera, b listener) {
        deliver(pick(true), listener);
    }

    public void b(Activity activity, boolean showCamera, b listener) {
        deliver(pick(false), listener);
    }

    private static List<a> pick(boolean single) {
        List<a> items = new ArrayList<>();
        String dir = System.getProperty("stub.gallery.dir");
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return items;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.US).matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                items.add(new a(file.getAbsolutePath(), file.getName(), file.lastModified(), null, null));
                if (single) {
                    break;
                }
            }
        }
        return items;
    }

    private static void deliver(final List<a> items, final b listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onImagePickComplete(items);
            }
        });
    }

    public interface b {
        void onImagePickComplete(List<a> items);
    }
}
