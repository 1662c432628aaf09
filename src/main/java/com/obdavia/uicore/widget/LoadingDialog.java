/*
 * Wraps a Dialog holding a LoadingView animation and a text label, sized as a square whose side is
 * 30% of the screen width. Touching outside never closes it. show() opens the dialog and starts
 * the animation, and dismiss() stops the animation before closing, so the animation runs only
 * while the dialog is shown.
 */
package com.obdavia.uicore.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavia.uicore.R;

/**
 * 加载框模块
 */
public class LoadingDialog {
	Dialog dialog;
	LoadingView loadingView;
	TextView loadingText;

	/**
	 * cancelable controls only cancelling with the back key; touches outside never
	 * cancel this dialog.
	 */
	public LoadingDialog(Context context, String text, boolean cancelable) {
		//初始化各控件
		View view = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog_view, null);
		LinearLayout dialogView = (LinearLayout) view
				.findViewById(R.id.dialog_view);
		loadingView = (LoadingView) view
				.findViewById(R.id.lv_circularring);
		loadingText = (TextView) view.findViewById(R.id.loading_text);
		loadingText.setText(text);
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setCanceledOnTouchOutside(false);//不可以被点击外部取消

		dialog.setCancelable(cancelable);//是否可以被返回键取消

		dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
				// 设置窗体宽高
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// 获取屏幕宽、高用
		Display winDisplay = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Both sides are derived from the screen width, which gives a square: on a 1080-pixel-wide
		// display, (int)(1080 × 0.3) = 324 pixels each.
		float width = winDisplay.getWidth();
		// 高度设置为屏幕宽度的0.3
		p.height = (int) (width * 0.3);
		// 宽度设置为屏幕宽度的0.3
		p.width = (int) (width * 0.3);
		dialog.getWindow().setAttributes(p);
	}

	public void show() {
		dialog.show();
		loadingView.start();
	}

	public void dismiss() {
		if (dialog != null) {
			loadingView.stop();
			dialog.dismiss();
		}
	}

	public void setText(String text) {
		// Null or empty text leaves the current label unchanged.
		if (loadingText != null && !TextUtils.isEmpty(text)) {
			loadingText.setText(text);
		}
	}
}
