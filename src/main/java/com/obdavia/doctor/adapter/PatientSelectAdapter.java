/*
 * Shows patients in the same item_patient rows as a single-choice list. Tapping a row or its radio
 * button stores that row's adapter position in selectedPosition and rebinds every row, so only the
 * row at that position shows checked. selectedPosition starts at -1, meaning nothing is chosen,
 * and callers read it through getSelectedPosition or the public field. Binding otherwise fills
 * distance from stored coordinates, name, phone, gender and avatar like the plain patient list.
 * The difference is that age comes either from the birthday or from a text age, depending on the
 * IM token.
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
import com.obdavia.doctor.bean.PatientBean;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.doctor.utils.LogUtils;
import com.obdavia.doctor.utils.SpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class PatientSelectAdapter extends RecyclerView.Adapter<PatientSelectAdapter.PatientSelectViewHolder> {
    private Context context;
    private List<PatientBean> patients;
    // 记录选中的患者的位置
    public int selectedPosition = -1;
    public PatientSelectAdapter(List<PatientBean> patients, Context context){
        this.patients = patients;
        this.context = context;
    }

    @Override
    public PatientSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatientSelectViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(PatientSelectViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void bindHolder(final PatientSelectViewHolder holder, int position){
        PatientBean bean = patients.get(position);
        //设置展示距离
        String ownLat = (String) SpUtils.get(context,"LATIUDE","");
        String ownLon = (String) SpUtils.get(context,"LONGITUDE","");
        // Same rule as the plain list: all four coordinate strings must be non-empty, and a
        // non-numeric one makes parseDouble throw. The result in metres is shown in km with two
        // decimals, so 500 m shows "0.50km".
        if (!TextUtils.isEmpty(bean.getLatitude()) && !TextUtils.isEmpty(bean.getLongitude()) && !TextUtils.isEmpty(ownLat) && !TextUtils.isEmpty(ownLon)){
            double latitude = Double.parseDouble(bean.getLatitude());
            double longitude = Double.parseDouble(bean.getLongitude());
            double ownLatitude = Double.parseDouble(ownLat);
            double ownLongitude = Double.parseDouble(ownLon);
            double distance = DistanceUtil.getDistance(new LatLng(latitude, longitude), new LatLng(ownLatitude, ownLongitude));
            holder.distanceView.setVisibility(View.VISIBLE);
            // Visibility is set first and taken back if any coordinate equals Double.MIN_VALUE.
            if (latitude == Double.MIN_VALUE || longitude == Double.MIN_VALUE || ownLatitude == Double.MIN_VALUE || ownLongitude == Double.MIN_VALUE){
                holder.distanceView.setVisibility(View.GONE);
            }
            DecimalFormat df = new DecimalFormat("0.00");
            String distanceUnit = df.format(distance / 1000);
            holder.distanceView.setText(distanceUnit + "km");
        }else {
            holder.distanceView.setVisibility(View.GONE);
        }
        holder.nameView.setText(bean.getTrueName() == null ? "未填写" : bean.getTrueName());
        holder.phoneView.setText(bean.getMobile() == null ? "未填写" : bean.getMobile());
        // With no IM token, the age is computed from the birthday. This branch has no 0 check, so
        // a birthday of 0 becomes the Date at the epoch. With a token, the text age is shown, or
        // the placeholder if it is null.
        if (patients.get(position).getImToken() == null || "".equals(patients.get(position).getImToken())) {
            Date date = new Date(patients.get(position).getBirthday());
            int age = CommonUtils.getAge(date);
            holder.ageView.setText(age+"岁");
        }else {
            holder.ageView.setText(patients.get(position).getAge() == null ? "未填写" : bean.getAge());
        }
        ImageLoader.loadImage(context,patients.get(position).getThumbnailIcon(),R.drawable.head_portrait_boy,R.drawable.head_portrait_boy,holder.headImage);
        // Gender may be a code or text. Other values show no gender.
        if ("1".equals(patients.get(position).getGender()) || "男".equals(patients.get(position).getGender())){
            holder.sexView.setText("男");
        }else if ("2".equals(patients.get(position).getGender()) || "女".equals(patients.get(position).getGender())){
            holder.sexView.setText("女");
        }else {
            holder.sexView.setText("");
        }
        // The checked state is written on every bind, so a recycled row shows only the current
        // choice. The radio button's visibility is left as the layout inflates it.
        holder.checkBox.setChecked(position == selectedPosition);
    }


    @Override
    public int getItemCount() {
        return patients.size();
    }

    public class PatientSelectViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView ageView;
        private TextView sexView;
        private CircleImageView headImage;
        private RadioButton checkBox;
        private TextView distanceView;
        public PatientSelectViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            sexView = (TextView) itemView.findViewById(R.id.tv_sex);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_head);
            checkBox=(RadioButton)itemView.findViewById(R.id.check);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            // One listener serves both the row and the radio button, so either tap takes the same
            // path.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the
                    // holder has no adapter position; that value reads here as no selection.
                    selectedPosition = getAdapterPosition();
                    LogUtils.d("点击赋值mSelectedItem", selectedPosition + "");
                    // Rebinding all rows clears the check on the previously chosen row and sets it
                    // on the new one.
                    notifyDataSetChanged();
                }
            };
            itemView.setOnClickListener(onClickListener);
            checkBox.setOnClickListener(onClickListener);
        }
    }
}
