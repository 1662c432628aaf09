/*
 * Fills PhotoActivity's pager, dot row and moving indicator from the layout by id, throwing with
 * the field name if one is missing. No listeners are attached, so unbind only nulls the three
 * fields and target, and it throws if called again.
 */
package com.obdavia.doctor.acitvity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;

public class PhotoActivity_ViewBinding<T extends PhotoActivity> implements Unbinder {
    protected T target;

    public PhotoActivity_ViewBinding(T target, View view) {
        this.target = target;
        target.vp = Utils.findRequiredViewAsType(view, R.id.vp, "field 'vp'", ViewPager.class);
        target.llWrapper = Utils.findRequiredViewAsType(view, R.id.ll_wrapper, "field 'llWrapper'", LinearLayout.class);
        // viewPoint is bound as a plain View with no type cast, and the activity only changes its
        // layout params.
        target.viewPoint = Utils.findRequiredView(view, R.id.view_point, "field 'viewPoint'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vp = null;
        target.llWrapper = null;
        target.viewPoint = null;

        this.target = null;
    }
}
