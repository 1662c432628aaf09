/*
 * Lists patients from ResPatient records, showing name, age, gender and creation date, with text
 * prefixes on age and gender. Each optional field has a branch that writes either a value, empty
 * text or a not-filled label, so blank data is handled per field rather than skipped. Taps pass
 * the ResPatient itself to the listener, which must be set before any tap.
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
import com.obdavia.doctor.bean.ResPatient;
import com.obdavia.doctor.utils.CommonUtils;

import java.util.Date;
import java.util.List;

public class ResPatientAdapter extends RecyclerView.Adapter<ResPatientAdapter.MyViewHolder> {

    private List<ResPatient> datas;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public ResPatientAdapter(List<ResPatient> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_respatient, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ResPatient mPatient = datas.get(position);
        holder.tvName.setText(mPatient.getTrueName());
        // An empty birthday or "0" counts as not filled in, and age is then shown blank.
        if (!TextUtils.isEmpty(mPatient.getBirthday()) && !"0".equals(mPatient.getBirthday())) {
            // Parsing is guarded: a birthday that is not a millisecond number is only logged, and
            // the age text is left as it was.
            try {
                Date date = new Date(Long.parseLong(mPatient.getBirthday()));
                // E.g. if CommonUtils.getAge returns 35, the row shows 年龄:35岁.
                holder.tvAge.setText("年龄:" + CommonUtils.getAge(date) + "岁");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.tvAge.setText("");
        }
        //显示性别
        if ("1".equals(mPatient.getGender()) || "男".equals(mPatient.getGender())) {
            // Gender arrives as a string holding either a numeric code or the character itself:
            // "1" or 男 shows male, "2" or 女 shows female, and anything else, including null, shows
            // 未填写; comparing from the literal side keeps null from throwing.
            holder.tvGender.setText("性别:男");
        } else if ("2".equals(mPatient.getGender()) || "女".equals(mPatient.getGender())) {
            holder.tvGender.setText("性别:女");
        } else {
            holder.tvGender.setText("性别:未填写");
        }
        // With no creation time the date is shown blank.
        if (!TextUtils.isEmpty(mPatient.getCreatTime()))
            holder.tvDate.setText(CommonUtils.formatTime(mPatient.getCreatTime(), "yyyy-MM-dd"));
        else
            holder.tvDate.setText("");
        // The click hands over the bound patient object rather than its position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(v, mPatient);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the row's four text views once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvAge;
        private TextView tvGender;
        private TextView tvDate;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvGender = (TextView) view.findViewById(R.id.tv_gender);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
        }
    }

    /**
     * Single-method callback that receives the tapped row view and its patient.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, ResPatient patient);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
