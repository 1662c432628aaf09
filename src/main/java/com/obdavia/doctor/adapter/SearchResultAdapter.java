/*
 * Shows area search results as a list of names, one SearchResult per row, and reports which result
 * was picked. A null or empty name is shown as empty text. Only the name text view is clickable;
 * the listener set through setOnItemClickListener receives that view and the bound result, and
 * must be set before any tap.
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
import com.obdavia.doctor.bean.SearchResult;

import java.util.List;

//地区搜索结果适配器
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    private List<SearchResult> results;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public SearchResultAdapter(List<SearchResult> results, Context context) {
        this.results = results;
        this.context = context;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.area_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        final SearchResult result = results.get(position);
        // TextUtils.isEmpty covers both null and the empty string, so setText always receives a
        // non-null string.
        holder.tvName.setText(TextUtils.isEmpty(result.getName()) ? "" : result.getName());
        // The listener sits on the name view, not the row, so only taps that land on the name
        // trigger a pick.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, result);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Holds the single name view, found by the id tv in the area row layout.
     */
    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public SearchResultViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SearchResult result);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
