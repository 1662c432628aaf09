/*
 * Shows a list of order records in a RecyclerView, one item_order_detail row per bean. The list
 * passed to the constructor is kept as given: each bind reads it by position and its size is the
 * item count, so the caller must notify the adapter after changing it. onBindViewHolder hands each
 * row to bindHolder, which turns the creation time into a month-day and an hour-minute text, fills
 * name, amount and order number with a placeholder when they are empty, and colours the payment
 * state.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.OrderDetailBean;

import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderDetailViewHolder> {
    private Context context;
    private List<OrderDetailBean> orders;

    public OrderDetailAdapter(List<OrderDetailBean> orders, Context context){
        this.orders = orders;
        this.context = context;
    }

    @Override
    public OrderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderDetailViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderDetailViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(final OrderDetailViewHolder holder, final int position){
        OrderDetailBean bean = orders.get(position);
        // The time is expected as a date and a time joined by one space, with the date split on
        // '-' and the time on ':'. A value shaped like "yyyy-MM-dd HH:mm:ss" shows "MM-dd" and
        // "HH:mm". A value with no space throws ArrayIndexOutOfBoundsException. When the time is
        // null or empty, the two views are not written and keep their previous text.
        if (bean.getCreatTime()!=null && !bean.getCreatTime().equals("")) {
            String[] dateAndTime = bean.getCreatTime().split(" ");
            String[] dateParts = dateAndTime[0].split("-");
            String[] timeParts = dateAndTime[1].split(":");
            holder.dateView.setText(dateParts[1] + "-" + dateParts[2]);
            holder.timeView.setText(timeParts[0] + ":" + timeParts[1]);
        }
        holder.nameView.setText(TextUtils.isEmpty(bean.getTrueName()) ? "无内容" : bean.getTrueName());
        holder.payAmountView.setText(TextUtils.isEmpty(bean.getPayAmount()) ? "无内容" : bean.getPayAmount());
        holder.orderNumberView.setText(TextUtils.isEmpty(bean.getOrderNumber()) ? "无内容" : bean.getOrderNumber());
        // Only 0 counts as unpaid; any other value is shown as paid.
        if (bean.getPayResults()==0){
            holder.payResultsView.setText("未支付");
            holder.payResultsView.setTextColor(context.getResources().getColor(R.color.order_detail_failer));
        }else {
            holder.payResultsView.setText("已支付");
            holder.payResultsView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        // Sets the amount colour. The next step replaces the amount text written above with the
        // amount plus a 元 suffix, still using the placeholder when the amount is empty.
        holder.payAmountView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        holder.payAmountView.setText(TextUtils.isEmpty(bean.getPayAmount()) ? "无内容" : bean.getPayAmount()+"元");
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up the row's views once per inflated item, so that bindHolder can refill them each
     * time the row is recycled.
     */
    public class OrderDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView timeView;
        private TextView nameView;
        private TextView payAmountView;
        private TextView orderNumberView;
        private TextView payResultsView;
        public OrderDetailViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            payAmountView = (TextView) itemView.findViewById(R.id.tv_payAmount);
            orderNumberView = (TextView) itemView.findViewById(R.id.tv_orderNumber);
            payResultsView = (TextView) itemView.findViewById(R.id.tv_payResults);
        }
    }
}
