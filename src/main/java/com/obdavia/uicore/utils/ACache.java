/*
 * Stores values under string keys as files in one directory. Strings go in as UTF-8 bytes,
 * JSONArrays as their JSON text, and Serializable objects as Java serialization bytes; every put
 * ends in putBytes, which writes the expiry first, and every read starts in getBytes, which checks
 * it. get() builds a new ACache on each call, so instances share state only through the files in
 * the directory.
 */
package com.obdavia.uicore.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * File cache: each key is one file in <dir>/ACache holding the expiry time (0 = never) followed
 * by the value. An expired value reads as null and its file is removed.
 */
public class ACache {
    private File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // Runs on every construction and its result is ignored; if the directory cannot be made,
        // puts print IOExceptions and reads return null.
        cacheDir.mkdirs();
    }

    public static ACache get(Context ctx) {
        return get(ctx.getCacheDir());
    }

    public static ACache get(File dir) {
        return new ACache(new File(dir, "ACache"));
    }

    private File file(String key) {
        // The file is named after the key's hashCode, e.g. "ab" gives 97*31+98 = 3105 and the file
        // "3105"; negative hashes give names such as "-42".
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void putBytes(String key, byte[] data, int saveTimeSeconds) {
        // 1000L keeps the product in long: 3,000,000 seconds is 3,000,000,000 ms, past the int
        // range. Zero or negative seconds store deadline 0, which never expires.
        long deadline = saveTimeSeconds > 0 ? System.currentTimeMillis() + saveTimeSeconds * 1000L : 0;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(deadline);
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] getBytes(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        // The 8 bytes subtracted are the long deadline written first, so the array holds exactly
        // the stored value.
        byte[] data = new byte[(int) f.length() - 8];
        long deadline;
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            deadline = in.readLong();
            in.readFully(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Expiry is checked only on read: a value stored for 60 s at time T reads back until
        // T+60000 ms, and the first read after that deletes it.
        if (deadline != 0 && System.currentTimeMillis() > deadline) {
            f.delete();
            return null;
        }
        return data;
    }

    public void put(String key, String value) {
        try {
            putBytes(key, value.getBytes("UTF-8"), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = getBytes(key);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    public JSONArray getAsJSONArray(String key) {
        String json = getAsString(key);
        try {
            return json == null ? null : new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A String argument picks put(String, String) as the more specific overload, so it is stored
     * as raw UTF-8 and getAsObject returns null for it.
     */
    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    public void put(String key, Serializable value, int saveTimeSeconds) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        putBytes(key, bytes.toByteArray(), saveTimeSeconds);
    }

    public Object getAsObject(String key) {
        byte[] data = getBytes(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
