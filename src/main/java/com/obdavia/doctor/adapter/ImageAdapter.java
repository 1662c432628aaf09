/*
 * Displays a list of image source strings as ImageView rows in a RecyclerView, each loaded through
 * ImageLoader with loading and error drawables. Taps and long presses on an image are reported by
 * position to an ImageClickListener set with setListener. The class is abstract, so it can only be
 * created through a subclass.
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

import java.util.List;

public abstract class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private List<String> items;
    private LayoutInflater inflater;
    private Context context;

    public interface ImageClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    private ImageClickListener listener;

    public void setListener(ImageClickListener listener) {
        this.listener = listener;
    }

    public ImageAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
        // The inflater is built once from the constructor's context and reused for every row,
        // rather than being taken from the parent view each time.
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        bindHolder(holder, position);
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_img_normal, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindHolder(final ImageViewHolder holder, final int position) {
        // Each string in items is passed as the image source, and position indexes the list
        // directly.
        ImageLoader.loadImage(context, items.get(position), R.drawable.img_loading, R.drawable.img_error, holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no listener set is ignored.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(position);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
