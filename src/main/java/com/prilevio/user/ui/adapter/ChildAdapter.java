/*
 * Expandable-list adapter for one help category: each question is a group with exactly one child,
 * its answer. Both rows use built-in platform layouts and set their text1 view through the text
 * helper, reusing convertView when the list passes one in.
 */
package com.prilevio.user.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.prilevio.user.mvp.bean.FirstBean;

import java.util.List;

/**
 * 帮助：一个分类下的问题（组）和答案（子项）；parentPosition为分类下标
 */
public class ChildAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<FirstBean.SecondBean> mList;

    public ChildAdapter(Context context, List<FirstBean.SecondBean> list, int parentPosition) {
        this.mContext = context;
        // The list is kept by reference, not copied; a null list shows as zero groups.
        this.mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each question has exactly one child, its answer, so childPosition is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getContent();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(android.R.layout.simple_expandable_list_item_1, convertView, parent,
                mList.get(groupPosition).getTitle());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(android.R.layout.simple_list_item_1, convertView, parent,
                mList.get(groupPosition).getContent());
    }

    /**
     * Inflates the layout only when the list passes no recycled view. Both layouts used here
     * contain android.R.id.text1, so the same lookup works for either.
     */
    private View text(int layout, View convertView, ViewGroup parent, String text) {
        if (convertView == null) {
            convertView = View.inflate(mContext, layout, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on an answer reach the OnChildClickListener that MainAdapter
        // sets.
        return true;
    }
}
