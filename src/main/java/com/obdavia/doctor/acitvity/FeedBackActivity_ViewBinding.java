/*
 * Points FeedBackActivity's annotated fields at the views found in the given layout, and routes
 * submit-button taps to its onClick through a listener that drops rapid repeat taps. unbind
 * reverses this: it nulls the fields, detaches the click listener and clears target. Calling
 * unbind a second time throws IllegalStateException.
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

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still remove the click listener after target.btSubmit has been nulled.
   */
  private View viewBtSubmit;

  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // Throws if the id is missing from the layout; the message names both the field and the click
    // method that need it.
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onClick'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    viewBtSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.editFeedback = null;
    target.rv = null;
    target.btSubmit = null;
    target.etPhone = null;



    // Removing the listener stops later taps from calling onClick on an activity whose bindings
    // are gone.
    viewBtSubmit.setOnClickListener(null);
    viewBtSubmit = null;

    this.target = null;
  }
}
