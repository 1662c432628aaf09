/*
 * Builds and shows a dialog that collects a six-digit password through a GridPasswordView. Callers
 * construct it, call buildView to inflate the layout, then chain setTitle and the button setters,
 * and finally call show. The setters touch views that exist only after buildView. The grid's
 * change listener keeps the password field current, and show picks which title and buttons appear
 * from the flags the setters raised.
 */
package com.obdavia.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdavia.doctor.MyApplication;
import com.obdavia.doctor.R;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 密码弹出框
 * */

public class PasswordDialog {

    private String password;
    private Context context;
    private Dialog dialog;
    private LinearLayout bgLayout;
    private TextView titleView;

    private GridPasswordView passwordView;

    private Button posButton, negButton;
    private ImageView lineView;

    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasPosButton = false;
    private boolean hasNegButton = false;

    private Display display;

    /**
     * The default display is read once here, and buildView uses it to size the dialog.
     */
    public PasswordDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PasswordDialog buildView() {
        // 获取布局
        View view = LayoutInflater.from(context).inflate(R.layout.password_dialog,
                null);

        // 获取自定义Dialog布局中的控件
        bgLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        titleView = (TextView) view.findViewById(R.id.txt_title);
        // Title, both buttons and the divider start hidden. updateButtonVisibility reveals them at
        // show time according to which setters were called.
        titleView.setVisibility(View.GONE);

        passwordView = (GridPasswordView) view.findViewById(R.id.etPassword);

        negButton = (Button) view.findViewById(R.id.btn_neg);
        negButton.setVisibility(View.GONE);

        posButton = (Button) view.findViewById(R.id.btn_pos);
        posButton.setVisibility(View.GONE);

        lineView = (ImageView) view.findViewById(R.id.img_line);
        lineView.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the view becomes the content, its background layout is sized to 85 percent of the
        // display width (918 px on a 1080 px display), with height wrapping the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both callbacks store the latest text, so password holds whatever was last typed,
        // including partial input.
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String s) {
                password = s;
            }

            @Override
            public void onInputFinish(String s) {
                password = s;
            }
        });
        return this;
    }

    public PasswordDialog setTitle(String title) {
        hasTitle = true;
        // An empty string falls back to a default title; any other value, including null, goes to
        // setText as it is.
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }



    public PasswordDialog setPositiveButton(String text, final GridPasswordView.OnPasswordChangedListener listener) {
        hasPosButton = true;
        if ("".equals(text)) {
            posButton.setText("确定");
        } else {
            posButton.setText(text);
        }
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the password through both of its callbacks, but only when
                // it has exactly 6 characters; shorter or missing input shows a toast instead. The
                // dialog is dismissed in either case, so a wrong entry closes it.
                if(password != null && password.length()==6){
                    listener.onTextChanged(password);
                    listener.onInputFinish(password);
                }else {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(),"请输入6位密码",Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public PasswordDialog setNegativeButton(String text,
                                            final View.OnClickListener listener) {
        hasNegButton = true;
        if ("".equals(text)) {
            negButton.setText("取消");
        } else {
            negButton.setText(text);
        }
        negButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must not be null. It runs before the dialog is dismissed.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    private void updateButtonVisibility(){
        // 根据条件动态加载控件
        // 没有title，没有message
        if (!hasTitle && !hasMessage) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }

        // 没有设置按钮
        if (!hasPosButton && !hasNegButton) {
            posButton.setText("确定");
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // 两个按钮
        if (hasPosButton && hasNegButton) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_right_selector);

            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(R.drawable.alertdialog_left_selector);

            lineView.setVisibility(View.VISIBLE);
        }
        if (hasPosButton && !hasNegButton) {
            posButton.setVisibility(View.VISIBLE);
            posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!hasPosButton && hasNegButton) {
            negButton.setVisibility(View.VISIBLE);
            negButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // Visibility is settled just before showing, so after buildView the setters may be called
        // in any order.
        updateButtonVisibility();
        dialog.show();

    }
}
