/*
 * Lists system notices in a RecyclerView, showing title, creation time, content and an unread dot.
 * The dot's visibility follows each notice's isRead value. Taps and long presses are forwarded by
 * position to the NoticeClickListener installed through setListener. A notice marked read
 * elsewhere changes here only after its row is rebound, because the flag is read during bind.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.greendao.bean.SysNotice;

import java.util.List;

public class SysNoticeAdapter extends RecyclerView.Adapter<SysNoticeAdapter.SysNoticeViewHolder> {
    private List<SysNotice> notices;
    private Context context;

    public void setListener(NoticeClickListener listener) {
        this.listener = listener;
    }

    private NoticeClickListener listener;

    /**
     * Both callbacks receive the row's root view and a position.
     */
    public interface NoticeClickListener {
        void onNoticeClick(View view, int position);

        void onNoticeLongClick(View view, int position);
    }


    public SysNoticeAdapter(List<SysNotice> notices, Context context) {
        this.notices = notices;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public SysNoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SysNoticeViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public SysNoticeViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SysNoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sys_msg, parent, false));
    }

    public void bindHolder(final SysNoticeViewHolder viewHolder, final int position) {
        viewHolder.titleView.setText(notices.get(position).getTitle());
        viewHolder.timeView.setText(notices.get(position).getCreatTime());
        viewHolder.contentView.setText(notices.get(position).getContent());
        // Only isRead equal to 1 hides the dot, while 0 or any other value shows it. Both branches
        // set visibility because recycled rows keep their previous state.
        if (notices.get(position).getIsRead() == 1) {
            viewHolder.redPoint.setVisibility(View.GONE);
        } else {
            viewHolder.redPoint.setVisibility(View.VISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the row was bound, while the long-press
                // handler reads the holder's current layout position.
                listener.onNoticeClick(viewHolder.itemView, position);
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = viewHolder.getLayoutPosition();
                listener.onNoticeLongClick(viewHolder.itemView, position);
                // Returning true consumes the long press, so onNoticeClick does not also fire on
                // release.
                return true;
            }
        });
    }

    public class SysNoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView contentView;
        private ImageView redPoint;

        public SysNoticeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            redPoint = (ImageView) itemView.findViewById(R.id.iv_red_point);
        }
    }
}
