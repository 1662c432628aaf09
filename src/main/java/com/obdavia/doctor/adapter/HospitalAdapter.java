/*
 * Lists hospital names in the same single-text layout as AreaAdapter2 and passes taps and long
 * presses on the name to an ItemClickListener. The hospital list is held by reference and read by
 * position on each bind. A tap reports the position captured at bind time, while a long press
 * reads the holder's current layout position.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.HospitalBean;

import java.util.List;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.HospitalHolder> {

    public class HospitalHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public HospitalHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    private List<HospitalBean> hospitals;

    private Context context;

    public HospitalAdapter(List<HospitalBean> hospitals, Context context) {
        this.hospitals = hospitals;
        this.context = context;
    }

    @Override
    public HospitalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses area_item_layout, so its view with id tv must exist for the holder lookup above.
        return new HospitalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .area_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final HospitalHolder holder, final int position) {
        // Handlers are attached to the name text view, so only touches on the text reach the
        // listener.
        holder.nameText.setText(hospitals.get(position).getName());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the row view, not the tapped text view.
                listener.onItemClick(holder.itemView, position);
            }
        });
        holder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition();
                listener.onItemLongClick(holder.itemView, position);
                // Returning true consumes the long press, so the release does not also fire the
                // click handler.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return hospitals.size();
    }

    /**
     * 自带的两个方法
     */

    public interface ItemClickListener {
        /**
         * 点击
         */
        void onItemClick(View view, int position);

        /**
         * 长按
         */
        void onItemLongClick(View view, int position);
    }

    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        // Must be set before any tap or long press, because both handlers call the listener
        // without a null check.
        this.listener = listener;
    }
}
