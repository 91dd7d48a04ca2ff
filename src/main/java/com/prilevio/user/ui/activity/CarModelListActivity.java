/*
 * Shows the car series and types of one brand, passed in by intent, as a two-level expandable
 * list, and hands back a "brand/series/type" string when a type is tapped. initData reads the
 * brand and asks the presenter for its model list. showModelList turns each series into a section
 * row whose sub-items are its types, and appends these rows to mSectionList, the same list the
 * adapter draws from. Section rows toggle open and closed. A type row looks up its series, sets
 * the result and finishes with the result code the caller passed in.
 */
package com.prilevio.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.prilevio.common.bean.ExtendItem;
import com.prilevio.common.utils.DisplayUtils;
import com.prilevio.common.widget.decoration.HorizontalDividerItemDecoration;
import com.prilevio.common.widget.recyclerview.BaseMultiItemQuickAdapter;
import com.prilevio.common.widget.recyclerview.BaseQuickAdapter;
import com.prilevio.common.widget.recyclerview.BaseViewHolder;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.common.widget.recyclerview.entity.MultiItemEntity;
import com.prilevio.user.R;
import com.prilevio.user.mvp.bean.RespCarBrandBean;
import com.prilevio.user.mvp.bean.RespCarModelBean;
import com.prilevio.user.mvp.contract.CarManagerContract;
import com.prilevio.user.mvp.model.CarBrandModel;
import com.prilevio.user.mvp.presenter.CarBrandPresenter;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.res.AppConst;

import java.util.ArrayList;
import java.util.List;

public class CarModelListActivity extends BaseAppActivity<CarBrandPresenter, CarBrandModel> implements CarManagerContract.ICarBrandView {

