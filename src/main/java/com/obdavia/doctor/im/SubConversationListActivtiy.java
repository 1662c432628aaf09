/*
 * Displays the grouped conversation list screen; all of its content comes from the
 * subconversationlist layout resource.
 */
package com.obdavia.doctor.im;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obdavia.doctor.R;

/**
 * 聚合会话列表页面
 */
public class SubConversationListActivtiy extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subconversationlist);
    }
}
