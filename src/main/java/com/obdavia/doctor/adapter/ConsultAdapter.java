/*
 * Lists consultation records in a RecyclerView, one row per ConsultBean, showing patient name,
 * age, doctor name, hospital, creation date and an avatar. Whether a doctor name is present
 * decides which avatar field is loaded and whether the doctor row is shown. Taps and long presses
 * go to the ConsultClickListener installed through setListener.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.ConsultBean;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ConsultAdapter extends RecyclerView.Adapter<ConsultAdapter.ConsultViewHolder> {

    private Context context;
    private List<ConsultBean> consults;
    private ConsultClickListener listener;

    public void setListener(ConsultClickListener listener) {
        this.listener = listener;
    }

    public ConsultAdapter(Context context,List<ConsultBean> consults) {
        this.consults = consults;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, and an empty list also gives zero.
        return consults != null && consults.size() != 0 ? consults.size() : 0;
    }

    @Override
    public ConsultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ConsultViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ConsultViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ConsultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult, parent, false));
    }

    public void bindHolder(final ConsultViewHolder holder, final int position) {
        ConsultBean bean = consults.get(position);
        // No doctor name: hide the doctor row and show the patient's avatar instead
        if("".equals(bean.getTrueName())||bean.getTrueName()==null){
            // These rows are hidden here and shown again in the else branch.
            holder.doctorLinear.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.GONE);
            // With no doctor, the avatar comes from getThumbnailIcon with the plain default
            // portrait. With a doctor, it comes from getThumbnailIconD with the 100 variant.
            ImageLoader.loadImage(this.context, bean.getThumbnailIcon(), R.drawable.head_portrait_boy, R.drawable.head_portrait_boy,
                    holder.headView);
        }else{
            // Visibility is set explicitly in both branches because a recycled row may still carry
            // the state from its previous item.
            holder.doctorLinear.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(this.context, bean.getThumbnailIconD(), R.drawable.head_portrait_boy100, R.drawable.head_portrait_boy100,
                    holder.headView);
        }
        holder.patientNameView.setText(bean.getUserNmae());
        // This runs even when the name is null or empty, which clears the hidden doctor name view.
        holder.doctorNameView.setText(bean.getTrueName());
        // Age is wrapped as "(" + age + ")岁", so age 30 shows "(30)岁".
        holder.ageView.setText("(" + bean.getAge() + ")岁");
        holder.patientNameView.setText(bean.getUserNmae());
        // Only the date part of the creation time is shown, as returned by CommonUtils.toDateOnly.
        holder.timeView.setText(CommonUtils.toDateOnly(bean.getCreatTime()));
        // A null or empty hospital shows a placeholder in parentheses; otherwise the name is
        // wrapped, so "Central" becomes "(Central)".
        holder.hospitalView.setText(TextUtils.isEmpty(bean.getHospitalName()) ? "(未填写)" : "(" + bean.getHospitalName() + ")");


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, while the long-press handler below
                // reads the holder's current layout position.
                listener.onConsultClick(holder.itemView, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition();
                listener.onConsultLongClick(holder.itemView, position);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });


    }


    public class ConsultViewHolder extends RecyclerView.ViewHolder {
        private TextView doctorNameView;
        private TextView hospitalView;
        private TextView patientNameView;
        private TextView ageView;
        private TextView timeView;
        private CircleImageView headView;
        private LinearLayout doctorLinear;
        private View emptyView;
        public ConsultViewHolder(View itemView) {
            super(itemView);
            doctorNameView = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            hospitalView= (TextView) itemView.findViewById(R.id.tv_hospital);
            patientNameView = (TextView) itemView.findViewById(R.id.tv_patient_name);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            headView= (CircleImageView) itemView.findViewById(R.id.iv_head);
            doctorLinear= (LinearLayout) itemView.findViewById(R.id.doctor_linear);
            emptyView= itemView.findViewById(R.id.emppty_view);
        }
    }


    /**
     * Both callbacks receive the row's root view and a position.
     */
    public interface ConsultClickListener {
        void onConsultClick(View view, int position);

        void onConsultLongClick(View view, int position);
    }

}
