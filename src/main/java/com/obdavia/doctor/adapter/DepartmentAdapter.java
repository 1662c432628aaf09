/*
 * Binds a list of Department records to single-line rows that show each department's name, using
 * the item_find_area layout. It has no click handling or selection state, and the list is held by
 * reference, so edits to it appear once the caller notifies the adapter.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavia.doctor.R;
import com.obdavia.doctor.greendao.bean.Department;

import java.util.List;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentViewHolder> {
    private Context context;
    private List<Department> departments;

    public DepartmentAdapter(List<Department> departments, Context context) {
        this.departments = departments;
        this.context = context;
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DepartmentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_area, parent, false));
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        // Index straight into the list; position is always below getItemCount, which is the list
        // size.
        holder.nameText.setText(departments.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return departments.size();
    }

    public class DepartmentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
