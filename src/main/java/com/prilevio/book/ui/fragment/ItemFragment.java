/*
 * Shows one road book entry as a full page: a static image loaded with Glide, a page counter and,
 * for four recognised driving-type codes, a warning label. newInstance packs the entry, its
 * zero-based position and the total count into the arguments bundle, and onCreateView reads them
 * back to build the view. Taps on the image go to the optional listener set through
 * setOnClickListener.
 */
package com.prilevio.book.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prilevio.book.R;
import com.prilevio.book.mvp.bean.RespRoadBookDetailBean;
import com.prilevio.common.CoreApp;

public class ItemFragment extends Fragment {
    private static final String ITEM="ITEM";
    private static final String CURRENT="CURRENT";
    private static final String SIZE="SIZE";
    /**
     * Held only in a field, not in the arguments bundle, so each new instance needs it set again;
     * while it is null, image taps do nothing.
     */
    private OnClickListener onClickListener;
    private static final String TAG=ItemFragment.class.getSimpleName();

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public ItemFragment setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener=onClickListener;
        return this;
    }

    /**
     * @param item    item数据
     * @param current 当前项
     * @param size    总项数
     */
    public static ItemFragment newInstance(RespRoadBookDetailBean item,int current,int size) {

        ItemFragment fragment=new ItemFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable(ITEM,item);
        bundle.putInt(CURRENT,current);
        bundle.putInt(SIZE,size);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RespRoadBookDetailBean item=(RespRoadBookDetailBean) getArguments().getSerializable(ITEM);

        View view=inflater.inflate(R.layout.layout_item_switcher,container,false);
        ImageView imageView=(ImageView) view.findViewById(R.id.image);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Uses the application context, so the load is not tied to this fragment's lifecycle; a
        // failed load shows the no-panorama placeholder.
        Glide.with(CoreApp.getAppContext()).load(item.getUrl()).error(R.mipmap.pic_no_panorama).into(imageView);
        imageView.setOnClickListener((v)->{
            if (onClickListener!=null) {
                onClickListener.onClick(imageView);
            }
        });
        int current=getArguments().getInt(CURRENT);
        int size=getArguments().getInt(SIZE);
        TextView tvPage=(TextView) view.findViewById(R.id.tv_page);
        // Left-to-right evaluation does the integer addition first, so current 0 with size 5 shows
        // 1/5.
        tvPage.setText(current + 1 + "/" + size);
        LinearLayout layoutWarn=(LinearLayout) view.findViewById(R.id.layout_warn);
        TextView tvMsg=(TextView) view.findViewById(R.id.tv_warn);
        if ("0TT".equals(item.getDrivingTypeId())) {
            tvMsg.setText("急加速地点");
        } else if ("0UU".equals(item.getDrivingTypeId())) {
            tvMsg.setText("急减速地点");
        } else if ("0VV".equals(item.getDrivingTypeId())) {
            tvMsg.setText("急转弯地点");
        } else if ("0WW".equals(item.getDrivingTypeId())) {
            tvMsg.setText("急刹车地点");
        } else {
            // Any other code hides the warning row with INVISIBLE, which keeps its space in the
            // layout, and gives the image a white background.
            layoutWarn.setVisibility(View.INVISIBLE);
            imageView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        return view;
    }

    public static interface OnClickListener {
        void onClick(View view);
    }
}
