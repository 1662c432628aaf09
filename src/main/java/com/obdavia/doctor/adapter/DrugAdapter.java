/*
 * Shows drugs as rows with a name, a description and an image loaded through ImageLoader. A tap on
 * the row sends the bound Drug object to the OnDrugClickListener. The list is held by reference
 * and read on each bind, with no selection state.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.bean.Drug;
import com.obdavia.doctor.utils.ImageLoader;

import java.util.List;

public class DrugAdapter extends RecyclerView.Adapter<DrugAdapter.DrugViewHolder> {
    private Context context;
    private List<Drug> drugs;
    private OnDrugClickListener onItemClickListener;

    public DrugAdapter(List<Drug> drugs, Context context) {
        this.drugs = drugs;
        this.context = context;
    }

    @Override
    public DrugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrugViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug, parent, false));
    }

    @Override
    public void onBindViewHolder(DrugViewHolder holder, int position) {
        final Drug drug = this.drugs.get(position);
        // TextUtils.isEmpty is true for both null and "", so a null name or description shows as
        // empty text.
        holder.nameText.setText(TextUtils.isEmpty(drug.getName()) ? "" : drug.getName());
        holder.descriptionText.setText(TextUtils.isEmpty(drug.getDescriptions()) ? "" : drug.getDescriptions());
        // One drawable is shown while loading and another if the image fails, so a recycled row
        // does not keep the previous drug's picture.
        ImageLoader.loadImage(context, drug.getImg(), R.drawable.img_loading, R.drawable.img_error, holder.drugImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row view is passed, together with the drug captured when this holder
                // was bound.
                onItemClickListener.onItemClick(v, drug);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drugs.size();
    }

    public void setOnItemClickListener(OnDrugClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnDrugClickListener {
        void onItemClick(View v, Drug drug);
    }

    public class DrugViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView descriptionText;
        private ImageView drugImage;

        public DrugViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_drug_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_drug_introduce);
            drugImage = (ImageView) itemView.findViewById(R.id.iv_drug);
        }
    }
}
