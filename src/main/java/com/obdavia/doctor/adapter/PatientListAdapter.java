package com.obdavia.doctor.adapter;

import android.view.View;

/**
 * Holds the click listener of the patient list items.
 */
public class PatientListAdapter {

    /**
     * Implementations must provide both callbacks, the long click included.
     */
    public interface PatientItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
