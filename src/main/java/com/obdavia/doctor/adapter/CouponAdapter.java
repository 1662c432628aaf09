/*
 * Shows coupons as cards whose background, expiry line and selection mark depend on each coupon's
 * state code, and lets the user toggle selection on state-1 coupons. A tap flips the selected flag
 * stored on the Coupon object itself and then rebinds every row. Selection therefore lives in the
 * shared coupon list rather than in the adapter, and getSelectedCoupons reads those flags back
 * later. A long press goes to the registered OnItemClickListener with the holder's layout position
 * at press time.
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
import com.obdavia.doctor.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private Context context;
    private List<Coupon> coupons;
    /**
     * When false, the bind step never touches the selection mark for state-1 coupons, so its
     * visibility comes from the layout or an earlier bind. Taps still toggle the flag either way.
     */
    private boolean multiSelect;
    private OnItemClickListener onItemClickListener;

    /**
     * The list is stored by reference, so selection flags written by taps are seen by whoever
     * passed the list in.
     */
    public CouponAdapter(ArrayList<Coupon> coupons, Context context, boolean multiSelect) {
        this.coupons = coupons;
        this.context = context;
        this.multiSelect = multiSelect;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(final CouponViewHolder holder, final int position) {
        final Coupon coupon = coupons.get(position);
        // The amount is prefixed with the yuan sign, e.g. a couponSum of 20 shows as "¥20".
        holder.amountText.setText("¥" + coupon.getCouponSum());
        // Only state 1 gets the expiry line and a selection mark. States 2 and 3 switch the
        // background and hide the mark, and any other value leaves the recycled views as the last
        // bind left them.
        switch (coupon.getState()) {
            case 1:
                holder.expiryText.setVisibility(View.VISIBLE);
                holder.expiryText.setText("有效期至:" + coupon.getCouponEndTime());
                holder.backgroundImage.setBackgroundResource(R.drawable.favourable);
                if (multiSelect) {
                    if (coupon.isSelect()) {
                        holder.selectIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectIcon.setVisibility(View.GONE);
                    }
                }
                break;
            case 2:
                holder.expiryText.setVisibility(View.GONE);
                holder.backgroundImage.setBackgroundResource(R.drawable.favourable01);
                holder.selectIcon.setVisibility(View.GONE);
                break;
            case 3:
                holder.expiryText.setVisibility(View.GONE);
                holder.backgroundImage.setBackgroundResource(R.drawable.favourable02);
                holder.selectIcon.setVisibility(View.GONE);
                break;
        }

        // The listener captures the coupon bound at this moment; rebinding a recycled holder
        // replaces it, so a tap always acts on the coupon currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only state 1 is selectable, and taps on other states do nothing. The flag
                // toggles whether or not multiSelect is set.
                if (coupon.getState() == 1) {
                    if (coupon.isSelect()) {
                        coupon.setSelect(false);
                    } else {
                        coupon.setSelect(true);
                    }
                    // A full rebind repaints this row's mark from the new flag value.
                    notifyDataSetChanged();
                }

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getLayoutPosition();
                // No null check here: a long press before setOnItemClickListener throws a
                // NullPointerException. Returning true keeps a normal click from following.
                onItemClickListener.onItemClick(holder.itemView, pos);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * Builds a new list of every coupon whose flag is set, in list order, without checking state.
     * An empty or unselected list gives an empty result.
     */
    public ArrayList<Coupon> getSelectedCoupons() {
        ArrayList<Coupon> selectCoupons = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.isSelect()) {
                selectCoupons.add(coupon);
            }
        }
        return selectCoupons;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives long presses only, with the row view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView amountText;
        private TextView expiryText;
        private ImageView backgroundImage;
        private ImageView selectIcon;

        public CouponViewHolder(View itemView) {
            super(itemView);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            expiryText = (TextView) itemView.findViewById(R.id.tv_expiry);
            backgroundImage = (ImageView) itemView.findViewById(R.id.img);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
