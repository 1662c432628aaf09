/*
 * Binds AddBankActivity's views to its fields and routes clicks on them. The constructor looks up
 * the title bar, the root layout and four ZebraLayout rows inside source and assigns them to the
 * target. It sends a click on any of the four rows to target.onClick through a debouncing
 * listener. unbind reverses this: it clears every field and removes the four listeners, and it may
 * run only once after construction.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;
import com.obdavia.uicore.widget.ZebraLayout;

public class AddBankActivity_ViewBinding<T extends AddBankActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null here means the bindings are already cleared.
   */
  protected T target;

  /**
   * The row views are kept here as well, so unbind can detach their listeners without going back
   * through the target's fields.
   */
  private View zlBankView;

  private View zlAddressView;

  private View zlCardNoView;

  private View zlNameView;

  public AddBankActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    target.activityAddBank = Utils.findRequiredViewAsType(source, R.id.activity_add_bank, "field 'activityAddBank'", LinearLayout.class);
    // findRequiredView throws when source has no view with this id, and the description string
    // goes into that exception's message; castView throws in the same way when the view is not a
    // ZebraLayout.
    view = Utils.findRequiredView(source, R.id.zl_bank, "field 'zlBank' and method 'onClick'");
    target.zlBank = Utils.castView(view, R.id.zl_bank, "field 'zlBank'", ZebraLayout.class);
    zlBankView = view;
    // The debouncing listener ignores a click that arrives before the previous debounced click's
    // reset has been posted on the main thread; doClick runs only for clicks that get through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_address, "field 'zlAddress' and method 'onClick'");
    target.zlAddress = Utils.castView(view, R.id.zl_address, "field 'zlAddress'", ZebraLayout.class);
    zlAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_card_no, "field 'zlCardNo' and method 'onClick'");
    target.zlCardNo = Utils.castView(view, R.id.zl_card_no, "field 'zlCardNo'", ZebraLayout.class);
    zlCardNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zl_name, "field 'zlName' and method 'onClick'");
    target.zlName = Utils.castView(view, R.id.zl_name, "field 'zlName'", ZebraLayout.class);
    zlNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here rather than dereferencing the row views, which were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.activityAddBank = null;
    target.zlBank = null;
    target.zlAddress = null;
    target.zlCardNo = null;
    target.zlName = null;

    // Removing each listener drops the anonymous class's reference to target, so the rows no
    // longer keep the activity reachable.
    zlBankView.setOnClickListener(null);
    zlBankView = null;

    zlAddressView.setOnClickListener(null);
    zlAddressView = null;

    zlCardNoView.setOnClickListener(null);
    zlCardNoView = null;

    zlNameView.setOnClickListener(null);
    zlNameView = null;

    // Cleared last, so the check above sees a fully unbound state on any later call.
    this.target = null;
  }
}
