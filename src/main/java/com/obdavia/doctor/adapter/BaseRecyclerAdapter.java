package com.obdavia.doctor.adapter;

/**
 * Holds the patient item listener under this name too; it is the same listener as
 * PatientListAdapter.PatientItemListener.
 */
public abstract class BaseRecyclerAdapter {

    /**
     * An empty subinterface, so any implementation also fits where
     * PatientListAdapter.PatientItemListener is expected.
     */
    public interface PatientItemListener extends PatientListAdapter.PatientItemListener {
    }
}
