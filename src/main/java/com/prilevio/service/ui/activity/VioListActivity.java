/*
 * Shows violation records as an expandable list in which each record is a section header whose
 * children are key/value rows. initData asks the presenter for the user's own records, which
 * arrive in showOwnList. The search menu opens VioQueryActivity for a result, and the records it
 * returns go through the same showOwnList path. mSectionList backs the adapter and is changed in
 * place, then notifyDataSetChanged refreshes the view. The plate label and empty view are switched
 * to match whether any records are shown.
 */
package com.prilevio.service.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.prilevio.common.bean.ExtendItem;
import com.prilevio.common.utils.DisplayUtils;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.common.widget.common.AbsEmptyView;
import com.prilevio.common.widget.decoration.HorizontalDividerItemDecoration;
import com.prilevio.common.widget.recyclerview.BaseMultiItemQuickAdapter;
import com.prilevio.common.widget.recyclerview.BaseQuickAdapter;
import com.prilevio.common.widget.recyclerview.BaseViewHolder;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.common.widget.recyclerview.entity.MultiItemEntity;
import com.prilevio.service.R;
import com.prilevio.service.consts.ServiceConst;
import com.prilevio.service.mvp.bean.RespVioHistoryBean;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.service.mvp.model.ViolationModel;
import com.prilevio.service.mvp.presenter.ViolationPresenter;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespCarBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 违章信息列表
 *
 */

