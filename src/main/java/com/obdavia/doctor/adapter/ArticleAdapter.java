/*
 * Binds Article rows into item_information, filling the title, category, creation date and digest
 * texts and loading the article image with Glide, and passes row taps and long presses to an
 * ArticleItemListener. The article list is held by reference and read by position on each bind. A
 * tap reports the position captured at bind time, while a long press reads the holder's current
 * layout position.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obdavia.doctor.R;
import com.obdavia.doctor.greendao.bean.Article;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.InformationHolder> {

    public class InformationHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView categoryText;
        private TextView dateText;
        private TextView digestText;
        private ImageView image;

        public InformationHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            categoryText = (TextView) itemView.findViewById(R.id.tv_categoryName);
            dateText = (TextView) itemView.findViewById(R.id.tv_createDate);
            digestText = (TextView) itemView.findViewById(R.id.tv_description);
            image = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    private List<Article> articles;

    private Context context;

    public ArticleAdapter(List<Article> articles, Context context) {
        this.articles = articles;
        this.context = context;
    }

    @Override
    public InformationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InformationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_information, parent, false));
    }

    @Override
    public void onBindViewHolder(final InformationHolder holder, final int position) {
        // The item is read once and reused for all four texts and the image URL.
        Article item = articles.get(position);

        holder.titleText.setText(item.getArticleTitle());
        holder.categoryText.setText(item.getCategoryName());
        // The creation date is shown exactly as stored, with no formatting step.
        holder.dateText.setText(item.getCreateDate());
        holder.digestText.setText(item.getDigest());

        // centerCrop fills the image view and trims the overflow, dontAnimate skips the fade-in,
        // and caching is enabled for both the source and the transformed result. The same loading
        // drawable serves as placeholder and error image, so a failed load looks the same as one
        // still in progress.
        Glide.with(context).load(item.getImage()).centerCrop().dontAnimate().placeholder(R.drawable.img_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.img_loading).into(holder.image);

        // Handlers are attached to the whole row, so a touch anywhere on the item counts.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.itemView, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition();
                listener.onItemLongClick(holder.itemView, position);
                // Returning false leaves the long press unconsumed, so the release may also reach
                // the click handler.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public interface ArticleItemListener {
        /**
         * 点击
         */
        void onItemClick(View view, int position);

        /**
         * 长按
         */
        void onItemLongClick(View view, int position);
    }

    private ArticleItemListener listener;

    /**
     * Must be set before the user touches a row, since both handlers call the listener without
     * checking for null.
     */
    public void setListener(ArticleItemListener listener) {
        this.listener = listener;
    }
}