    private CoreRecyclerView mCoreRecyclerView;
    /**
     * The adapter holds this same list by reference, so showModelList only appends to it and
     * notifies; the adapter is never given a new list.
     */
    private List<MultiItemEntity> mSectionList = new ArrayList<>();
    private BaseQuickAdapter<MultiItemEntity, BaseViewHolder> mBaseQuickAdapter;
    /**
     * Read from the intent in initData; its id selects the model list and its name starts the
     * result string.
     */
    private RespCarBrandBean mCurrentBrand;
    /**
     * A section tap sets this, and a type tap sets it again just before use, so the result never
     * depends on an earlier section tap.
     */
    private RespCarModelBean mCurrentModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_model_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), "车型列表");

        // The adapter must exist before init hands it to the recycler view; it starts out empty
        // and fills when showModelList runs.
        mBaseQuickAdapter = new ExpandableItemAdapter(mSectionList);
        mCoreRecyclerView = findViewById(R.id.core_recycler_view);
        mCoreRecyclerView.init(mBaseQuickAdapter);
        // The divider is 0.66 dp passed through dp2px, tinted with the shared colorPrimaryDark.
        mCoreRecyclerView.getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this).colorResId(
                com.prilevio.vehicleservice.res.R.color.colorPrimaryDark)
                .size(DisplayUtils.dp2px(this, 0.66f)).build());
    }

    @Override
    public void initData() {
        // The brand must arrive as a serializable extra under KEY_CAR_BRAND; its id is the only
        // argument of the model request.
        mCurrentBrand = (RespCarBrandBean) getIntent().getSerializableExtra(AppConst.KEY_CAR_BRAND);
        mPresenter.getCarModelList(mCurrentBrand.getCarBrandId());
    }

    /**
     * Brand lists belong to the shared view contract but this screen has no use for them, so the
     * callback does nothing.
     */
    @Override
    public void showBrandList(List<RespCarBrandBean> beanList) {

    }

    @Override
    public void showModelList(List<RespCarModelBean> list) {
        // A null or empty list adds no rows but still reaches the refresh below.
        if (list != null && list.size() > 0) {
            for (RespCarModelBean item : list) {
                // One section per series, holding its types as sub-items: a series with 3 types
                // gives 1 section row and 3 child rows that appear through expand.
                final ExtendItem.SectionItem<RespCarModelBean> sectionItem
                        = new ExtendItem.SectionItem<>(item);
                for (RespCarModelBean.CarTypeListBean subItem : item.getCarTypeList()) {
                    sectionItem.addSubItem(new ExtendItem.ContentItem<>(subItem));
                }
                // Rows are appended rather than replacing what is there, so each call adds its
                // series after any earlier ones.
                mSectionList.add(sectionItem);
            }
        }
        // Runs even when nothing was added, so the view always matches mSectionList after this
        // call.
        mBaseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Binds two row layouts, one per ExtendItem level, over the flat list in which each section is
     * followed by its expanded children.
     */
    class ExpandableItemAdapter
            extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public ExpandableItemAdapter(List<MultiItemEntity> data) {
            super(data);
            // 0: series section, 2: car type entry
            addItemType(ExtendItem.TYPE_LEVEL_SECTION, R.layout.item_car_model_section);
            addItemType(ExtendItem.TYPE_LEVEL_ITEM, R.layout.item_car_model);
        }

        @Override
        public void convert(final BaseViewHolder helper, MultiItemEntity item) {
            // Dispatches on the view type registered in the constructor; a row of any other type
            // gets no text and no listener.
            switch (helper.getItemViewType()) {
                case ExtendItem.TYPE_LEVEL_SECTION:
                    final ExtendItem.SectionItem<RespCarModelBean> section = (ExtendItem.SectionItem<RespCarModelBean>) item;
                    helper.setText(R.id.tv_car_model_name, section.group.getCarSeriesName());
                    // The arrow shows the state at bind time: down when expanded, right when
                    // collapsed.
                    helper.setImageResource(R.id.iv_expand_arrow, section.isExpanded() ?
                            R.mipmap.icon_arrow_down : R.mipmap.icon_arrow_right);
                    // The position is read when the click happens rather than at bind time,
                    // because expanding or collapsing an earlier section shifts every row below
                    // it.
                    helper.itemView.setOnClickListener(v -> {
                        mCurrentModel = section.group;
                        int pos = helper.getLayoutPosition();
                        if (section.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos, true, true, true);
                        }
                    });
                    break;
                case ExtendItem.TYPE_LEVEL_ITEM:
                    final ExtendItem.ContentItem<RespCarModelBean.CarTypeListBean> content
                            = (ExtendItem.ContentItem<RespCarModelBean.CarTypeListBean>) item;
                    helper.setText(R.id.tv_car_model_type_name,
                            content.item.getCarTypeName());
                    helper.itemView.setOnClickListener(v -> {
                        // The type's own series: the nearest section row above it
                        int p = getData().indexOf(content);
                        while (!(getItem(p) instanceof ExtendItem.SectionItem)) p--;
                        // Scans upward from the tapped row to the nearest section. With rows S0,
                        // T1, T2, S3, T4, tapping T4 checks 4 and then 3, and takes S3's series.
                        mCurrentModel = ((ExtendItem.SectionItem<RespCarModelBean>) getItem(p)).group;
                        // The result is sent only when both the brand and the series are known;
                        // otherwise the tap has no effect.
                        if (mCurrentBrand != null && mCurrentModel != null) {
                            Intent intent = new Intent(CarModelListActivity.this, CarBrandListActivity.class);
                            // Joins brand, series and type names with "/": brand A, series B, type
                            // C gives "A/B/C". It goes under KEY_CAR_BRAND, the key that brought
                            // the brand bean in.
                            intent.putExtra(AppConst.KEY_CAR_BRAND,
                                    mCurrentBrand.getCarBrandName() + "/"
                                            + mCurrentModel.getCarSeriesName() + "/"
                                            + content.item.getCarTypeName());
                            // The result code is whatever int the caller put under CAR_BRAND_FROM,
                            // or -1 if it is absent, which lets the caller match the reply to its
                            // request.
                            setResult(getIntent().getIntExtra(AppConst.CAR_BRAND_FROM, -1), intent);
                            CarModelListActivity.this.finish();
                        }
                    });
                    break;

            }
        }
    }
}
