/*
 * Lists related diseases in a right-hand column, showing each relation's disease_name. A tap on
 * the name text passes the whole DiseaseRelation object to the OnRelationClickListener. No
 * selection or highlight is kept, unlike the left-hand list adapters.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.DiseaseRelation;

import java.util.List;

public class DiseaseRelationAdapter extends RecyclerView.Adapter<DiseaseRelationAdapter.DiseaseRelationViewHolder> {
    private Context context;
    private List<DiseaseRelation> relations;
    private OnRelationClickListener onItemClickListener;

    public DiseaseRelationAdapter(List<DiseaseRelation> relations, Context context) {
        this.relations = relations;
        this.context = context;
    }

    @Override
    public DiseaseRelationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiseaseRelationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right, parent, false));
    }

    @Override
    public void onBindViewHolder(DiseaseRelationViewHolder holder, final int position) {
        // Captured as final so the click listener below reports the relation bound to this holder
        // at the time of the tap.
        final DiseaseRelation relation = relations.get(position);
        holder.nameText.setText(relation.getDisease_name());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view passed on is the name text view, since that is where the
                // listener is attached.
                onItemClickListener.onItemClick(v, relation);
            }
        });
    }

    @Override
    public int getItemCount() {
        return relations.size();
    }

    public void setOnItemClickListener(OnRelationClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnRelationClickListener {
        void onItemClick(View v, DiseaseRelation relation);
    }

    public class DiseaseRelationViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public DiseaseRelationViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
