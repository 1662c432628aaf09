/*
 * Shows the Doctor list passed in the fragment arguments as a four-column grid through
 * RecommonDocAdapter, and opens DoctorDetailActivity with the tapped doctor.
 */
package com.obdavia.doctor.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdavia.doctor.R;
import com.obdavia.doctor.acitvity.DoctorDetailActivity;
import com.obdavia.doctor.adapter.RecommonDocAdapter;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.uicore.BaseFragment;

import java.util.List;

/**
 * One page of HomeFragment's famous doctors: the (at most 4) doctors of BUNDLE_DOCTORS in a row;
 * a tap opens the doctor's detail.
 */
public class RecomDocFragment extends BaseFragment {
    /**
     * Also read by the click handler, which looks a doctor up by the adapter position.
     */
    private List<Doctor> doctors;

    @Override
    protected int getFragmentLayoutResId() {
        return R.layout.fragment_recom_doc;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments holding a Serializable list under BUNDLE_DOCTORS; without arguments
        // getArguments() is null and this throws, and the cast is unchecked, so a wrong element
        // type fails only when a doctor is later read.
        doctors = (List<Doctor>) getArguments().getSerializable("BUNDLE_DOCTORS");
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        // Four columns, so up to four doctors fill one row and a fifth would wrap to a second.
        rv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        RecommonDocAdapter adapter = new RecommonDocAdapter(doctors, mActivity);
        adapter.setOnItemClickLitener(new RecommonDocAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The doctor is sent as a Serializable under the key BUNDEL_DOCTOR, spelled
                // exactly as the receiving screen must read it.
                bundle.putSerializable("BUNDEL_DOCTOR", doctors.get(position));
                go(DoctorDetailActivity.class, bundle);
            }

            // Long presses are accepted and ignored.
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        rv.setAdapter(adapter);
    }
}
