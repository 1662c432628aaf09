/*
 * A clickable row view with a title, an optional left icon, and an optional right icon, right text
 * or both. It is configured from XML attributes and set up in onFinishInflate. canGo, true by
 * default, decides in onFinishInflate whether the whole row gets this as its click listener, and
 * it is checked again on every click before ZebraLayoutListener is told. The setters change the
 * child views directly and need onFinishInflate to have run first.
 */
package com.obdavia.uicore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavia.uicore.R;

public class ZebraLayout extends RelativeLayout implements View.OnClickListener
{
	private Drawable leftIcon, rightIcon;
	private String rightInfoText, titleText;
	private boolean canGo;
	private TextView titleView, rightInfoView;
	private ImageView leftIconView, rightIconView;
	private ZebraLayoutListener zebraListener;

	public ZebraLayout(Context context)
	{
		this(context, null);
		// Built in code, no inflater calls onFinishInflate, which looks up the child views.
		onFinishInflate();
	}

	public ZebraLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ZebraLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflate(context, R.layout.zebra, this);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ZebraLayout, defStyle, 0);
		leftIcon = a.getDrawable(R.styleable.ZebraLayout_leftIcon);
		rightIcon = a.getDrawable(R.styleable.ZebraLayout_rightIcon);
		rightInfoText = a.getString(R.styleable.ZebraLayout_rightInfo);
		titleText = a.getString(R.styleable.ZebraLayout_title);
		// A missing canGo attribute leaves the row clickable.
		canGo = a.getBoolean(R.styleable.ZebraLayout_canGo, true);
		a.recycle();
	}

	public void setOnZebraListener(ZebraLayoutListener listener)
	{
		zebraListener = listener;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		leftIconView = (ImageView) this.findViewById(R.id.iv_left);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		rightIconView = (ImageView) this.findViewById(R.id.iv_right_icon);
		rightInfoView = (TextView) this.findViewById(R.id.tv_right_info);

		// A missing title attribute clears the title to empty text.
		titleView.setText(titleText != null ? titleText : "");// 标题

		if (leftIcon != null)// 左侧图标
		{
			leftIconView.setVisibility(View.VISIBLE);
			leftIconView.setImageDrawable(leftIcon);
		}

		if (rightIcon != null && rightInfoText == null)// 右侧图标
		{
			rightIconView.setVisibility(View.VISIBLE);
			rightInfoView.setVisibility(View.GONE);
			rightIconView.setImageDrawable(rightIcon);
		}

		if (rightInfoText != null && rightIcon == null)// 右侧信息文本
		{
			// With text but no icon, the text's right margin is cleared to 0; when both are shown,
			// the layout's margin is kept.
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)rightInfoView.getLayoutParams();
			params.rightMargin=0;
			rightInfoView.setLayoutParams(params);
			rightInfoView.setVisibility(View.VISIBLE);
			rightIconView.setVisibility(View.GONE);
			rightInfoView.setText(rightInfoText);
		}

		if (rightIcon != null && rightInfoText != null)// 右侧图标、右侧文本
		{
			rightIconView.setVisibility(View.VISIBLE);
			rightInfoView.setVisibility(View.VISIBLE);
			rightIconView.setImageDrawable(rightIcon);
			rightInfoView.setText(rightInfoText);
		}

		// The click listener is registered only here. Turning canGo on later with setCanGo does
		// not add one to a row inflated with canGo false. setCanGo(false) still blocks clicks
		// through the check in onClick.
		if (canGo) {
			setOnClickListener(this);
		} else {
			setClickable(false);
		}

	}

	/**
	 * 设置右端图片
	 * @param bitmap 位图
	 */
	public void setRightIcon(Bitmap bitmap)
	{
		// Null hides the icon rather than clearing its image, so the old image returns if the view
		// is shown again.
		if (bitmap != null)
		{
			rightIconView.setImageBitmap(bitmap);
			rightIconView.setVisibility(View.VISIBLE);
		}
		else
		{
			rightIconView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置左侧图片
	 * @param bitmap 位图
	 */
	public void setLeftIcon(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			leftIconView.setImageBitmap(bitmap);
			leftIconView.setVisibility(View.VISIBLE);
		}
		else
		{
			leftIconView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右侧文本
	 * @param info 子符串
	 */
	public void setRightInfo(String  info)
	{
		// Null hides the text; any other value, including an empty string, is shown.
		if(info==null)
		{
			rightInfoView.setVisibility(View.GONE);
		}
		else
		{
			rightInfoView.setText(info+"");
			rightInfoView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置右侧文本  颜色
	 */
	public void setRightTextColor(int color) {
		rightInfoView.setTextColor(color);
	}

	/**
	 * 获得右侧文本
	 */
	public String getRightInfo()
	{
		return (rightInfoView.getText().toString());
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title)
	{
		// Null or empty titles are ignored, and the current title stays.
		if(title!=null&&!title.equals(""))
		{
			titleView.setText(title+"");
		}
	}
	
	public void setCanGo(boolean canGo)
	{
		this.canGo=canGo;
	}

	@Override
	public void onClick(View view)
	{
		// Both conditions are checked at click time, so a later setCanGo(false) silences the
		// listener even though the row still receives clicks.
		if (zebraListener != null && canGo)
		{
			zebraListener.onZebraClick(this);
		}
	}

	public interface ZebraLayoutListener
	{
		public void onZebraClick(ZebraLayout zebraLayout);
	}
}
