/*
 * Shows a list of Area records as plain text rows in a RecyclerView, one row per area name, with
 * no click handling. onCreateViewHolder and onBindViewHolder hand off to the public createHolder
 * and bindHolder, which inflate the row layout and copy the area name into its text view.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.greendao.bean.Area;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaViewHolder> {

    private Context context;
    /**
     * Held by reference and not copied, so changes the caller makes to this list appear only after
     * the adapter is notified.
     */
    private List<Area> areas;

    public AreaAdapter(List<Area> areas, Context context) {
        this.areas = areas;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public AreaViewHolder createHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_area, parent, false));
    }

    public void bindHolder(final AreaViewHolder holder, final int position) {
        // The position indexes straight into the list, so it must lie within 0 to size minus 1.
        holder.nameView.setText(areas.get(position).getAreaName());
    }


    public class AreaViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public AreaViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv);

        }
    }

}
