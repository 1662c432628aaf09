/*
 * Assigns the two view fields of a MoreDiseaseInfoActivity from a view tree, and clears them again
 * on unbind. findRequiredViewAsType fails when an id is missing or its view has another type.
 */
package com.obdavia.doctor.acitvity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdavia.doctor.R;
import com.obdavia.uicore.widget.Titlebar;

public class MoreDiseaseInfoActivity_ViewBinding<T extends MoreDiseaseInfoActivity> implements Unbinder {
    protected T target;

    public MoreDiseaseInfoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.exlv = Utils.findRequiredViewAsType(source, R.id.exlv, "field 'exlv'", ExpandableListView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", Titlebar.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    // The nulled target marks that unbind has already run, so a second call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.exlv = null;
    target.titleBar = null;

    this.target = null;
  }
}
