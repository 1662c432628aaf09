/*
 * Shows a single chat screen whose title bar text comes from the title query parameter of the
 * launching intent's data URI, with title bar clicks reported back to this activity.
 */
package com.obdavia.doctor.im;

import android.content.Intent;
import android.os.Bundle;

import com.obdavia.doctor.R;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.Titlebar;

public class ConversationActivity extends AppActivity {
	private Titlebar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		setIm(true);

		titleBar = (Titlebar) findViewById(R.id.title_bar);
		titleBar.setOnTitleBarListener(this);

		/**
		 * 展示自定义会话界面，通过控制Intent的data来定制各种属性
		 */
		Intent intent = getIntent();
		String title = intent.getData().getQueryParameter("title");

		titleBar.setTitle(title);
	}

}
