/*
 * Backs a thumbnail list with the caller's PhotoInfo list, which it keeps by reference and reads
 * on every call. getView reuses a recycled row when it is given one, sets or clears the selected
 * frame from the draw flag, and loads the image with Glide.
 */
package com.prilevio.service.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilevio.service.R;
import com.prilevio.service.mvp.bean.PhotoInfo;

import java.util.ArrayList;

/**
 * 相册缩略图列表，选中（draw为true）的照片加框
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
        // The position doubles as the item ID, so IDs do not stay with a photo when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_choose_photo, parent, false);
        PhotoInfo info = getItem(position);
        // The background is set in both cases because a recycled row may still carry the frame of
        // a previously selected photo; 0 removes it.
        view.setBackgroundResource(info.getDraw() ? R.drawable.shape_choose_photo_selected : 0);
        Glide.with(mContext).load(info.getPhotoPath()).centerCrop()
                .into((ImageView) view.findViewById(R.id.iv_choose_photo));
        return view;
    }
}
