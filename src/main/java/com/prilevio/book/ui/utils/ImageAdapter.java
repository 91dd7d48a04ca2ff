/*
 * Supplies thumbnail ImageViews to a Gallery, one per bean, each loaded by Glide from the bean's
 * URL with a fallback image when loading fails.
 */
package com.prilevio.book.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prilevio.book.R;
import com.prilevio.book.mvp.bean.RespRoadBookDetailBean;

import java.util.List;

/**
 * 路书底部Gallery的缩略图，一屏显示4张
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<RespRoadBookDetailBean> list;
    private int itemWidth;

    public ImageAdapter(Context context, List<RespRoadBookDetailBean> list, int screenWidth) {
        this.context = context;
        this.list = list;
        // Integer division: a 1080-pixel screen gives 270-pixel items, so four fit across, and any
        // remainder pixels are dropped.
        this.itemWidth = screenWidth / 4;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already an ImageView; otherwise a fresh one is
        // made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Gallery.LayoutParams are used because the parent is a Gallery; height is half the width,
        // e.g. 270 by 135.
        imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemWidth / 2));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(list.get(position).getUrl()).error(R.mipmap.pic_no_panorama).into(imageView);
        return imageView;
    }
}
