/*
 * Reuses ImageAdapter unchanged for a list of image URL strings and only forwards both constructor
 * arguments.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;

import java.util.List;

public class PhotoAdapter extends ImageAdapter {

    public PhotoAdapter(List<String> images, Context context) {
        super(images, context);
    }
}
