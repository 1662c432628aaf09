// Stand-in for SwitchView (ch.ielse, not served by any registry), under the obfuscated names the
// app calls. A tap does not flip the switch: it asks the listener (a = OnStateChangedListener)
// with a(view) = toggleToOn or b(view) = toggleToOff, and the app sets the state with
// a(boolean) = toggleSwitch. Without a listener a tap flips it.
package ch.ielse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchView extends Switch {
    private a listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(a listener) {
        this.listener = listener;
    }

    public void a(boolean opened) {
        setChecked(opened);
    }

    @Override
    public void toggle() {
        if (listener == null) {
            super.toggle();
        } else if (isChecked()) {
            listener.b(this);
        } else {
            listener.a(this);
        }
    }

    public interface a {
        void a(SwitchView view);

        void b(SwitchView view);
    }
}
