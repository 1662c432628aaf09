/*
 * An app-update dialog with a title, message, progress bar and two buttons. It shows itself on
 * construction at three quarters of the screen width and is not dismissed by touches outside it.
 * Button clicks go to the UpdateActionListener and do not dismiss the dialog, so closing it is up
 * to the listener.
 */
package com.obdavia.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdavia.doctor.R;

/**
 *
 * 更新应用版本
 * */
public class UpdateDialog extends Dialog implements View.OnClickListener {

	private TextView titleView;
	private TextView infoView;
	private Button sureButton,cancelButton;
	private ProgressBar progressBar;
	private int maxProgress;

	private UpdateActionListener listener;

	public void setListener(UpdateActionListener listener) {
		this.listener = listener;
	}

	public UpdateDialog(Context context) {
		this(context, R.style.CustomDialog);
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	private void initView(Context context) {
		setContentView(R.layout.dialog_update_app);
		titleView = (TextView)findViewById(R.id.tv_title);
		infoView = (TextView)findViewById(R.id.tv_info);
		cancelButton = (Button)findViewById(R.id.bt_cancle);
		sureButton = (Button)findViewById(R.id.bt_sure);
		progressBar = (ProgressBar)findViewById(R.id.pb);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		int width =  context.getResources().getDisplayMetrics().widthPixels;
		// Integer arithmetic: a 1080 px wide screen gives 810 px.
		params.width = width*3/4 ;
		window.setAttributes(params);
		show();
	}
	/**
	 * Sets the bar's upper bound; values passed to setProgress are shown relative to it.
	 */
	public void setMax(int max){
		maxProgress = max;
		progressBar.setMax(max);
	}
	
	public void setProgress(int progress){
		progressBar.setProgress(progress);
	}

	@Override
	public void onClick(View v) {
		// Clicks before setListener is called are ignored.
		if(listener != null){
			int id = v.getId();
			if(id == R.id.bt_cancle){
				listener.onCancel();
			}
			if(id == R.id.bt_sure){
				listener.onSure();
			}
		}
	}

	public void setCancelText(String text){
		cancelButton.setText(text);
	}
	
	public void setTitleText(String text){
		// Null text is shown as empty.
		titleView.setText(text == null? "":text);
	}
	
	public void setInfoText(String text){
		infoView.setText(text == null? "":text);
	}

	public interface UpdateActionListener{
		void onCancel();
		void onSure();
	}
}
