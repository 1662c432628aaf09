/*
 * Shows three clickable rows, and each row opens a different screen with an empty bundle; the
 * title bar reports its clicks back to this activity. The row clicks reach onClick through the
 * listeners that SchoolsActivity_ViewBinding attaches.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavia.doctor.R;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.Titlebar;

public class SchoolsActivity extends AppActivity {

    @BindView(R.id.title_bar)
    Titlebar titleBar;
    @BindView(R.id.disease_linear)
    LinearLayout diseaseLinear;
    @BindView(R.id.drug_linear)
    LinearLayout drugLinear;
    @BindView(R.id.symptom_linear)
    LinearLayout symptomLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schools);
        ButterKnife.bind(this);
        titleBar.setOnTitleBarListener(this);
    }


    /**
     * Each bound row is matched by id to one target activity; the empty bundle passes no extras,
     * and any other view id does nothing.
     */
    @OnClick({R.id.disease_linear, R.id.drug_linear, R.id.symptom_linear})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.disease_linear:
                go(DiseaseSchoolActivity.class, bundle);
                break;
            case R.id.drug_linear:
                go(DrugSchoolActivity.class, bundle);
                break;
            case R.id.symptom_linear:
                go(SymptomSchoolActivity.class, bundle);
                break;
        }
    }
}
