package com.prilevio.service.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilevio.service.mvp.bean.PhotoInfo;

import java.util.ArrayList;

/**
 * 相册缩略图列表
 */
public class ChoosePhotoListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<PhotoInfo> mList;

    public ChoosePhotoListAdapter(Context context, ArrayList<PhotoInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PhotoInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new ImageView(mContext);
    }
}
