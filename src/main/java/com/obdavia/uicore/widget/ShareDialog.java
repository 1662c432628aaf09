/*
 * A full-width dialog anchored at the bottom that lists share targets in a four-column grid.
 * initItems builds the fixed list, ShareAdapter binds each entry's icon and name from that list,
 * and a tap on a cell reaches OnShareListener as the cell's position. Positions therefore map
 * directly to indexes in the list built by initItems: 0 is the first entry and 1 the second.
 */
package com.obdavia.uicore.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavia.uicore.R;
import com.obdavia.uicore.bean.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog{
    private Context context;
    private LayoutInflater inflater;
    private ZRecyclerView recyclerView;
    private List<ShareItem> shareItems;
    private OnShareListener listener;

    public void setOnShareListener(OnShareListener listener){
        this.listener = listener;
    }

    public ShareDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_share);
        // The item list must exist before the adapter is attached, because the adapter reads its
        // size and entries from it.
        initItems();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Item taps come from ZRecyclerView's gesture handling rather than from click listeners on
        // each cell. The empty base listener supplies no-op long-press and refresh callbacks.
        recyclerView = (ZRecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new ShareAdapter());
        recyclerView.setZTouchListener(new ZRecyclerView.EmptyZTouchListener(){
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                super.onItemClick(viewHolder);
                if(listener != null){
                    // Layout position equals the index into shareItems, because the adapter never
                    // reorders or inserts items.
                    listener.onShare(viewHolder.getLayoutPosition());
                }
            }
        });

        Window window = getWindow();
        // Full screen width plus bottom gravity turns the dialog into a sheet along the lower
        // edge, shown with the bottom animation style.
        window.setWindowAnimations( R.style.BottomDialogAnimation );
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    private void initItems() {
        shareItems = new ArrayList<ShareItem>();

        ShareItem item1 = new ShareItem();
        item1.iconId = R.mipmap.share_wechat_friends;
        item1.name = "微信好友";
        shareItems.add(item1);

        ShareItem item2 = new ShareItem();
        item2.iconId = R.mipmap.share_wechat;
        item2.name = "朋友圈";
        shareItems.add(item2);
    }

    class ShareViewHolder extends RecyclerView.ViewHolder{
        public ImageView iconView;
        public TextView nameView;
        public ShareViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv);
            this.nameView = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    /**
     * An untyped adapter: onBindViewHolder casts back to ShareViewHolder, which holds because
     * onCreateViewHolder only ever creates that type.
     */
    class ShareAdapter extends RecyclerView.Adapter{

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ShareViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ShareViewHolder createHolder(ViewGroup parent, int viewType){
            // The view is inflated against the parent with attachToRoot false, so the grid's
            // layout params apply while RecyclerView does the attaching.
            View view = inflater.inflate(R.layout.item_dialog_share, parent, false);
            return new ShareViewHolder(view);
        }

        public void bindHolder(ShareViewHolder holder, int pos){
            ShareItem item = shareItems.get(pos);
            holder.nameView.setText(item.name);
            holder.iconView.setImageResource(item.iconId);
        }

        @Override
        public int getItemCount() {
            return shareItems.size();
        }
    }

    public interface OnShareListener{
        void onShare(int position);
    }
}
