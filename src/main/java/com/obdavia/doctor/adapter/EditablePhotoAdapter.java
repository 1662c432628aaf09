/*
 * Shows a grid of picked images followed by one extra add tile. With n images the adapter reports
 * n + 1 items, and getItemViewType returns 273 for position n and 272 for every earlier position.
 * onCreateViewHolder and onBindViewHolder switch on those two values to build and bind either an
 * ImageHolder or an AddImageHolder. Taps, long presses, delete taps and the add tap go to an
 * optional ImageGridListener, and each call is skipped when no listener has been set.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obdavia.doctor.R;
import com.pizidea.imagepicker.bean.ImageItem;

import java.util.List;

public class EditablePhotoAdapter extends RecyclerView.Adapter {

    class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView deleteButton;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_img);
        }
    }

    class AddImageHolder extends RecyclerView.ViewHolder {

        public ImageView addButton;

        public AddImageHolder(View itemView) {
            super(itemView);
            addButton = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    private List<ImageItem> images;

    /**
     * The default is always replaced by the constructor argument, and there is no setter, so one
     * value applies to every image row.
     */
    private boolean showDelete = true;

    private Context context;

    public EditablePhotoAdapter(List<ImageItem> images, Context context,
                                boolean showDelete) {
        this.images = images;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showDelete = showDelete;
    }

    /**
     * Created once from the constructor's context and reused for every inflate in
     * onCreateViewHolder.
     */
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any view type other than 272 or 273, but getItemViewType only
        // ever returns those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 272:
                View normalView = inflater.inflate(R.layout.item_img_upload, parent, false);
                holder = new ImageHolder(normalView);
                break;
            case 273:
                View footer = inflater.inflate(R.layout.item_img_upload_type_add, parent,
                        false);
                holder = new AddImageHolder(footer);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 272:
                // Here position is always below images.size(), because the last position is taken
                // by the add tile.
                ImageItem item = images.get(position);
                ImageHolder newHolder = (ImageHolder) holder;

                // Only the hiding case is handled, so when showDelete is true the delete icon
                // keeps whatever visibility the layout gives it.
                if (!showDelete) {
                    newHolder.deleteButton.setVisibility(View.GONE);
                }

                // Unlike ArticleAdapter, a failed load shows img_error instead of the loading
                // drawable.
                Glide.with(context).load(item.path).centerCrop().dontAnimate().placeholder(R.drawable
                        .img_loading).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.img_error).into(newHolder.image);

                newHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onItemClick(position);
                    }
                });
                newHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) listener.onItemLongClick(position);
                        // Returning true consumes the long press, so lifting the finger does not
                        // also send onItemClick.
                        return true;
                    }
                });
                newHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only reports the bound position; the adapter never removes anything from
                        // images itself.
                        if (listener != null) listener.onDeleteClick(position);
                    }
                });
                break;
            case 273:
                // The add tile has no data to bind, so only its click handler is set.
                AddImageHolder addHolder = (AddImageHolder) holder;
                addHolder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.add();
                    }
                });
                break;
        }
    }


    @Override
    public int getItemCount() {
        // The extra item is the add tile, for example 3 images give 4 items, with positions 0 to 2
        // as images and 3 as the tile, and an empty list gives 1 item, the tile alone.
        return images.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // 最后一项为添加按钮
        return position == images.size() ? 273 : 272;
    }

    public interface ImageGridListener {
        public void onItemClick(int position);

        public void onItemLongClick(int position);

        public void onDeleteClick(int position);

        public void add();
    }

    private ImageGridListener listener;

    public void setListener(ImageGridListener listener) {
        this.listener = listener;
    }
}
