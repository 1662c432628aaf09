package com.obdavia.uicore.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavia.uicore.R;

import java.util.List;

/**
 * Dialog listing the items of getItems(); a tap reports the item's position to
 * ChoiceDialogListener and dismisses. Like InputDialog it shows itself from the constructor.
 */
public abstract class ChoiceDialog extends Dialog {
    private ChoiceDialogListener listener;

    public ChoiceDialog(Context context) {
        super(context, R.style.CustomDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // 16 dp in pixels, truncated. At density 2.0 this is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        // getItems() runs inside the superclass constructor, before the subclass's own field
        // initializers and constructor body. It must not depend on fields set there.
        List<String> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            // Copied per iteration so each click reports its own item's index.
            final int position = i;
            TextView itemView = new TextView(context);
            itemView.setText(items.get(i));
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read only on tap, so it may be set after the dialog shows.
                    if (listener != null) {
                        listener.onChoice(position);
                    }
                    // Dismissed after the listener returns, so onChoice runs while the dialog is
                    // still showing.
                    dismiss();
                }
            });
            layout.addView(itemView);
        }
        setContentView(layout);
        show();
    }

    public abstract List<String> getItems();

    public void setOnChoiceListener(ChoiceDialogListener listener) {
        this.listener = listener;
    }

    public interface ChoiceDialogListener {
        void onChoice(int position);
    }
}
