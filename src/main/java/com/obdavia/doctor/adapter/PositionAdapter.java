/*
 * Binds a list of Position items into rows of item_find_area, putting each getName into the row's
 * tv text view.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.greendao.bean.Position;

import java.util.List;

/**
 * Shows the name of each Position (job title) in a plain text list. It has no click handling of its own.
 */
public class PositionAdapter extends RecyclerView.Adapter<PositionAdapter.PositionViewHolder> {
    private Context context;
    private List<Position> positions;
    /**
     * Keeps a reference to the caller's list, so later changes to it show once the adapter is
     * notified.
     */
    public PositionAdapter(List<Position> positions, Context context){
        this.positions = positions;
        this.context = context;
    }

    @Override
    public PositionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row view itself.
        return new PositionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_find_area, parent, false));
    }

    @Override
    public void onBindViewHolder(PositionViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Public and separate from onBindViewHolder, so it can be called directly; position must be
     * within positions.
     */
    public void bindHolder(final PositionViewHolder holder, int position){
        holder.nameView.setText(positions.get(position).getName());
    }


    @Override
    public int getItemCount() {
        return positions.size();
    }

    /**
     * Finds the text view once per holder, so binding does not search the row again.
     */
    public class PositionViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        public PositionViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
