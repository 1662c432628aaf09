/*
 * Builds and shows a styled alert dialog through chained calls. create() inflates the layout,
 * hides every optional part and wraps it in a Dialog. The setters fill in the title, message and
 * buttons and raise matching flags. show() turns those flags into visibility and button
 * backgrounds, then displays the dialog. create() must run before any setter, because each setter
 * writes to views that create() looks up. A button click runs the caller's listener and then
 * dismisses the dialog.
 */
package com.obdavia.uicore.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavia.uicore.R;

/**
 * 弹出式提示框模块
 *
 */
public class AlertDialogBuilder {
	private Context context; // 上下文对象
	private Display display; // 获取屏幕尺寸

	private LinearLayout bgLayout;
	private TextView titleView;
	private TextView messageView;
	private Button negativeButton; // 取消按钮
	private Button positiveButton; // 确定按钮
	private ImageView lineView;

	private Dialog dialog; // Dialog
	/**
	 * Only applyViews reads these four flags, so visibility is decided at show time, not inside
	 * each setter.
	 */
	private boolean hasTitle = false; // 是否显示标题
	private boolean hasMessage = false; // 是否有内容
	private boolean hasPositive = false; // 是否有确认按钮
	private boolean hasNegative = false; // 是否有取消按钮

	public AlertDialogBuilder(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * 创建样式
	 */
	public AlertDialogBuilder create()
	{
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);

		titleView = (TextView) view.findViewById(R.id.txt_title);
		// Every optional view starts hidden; applyViews later reveals only the parts that were
		// set.
		titleView.setVisibility(View.GONE);
		messageView = (TextView) view.findViewById(R.id.txt_msg);
		messageView.setVisibility(View.GONE);

		negativeButton = (Button) view.findViewById(R.id.btn_neg);
		negativeButton.setVisibility(View.GONE);
		positiveButton = (Button) view.findViewById(R.id.btn_pos);
		positiveButton.setVisibility(View.GONE);
		lineView = (ImageView) view.findViewById(R.id.img_line);
		lineView.setVisibility(View.GONE);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// After this, the background panel is sized to 85% of the screen width with wrapped
		// height: on a 1080-pixel-wide display, (int)(1080 × 0.85) = 918 pixels.
		dialog.setContentView(view);

		// 调整dialog背景大小
		bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	/**
	 * 设置Dialog 标题
	 */
	public AlertDialogBuilder setTitle(String title)
	{
		hasTitle = true;
		// An empty string falls back to a default caption; the message and both button labels
		// follow the same pattern.
		if ("".equals(title))
		{
			titleView.setText("标题");
		}
		else
		{
			titleView.setText(title);
		}
		return this;
	}

	/**
	 * 设置Dialog内容
	 */
	public AlertDialogBuilder setMessage(String message)
	{
		hasMessage = true;
		if ("".equals(message))
		{
			messageView.setText("内容");
		}
		else
		{
			messageView.setText(message);
		}
		return this;
	}

	/**
	 * 设置是否可以取消
	 */
	public AlertDialogBuilder setCancelable(boolean cancel)
	{
		// Controls back-key cancelling of the underlying Dialog, which only exists after create().
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 设置确定按钮内容及监听
	 */
	public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener)
	{
		hasPositive = true;

		if ("".equals(text))
		{
			positiveButton.setText("确定");
		}
		else
		{
			positiveButton.setText(text);
		}
		// The wrapper runs the caller's listener first and dismisses afterwards, so the listener
		// still sees the dialog on screen.
		positiveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				listener.onClick(view);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * 设置取消按钮内容及监听
	 */
	public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener)
	{
		hasNegative = true;

		if ("".equals(text))
		{
			negativeButton.setText("取消");
		}
		else
		{
			negativeButton.setText(text);
		}
		negativeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				listener.onClick(view);
				dialog.dismiss();
			}
		});
		return this;
	}

	// 根据已设置的内容调整各View的显示
	private void applyViews()
	{
		// With neither a title nor a message set, a default title is shown so the dialog is never
		// empty.
		if ((!hasTitle && !hasMessage))
		{
			titleView.setText("提示");
			titleView.setVisibility(View.VISIBLE);
		}

		if (hasTitle)
		{
			titleView.setVisibility(View.VISIBLE);
		}
		if (hasMessage)
		{
			messageView.setVisibility(View.VISIBLE);
		}
		// With no buttons set, a lone positive button with the default label is shown; it only
		// dismisses and uses the single-button background.
		if ((!hasPositive && !hasNegative))
		{
			positiveButton.setText("确定");
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
			positiveButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					dialog.dismiss();
				}
			});
		}

		// With both buttons, they get the left and right backgrounds and the divider line is
		// shown. With exactly one, that button takes the single-button background. The four checks
		// cover each combination of the two flags exactly once.
		if (hasPositive && hasNegative)
		{
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.alertdialog_right_selector);
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.alertdialog_left_selector);
			lineView.setVisibility(View.VISIBLE);
		}

		if (hasPositive && !hasNegative)
		{
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!hasPositive && hasNegative)
		{
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void show()
	{
		// applyViews runs before dialog.show() so the window opens with its final visibility.
		applyViews();
		dialog.show();
	}
}
