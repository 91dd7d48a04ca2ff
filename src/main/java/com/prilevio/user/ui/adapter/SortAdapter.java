/*
 * Shows car brands in a list where each run of brands sharing a first letter is headed by that
 * letter. A section is the char value of the first character of getFirstLetter().
 * getSectionForPosition and getPositionForSection map between rows and these values, and getView
 * combines them to decide whether a row is the first of its letter. updateListView replaces the
 * list reference rather than copying it.
 */
package com.prilevio.user.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prilevio.user.R;
import com.prilevio.user.mvp.bean.RespCarBrandBean;

import java.util.List;

/**
 * 品牌列表，按首字母分组，每组第一项显示字母标题。section为首字母的字符值
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context mContext;
    private List<RespCarBrandBean> list;

    public SortAdapter(Context context, List<RespCarBrandBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * 数据变化时更新列表
     */
    public void updateListView(List<RespCarBrandBean> list) {
        this.list = list;
        // Must come after the assignment so the list view rebinds from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_car_brand, null);
        }
        RespCarBrandBean bean = list.get(position);
        // Example with letters A, A, B: row 1 maps to section 65, whose first row is 0, so its
        // header is hidden; row 2 maps to 66, found first at row 2, so its header is shown.
        TextView tvLetter = view.findViewById(R.id.tv_catalog);
        // 该组第一项显示字母标题
        if (position == getPositionForSection(getSectionForPosition(position))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(bean.getFirstLetter());
        } else {
            // Hiding is needed as well as showing, because a recycled view may still carry a
            // visible header from an earlier row.
            tvLetter.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_brand_name)).setText(bean.getCarBrandName());
        return view;
    }

    /**
     * 该位置品牌首字母的字符值，位置无效时为-1
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= list.size()) {
            return -1;
        }
        return list.get(position).getFirstLetter().charAt(0);
    }

    /**
     * 首字母为section的第一个品牌的位置，没有时为-1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getFirstLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
