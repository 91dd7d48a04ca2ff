/*
 * Outer help list: each category is a group, and its single child is a nested ScrollExpandListView
 * built with a ChildAdapter for that category's questions. A click on an answer in a nested list
 * goes to OnExpandClickListener with the category, question and answer positions.
 */
package com.prilevio.user.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.prilevio.common.widget.ScrollExpandListView;
import com.prilevio.user.mvp.bean.FirstBean;

import java.util.List;

/**
 * 帮助：分类为组，每组一个子项，子项内嵌问题列表（ChildAdapter）
 */
public class MainAdapter extends BaseExpandableListAdapter {

    public interface OnExpandClickListener {
        /**
         * parentPosition is the category, childPosition the question in it, and childIndex the
         * answer row, which is 0 because each question has one answer.
         */
        void onClick(int parentPosition, int childPosition, int childIndex);
    }

    private Context mContext;
    private List<FirstBean> mList;
    private OnExpandClickListener mListener;

    public MainAdapter(Context context, List<FirstBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setOnChildListener(OnExpandClickListener listener) {
        // Replaces any earlier listener; with null, clicks are still consumed but nothing is
        // reported.
        this.mListener = listener;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the category's whole question list.
        return mList.get(groupPosition).getFirstList();
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        if (convertView == null) {
            convertView = View.inflate(mContext, android.R.layout.simple_expandable_list_item_1, null);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new nested list is created on each call and convertView is not used, so the nested
        // list starts with every question collapsed whenever the row is rebuilt.
        ScrollExpandListView listView = new ScrollExpandListView(mContext);
        listView.setAdapter(new ChildAdapter(mContext, mList.get(groupPosition).getFirstList(), groupPosition));
        // In the nested list, the group position is the question and the child position is the
        // answer; they are forwarded together with the outer groupPosition, captured as final.
        listView.setOnChildClickListener((p, v, question, answer, id) -> {
            if (mListener != null) {
                mListener.onClick(groupPosition, question, answer);
            }
            // Returning true marks the click as handled whether or not a listener is set.
            return true;
        });
        return listView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the row holding the nested list receive touches.
        return true;
    }
}
