/*
 * Backs a two-level expandable list whose group titles are plain strings and whose child entries
 * are HTML strings with tappable links. children is parallel to groups, meaning children.get(i)
 * holds the entries under groups.get(i), so both lists need a matching length. Group and child
 * views are recycled through holder objects stored in each view's tag, and a group's arrow shows
 * its expanded or collapsed state.
 */
package com.obdavia.doctor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavia.doctor.R;

import java.util.List;

public class ExpandableInfoAdapter extends BaseExpandableListAdapter {

    class ChildHolder {
        public TextView textView;
    }

    class GroupHolder {
        public TextView titleText;
        public ImageView arrowIcon;
    }

    private List<String> groups;
    /**
     * Indexed like groups, so getChildrenCount(i) is the size of children.get(i).
     */
    private List<List<String>> children;

    private Context context;

    public ExpandableInfoAdapter(List<String> groups, List<List<String>> children, Context context) {
        this.groups = groups;
        this.children = children;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is its position. The child id below is the index within its group, so child
        // ids repeat across groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupHolder holder;
        // A new view is inflated and its holder cached in the tag only when no view is handed in
        // for reuse; otherwise the cached holder is read back. Inflating with no parent drops the
        // layout params of the layout's root.
        if (view == null) {
            holder = new GroupHolder();
            view = LayoutInflater.from(context).inflate(R.layout.expandlist_group_layout, null);
            holder.titleText = (TextView) view.findViewById(R.id.tv_group_name);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.iv_arrow);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        //根据group是否展开切换向下和向右箭头的图片
        if (isExpanded) {
            holder.arrowIcon.setBackgroundResource(R.mipmap.icon_down_arrow);
        } else {
            holder.arrowIcon.setBackgroundResource(R.mipmap.icon_right_arrow);
        }
        holder.titleText.setText(groups.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        if (view == null) {
            holder = new ChildHolder();
            view = LayoutInflater.from(context).inflate(R.layout.expandlist_item_layout, null);
            holder.textView = (TextView) view.findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }
        // Html.fromHtml turns the child's markup into styled text, and LinkMovementMethod makes
        // its links respond to taps.
        holder.textView.setText(Html.fromHtml(children.get(groupPosition).get(childPosition)));
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so child click events reach the list's listeners.
        return true;
    }

}
