/*
 * Looks up the title bar and three clickable rows by id in the root view and stores them in
 * SchoolsActivity's fields. It attaches debounced click listeners that forward each click to the
 * activity's onClick. The row views are also kept here, so unbind can remove those listeners
 * before clearing all references.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class SchoolsActivity_ViewBinding<T extends SchoolsActivity> implements Unbinder {
  protected T target;

  private View diseaseView;

  private View drugView;

  private View symptomView;

  public SchoolsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    View view;
    // The description names both the field and the method, so the error for a missing view says
    // what needed it; the same view is then cast to LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.disease_linear, "field 'diseaseLinear' and method 'onClick'");
    target.diseaseLinear = Utils.castView(view, R.id.disease_linear, "field 'diseaseLinear'", LinearLayout.class);
    diseaseView = view;
    // DebouncingOnClickListener ignores clicks that arrive too close to an earlier one, so a quick
    // double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_linear, "field 'drugLinear' and method 'onClick'");
    target.drugLinear = Utils.castView(view, R.id.drug_linear, "field 'drugLinear'", LinearLayout.class);
    drugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.symptom_linear, "field 'symptomLinear' and method 'onClick'");
    target.symptomLinear = Utils.castView(view, R.id.symptom_linear, "field 'symptomLinear'", LinearLayout.class);
    symptomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when called after the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.diseaseLinear = null;
    target.drugLinear = null;
    target.symptomLinear = null;

    // Listeners are removed from the stored views so that they no longer hold the activity after
    // unbinding.
    this.diseaseView.setOnClickListener(null);
    this.diseaseView = null;

    this.drugView.setOnClickListener(null);
    this.drugView = null;

    this.symptomView.setOnClickListener(null);
    this.symptomView = null;

    this.target = null;
  }
}
