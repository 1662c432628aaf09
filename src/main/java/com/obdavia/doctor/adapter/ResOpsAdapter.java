/*
 * Lists ActBean items with a title, a formatted time and a picture, and hands the tapped item to a
 * listener. Unlike the position-based adapters, the callback receives the ActBean captured at bind
 * time, so listeners need not index back into the list. The listener must be set before any tap,
 * as it is called without a null check.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.ActBean;
import com.obdavia.doctor.utils.CommonUtils;
import com.obdavia.doctor.utils.ImageLoader;

import java.util.List;

public class ResOpsAdapter extends RecyclerView.Adapter<ResOpsAdapter.MyViewHolder> {

    private List<ActBean> datas;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public ResOpsAdapter(List<ActBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resops, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ActBean actBean = datas.get(position);
        holder.tv_title.setText(actBean.getTitle());
        // CommonUtils.formatTime gets a pattern of four-digit year, two-digit month and two-digit
        // day, each followed by its Chinese unit character.
        holder.tv_time.setText(CommonUtils.formatTime(actBean.getTime(), "yyyy年MM月dd日"));
        ImageLoader.loadImage(mContext, actBean.getImage(), R.drawable.img_loading, R.drawable.img_error, holder.img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes the clicked view and the bean bound to this row, not a
                // position.
                mOnItemClickLitener.onItemClick(v, actBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Row view lookups, done once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_time;
        private ImageView img;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            img = (ImageView) view.findViewById(R.id.img);
        }
    }

    /**
     * Single-method callback that receives the tapped view and its ActBean.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, ActBean actBean);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
