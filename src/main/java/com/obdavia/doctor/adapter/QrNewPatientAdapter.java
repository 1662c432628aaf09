/*
 * Lists patient entries and lets the user accept or refuse some of them through a
 * QrNewPatientListener. Each bind loads avatar, name and phone, then puts the row in one of two
 * states. A row with request 2 and state 1 shows accept and refuse buttons wired to the listener
 * with that row's position. Any other row hides the buttons and shows a status text. The listener
 * is set with setListener and is called from the button handlers, so it must be set before such a
 * row can be tapped.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.QrNewPatientBean;
import com.obdavia.doctor.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class QrNewPatientAdapter extends RecyclerView.Adapter<QrNewPatientAdapter.QrNewPatientViewHolder> {
    private Context context;
    private List<QrNewPatientBean> patients;
    private QrNewPatientListener listener;

    public QrNewPatientAdapter(List<QrNewPatientBean> patients, Context context){
        this.patients = patients;
        this.context = context;
    }

    @Override
    public QrNewPatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QrNewPatientViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_qr_new_patient, parent, false));
    }

    @Override
    public void onBindViewHolder(QrNewPatientViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final QrNewPatientViewHolder holder, final int position){
        final QrNewPatientBean bean = patients.get(position);
        ImageLoader.loadImage(context,patients.get(position).getThumbnailIcon(),R.drawable.head_portrait_boy,R.drawable.head_portrait_boy,holder.headImage);
        holder.nameView.setText(bean.getTrueName() == null ? "未填写" : bean.getTrueName());
        holder.phoneView.setText(bean.getMobile() == null ? "未填写" : bean.getMobile());
        // Only request 2 together with state 1 gets buttons. For example, request 1 with state 1
        // falls to the else branch and shows the 请求中 text instead.
        if (bean.getRequest()==2 && bean.getState()==1){
            holder.acceptBtn.setVisibility(View.VISIBLE);
            holder.refuseBtn.setVisibility(View.VISIBLE);
            holder.stateView.setVisibility(View.GONE);
            // The handlers report the position captured at bind time, not the holder's current
            // position.
            holder.acceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAccept(view, position);
                }
            });
            holder.refuseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRefuse(view, position);
                }
            });
        }else {
            // Buttons are hidden here on purpose because holders are recycled. Otherwise a row
            // that once showed buttons would keep them.
            holder.acceptBtn.setVisibility(View.GONE);
            holder.refuseBtn.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.VISIBLE);
            // A state other than 1, 2 or 3 matches no case and leaves the status text as the
            // recycled holder last had it.
            switch (bean.getState()){
                case 1: holder.stateView.setText("请求中"); break;
                case 2: holder.stateView.setText("已添加");break;
                case 3: holder.stateView.setText("已拒绝");break;
            }
        }

    }


    @Override
    public int getItemCount() {
        return patients.size();
    }

    public class QrNewPatientViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private Button acceptBtn;
        private Button refuseBtn;
        private TextView phoneView;
        private CircleImageView headImage;
        private TextView stateView;
        public QrNewPatientViewHolder(View itemView) {
            super(itemView);
            acceptBtn = (Button)itemView.findViewById(R.id.acceptBtn);
            refuseBtn = (Button)itemView.findViewById(R.id.refuseBtn);
            headImage = (CircleImageView) itemView.findViewById(R.id.iv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            stateView = (TextView) itemView.findViewById(R.id.stateText);
        }
    }

    public void setListener(QrNewPatientListener listener){
        this.listener = listener;
    }

    /**
     * Both callbacks receive the tapped button and the row position it was bound with.
     */
    public interface QrNewPatientListener{
        void onRefuse(View view, int position);
        void onAccept(View view, int position);
    }
}
