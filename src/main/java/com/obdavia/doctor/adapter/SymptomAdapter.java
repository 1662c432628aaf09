/*
 * Shows a single-selection list of symptoms, painting the selected row white and every other row
 * in the background color. The selected index lives in selectedPosition, which is set from the
 * constructor, from setSelectedPosition, or by a tap on a row. Each change calls
 * notifyDataSetChanged so that all visible rows repaint. A tap first hands the tapped Symptom to
 * the SymptomClickListener and then moves the selection.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.Symptom;

import java.util.List;

public class SymptomAdapter extends RecyclerView.Adapter<SymptomAdapter.SymptomViewHolder> {
    private List<Symptom> symptoms;
    private Context context;
    private SymptomClickListener listener;
    /**
     * The adapter index of the highlighted row; a value outside 0 to size minus 1 highlights
     * nothing.
     */
    private int selectedPosition;

    public interface SymptomClickListener {
        void onSymptomClick(View view, Symptom symptom);
    }

    public void setListener(SymptomClickListener listener) {
        this.listener = listener;
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public SymptomAdapter(List<Symptom> symptoms, Context context, int selectedPosition) {
        this.symptoms = symptoms;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public SymptomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SymptomViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return symptoms.size();
    }

    public SymptomViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SymptomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_left, parent, false));
    }

    public void bindHolder(final SymptomViewHolder holder, final int position) {
        final Symptom symptom = symptoms.get(position);
        holder.nameView.setText(symptom.getName());
        // Compares the holder's adapter position with the selection; for example, with
        // selectedPosition 2 only the third row turns white.
        if (holder.getAdapterPosition()==selectedPosition) {
            holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.nameView.setBackgroundColor(context.getResources().getColor(R.color.colorBackground));
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before selectedPosition changes, so during the callback the
                // field still holds the old selection.
                listener.onSymptomClick(view, symptom);
                selectedPosition = position;
                // A full refresh is needed because both the previously selected row and the new
                // one must be repainted.
                notifyDataSetChanged();

            }
        });

    }

    public class SymptomViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public SymptomViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv);
        }
    }


}
