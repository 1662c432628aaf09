/*
 * Lists doctors for the user to pick one, showing title, department, hospital, triage price, an
 * optional struck-through higher price, distance from the user and a radio button. Selection lives
 * in the public selectedPosition field: the radio's click listener writes it, onBindViewHolder
 * reads it to check the matching row, and resetSelection clears it. The user's location is read
 * from SpUtils on every bind and combined with the doctor's coordinates through the Baidu map
 * DistanceUtil. Row taps, long presses and radio clicks all go to one OnItemClickListener, which
 * must be set before any interaction.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obdavia.doctor.R;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.SpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class SelectDoctorAdapter extends RecyclerView.Adapter<SelectDoctorAdapter.SelectDoctorViewHolder> {

    private List<Doctor> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Adapter position of the chosen doctor, or -1 for none; on each bind only the row whose
     * position equals it is checked.
     */
    public int selectedPosition = -1;

    public SelectDoctorAdapter(List<Doctor> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /**
     * Only clears the field; rows already on screen keep a checked radio until they are rebound,
     * for example after notifyDataSetChanged.
     */
    public void resetSelection() {
        selectedPosition = -1;
    }

    @Override
    public SelectDoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectDoctorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectDoctorViewHolder holder, final int position) {
        final Doctor doctor = datas.get(position);
        holder.tvName.setText(doctor.getTrueName());
        holder.tvPosition.setText(doctor.getPositionalTitlesName());
        holder.tvDepartment.setText(doctor.getDepartmentsName());
        holder.tvHospital.setText(doctor.getHospitalName());
        // An empty or null triage price shows 未填写 in place of a number.
        holder.tvPrice.setText(TextUtils.isEmpty(doctor.getTriagePrice()) ? "未填写" : doctor.getTriagePrice());
        //如果showPrice大于正常的
        if (CommonUtils.parseDoubleSafe(doctor.getShowTriagePrice())
                <= CommonUtils.parseDoubleSafe(doctor.getTriagePrice())) {
            // The crossed-out price row appears only when the show price parses larger than the
            // triage price. E.g. show 80 with triage 50 displays 80 struck through, while show 50
            // with triage 50 hides the row. Both values go through CommonUtils.parseDoubleSafe, so
            // its result for bad or missing text decides this case.
            holder.priceLayout.setVisibility(View.GONE);
        } else {
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.tvShowPrice.setText("" + doctor.getShowTriagePrice());
            // The strike-through flag is set on the text view's paint, which stays with the view
            // when the row is recycled.
            holder.tvShowPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // User coordinates are stored as strings under the keys LATIUDE and LONGITUDE, with an
        // empty-string default when none is saved, which sends the row to the hidden-distance
        // branch.
        String userLatitudeText = (String) SpUtils.get(context, "LATIUDE", "");
        String userLongitudeText = (String) SpUtils.get(context, "LONGITUDE", "");
        //1：有精度经度信息；2：有用户定位信息
        if (!TextUtils.isEmpty(doctor.getLatitude()) && !TextUtils.isEmpty(doctor.getLongitude())
                && !TextUtils.isEmpty(userLatitudeText)
                && !TextUtils.isEmpty(userLongitudeText)) {
            // Only emptiness was checked, so all four strings must be numeric here;
            // Double.parseDouble throws NumberFormatException otherwise.
            double doctorLatitude = Double.parseDouble(doctor.getLatitude());
            double doctorLongitude = Double.parseDouble(doctor.getLongitude());
            double userLatitude = Double.parseDouble(userLatitudeText);
            double userLongitude = Double.parseDouble(userLongitudeText);
            // The result is the distance in metres between the doctor and the user.
            double distanceMetres = DistanceUtil.getDistance(new LatLng(doctorLatitude, doctorLongitude), new LatLng(userLatitude, userLongitude));
            holder.tvDistance.setVisibility(View.VISIBLE);
            // A coordinate exactly equal to Double.MIN_VALUE hides the distance view, yet the text
            // below is still formatted and set.
            if (doctorLatitude == Double.MIN_VALUE || doctorLongitude == Double.MIN_VALUE
                    || userLatitude == Double.MIN_VALUE || userLongitude == Double.MIN_VALUE) {
                holder.tvDistance.setVisibility(View.GONE);
            }
            DecimalFormat fnum = new DecimalFormat("0.00");
            // Metres become kilometres with two decimals, e.g. 2500 metres gives 2.50km and 800
            // gives 0.80km.
            String distance = fnum.format(distanceMetres / 1000);
            holder.tvDistance.setText(distance + "km");
        } else {
            holder.tvDistance.setVisibility(View.GONE);
        }
        // Radios change on screen only through rebinding: a row is checked only if its position
        // equals selectedPosition at bind time.
        holder.checkBox.setChecked(position == selectedPosition);
        // Glide caches the avatar on disk in all forms, skips the fade animation and shows the
        // default head on error.
        Glide.with(context).load(datas.get(position).getThumbnailIcon()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.head_portrait_boy100).into(holder.ivHead);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reports the position captured at bind time, not the current adapter
                // position.
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getLayoutPosition();
                onItemClickListener.onItemLongClick(holder.itemView, pos);
                // Returning false leaves the long press unconsumed, so the row's tap listener can
                // also fire when the finger lifts.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class SelectDoctorViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView ivHead;
        private TextView tvName;
        private TextView tvPosition;
        private TextView tvDepartment;
        private TextView tvHospital;
        private TextView tvDistance;
        private RadioButton checkBox;
        private TextView tvPrice;
        private TextView tvShowPrice;
        private LinearLayout priceLayout;

        public SelectDoctorViewHolder(final View itemView) {
            super(itemView);
            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
            tvDepartment = (TextView) itemView.findViewById(R.id.tv_department);
            tvHospital = (TextView) itemView.findViewById(R.id.tv_hospital);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            checkBox = (RadioButton) itemView.findViewById(R.id.check);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvShowPrice = (TextView) itemView.findViewById(R.id.tv_show_price);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.price_linear);
            // Set once per holder rather than per bind; getAdapterPosition gives the row's
            // position at click time, which is -1 (NO_POSITION) while the adapter has pending
            // updates.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    // Other rows keep their checked state until they are rebound, so the list must
                    // be refreshed on the listener side for only one radio to stay checked.
                    onItemClickListener.onCheckChanged(itemView, selectedPosition);
                }
            });
        }
    }

    /**
     * onCheckChanged receives the new selectedPosition, which can be -1.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onCheckChanged(View view, int selectedPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
