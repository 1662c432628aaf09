/*
 * Stores, reads, removes and checks entries in one private SharedPreferences file named
 * share_data. The typed setter or getter is chosen from the runtime class of the value or the
 * default. Writes go through EditorApplier, which uses the asynchronous apply when Editor has it
 * and otherwise falls back to the synchronous commit.
 */
package com.obdavia.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SpUtils {

    public static void put(Context context, String key, Object obj) {
        SharedPreferences sf = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        if (obj instanceof String) {
            editor.putString(key, (String)obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer)obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean)obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float)obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long)obj);
        } else {
            // Any other type is stored as its toString, so it reads back as a String. A null obj
            // throws NullPointerException here.
            editor.putString(key, obj.toString());
        }

        EditorApplier.applyEditor(editor); //提交修改
    }

    public static Object get(Context context, String key, Object defaultObj) {
        SharedPreferences sf = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // The class of the default picks the getter. For example, get(ctx, "age", 0) calls getInt
        // with 0, and the key's stored value must also be an int or SharedPreferences throws
        // ClassCastException. A null or unsupported default returns null without reading.
        return defaultObj instanceof String?sf.getString(key, (String)defaultObj):(defaultObj instanceof Integer?Integer.valueOf(sf.getInt(key, ((Integer)defaultObj).intValue())):(defaultObj instanceof Boolean?Boolean.valueOf(sf.getBoolean(key, ((Boolean)defaultObj).booleanValue())):(defaultObj instanceof Float?Float.valueOf(sf.getFloat(key, ((Float)defaultObj).floatValue())):(defaultObj instanceof Long?Long.valueOf(sf.getLong(key, ((Long)defaultObj).longValue())):null))));
    }

    public static <T> T get(Context context, String key) {
        SharedPreferences sf = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        Map map = sf.getAll();
        // Returns null for a missing key. The cast is unchecked, so a wrong T fails only when the
        // caller assigns the result.
        return (T)map.get(key);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sf = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        editor.remove(key);
        EditorApplier.applyEditor(editor);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sf = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        return sf.contains(key);
    }

    // uses apply() when it is available, otherwise falls back to commit()
    private static class EditorApplier {
        /**
         * Looked up once when the class is initialized; null means Editor has no apply method.
         */
        private static final Method applyMethod;

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply", new Class[0]);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if(applyMethod != null) {
                    // If the reflective call throws one of the caught exceptions, control falls
                    // through to commit, so the write is still attempted.
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            } catch (IllegalArgumentException | InvocationTargetException | IllegalAccessException e) {
            }

            // commit writes to disk synchronously; its success flag is ignored.
            editor.commit();
        }

        static {
            applyMethod = findApplyMethod();
        }
    }
}
