/*
 * Connects the view fields of EditMedicalRecordActivity to its layout and sends save-button taps,
 * debounced, to the activity's onClick. The constructor must run once on the inflated view tree,
 * and unbind clears the fields and the listener. A second unbind throws.
 */
package com.obdavia.doctor.acitvity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class EditMedicalRecordActivity_ViewBinding<T extends EditMedicalRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from btSave so the listener can still be removed after that field is nulled.
   */
  private View btSaveView;

  public EditMedicalRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.etBz = Utils.findRequiredViewAsType(source, R.id.et_bz, "field 'etBz'", EditText.class);
    target.etCbhz = Utils.findRequiredViewAsType(source, R.id.et_cbhz, "field 'etCbhz'", EditText.class);
    target.rvBl = Utils.findRequiredViewAsType(source, R.id.rv_bl, "field 'rvBl'", RecyclerView.class);
    target.rvFz = Utils.findRequiredViewAsType(source, R.id.rv_fz, "field 'rvFz'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onClick'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etBz = null;
    target.etCbhz = null;
    target.rvBl = null;
    target.rvFz = null;
    target.btSave = null;

    // Dropping the listener releases the anonymous class's reference to the activity.
    btSaveView.setOnClickListener(null);
    btSaveView = null;

    this.target = null;
  }
}
