/*
 * Shows drug categories in a left-hand column with one highlighted row, painted white while the
 * others use colorBackground. A tap reports the DrugClassify to the OnClassifyClickListener,
 * records the tapped index as selected and rebinds all rows so the highlight moves. The initial
 * highlight comes from the constructor argument.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.DrugClassify;

import java.util.List;

public class DrugClassifyAdapter extends RecyclerView.Adapter<DrugClassifyAdapter.DrugClassifyViewHolder> {
    private Context context;
    private List<DrugClassify> classifies;
    private OnClassifyClickListener onItemClickListener;

    /**
     * Index of the highlighted row; a value outside 0 to size-1, such as -1, leaves every row
     * unhighlighted.
     */
    private int selectedPosition;

    public DrugClassifyAdapter(List<DrugClassify> classifies, Context context, final int selectedPosition) {
        this.classifies = classifies;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public DrugClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrugClassifyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left, parent, false));
    }

    @Override
    public void onBindViewHolder(DrugClassifyViewHolder holder, final int position) {
        final DrugClassify classify = classifies.get(position);
        holder.nameText.setText(classify.getName());
        // For example, with selectedPosition 0 only the first row is white; the else branch
        // repaints the others so recycled views lose an old highlight.
        if (holder.getAdapterPosition() == selectedPosition) {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.colorBackground));
        }
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first, then the index is stored and every row is rebound to
                // move the highlight.
                onItemClickListener.onItemClick(v, classify);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return classifies.size();
    }

    public void setOnItemClickListener(OnClassifyClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnClassifyClickListener {
        void onItemClick(View v, DrugClassify classify);
    }

    public class DrugClassifyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public DrugClassifyViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
