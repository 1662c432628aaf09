/*
 * A title bar view that inflates its own layout and reads an optional left icon, right icon, right
 * text and title from XML attributes. In onFinishInflate it looks up the child views and shows
 * whatever was supplied. Clicks on the left area, the right area or the right text are forwarded
 * to a single TitlebarListener. Every public setter needs onFinishInflate to have run first,
 * because until then the view fields are null.
 */
package com.obdavia.uicore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavia.uicore.R;

public class Titlebar extends RelativeLayout implements View.OnClickListener
{
	private Drawable leftIconDrawable, rightIconDrawable;
	private String titleText, rightInfoText;
	private TextView titleView, rightInfoView;
	private RelativeLayout leftLayout, rightLayout;
	private ImageView leftIconView, rightIconView;

	private TitlebarListener titleBarListener;

	public Titlebar(Context context)
	{
		this(context, null);
		// Built in code, no inflater calls onFinishInflate, which looks up the child views.
		onFinishInflate();
	}

	public Titlebar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public Titlebar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Children are inflated into this layout before the attributes are read, so they exist by
		// the time onFinishInflate looks them up.
		inflate(context, R.layout.titlebar, this);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Titlebar, defStyle, 0);
		leftIconDrawable = a.getDrawable(R.styleable.Titlebar_leftIcon);
		rightIconDrawable = a.getDrawable(R.styleable.Titlebar_rightIcon);
		titleText = a.getString(R.styleable.Titlebar_title);
		rightInfoText = a.getString(R.styleable.Titlebar_rightInfo);
		// The TypedArray is recycled once its four values have been copied into fields.
		a.recycle();
	}


	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		leftIconView = (ImageView)this.findViewById(R.id.tb_iv_left_icon);
		rightIconView = (ImageView)this.findViewById(R.id.tb_iv_right_icon);
		titleView = (TextView)this.findViewById(R.id.tb_title);
		rightInfoView = (TextView)this.findViewById(R.id.tb_tv_right);
		leftLayout = (RelativeLayout)this.findViewById(R.id.tb_rl_left);
		rightLayout = (RelativeLayout)this.findViewById(R.id.tb_rl_right);
		if(leftIconDrawable != null)
		{
            showLeftIcon();
		}
		// When both a right icon and right text are given, the icon wins and the text stays
		// hidden, the same as in the icon-only case.
		if(rightIconDrawable != null && rightInfoText == null)
		{
            showRightIcon();
		}
		if(rightInfoText != null && rightIconDrawable == null)
		{
			showRightInfo();
		}
		if(rightIconDrawable != null && rightInfoText != null)
		{
			showRightIcon();
		}
        if (titleText != null) {
            titleView.setText(titleText);
        }

	}

	private void showLeftIcon() {
		leftIconView.setVisibility(View.VISIBLE);
		leftIconView.setBackgroundDrawable(leftIconDrawable);
		// The click target is the surrounding area, not the image, so onClick matches it by the
		// area's id.
		leftLayout.setOnClickListener(this);
	}

	private void showRightInfo() {
		rightIconView.setVisibility(View.GONE);
		rightInfoView.setVisibility(View.VISIBLE);
		rightInfoView.setText(rightInfoText);
		// Here the listener goes on the text view itself, which is why onClick also checks the
		// text's id.
		rightInfoView.setOnClickListener(this);
	}

	private void showRightIcon() {
		rightIconView.setVisibility(View.VISIBLE);
		rightInfoView.setVisibility(View.GONE);
		rightIconView.setBackgroundDrawable(rightIconDrawable);
		rightLayout.setOnClickListener(this);
	}

	public void setRightIcon(int resid){
		// Clearing the background first drops the old drawable before the new resource is set.
		// Visibility is not changed, so a hidden icon stays hidden.
		rightIconView.setBackgroundResource(0);
		rightIconView.setBackgroundResource(resid);
	}

	public void setOnTitleBarListener(TitlebarListener titleBarListener)
	{
		this.titleBarListener = titleBarListener;
	}

	public void setTitle(String title){
        // Concatenating with an empty string turns a null title into the text "null".
        titleView.setText(""+title);
    }

	public void setRightInfo(String info){
		// Empty text hides the view, but non-empty text does not make it visible again. info must
		// not be null, because equals is called on it.
		if(info.equals("")){
			rightInfoView.setVisibility(View.GONE);
		}
		rightInfoView.setText(""+info);
	}

	public void setRightInfoColor(int colorId) {
		// colorId is a color resource id that is resolved here, not a color value.
		rightInfoView.setTextColor(getResources().getColor(colorId));
	}

	@Override
	public void onClick(View view) {
		// Without a listener, clicks are ignored; the right area and the right text both raise the
		// same right-click callback.
		if (titleBarListener != null) {
			if (view.getId() == R.id.tb_rl_left) {
				titleBarListener.onTitleBarLeftClick();
			}
			if (view.getId() == R.id.tb_rl_right) {
				titleBarListener.onTitleBarRightClick();
			}
			if (view.getId() == R.id.tb_tv_right) {
				titleBarListener.onTitleBarRightClick();
			}
		}
	}

	public interface TitlebarListener {
		public void onTitleBarLeftClick();

		public void onTitleBarRightClick();
	}
}
