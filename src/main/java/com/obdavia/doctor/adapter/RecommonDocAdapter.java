/*
 * Lists recommended doctors from a list of Doctor records, showing name, hospital, positional
 * title and an avatar loaded through ImageLoader. Taps and long presses on a row go to the
 * OnItemClickLitener given via setOnItemClickLitener. It must be set before the first touch, since
 * it is called without a null check. The list passed in is held by reference and read on every
 * bind and count.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.greendao.bean.Doctor;
import com.obdavia.doctor.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RecommonDocAdapter extends RecyclerView.Adapter<RecommonDocAdapter.MyViewHolder> {

    private List<Doctor> datas;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public RecommonDocAdapter(List<Doctor> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommon_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Doctor doctor = datas.get(position);
        holder.tv_name.setText(doctor.getTrueName());
        holder.tv_hospital.setText(doctor.getHospitalName());
        holder.tv_position.setText(doctor.getPositionalTitlesName());
        // The same drawable is passed for both fallback arguments of ImageLoader.loadImage, so the
        // row shows one default picture whichever fallback applies.
        ImageLoader.loadImage(mContext, doctor.getThumbnailIcon(), R.drawable.head_portrait_boy100, R.drawable.head_portrait_boy100, holder.iv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reports the position captured at bind time, while the long press below
                // asks the holder for its layout position when pressed.
                mOnItemClickLitener.onItemClick(holder.itemView, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getLayoutPosition();
                mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the row's four child views, looked up once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_hospital;
        private TextView tv_position;
        private CircleImageView iv;

        public MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
            tv_position = (TextView) view.findViewById(R.id.tv_position);
            iv = (CircleImageView) view.findViewById(R.id.iv);
        }
    }

    /**
     * Row callback; both methods receive the whole row view and a position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * There is a single listener slot, so each call replaces the previous listener.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
