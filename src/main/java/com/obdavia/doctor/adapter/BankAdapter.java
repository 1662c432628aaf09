/*
 * Lists Bank entries in a RecyclerView, each row showing the bank's name and a logo loaded through
 * ImageLoader. Taps and long presses on a row go to a single BankClickListener, which the owner
 * installs with setListener before rows are bound and touched. Creation and binding are routed
 * through the public createHolder and bindHolder.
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
import com.obdavia.doctor.greendao.bean.Bank;
import com.obdavia.doctor.utils.ImageLoader;

import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

    private Context context;
    private List<Bank> banks;

    public void setListener(BankClickListener listener) {
        this.listener = listener;
    }

    private BankClickListener listener;

    /**
     * Both callbacks receive the row's root view and an adapter position.
     */
    public interface BankClickListener {
        void onBankClick(View view, int position);

        void onBankLongClick(View view, int position);
    }


    public BankAdapter(List<Bank> banks, Context context) {
        this.banks = banks;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BankViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public BankViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank, parent, false));
    }

    public void bindHolder(final BankViewHolder holder, final int position) {
        holder.nameView.setText(banks.get(position).getName());
        ImageLoader.loadImage(this.context, banks.get(position).getLogo(), R.drawable.img_loading, R.drawable.img_error, holder.logo);
        // Each bind installs fresh listeners on the recycled row view, replacing the ones set for
        // its previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time, while the long-press handler below
                // reads the holder's current layout position instead.
                listener.onBankClick(holder.itemView, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition();
                listener.onBankLongClick(holder.itemView, position);
                // Returning false leaves the long press unconsumed, so Android still performs a
                // normal click on release and onBankClick fires after onBankLongClick.
                return false;
            }
        });
    }


    public class BankViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView logo;

        public BankViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_bankName);
            logo = (ImageView) itemView.findViewById(R.id.logo);
        }
    }
}
