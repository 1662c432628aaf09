/*
 * Shows picked images followed by one add tile, up to four images, after which the add tile is
 * dropped. The image view type is 272 and the add tile is 273, chosen purely by position: the
 * index equal to the image count is the add tile. Taps, long presses and delete taps on images,
 * and taps on the add tile, go to an optional OnImageActionListener, and every call is skipped
 * while none is set. Positions passed out index directly into the image list, because all images
 * come before the add tile.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.utils.ImageLoader;
import com.pizidea.imagepicker.bean.ImageItem;

import java.util.List;

public class ImageUploadAdapter extends RecyclerView.Adapter {
    private List<ImageItem> images;
    private Context context;
    private LayoutInflater inflater;
    private OnImageActionListener listener;
    /**
     * When false, the delete icon is hidden on every image row.
     */
    private boolean deletable = true;

    public ImageUploadAdapter(List<ImageItem> images, Context context, boolean deletable) {
        this.images = images;
        this.context = context;
        // The inflater is built once from the given context and reused for every row.
        this.inflater = LayoutInflater.from(this.context);
        this.deletable = deletable;
    }

    public void setOnImageActionListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null for any view type other than the two below; getItemViewType returns only
        // 272 or 273.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            // image item
            case 272:
                view = inflater.inflate(R.layout.item_img_upload, parent, false);
                holder = new ImageViewHolder(view);
                break;
            // add button
            case 273:
                view = inflater.inflate(R.layout.item_img_upload_type_add, parent, false);
                holder = new AddImageViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The case is chosen from the position with the same rule as getItemViewType, so the cast
        // below matches the holder created for that type.
        switch (getItemViewType(position)) {
            case 272:
                final ImageItem image = images.get(position);
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                // The icon is only ever hidden, never made visible again; this holds because
                // deletable is fixed for the adapter's life.
                if (!deletable) {
                    imageHolder.deleteView.setVisibility(View.GONE);
                }
                ImageLoader.loadImage(context, image.path, R.drawable.img_loading, R.drawable.img_error, imageHolder.imageView);

                imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position is the index bound into images, e.g. 1 for the second
                            // picked image.
                            listener.onImageClick(position);
                        }
                    }
                });

                imageHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onImageLongClick(position);
                        }
                        // Returning true consumes the long press, so no tap follows it.
                        return true;
                    }
                });

                imageHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteClick(position);
                        }
                    }
                });
                break;

            case 273:
                AddImageViewHolder addImageViewHolder = (AddImageViewHolder) holder;
                addImageViewHolder.addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                });
                break;

        }
    }

    @Override
    public int getItemCount() {
        // With exactly four images no add tile is counted. For example, 3 images give 4 items
        // (three images plus the add tile), and 4 images give 4 items, all images.
        if (images.size() == 4) {
            return images.size();
        } else {
            return images.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 2 images, positions 0 and 1 are images and 2 is the add tile. With 4
        // images the count is 4, so position 4 is never asked for.
        if (position == images.size()) {
            return 273;
        } else {
            return 272;
        }
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            deleteView = (ImageView) itemView.findViewById(R.id.delete_img);
        }
    }

    class AddImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView addView;

        public AddImageViewHolder(View itemView) {
            super(itemView);
            addView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }


    /**
     * Click callbacks for the upload grid; each int is an index into the image list, and
     * onAddClick has none because the add tile holds no image.
     */
    public interface OnImageActionListener {
        void onAddClick();

        void onDeleteClick(int position);

        void onImageLongClick(int position);

        void onImageClick(int position);
    }
}
