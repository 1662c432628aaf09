/*
 * Connects ChargeActivity's annotated fields to views found by id in the source view, and routes
 * clicks on the submit button and the agreement link to ChargeActivity.onClick. The constructor
 * fills the fields and sets the listeners. unbind nulls the fields, removes the listeners and may
 * run only once.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class ChargeActivity_ViewBinding<T extends ChargeActivity> implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  protected T target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View submitView;

  private View xyView;

  /**
   * Each lookup uses ButterKnife's required-view helper. The description string names the field in
   * the error the helper reports when the id is absent or the view has another type.
   */
  public ChargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tvServiceName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tvDescription'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tvNote'", TextView.class);
    target.tvPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tvPriceUnit'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    View view0;
    view0 = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onClick'");
    target.btSubmit = Utils.castView(view0, R.id.bt_submit, "field 'btSubmit'", Button.class);
    this.submitView = view0;
    // ButterKnife's debouncing listener ignores a click that follows too quickly on an earlier
    // one, so a fast double tap does not reach onClick twice.
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      target.onClick(p0);
      }
    });
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cbAgree'", CheckBox.class);
    View view2;
    view2 = Utils.findRequiredView(source, R.id.tv_xy, "field 'tvXy' and method 'onClick'");
    target.tvXy = Utils.castView(view2, R.id.tv_xy, "field 'tvXy'", TextView.class);
    this.xyView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
      target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.tvServiceName = null;
    target.tvDescription = null;
    target.tvNote = null;
    target.tvPriceUnit = null;
    target.etPrice = null;
    target.btSubmit = null;
    target.cbAgree = null;
    target.tvXy = null;

      // The listeners hold target, so they are detached along with the field references.
      this.submitView.setOnClickListener(null);
    this.submitView = null;

      this.xyView.setOnClickListener(null);
    this.xyView = null;

    this.target = null;
  }
}
