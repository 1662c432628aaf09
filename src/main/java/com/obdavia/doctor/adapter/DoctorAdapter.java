/*
 * Renders doctor cards: name, title, department, hospital, triage price, an optional
 * struck-through display price, specialty, distance from the user and an avatar. Distance is
 * computed on every bind from the doctor's coordinates and the user's coordinates, read through
 * SpUtils as strings, using the Baidu DistanceUtil. Three interactions go to one
 * OnDoctorClickListener: a row tap with the bound position, a long press with the layout position,
 * and the consult button with the Doctor object.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obdavia.doctor.R;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.ImageLoader;
import com.obdavia.doctor.utils.SpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.DoctorViewHolder> {
    private Context context;
    private List<Doctor> doctors;
    private OnDoctorClickListener onItemClickListener;

    private boolean showPrice;
    /**
     * -1 means no row is selected; clearSelectedPosition restores that value.
     */
    public int selectedPosition = -1;

    public DoctorAdapter(List<Doctor> doctors, Context context, boolean showPrice) {
        this.doctors = doctors;
        this.context = context;
        this.showPrice = showPrice;
    }

    public void clearSelectedPosition() {
        selectedPosition = -1;
    }

    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DoctorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(final DoctorViewHolder holder, final int position) {
        final Doctor doctor = this.doctors.get(position);
        holder.nameText.setText(doctor.getTrueName());
        holder.positionText.setText(doctor.getPositionalTitlesName());
        holder.departmentText.setText(doctor.getDepartmentsName());
        holder.hospitalText.setText(doctor.getHospitalName());
        // A null or empty triage price shows the placeholder text instead.
        holder.priceText.setText(TextUtils.isEmpty(doctor.getTriagePrice()) ? "未填写" : doctor.getTriagePrice());


        // The display price row appears only when it is strictly higher than the triage price. For
        // example, a display price of 100 against 80 shows "100" struck through, while 80 against
        // 80 hides the row.
        if (CommonUtils.parseDoubleSafe(doctor.getShowTriagePrice()) <= CommonUtils.parseDoubleSafe(doctor.getTriagePrice())) {
            holder.priceLayout.setVisibility(View.GONE);
        } else {
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.showPriceText.setText("" + doctor.getShowTriagePrice());
            // setFlags replaces the paint's flags with the strike-through flag alone.
            holder.showPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        }

        holder.skilledText.setText(TextUtils.isEmpty(doctor.getSkilled()) ? "未填写" : doctor.getSkilled());

        // Coordinates are stored as strings, with an empty default when no location has been
        // saved.
        String userLatitudeText = (String) SpUtils.get(context, "LATIUDE", "");
        String userLongitudeText = (String) SpUtils.get(context, "LONGITUDE", "");
        // Any missing coordinate on either side hides the distance. Non-empty values must be
        // numeric, or Double.parseDouble throws NumberFormatException.
        if (TextUtils.isEmpty(doctor.getLatitude())
                || TextUtils.isEmpty(doctor.getLongitude())
                || TextUtils.isEmpty(userLatitudeText) || TextUtils.isEmpty(userLongitudeText)) {
            holder.distanceText.setVisibility(View.GONE);
        } else {
            double doctorLatitude = Double.parseDouble(doctor.getLatitude());
            double doctorLongitude = Double.parseDouble(doctor.getLongitude());

            double userLatitude = Double.parseDouble(userLatitudeText);
            double userLongitude = Double.parseDouble(userLongitudeText);
            double distance = DistanceUtil.getDistance(new LatLng(doctorLatitude, doctorLongitude), new LatLng(userLatitude, userLongitude));
            holder.distanceText.setVisibility(View.VISIBLE);

            // A coordinate equal to Double.MIN_VALUE hides the distance view, though the text
            // below is still set.
            if (doctorLatitude == Double.MIN_VALUE || doctorLongitude == Double.MIN_VALUE || userLatitude == Double.MIN_VALUE
                    || userLongitude == Double.MIN_VALUE) {
                holder.distanceText.setVisibility(View.GONE);
            }

            // The result is divided by 1000 and labelled km, then formatted to two decimals. For
            // example, 1534.2 becomes 1.5342 and shows as "1.53km".
            String distanceKm = new DecimalFormat("0.00").format(distance / 1000);
            holder.distanceText.setText(distanceKm + "km");
        }

        // The same boy-portrait drawable is passed for both fallback images.
        ImageLoader.loadImage(context, this.doctors.get(position).getThumbnailIcon(), R.drawable.head_portrait_boy100, R.drawable.head_portrait_boy100, holder.avatarImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the position captured at bind time, whereas the long press reads
                // getLayoutPosition when pressed.
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getLayoutPosition();
                onItemClickListener.onItemLongClick(holder.itemView, pos);
                // Returning false leaves the long press unconsumed, so Android may also deliver
                // the row's click when the finger lifts.
                return false;
            }
        });

        holder.consultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view is passed rather than the button, together with the doctor bound to
                // this row.
                onItemClickListener.onDoctorClick(holder.itemView, doctor);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.doctors.size();
    }

    public void setOnItemClickListener(OnDoctorClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnDoctorClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);

        void onDoctorClick(View v, Doctor doctor);
    }

    public class DoctorViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarImage;
        private TextView nameText;
        private TextView positionText;
        private TextView departmentText;
        private TextView hospitalText;
        private TextView distanceText;
        private TextView priceText;
        private TextView showPriceText;
        private TextView skilledText;
        private Button consultButton;

        private LinearLayout priceLayout;

        public DoctorViewHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.iv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            positionText = (TextView) itemView.findViewById(R.id.tv_position);
            departmentText = (TextView) itemView.findViewById(R.id.tv_department);
            hospitalText = (TextView) itemView.findViewById(R.id.tv_hospital);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            showPriceText = (TextView) itemView.findViewById(R.id.tv_show_price);
            skilledText = (TextView) itemView.findViewById(R.id.tv_skilled);
            consultButton = (Button) itemView.findViewById(R.id.consultBtn);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.price_linear);
        }
    }
}
