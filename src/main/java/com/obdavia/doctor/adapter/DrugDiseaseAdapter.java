/*
 * Lists the diseases linked to drugs in a right-hand column by name. A tap on the name text hands
 * the bound Drug_Disease object to the OnDrugDiseaseClickListener. The adapter keeps no selection
 * and reads the list on each bind.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.Drug_Disease;

import java.util.List;

public class DrugDiseaseAdapter extends RecyclerView.Adapter<DrugDiseaseAdapter.DrugDiseaseViewHolder> {
    private Context context;
    private List<Drug_Disease> drugDiseases;
    private OnDrugDiseaseClickListener onItemClickListener;

    public DrugDiseaseAdapter(List<Drug_Disease> drugDiseases, Context context) {
        this.drugDiseases = drugDiseases;
        this.context = context;
    }

    @Override
    public DrugDiseaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrugDiseaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right, parent, false));
    }

    @Override
    public void onBindViewHolder(DrugDiseaseViewHolder holder, int position) {
        // Captured as final so the tap reports the entry bound to this holder when it was last
        // bound.
        final Drug_Disease drugDisease = drugDiseases.get(position);
        holder.nameText.setText(drugDisease.getName());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view passed on is the name text view, where the listener is attached.
                onItemClickListener.onItemClick(v, drugDisease);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drugDiseases.size();
    }

    public void setOnItemClickListener(OnDrugDiseaseClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnDrugDiseaseClickListener {
        void onItemClick(View v, Drug_Disease drugDisease);
    }

    public class DrugDiseaseViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public DrugDiseaseViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
