/*
 * Renders coupons that can be claimed for free or bought, showing face value, remaining stock,
 * expiry date, sale price and a payment restriction. bindHolder derives the button's text,
 * background and clickability from three fields of each coupon: isFree, the stock amount and
 * overdue. It then applies the payment-method code. A tap on the button hands the coupon object
 * itself, not its position, to the BuyCouponClickListener installed with setListener.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.BuyCouponBean;

import java.util.List;

public class BuyCouponAdapter extends RecyclerView.Adapter<BuyCouponAdapter.BuyCouponViewHolder> {

    private Context context;
    private List<BuyCouponBean> coupons;
    private BuyCouponClickListener listener;

    public interface BuyCouponClickListener {
        void onCouponClick(View couponView, BuyCouponBean coupon);
    }


    public void setListener(BuyCouponClickListener listener) {
        this.listener = listener;
    }


    public BuyCouponAdapter(List<BuyCouponBean> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    @Override
    public BuyCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BuyCouponViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public BuyCouponViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BuyCouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_coupon, parent, false));
    }

    public void bindHolder(final BuyCouponViewHolder holder, final int position) {
        final BuyCouponBean coupon = coupons.get(position);
        holder.priceView.setText(TextUtils.isEmpty(coupon.getCouponSum())?"":coupon.getCouponSum());
        // Zero or negative stock both read as 0 left; for example, amount -2 gives "剩余0张" and
        // amount 5 gives "剩余5张".
        holder.limitCountView.setText(coupon.getAmount() <= 0 ? "剩余0张" : "剩余" + coupon.getAmount() + "张");
        holder.expiryView.setText("有效期至:"+coupon.getCouponEndTime());
        // isFree "1" hides the sale price and labels the coupon as free to claim, while "0" shows
        // the price with a 元 suffix.
        if("1".equals(coupon.getIsFree())){
            holder.buyButton.setText("立即领取");
            holder.labelView.setText("立即领取");
            holder.buyPriceView.setVisibility(View.GONE);
        }else if("0".equals(coupon.getIsFree())){
            holder.buyButton.setText("立即抢购");
            holder.labelView.setText("抢购价:");
            holder.buyPriceView.setVisibility(View.VISIBLE);
            holder.buyPriceView.setText(TextUtils.isEmpty(coupon.getBugSum()) ? "" : coupon.getBugSum() + "元");
        }

        // The listener is set before the setClickable calls below, because setOnClickListener
        // makes the view clickable again and would undo the disabled state for empty or expired
        // coupons.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //领取或者立即购买
                listener.onCouponClick(view, coupon);
            }
        });
        // The stock-based style set here is kept by the expiry block below unless the coupon has
        // expired, so an item with no stock left stays unclickable.
        if (coupon.getAmount() <= 0) {
            holder.buyButton.setBackgroundResource(R.drawable.consult_paper_gray);
            holder.buyButton.setClickable(false);
        } else {
            holder.buyButton.setBackgroundResource(R.drawable.selector_shap_accent);
            holder.buyButton.setClickable(true);
        }

        //1过期,优惠券过期后不可用
        if("1".equals(coupon.getOverdue())){
            // Expiry also replaces the button text chosen from isFree earlier with the expired
            // label.
            holder.buyButton.setBackgroundResource(R.drawable.consult_paper_gray);
            holder.buyButton.setClickable(false);
            holder.buyButton.setText("已过期");
        }else{
            // The style is recomputed from stock: amount 4 gives the accent selector and a
            // clickable button, while amount 0 gives the gray background and no clicks.
            holder.buyButton.setBackgroundResource(coupon.getAmount() <= 0 ? R.drawable.consult_paper_gray : R.drawable.selector_shap_accent);
            holder.buyButton.setClickable(coupon.getAmount() > 0);
            // Any isFree value other than "1" gets the buy text here, including values that
            // matched neither branch above.
            if("1".equals(coupon.getIsFree())){
                holder.buyButton.setText("立即领取");
            }else{
                holder.buyButton.setText("立即抢购");
            }

        }
        // Codes 1, 2 and 3 each select a notice that the coupon can be paid only with one
        // particular method.
        if("1".equals(coupon.getPayMethod())){
            holder.payMethodView.setText("仅限支付宝支付");
        }else if("2".equals(coupon.getPayMethod())){
            holder.payMethodView.setText("仅限微信支付");
        }else if("3".equals(coupon.getPayMethod())){
            holder.payMethodView.setText("仅限建行支付");
        }
    }


    public class BuyCouponViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView;
        private TextView limitCountView;
        private TextView buyPriceView;
        private TextView payMethodView,labelView,buyButton,expiryView;

        public BuyCouponViewHolder(View itemView) {
            super(itemView);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            limitCountView = (TextView) itemView.findViewById(R.id.tv_limit_count);
            buyPriceView = (TextView) itemView.findViewById(R.id.tv_buy_price);
            payMethodView= (TextView) itemView.findViewById(R.id.tv_limit_payMethod);
            labelView= (TextView) itemView.findViewById(R.id.text3);
            // The field is typed as TextView, so the buyBtn view is used only through TextView
            // methods, even though it is cast to Button.
            buyButton= (Button) itemView.findViewById(R.id.buyBtn);
            expiryView=(TextView) itemView.findViewById(R.id.tv_expiry);
        }
    }
}
