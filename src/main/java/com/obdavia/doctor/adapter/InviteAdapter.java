/*
 * Lists invited people with a one-line registration message and the date they were invited. The
 * type value passed to the constructor chooses the wording: 1 names the doctor edition of the app
 * and 2 names the user edition. Each line prefers the person's real name and falls back to their
 * masked mobile number when the name is empty or null.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.Invite;
import com.obdavia.doctor.utils.CommonUtils;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.InviteHolder> {

    /**
     * Only 1 and 2 produce a message; any other value leaves the name text untouched and sets only
     * the date.
     */
    private int type;

    private List<Invite> invites;

    private Context context;

    public InviteAdapter(List<Invite> invites, Context context, int type) {
        this.invites = invites;
        this.context = context;
        this.type = type;
    }

    @Override
    public InviteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_invite, parent, false));
    }

    @Override
    public void onBindViewHolder(InviteHolder holder, int position) {
        // All three values are read up front, but only the time is used for every type.
        String mobile = invites.get(position).getMobile();
        String name = invites.get(position).getTrueName();
        String time = invites.get(position).getInviteTime();
        if (type == 1) {
            if (!TextUtils.isEmpty(name)) {
                holder.nameText.setText(name + " 注册了健康助手医生版");
            } else {
                // CommonUtils.maskSensitive is applied only when no name is available, so a
                // present name is shown in full.
                holder.nameText.setText(CommonUtils.maskSensitive(mobile) + " 注册了健康助手医生版");
            }
        } else if (type == 2) {
            if (!TextUtils.isEmpty(name)) {
                holder.nameText.setText(name + " 注册了健康助手用户版");
            } else {
                holder.nameText.setText(CommonUtils.maskSensitive(mobile) + " 注册了健康助手用户版");
            }
        }
        // The date is formatted whatever the type, using the same year-month-day pattern as the
        // evaluation cards.
        holder.timeText.setText(CommonUtils.formatTime(time, "yyyy-MM-dd"));
    }

    @Override
    public int getItemCount() {
        return invites.size();
    }

    public class InviteHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView timeText;

        public InviteHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
