/*
 * Lists patients in item_patient rows for a RecyclerView and passes taps and long presses to a
 * PatientItemListener. Each bind reads the stored own coordinates through SpUtils. When both sides
 * have coordinates it shows the straight-line distance in km, and it also fills name, phone, age
 * from the birthday, gender and avatar. The listener is set through setItemListener and is called
 * from the row handlers. The patient list is held by reference, so getItemCount and every bind
 * read the caller's current list.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obdavia.doctor.R;
import com.obdavia.doctor.adapter.PatientListAdapter.PatientItemListener;
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.doctor.utils.SpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class PatientAdapter extends RecyclerView.Adapter<PatientAdapter.PatientViewHolder> {
    private Context context;
    private List<PatientBean> patients;
    private PatientItemListener listener;

    public PatientAdapter(List<PatientBean> patients, Context context){
        this.patients = patients;
        this.context = context;
    }

    @Override
    public PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(PatientViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final PatientViewHolder holder, final int position){
        final PatientBean bean = patients.get(position);
        //设置选择框是否显示
        holder.checkBox.setVisibility(View.GONE);
        //设置展示距离
        String ownLat = (String) SpUtils.get(context,"LATIUDE","");
        String ownLon = (String) SpUtils.get(context,"LONGITUDE","");
        // The distance is shown only when all four strings are non-empty. Double.parseDouble
        // throws NumberFormatException for any of them that is not a number.
        if (!TextUtils.isEmpty(bean.getLatitude()) && !TextUtils.isEmpty(bean.getLongitude()) && !TextUtils.isEmpty(ownLat) && !TextUtils.isEmpty(ownLon)){
            double latitude = Double.parseDouble(bean.getLatitude());
            double longitude = Double.parseDouble(bean.getLongitude());
            double ownLatitude = Double.parseDouble(ownLat);
            double ownLongitude = Double.parseDouble(ownLon);
            // DistanceUtil gives metres, so dividing by 1000 and formatting with two decimals
            // gives km. For example, 1234 m becomes 1.234 and shows "1.23km".
            double distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), new LatLng(ownLatitude, ownLongitude));
            holder.distanceView.setVisibility(View.VISIBLE);
            // The view is made visible first, then hidden again if any coordinate equals
            // Double.MIN_VALUE. Its text is still set below in either case.
            if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE || ownLatitude == Double.MIN_VALUE || ownLongitude == Double.MIN_VALUE){
                holder.distanceView.setVisibility(View.GONE);
            }
            DecimalFormat df = new DecimalFormat("0.00");

            String distanceUnit = df.format(distance / 1000);
            holder.distanceView.setText(distanceUnit + "km");
        }else {
            holder.distanceView.setVisibility(View.GONE);
        }

        // Only null falls back to the placeholder; an empty name or phone shows as blank.
        holder.nameView.setText(bean.getTrueName() == null ? "未填写" : bean.getTrueName());
        holder.phoneView.setText(bean.getMobile() == null ? "未填写" : bean.getMobile());
        // A birthday of 0 shows no age.
        if (patients.get(position).getBirthday() != 0) {
            Date date = new Date(patients.get(position).getBirthday());
            int age = CommonUtils.getAge(date);
            holder.ageView.setText(age + "岁");
        } else {
            holder.ageView.setText("");
        }
        // Loads the thumbnail into the round head image, with head_portrait_boy passed for both
        // drawable arguments.
        ImageLoader.loadImage(context,patients.get(position).getThumbnailIcon(),R.drawable.head_portrait_boy,R.drawable.head_portrait_boy,holder.headImage);
        // Gender may come as a code ("1"/"2") or as text. Any other value shows no gender.
        if ("1".equals(patients.get(position).getGender()) || "男".equals(patients.get(position).getGender())){
            holder.sexView.setText("男");
        }else if ("2".equals(patients.get(position).getGender()) || "女".equals(patients.get(position).getGender())){
            holder.sexView.setText("女");
        }else {
            holder.sexView.setText("");
        }
        // The click reports the position captured when the row was bound, while the long press
        // below reads the holder's current layout position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.itemView, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int pos = holder.getLayoutPosition();
                listener.onItemLongClick(holder.itemView, pos);
                // Returning true consumes the long press, so the view does not also react to it
                // as a normal click.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return patients.size();
    }

    /**
     * Holds the row's views, looked up once per inflated item. The radio button is kept only so
     * bindHolder can hide it.
     */
    public class PatientViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView ageView;
        private TextView sexView;
        private CircleImageView headImage;
        private RadioButton checkBox;
        private TextView distanceView;
        public PatientViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            sexView = (TextView) itemView.findViewById(R.id.tv_sex);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_head);
            checkBox=(RadioButton)itemView.findViewById(R.id.check);
        }
    }

    /**
     * Both row handlers call this listener directly, so it has to be set before the user can tap a
     * row.
     */
    public void setItemListener(PatientItemListener listener){
        this.listener = listener;
    }
}
