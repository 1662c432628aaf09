/*
 * Base for a one-field text-entry dialog. Subclasses supply the title, an optional hint and a
 * format check, and the dialog shows itself as soon as it is constructed. Confirming non-blank
 * text that passes the check hands it to the registered OnSimpleEditListener.
 */
package com.obdavia.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdavia.doctor.R;

/**
 * 显示单个输入(普通文案)
 * */
public abstract class RevertDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private TextView mSure,mCancle,mTitle;
	private EditText mInfo;
	/**校验输入内容的格式*/
	public abstract boolean isRightFormart(String info);
	public String getHint(){
		return "";
	}
	/**标题 */
	public abstract String getTitle();
	public RevertDialog(Context context) {
		this(context, R.style.CustomDialog);
	}

	public RevertDialog(Context context,int theme) {
		super(context, theme);

		setContentView(R.layout.revert_dialog_layout);
		mContext = context;
		mSure = (TextView)findViewById(R.id.tv_sure);
		mCancle = (TextView)findViewById(R.id.tv_cancel);
		mTitle = (TextView)findViewById(R.id.tv_title);
		mInfo = (EditText)findViewById(R.id.et_info);
		// getTitle and getHint run inside the base constructor, before a subclass's own fields are
		// initialised, so overrides must not depend on those fields.
		mTitle.setText(getTitle());
		mInfo.setHint(getHint());
		mCancle.setOnClickListener(this);
		mSure.setOnClickListener(this);
		Window mWindow = getWindow();
		WindowManager.LayoutParams params = mWindow.getAttributes();
		int width =  context.getResources().getDisplayMetrics().widthPixels;
		// The window spans the full screen width in pixels.
		params.width = width;
		mWindow.setAttributes(params);
		show();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if(id == R.id.tv_cancel){
			dismiss();
		}
		if(id == R.id.tv_sure){
			String value = mInfo.getText().toString().trim();
			// Blank input just closes the dialog. Without a listener, confirming non-blank text
			// leaves the dialog open. With one, the dialog closes whether or not the format check
			// passes, and only valid text reaches onSuccess.
			if(value.equals("")){
				dismiss();
				return;
			}
			if(mOnSimpleEditListener != null){
				if(isRightFormart(value)){
					mSure.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
					mOnSimpleEditListener.onSuccess(value);
				}
				dismiss();
			}
		}
	}

	public void setOnSimpleEditListener(OnSimpleEditListener onSimpleEditListener) {
		mOnSimpleEditListener = onSimpleEditListener;
	}

	private OnSimpleEditListener mOnSimpleEditListener;

	public interface OnSimpleEditListener {
		void onSuccess(String value);
	}

}
