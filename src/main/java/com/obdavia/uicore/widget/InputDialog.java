/*
 * A dialog with a title, one edit field, and cancel and confirm actions; subclasses supply the
 * title and may supply a hint. Both constructors build the content, choose the line count and
 * width from type, and call show() themselves, so the dialog is visible as soon as it is
 * constructed. The listener can be attached afterwards. Confirm trims the entered text and hands
 * it to the listener only when the result is non-empty.
 */
package com.obdavia.uicore.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obdavia.uicore.R;

/**
 * 简单输入对话框
 */
public abstract class InputDialog extends Dialog implements View.OnClickListener {
    private TextView confirmView;
    private TextView cancelView;
    private TextView titleView;
    private EditText editText;
    private InputDialogListener listener;

    public void setOnConfirmListener(InputDialogListener listener) {
        this.listener = listener;
    }

    /**
     * For type, 1 means single-line at three quarters of the screen width and 2 means up to three
     * lines at full width; other values keep the layout's defaults. For keyType, 3 selects a text
     * keyboard and 4 a number keyboard; any other value keeps the layout's input type.
     */
    public InputDialog(Context context, int type, int keyType) {
        this(context, R.style.CustomDialog, type ,keyType);
    }

    public InputDialog(Context context, int themeResId, int type, int keyType) {
        super(context, themeResId);
        setContentView(R.layout.dialog_simple_edit);

        confirmView = (TextView) findViewById(R.id.tv_sure);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        editText = (EditText) findViewById(R.id.et_info);
        if(type == 1){//在输入框单行显示
            editText.setMaxLines(1);
        }else if(type == 2){//在输入框多行显示
            editText.setMaxLines(3);
        }
        if(keyType == 3){//文本键盘
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }else if(keyType == 4){//数字键盘
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // getTitle and getHint run inside this constructor, before a subclass's own field
        // initializers, so their results must not depend on subclass fields.
        titleView.setText(getTitle());
        editText.setHint(getHint());
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        Window dialogWindow =getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        if(type == 1){
             // This uses integer math: on a 1080-pixel screen, 1080*3/4 = 810 pixels.
             params.width = context.getResources().getDisplayMetrics().widthPixels*3/4;
        }else if(type == 2){
             params.width = context.getResources().getDisplayMetrics().widthPixels;
        }


        dialogWindow.setAttributes(params);
        show();
    }

    /**
     * This does the same setup as the other constructor, but instead of a keyboard type it
     * prefills the field with text when text is non-null and non-empty. The input type stays as
     * the layout defines it.
     */
    public InputDialog(Context context, int themeResId, int type, String text) {
        super(context, themeResId);
        setContentView(R.layout.dialog_simple_edit);

        confirmView = (TextView) findViewById(R.id.tv_sure);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        titleView = (TextView) findViewById(R.id.tv_title);
        editText = (EditText) findViewById(R.id.et_info);
        if(type == 1){//在输入框单行显示
            editText.setMaxLines(1);
        }else if(type == 2){//在输入框多行显示
            editText.setMaxLines(3);
        }
        if(text != null && !"".equals(text)){
            editText.setText(text);
        }

        titleView.setText(getTitle());
        editText.setHint(getHint());
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        Window dialogWindow =getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        if(type == 1){
            params.width = context.getResources().getDisplayMetrics().widthPixels*3/4;
        }else if(type == 2){
            params.width = context.getResources().getDisplayMetrics().widthPixels;
        }

        dialogWindow.setAttributes(params);
        show();
    }

    /**
     * The default hint is empty; subclasses override this to show one.
     */
    public String getHint() {
        return "";
    }

    public abstract String getTitle();

    public interface InputDialogListener {
        void onConfirm(String text);
    }


    @Override
    public void onClick(View v) {
        // Cancel only dismisses, and the typed text is discarded.
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
        if (v.getId() == R.id.tv_sure) {
            String text = editText.getText().toString().trim();
            // Blank input, for example three spaces trimmed to "", closes the dialog without
            // calling the listener. Non-blank input is passed to the listener and then the dialog
            // is dismissed; with no listener set, the dialog stays open.
            if(text.equals("")){
                dismiss();
            }else{
                if(listener != null){
                    listener.onConfirm(text);
                    dismiss();
                }
            }

        }
    }
}
