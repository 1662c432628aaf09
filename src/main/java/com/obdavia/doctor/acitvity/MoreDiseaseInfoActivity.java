/*
 * Shows the details of one disease, passed in the launching intent, as an expandable list with one
 * section per topic, and each section holds a single block of text. onCreate binds the views and
 * then calls populateDetail. populateDetail reads the intent extras and fills two parallel lists,
 * section titles and section contents, in matching order. It then hands both lists to the adapter
 * and adds an expand listener that keeps at most one section open.
 */
package com.obdavia.doctor.acitvity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.ExpandableInfoAdapter;
import com.obdavia.doctor.bean.DiseaseDetail;
import com.obdavia.uicore.AppActivity;
import com.obdavia.uicore.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class MoreDiseaseInfoActivity extends AppActivity {
    private String title;
    @BindView(R.id.exlv)
    ExpandableListView exlv;
    @BindView(R.id.title_bar)
    Titlebar titleBar;
    /**
     * Deserialized from the intent extras in populateDetail and read only there.
     */
    private DiseaseDetail disease;
    private ExpandableInfoAdapter adapter;
    /**
     * Parallel to groupContents: title i labels content list i, so adding a title without its
     * content list (or the reverse) shifts every later section.
     */
    private List<String> groupTitles;
    private List<List<String>> groupContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_disease_info);
        // Must run before populateDetail, which uses exlv and titleBar; until bind assigns them
        // they are null.
        ButterKnife.bind(this);
        populateDetail();
    }

    private void populateDetail() {
        // Extras are used without a null check, so the caller must supply both "BUNDLE_NAME" and
        // "BUNDLE_DISEASE_DETAIL", or a NullPointerException follows here or at the first getter
        // on disease.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("BUNDLE_NAME");
        disease = (DiseaseDetail) bundle.getSerializable("BUNDLE_DISEASE_DETAIL");
        titleBar.setOnTitleBarListener(this);
        titleBar.setTitle(title);
        groupTitles = new ArrayList<>();
        groupContents = new ArrayList<>();


        // Every section repeats one pattern: add the title, then a one-element list holding the
        // field text, or the placeholder "无内容" when the field is null or empty (TextUtils.isEmpty
        // covers both), so no section is ever blank.
        groupTitles.add("简介");
        List<String> descriptions = new ArrayList<>();
        descriptions.add(TextUtils.isEmpty(disease.getDescriptions()) ? "无内容" : disease.getDescriptions());
        groupContents.add(descriptions);

        groupTitles.add("疾病描述");
        List<String> diseasetext = new ArrayList<>();
        diseasetext.add(TextUtils.isEmpty(disease.getDiseasetext()) ? "无内容" : disease.getDiseasetext());
        groupContents.add(diseasetext);

        groupTitles.add("相关病状");
        List<String> symptom = new ArrayList<>();
        symptom.add(TextUtils.isEmpty(disease.getSymptom()) ? "无内容" : disease.getSymptom());
        groupContents.add(symptom);


        groupTitles.add("病状描述");
        List<String> symptomtext = new ArrayList<>();
        symptomtext.add(TextUtils.isEmpty(disease.getSymptomtext()) ? "无内容" : disease.getSymptomtext());
        groupContents.add(symptomtext);


        groupTitles.add("相关食物");
        List<String> food = new ArrayList<>();
        food.add(TextUtils.isEmpty(disease.getFood()) ? "无内容" : disease.getFood());
        groupContents.add(food);

        groupTitles.add("食物描述");
        List<String> foodtext = new ArrayList<>();
        foodtext.add(TextUtils.isEmpty(disease.getFoodtext()) ? "无内容" : disease.getFoodtext());
        groupContents.add(foodtext);


        groupTitles.add("相关检查");
        List<String> checks = new ArrayList<>();
        checks.add(TextUtils.isEmpty(disease.getChecks()) ? "无内容" : disease.getChecks());
        groupContents.add(checks);

        groupTitles.add("检查描述");
        List<String> checktext = new ArrayList<>();
        checktext.add(TextUtils.isEmpty(disease.getChecktext()) ? "无内容" : disease.getChecktext());
        groupContents.add(checktext);


        groupTitles.add("相关药品");
        List<String> drug = new ArrayList<>();
        drug.add(TextUtils.isEmpty(disease.getDrug()) ? "无内容" : disease.getDrug());
        groupContents.add(drug);


        groupTitles.add("病因");
        List<String> causetext = new ArrayList<>();
        causetext.add(TextUtils.isEmpty(disease.getCausetext()) ? "无内容" : disease.getCausetext());
        groupContents.add(causetext);


        groupTitles.add("预防");
        List<String> prevention = new ArrayList<>();
        prevention.add(TextUtils.isEmpty(disease.getPrevention()) ? "无内容" : disease.getPrevention());
        groupContents.add(prevention);
        // The adapter is built only after all eleven sections are added; later edits to these
        // lists would need the adapter to be notified.
        adapter = new ExpandableInfoAdapter(groupTitles, groupContents, this);
        exlv.setAdapter(adapter);
        // Passing null removes the default expand/collapse arrow for each section.
        exlv.setGroupIndicator(null);
        // keep only one group expanded at a time
        exlv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with 11 sections, expanding section 3 loops i from 0 to 10 and
                // collapses every section except 3; collapsing one that is already closed has no
                // effect.
                int count = exlv.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i)
                        exlv.collapseGroup(i);
                }
            }
        });
    }
}
