/*
 * Lists Symptom_Disease entries as single-text rows in a RecyclerView and passes the tapped entry
 * object, not its position, to a SymptomDiseaseClickListener set with setListener. It keeps no
 * selection state: each bind writes the entry's symptom name and attaches a click handler to the
 * name view.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.Symptom_Disease;

import java.util.List;

public class SymptomDiseaseAdapter extends RecyclerView.Adapter<SymptomDiseaseAdapter.SymptomDiseaseViewHolder> {
    private List<Symptom_Disease> symptomDiseases;
    private Context context;
    private SymptomDiseaseClickListener listener;

    public interface SymptomDiseaseClickListener {
        void onSymptomDiseaseClick(View view, Symptom_Disease symptomDisease);
    }

    public void setListener(SymptomDiseaseClickListener listener) {
        this.listener = listener;
    }

    public SymptomDiseaseAdapter(List<Symptom_Disease> symptomDiseases, Context context) {
        this.symptomDiseases = symptomDiseases;
        this.context = context;
    }

    @Override
    public SymptomDiseaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SymptomDiseaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }


    @Override
    public int getItemCount() {
        return symptomDiseases.size();
    }

    public SymptomDiseaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SymptomDiseaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right, parent, false));
    }

    public void bindHolder(SymptomDiseaseViewHolder holder, int position) {
        // Captured as a final local so the click handler reports the entry that was bound to this
        // row.
        final Symptom_Disease symptomDisease = symptomDiseases.get(position);
        holder.nameView.setText(symptomDisease.getSymptom_name());
        // Taps are caught on the name view, not on itemView, so only touches that land on that
        // view are reported.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSymptomDiseaseClick(view, symptomDisease);
            }
        });
    }


    public class SymptomDiseaseViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public SymptomDiseaseViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv);
        }
    }


}
