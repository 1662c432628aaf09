/*
 * Shows existing patients in a RecyclerView, one row per ExistsPatientBean in the list given to
 * the constructor, with name, phone, age and gender. Row taps, long presses and taps on the add
 * label are all forwarded to a single OnItemClickListener. That listener must be set through
 * setOnItemClickListener before any row is touched, because it is called without a null check.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.ExistsPatientBean;
import com.obdavia.doctor.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class ExistsPatientAdapter extends RecyclerView.Adapter<ExistsPatientAdapter.ExistsPatientViewHolder> {

    /**
     * The caller's list itself, not a copy; getItemCount and every bind read it live, so changes
     * show once the caller notifies the adapter.
     */
    private List<ExistsPatientBean> datas;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public ExistsPatientAdapter(List<ExistsPatientBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public ExistsPatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExistsPatientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addexists_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(final ExistsPatientViewHolder holder, final int position) {
        holder.tvName.setText(datas.get(position).getTrueName());
        holder.tvPhone.setText(datas.get(position).getMobile());
        // Age is set only when birthday is non-null and non-empty; otherwise it is shown blank.
        if (datas.get(position).getBirthday() != null && !"".equals(datas.get(position).getBirthday())) {
            // The birthday must be a millisecond timestamp held as digits only; Long.parseLong
            // throws NumberFormatException on any other text.
            Date date = new Date(Long.parseLong(datas.get(position).getBirthday()));
            holder.tvAge.setText(CommonUtils.getAge(date) + "");
        } else {
            holder.tvAge.setText("");
        }
        // Gender is an int here: only 1 shows 男, and every other value, including 0 or any unknown
        // code, shows 女.
        if (datas.get(position).getGender() == 1) {
            holder.tvSex.setText("男");
        } else {
            holder.tvSex.setText("女");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reports the position captured when the row was bound, so after inserts
                // or removals without a rebind it can differ from the row's current place.
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Unlike the two tap handlers, the long press reads the holder's current layout
                // position at press time. Returning true consumes the event, so no tap follows.
                int pos = holder.getLayoutPosition();
                onItemClickListener.onItemLongClick(holder.itemView, pos);
                return true;
            }
        });
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add label reports the whole row view, not the label itself, together with
                // the bound position.
                onItemClickListener.onAddClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind only sets data.
     */
    public class ExistsPatientViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvPhone;
        private TextView tvAge;
        private TextView tvSex;
        private CircleImageView ivHead;
        private RadioButton checkBox;
        private TextView tvAdd;

        public ExistsPatientViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvPhone = (TextView) view.findViewById(R.id.tv_phone);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvSex = (TextView) view.findViewById(R.id.tv_sex);
            ivHead = (CircleImageView) view.findViewById(R.id.iv_head);
            checkBox = (RadioButton) view.findViewById(R.id.check);
            tvAdd = (TextView) view.findViewById(R.id.tv_add);
        }
    }

    /**
     * Callback for the three row gestures; each receives the row view and an adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onAddClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