public class VioListActivity extends BaseAppActivity<ViolationPresenter, ViolationModel>
        implements ServiceContract.IViolationView {

    /**
     * Plate of the first bound car; hidden on failure, on an empty result, or when that car does
     * not qualify in initData.
     */
    private TextView mTvCarNo;
    private CoreRecyclerView mCoreRecyclerView;

    // 违章记录列表数据
    private List<MultiItemEntity> mSectionList = new ArrayList<>();
    /**
     * Built in initView over mSectionList, so initView must run before showOwnList calls
     * notifyDataSetChanged on it.
     */
    private BaseQuickAdapter<MultiItemEntity, BaseViewHolder> mBaseQuickAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_vio;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mBaseQuickAdapter = new ExpandableItemAdapter(mSectionList);
        mCoreRecyclerView = findViewById(R.id.core_recycler_view);
        mCoreRecyclerView.init(mBaseQuickAdapter);
        // Thin divider between rows, 0.66dp converted to pixels for this screen.
        mCoreRecyclerView.getRecyclerView()
                .addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(com.prilevio.vehicleservice.res.R.color.colorPrimaryDark)
                        .size(DisplayUtils.dp2px(this, .66f)).build());
        setToolBar((Toolbar) findViewById(R.id.toolbar),
                getString(R.string.title_activity_vio_list));

        mTvCarNo = findViewById(R.id.tv_vio_car);
        // The empty view is only configured here; showOwnList decides whether it is visible.
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyView.setText(R.string.vio_list_no_data_msg);
        mEmptyView.setTextSize(17f);
        mEmptyView.setImageResource(R.mipmap.bg_police);
    }

    @Override
    public void initData() {
        // The own-list request starts before the plate is filled; results come back through
        // showOwnList or onFailed.
        mPresenter.getOwnList(true);

        RespCarBean car = AppCacheManager.get().getFirstBindCar();
        // Only a non-null first bound car with status 1 shows its plate; any other status, or no
        // car, hides the label.
        if (car != null && car.getCarStatus() == 1) {
            mTvCarNo.setText(car.getCarNo());
            mTvCarNo.setVisibility(View.VISIBLE);
        } else {
            mTvCarNo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showList(@NotNull List<? extends RespVioHistoryBean> list, @NotNull Boolean append) {
    }

    @Override
    public void showOwnList(List<? extends RespVioHistoryBean> mOwnList) {
        // Each record becomes one section header holding one content row per map from
        // mPresenter.convert, and the adapter reads each map's "key" and "value" entries. New
        // sections are appended after any already present, so two own records followed by a query
        // returning three leave five sections.
        if (mOwnList != null && mOwnList.size() > 0) {
            for (RespVioHistoryBean item : mOwnList) {
                ExtendItem.SectionItem<RespVioHistoryBean> s = new ExtendItem
                        .SectionItem<>(item);
                List<Map<String, String>> list = mPresenter.convert(item);
                for (Map<String, String> map : list) {
                    s.addSubItem(new ExtendItem.ContentItem<>(map));
                }
                mSectionList.add(s);
            }
            if (mTvCarNo.getVisibility() != View.VISIBLE) {
                mTvCarNo.setVisibility(View.VISIBLE);
            }
            if (mCoreRecyclerView.getVisibility() != View.VISIBLE) {
                mCoreRecyclerView.setVisibility(View.VISIBLE);
            }
            mEmptyView.setVisibility(View.GONE);
        } else {
            mSectionList.clear();
            if (mCoreRecyclerView.getVisibility() == View.VISIBLE) {
                mCoreRecyclerView.setVisibility(View.GONE);
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mTvCarNo.setVisibility(View.GONE);
        }
        // Needed in both branches because mSectionList was changed directly rather than through
        // adapter methods.
        mBaseQuickAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed() {
        // Only the plate is hidden; sections already shown stay.
        mTvCarNo.setVisibility(View.GONE);
    }

    /**
     * Maps the section and content entity types to their two row layouts; convert binds each row
     * by its view type.
     */
    class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public ExpandableItemAdapter(List<MultiItemEntity> data) {
            super(data);
            //绑定 Layout 类型
            addItemType(ExtendItem.TYPE_LEVEL_SECTION, R.layout.item_service_violation_section);
            addItemType(ExtendItem.TYPE_LEVEL_ITEM, R.layout.item_service_violation);
        }

        @Override
        public void convert(final BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case ExtendItem.TYPE_LEVEL_SECTION:
                    final ExtendItem.SectionItem<RespVioHistoryBean> section =
                            (ExtendItem.SectionItem<RespVioHistoryBean>) item;
                    // The badge is the adapter position plus one, so the top row shows 1.
                    helper.setText(R.id.iv_service_vio_position, "" + (helper.getAdapterPosition() + 1));
                    helper.setText(R.id.iv_service_vio_times_lb, getString(R.string.vio_query_time));
                    helper.setText(R.id.iv_service_vio_times, section.group.getDate());
                    helper.setImageResource(R.id.iv_expand_arrow,
                            section.isExpanded() ? R.mipmap.icon_arrow_down :
                                    R.mipmap.icon_arrow_right);
                    // The position is read at click time, not bind time, because expanding or
                    // collapsing other sections shifts rows after binding; the four positions are
                    // only logged.
                    helper.itemView.setOnClickListener(v -> {
                        int post = helper.getLayoutPosition();
                        int pos2 = helper.getAdapterPosition();
                        int pos3 = helper.getPosition();
                        int pos4 = helper.getOldPosition();
                        LogUtil.i(TAG, "post = " + post + "" +
                                ",pos2 = " + pos2 + ",pos3 = " + pos3 + "" +
                                ",pos4 = " + pos4);
                        // Toggles on the section's current expanded state; the arrow image
                        // reflects isExpanded as of the last bind.
                        if (section.isExpanded()) {
                            collapse(post);
                        } else {
                            expand(post, true, true, true);
                        }
                    });
                    break;
                // Content rows fill their label and value from the map; a missing key gives null
                // from the lookup.
                case ExtendItem.TYPE_LEVEL_ITEM:
                    ExtendItem.ContentItem<Map<String, String>> item1 = (ExtendItem.ContentItem<Map<String, String>>) item;
                    helper.setText(R.id.tv_service_vio_lb, item1.item.get("key"));
                    helper.setText(R.id.tv_service_vio_text, item1.item.get("value"));
                default:
                    break;
            }
        }
    }


    /**
     * 可以从 VioQueryActivity 得到新数据
     *
     * @param menu {@link Menu}
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search menu is shown unless the launching intent carries "flag" as false; without
        // the extra it defaults to true.
        Intent intent = getIntent();
        boolean flag = intent.getBooleanExtra("flag", true);
        if (flag) {
            getMenuInflater().inflate(R.menu.search, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_search_view) {
            // Request code 10 is the one onActivityResult checks.
            startActivityForResult(new Intent(mContext, VioQueryActivity.class), 10);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, as when the query screen is closed without setting a result, changes
        // nothing.
        if (data != null && requestCode == 10) {
            if (requestCode == 10) {
                // Returned records go through showOwnList, so they are appended to the current
                // sections, while an empty or missing list clears the screen.
                ArrayList<RespVioHistoryBean> lists = data.getParcelableArrayListExtra(
                        ServiceConst.KEY_VIO_LIST);
                showOwnList(lists);
            }
        }
    }
}
