/*
 * Fills the four view fields of a SysMsgDetailActivity from a source view by id, checking each
 * view's type, and keeps the activity as target.
 */
package com.obdavia.doctor.msg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

/**
 * SysMsgDetailActivity类的viewBinding类
 */

public class SysMsgDetailActivity_ViewBinding<T extends SysMsgDetailActivity> implements Unbinder {
    protected T target;

    public SysMsgDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field in its message, if the id is missing
        // from the layout or the view has another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.activitySysMsgDetail = Utils.findRequiredViewAsType(source, R.id.activity_sys_msg_detail, "field 'activitySysMsgDetail'", LinearLayout.class);

    }

    @Override
    public void unbind() {
    }
}
