/*
 * Lists car brands in pinyin-letter sections, with a side letter bar and a floating section header
 * above the list. initData asks the presenter for brands, which arrive in showBrandList and refill
 * the adapter. Tapping a brand opens the model list with that brand and the caller's origin code.
 * The model list's reply becomes a result for this screen's caller, and this screen then finishes.
 */
package com.prilevio.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilevio.common.widget.sortlist.CharacterParser;
import com.prilevio.common.widget.sortlist.PinyinComparator;
import com.prilevio.common.widget.sortlist.SideBar;
import com.prilevio.user.R;
import com.prilevio.user.mvp.bean.RespCarBrandBean;
import com.prilevio.user.mvp.bean.RespCarModelBean;
import com.prilevio.user.mvp.contract.CarManagerContract;
import com.prilevio.user.mvp.model.CarBrandModel;
import com.prilevio.user.mvp.presenter.CarBrandPresenter;
import com.prilevio.user.ui.adapter.SortAdapter;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.res.AppConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dalviren.ioc.annotations.route.Activity;

@Activity("CarBrand")
public class CarBrandListActivity extends BaseAppActivity<CarBrandPresenter, CarBrandModel>
        implements CarManagerContract.ICarBrandView, View.OnClickListener {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    private List<RespCarBrandBean> sourceDataList = new ArrayList<>();

    private PinyinComparator pinyinComparator;

    private LinearLayout xuanfuLayout;
    private TextView xuanfaText;
    /**
     * It starts at -1, which matches no real position, so the first scroll callback always resets
     * and labels the floating header.
     */
    private int lastFirstVisibleItem = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public void initData() {
        mPresenter.getCarBrandList();
    }

    private void initViews() {
        setToolBar((Toolbar) findViewById(R.id.toolbar), "车辆品牌");
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        xuanfuLayout = findViewById(R.id.top_layout);
        xuanfaText = findViewById(R.id.top_char);
        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(s -> {
            // The adapter maps a letter's char code to the first row of that section; -1 means no
            // brand starts with that letter, so the list stays where it is.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                sortListView.setSelection(position);
            }

        });

        sortListView = findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener((parent, view, position, id) -> {
            // The origin code is forwarded to the model list and also used as the request code; a
            // negative code, such as the -1 default, makes Android deliver no result to
            // onActivityResult.
            int from = getIntent().getIntExtra(AppConst.CAR_BRAND_FROM, -1);
            Intent intent = new Intent(CarBrandListActivity.this, CarModelListActivity.class);
            intent.putExtra(AppConst.KEY_CAR_BRAND, (Serializable) parent.getAdapter().getItem(position));
            intent.putExtra(AppConst.CAR_BRAND_FROM, from);
            startActivityForResult(intent, from);
        });

        adapter = new SortAdapter(CarBrandListActivity.this, sourceDataList);
        sortListView.setAdapter(adapter);

        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Sections are the char codes of the index letters, which is why the header text
                // below casts the section back to char; a negative section skips all header
                // handling.
                int section = adapter.getSectionForPosition(firstVisibleItem);
                if (section >= 0) {
                    int nextSecPosition = adapter.getPositionForSection(section + 1);
                    // A new first row means the header may have been pushed up earlier, so its
                    // margin is reset and its letter updated.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                                xuanfuLayout.getLayoutParams();
                        params.topMargin = 0;
                        xuanfuLayout.setLayoutParams(params);
                        xuanfaText.setText(String.valueOf((char) section));
                    }
                    // When the next section begins on the second visible row, the header is pushed
                    // up by as much as the first row's bottom falls short of the header height: a
                    // 40 px header with the row bottom at 25 px gives topMargin -15.
                    if (nextSecPosition == firstVisibleItem + 1) {
                        View childView = view.getChildAt(0);
                        if (childView != null) {
                            int titleHeight = xuanfuLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                                    xuanfuLayout.getLayoutParams();
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                params.topMargin = (int) pushedDistance;
                                xuanfuLayout.setLayoutParams(params);
                            } else {
                                // The margin is reset only when it is not already zero, which
                                // avoids a relayout on every scroll frame.
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    xuanfuLayout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showBrandList(List<RespCarBrandBean> list) {
        // A null or empty list leaves the current rows unchanged.
        if (list != null) {
            if (list.size() > 0) {
                adapter.updateListView(list);
            }
        }
    }

    @Override
    public void showModelList(List<RespCarModelBean> list) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned data is forwarded, whatever the request or result code; null data, as when
        // the model screen closes without setting a result, keeps this screen open.
        if (data != null) {
            String typeName = data.getStringExtra(AppConst.KEY_CAR_BRAND);
            Intent intent = new Intent(this, CarEditActivity.class);
            intent.putExtra(AppConst.KEY_CAR_BRAND, typeName);
            // The model screen's result code is passed unchanged to this screen's caller, and the
            // returned intent carries only the brand string.
            setResult(resultCode, intent);
            finish();
        }
    }
}
