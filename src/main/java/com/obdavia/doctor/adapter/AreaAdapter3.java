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
 * Shows the name of each area Position in a plain text list. It has no click handling of its own.
 */
public class AreaAdapter3 extends RecyclerView.Adapter<AreaAdapter3.AreaViewHolder> {
    private Context context;
    private List<Position> areas;
    public AreaAdapter3(List<Position> areas, Context context){
        this.areas = areas;
        this.context = context;
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_find_area, parent, false));
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
        bindHolder(areaViewHolder, position);
    }

    public void bindHolder(final AreaViewHolder holder, int position){
        // Only the name is bound. A null name shows as empty text in the TextView.
        holder.nameView.setText(areas.get(position).getName());
    }


    @Override
    public int getItemCount() {
        return areas.size();
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        public AreaViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
