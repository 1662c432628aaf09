/*
 * Shows each Area's name in a one-text-view row and passes taps and long presses to a single
 * listener supplied through setListener. The adapter keeps the caller's list, not a copy, so edits
 * to that list appear once the RecyclerView is notified. A tap reports the position captured when
 * the row was bound, while a long press asks the holder for its current layout position.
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

public class AreaAdapter2 extends RecyclerView.Adapter<AreaAdapter2.AreaHolder> {

    public class AreaHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        public AreaHolder(View itemView) {
            super(itemView);
            // Rows inflate area_item_layout and put the name into its view with id tv;
            // HospitalAdapter uses the same layout.
            nameText = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    private List<Area> areas;

    private Context context;

    public AreaAdapter2(List<Area> areas, Context context) {
        this.areas = areas;
        this.context = context;
    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .area_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final AreaHolder holder, final int position) {
        holder.nameText.setText(areas.get(position).getAreaName());
        // The handlers sit on the name text view, not the whole row, so only touches on the text
        // reach the listener.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole row view to the listener, not the text view that received the
                // tap.
                listener.onItemClick(holder.itemView, position);
            }
        });
        holder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition();
                listener.onItemLongClick(holder.itemView, position);
                // Returning false leaves the long press unconsumed, so releasing the finger can
                // also fire the click handler above.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    /**
     * 自带的两个方法
     */

    public interface AreaItemClickListener {
        /**
         * 点击
         */
        void onItemClick(View view, int position);

        /**
         * 长按
         */
        void onItemLongClick(View view, int position);
    }

    private AreaItemClickListener listener;

    /**
     * Must be called before any row is tapped or long-pressed, because both handlers call the
     * listener directly.
     */
    public void setListener(AreaItemClickListener listener) {
        this.listener = listener;
    }
}
