/*
 * Shows disease names in a left-hand column, painting one selected row white and the rest with
 * colorBackground. Tapping a name first reports the Disease to the OnDiseaseClickListener. It then
 * makes that row the selected one and rebinds all rows, so the highlight moves to it.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.Disease;

import java.util.List;

public class DiseaseAdapter extends RecyclerView.Adapter<DiseaseAdapter.DiseaseViewHolder> {
    private Context context;
    private List<Disease> diseases;
    private OnDiseaseClickListener onItemClickListener;

    /**
     * Index of the highlighted row, set by the constructor and replaced on each tap. A value
     * outside 0 to size-1, such as -1, highlights no row.
     */
    private int selectedPosition;


    public DiseaseAdapter(List<Disease> diseases, Context context, final int selectedPosition) {
        this.diseases = diseases;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public DiseaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiseaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left, parent, false));
    }

    @Override
    public void onBindViewHolder(DiseaseViewHolder holder, final int position) {
        final Disease disease = diseases.get(position);
        holder.nameText.setText(diseases.get(position).getName());
        // For example, with selectedPosition 2 only the third row turns white; every other row is
        // repainted with the background colour so recycled views lose an old highlight.
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.colorBackground));
        }
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the selection changes; the full rebind afterwards
                // repaints both the old and the new highlighted row.
                onItemClickListener.onItemClick(v, disease);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return diseases.size();
    }

    public void setOnItemClickListener(OnDiseaseClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnDiseaseClickListener {
        void onItemClick(View v, Disease disease);
    }

    public class DiseaseViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public DiseaseViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
