/*
 * Builds and shows a full-screen Dialog holding a ViewPager of images and a bottom caption.
 * create() must run after setUrls, setTimeList and setAddressList, and the time and location lists
 * need an entry for every page index. Selecting a page records it in current, shows its time at
 * once, then asks a GeoCoder for the address; the reverse-geocode callback rewrites the caption as
 * time plus address for whatever page current holds when the result arrives. Tapping any image
 * dismisses the dialog, which destroys the GeoCoder and forwards to the optional dismiss listener.
 */
package com.prilevio.book.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.prilevio.book.R;

import java.util.List;

/**
 * 全屏查看路书图片：左右翻页，底部显示拍摄时间和地址，点击图片关闭
 */
public class CompleteImageView {
    private Activity activity;
    private DialogInterface.OnDismissListener onDismissListener;
    private List<LatLng> addressList;
    private List<String> timeList;
    private List<String> urls;
    private int startIndex;
    /**
     * Index of the page whose caption is being shown; written by the page listener and the initial
     * setup, read by the geocode callback.
     */
    private int current;

    public CompleteImageView(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        this.activity = activity;
        this.onDismissListener = onDismissListener;
    }

    public void setAddressList(List<LatLng> addressList) {
        this.addressList = addressList;
    }

    public void setTimeList(List<String> timeList) {
        this.timeList = timeList;
    }

    public void setUrls(List<String> urls, int startIndex) {
        this.urls = urls;
        this.startIndex = startIndex;
    }

    public void create() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        ViewPager pager = new ViewPager(activity);
        final TextView caption = new TextView(activity);
        caption.setTextColor(activity.getResources().getColor(R.color.white));
        caption.setBackgroundColor(activity.getResources().getColor(R.color.book_caption_bg));
        caption.setPadding(30, 20, 30, 20);
        root.addView(pager);
        root.addView(caption, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Uses current rather than the requested index, so the time shown belongs to the
                // page on screen when the answer comes back.
                caption.setText(timeList.get(current) + "\n" + result.getAddress());
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(activity).load(urls.get(position)).error(R.mipmap.pic_no_panorama).into(imageView);
                // A click on any page closes the whole dialog, which in turn runs the dismiss
                // listener set below.
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Jumps without animation, and before the page listener is added, so the start page is not
        // captioned through onPageSelected; the three statements after the listener do that by
        // hand.
        pager.setCurrentItem(startIndex, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                caption.setText(timeList.get(position));
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(addressList.get(position)));
            }
        });
        // Captions the start page: time first, then time and address once the geocoder answers.
        current = startIndex;
        caption.setText(timeList.get(startIndex));
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(addressList.get(startIndex)));

        dialog.setContentView(root);
        // Releases the GeoCoder when the dialog goes away; the caller's listener is optional.
        dialog.setOnDismissListener(d -> {
            geoCoder.destroy();
            if (onDismissListener != null) {
                onDismissListener.onDismiss(d);
            }
        });
        dialog.show();
    }
}
