/*
 * Displays the conversation list screen, whose content is laid out entirely by the
 * conversationlist layout resource.
 */
package com.obdavia.doctor.im;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obdavia.doctor.R;

/**
 * 会话页面
 */
public class ConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);
    }
}
