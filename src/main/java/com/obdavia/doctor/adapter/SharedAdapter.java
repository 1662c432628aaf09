/*
 * Lists shareable items with a picture, title and summary, each row carrying a share button. Two
 * kinds of touch are kept apart: the button reports onShareClick and the rest of the row reports
 * onItemClick, both with the position captured at bind time. The Share list is held by reference,
 * and the listener must be set before any tap.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.Share;
import com.obdavia.doctor.utils.ImageLoader;

import java.util.List;

public class SharedAdapter extends RecyclerView.Adapter<SharedAdapter.SharedViewHolder> {

    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<Share> shares;

    public SharedAdapter(List<Share> shares, Context context) {
        this.shares = shares;
        this.context = context;
    }

    @Override
    public SharedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SharedViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shared, parent, false));
    }

    @Override
    public void onBindViewHolder(SharedViewHolder holder, final int position) {
        Share share = shares.get(position);
        holder.tvTitle.setText(share.getTitle());
        holder.tvContent.setText(share.getSummary());
        ImageLoader.loadImage(context, shares.get(position).getImage(), R.drawable.img_loading, R.drawable.img_error, holder.ivShareImg);
        // The button has its own listener, so presses on it report onShareClick and do not reach
        // the row's onItemClick.
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onShareClick(v, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked row view; position is the index fixed when the row was bound.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shares.size();
    }

    /**
     * Holds the row's image, share button and two text views, found once at inflation.
     */
    public class SharedViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivShareImg;
        private Button btnShare;
        private TextView tvTitle;
        private TextView tvContent;

        public SharedViewHolder(View itemView) {
            super(itemView);
            ivShareImg = (ImageView) itemView.findViewById(R.id.share_img);
            btnShare = (Button) itemView.findViewById(R.id.share_btn);
            tvTitle = (TextView) itemView.findViewById(R.id.share_title);
            tvContent = (TextView) itemView.findViewById(R.id.share_content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for the two kinds of touch; the view argument is the button for shares and the row
     * for item taps.
     */
    public interface OnItemClickListener {
        void onShareClick(View view, int position);

        void onItemClick(View view, int position);
    }
}
