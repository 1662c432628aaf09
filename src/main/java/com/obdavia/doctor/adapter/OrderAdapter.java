/*
 * Lists OrderBean records in a RecyclerView, reusing the consultation row layout to show patient
 * and doctor names, age, hospital, creation time and an avatar. Each bind reads the order at the
 * given position and fills every text field from it. Taps and long presses go to the
 * OrderClickListener installed with setListener.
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
import com.obdavia.doctor.bean.OrderBean;
import com.obdavia.doctor.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private Context context;
    private List<OrderBean> orders;
    private OrderClickListener listener;

    public void setListener(OrderClickListener listener) {
        this.listener = listener;
    }

    public OrderAdapter(Context context,List<OrderBean> orders) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, as does an empty one.
        return orders != null && orders.size() != 0 ? orders.size() : 0;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public OrderViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates item_consult, the same layout ConsultAdapter uses, so the holder looks up the
        // same view ids.
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult, parent, false));
    }

    public void bindHolder(final OrderViewHolder holder, final int position) {

        holder.patientNameView.setText(orders.get(position).getUserName());
        holder.doctorNameView.setText(orders.get(position).getDoctorName());
        // Age is formatted as "(" + age + "岁)", so age 30 shows "(30岁)", unlike the consult list's
        // "(30)岁".
        holder.ageView.setText("("+orders.get(position).getAge()+"岁)");
        // The creation time is shown exactly as stored, with no date trimming.
        holder.timeView.setText(orders.get(position).getCreatTime());
        // A null or empty hospital shows a placeholder; any other name is wrapped in parentheses.
        holder.hospitalView.setText(TextUtils.isEmpty( orders.get(position).getHospitalName()) ? "(未填写)" : "(" + orders.get(position).getHospitalName() + ")");
        // The avatar always comes from getThumbnailIcon, and the 100 portrait variant is passed as
        // both the placeholder and the error image.
        ImageLoader.loadImage(this.context, orders.get(position).getThumbnailIcon(), R.drawable.head_portrait_boy100, R.drawable.head_portrait_boy100,
                holder.headView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; the long press below re-reads the
                // holder's layout position.
                listener.onOrderClick(holder.itemView,position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition();
                listener.onOrderLongClick(holder.itemView,position);
                // Returning false leaves the long press unconsumed, so a normal click, and with it
                // onOrderClick, follows on release.
                return false;
            }
        });


    }


    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView doctorNameView;
        private TextView hospitalView;
        private TextView patientNameView;
        private TextView ageView;
        private TextView timeView;
        private CircleImageView headView;
        private LinearLayout doctorLinear;
        public OrderViewHolder(View itemView) {
            super(itemView);
            doctorNameView = (TextView) itemView.findViewById(R.id.tv_doctor_name);
            hospitalView= (TextView) itemView.findViewById(R.id.tv_hospital);
            patientNameView = (TextView) itemView.findViewById(R.id.tv_patient_name);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            headView= (CircleImageView) itemView.findViewById(R.id.iv_head);
            doctorLinear= (LinearLayout) itemView.findViewById(R.id.doctor_linear);
        }
    }


    /**
     * Both callbacks receive the row's root view and a position.
     */
    public interface OrderClickListener {
        void onOrderClick(View view, int position);

        void onOrderLongClick(View view, int position);
    }

}
