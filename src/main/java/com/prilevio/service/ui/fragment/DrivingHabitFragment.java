/*
 * Lists driving-event records of one type within a time range in a paged list, and opens a detail
 * screen for a tapped record. initUI reads the type, source flag, score and time range from the
 * arguments set by newInstance. It then builds the adapter, the click handler and a
 * CoreRecyclerView, which it adds to the fragment's root view. initData sets up paging and asks
 * the presenter for the first page. Results come back through showDrivingDataList, which replaces
 * or appends rows depending on isClear. The root view is cast to ViewGroup, so
 * fragment_driving_habit must have a ViewGroup root.
 */
package com.prilevio.service.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.prilevio.common.utils.DisplayUtils;
import com.prilevio.common.widget.common.ListEmptyView;
import com.prilevio.common.widget.decoration.HorizontalDividerItemDecoration;
import com.prilevio.common.widget.recyclerview.BaseQuickAdapter;
import com.prilevio.common.widget.recyclerview.BaseViewHolder;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.common.widget.recyclerview.listener.OnItemClickListener;
import com.prilevio.service.R;
import com.prilevio.service.consts.ServiceConst;
import com.prilevio.service.mvp.contract.UpkeepContract;
import com.prilevio.service.mvp.model.DrivingDataListModel;
import com.prilevio.service.mvp.presenter.DrivingDataListPresenter;
import com.prilevio.vehicleservice.base.BaseAppFragment;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.mvp.bean.DrivingHabitListBean;
import com.prilevio.vehicleservice.mvp.bean.RestoreDataBean;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;

public class DrivingHabitFragment extends BaseAppFragment<DrivingDataListPresenter, DrivingDataListModel>
        implements UpkeepContract.AbsGetDrivingDataListView {
    private static final String FRAGMENT_TYPE = "FRAGMENT_TYPE";
    private static final String SCORE = "SCORE";
    private static final String START_TIME = "START_TIME";
    private static final String END_TIME = "END_TIME";
    protected CoreRecyclerView coreRecyclerView;
    protected BaseQuickAdapter<DrivingHabitListBean.ListBean, BaseViewHolder>
            baseQuickAdapter;
    protected OnItemClickListener onItemClickListener;

    private String fragmentType;
    /**
     * Decides whether showDrivingDataList replaces rows (true) or appends them (false). It starts
     * false, and the load-more callback sets it to false again.
     */
    private boolean isClear = false;
    /**
     * Page size sent with every request and given to openLoadMore as well.
     */
    private int pageSize = 10;
    /**
     * Base page number. Load-more asks for pageNum + page, so a callback page of 1 requests page
     * 2.
     */
    private int pageNum = 1;
    private ListEmptyView mEmptyView;
    private String startTime;
    private String endTime;

    /**
     * type selects the records and becomes the msgType of a tapped record. from == 1 shows score
     * on every row. startTime and endTime bound every query.
     */
    public static DrivingHabitFragment newInstance(String type, int from, String score, String startTime,
                                                   String endTime) {
        DrivingHabitFragment fragment = new DrivingHabitFragment();
        Bundle args = new Bundle();
        args.putString(FRAGMENT_TYPE, type);
        args.putInt("DRIVING_HABIT_FROM", from);
        args.putString(SCORE, score);
        args.putString(START_TIME, startTime);
        args.putString(END_TIME, endTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_driving_habit;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyView.setImageResource(R.mipmap.bg_no_mgs);
        mEmptyView.setText(R.string.no_data);
        fragmentType = getArguments().getString(FRAGMENT_TYPE);
        int from = getArguments().getInt("DRIVING_HABIT_FROM", 0);
        String score = getArguments().getString(SCORE);
        startTime = getArguments().getString(START_TIME);
        endTime = getArguments().getString(END_TIME);
        baseQuickAdapter = new BaseQuickAdapter<DrivingHabitListBean.ListBean, BaseViewHolder>(R.layout.item_driving_habit) {
            @Override
            protected void convert(BaseViewHolder helper, DrivingHabitListBean.ListBean item) {
                // from and score are captured when the adapter is built, so every row shows the
                // same score rather than a value from its own item.
                if (from == 1) {
                    helper.setVisible(R.id.tv_item_score, true);
                    helper.setText(R.id.tv_item_score, score);
                } else {
                    helper.setVisible(R.id.tv_item_score, false);
                }
                helper.setText(R.id.tv_item_time, item.getDrivingTime());
                helper.setText(R.id.tv_item_location, item.getDrivingPosition());
                // A type id outside the four known ones gets resource id 0 from getResourceId.
                helper.setImageResource(R.id.img_item_icon, getResourceId(item.getDrivingTypeId()));
            }
        };
        onItemClickListener = new OnItemClickListener() {

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                DrivingHabitListBean.ListBean item = (DrivingHabitListBean.ListBean) adapter.getItem(position);
                RestoreDataBean bean = new RestoreDataBean();
                bean.setLatitude(item.getLatitude());
                bean.setLongitude(item.getLongitude());
                bean.setMsgType(fragmentType);
                bean.setTime(item.getDrivingTime());
                bean.setLocation(item.getDrivingPosition());
                bundle.putSerializable("MSG_ITEM", bean);
                JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig()
                        .setJumpType(JumpPresenter.JumpType.BindDevice)
                        .setContext(getActivity())
                        .setBundle(bundle), "DrivingHabitRestore");
            }
        };
        // The list is built in code rather than inflated, and it is added as the last child of the
        // root view.
        coreRecyclerView =
                new CoreRecyclerView(mContext).init(baseQuickAdapter).addOnItemClickListener(onItemClickListener);
        coreRecyclerView.setBackgroundColor(Color.WHITE);
        // Dividers of size 1, with margins of 15dp converted to pixels and 0.
        coreRecyclerView.getRecyclerView().addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .size(1).margin(DisplayUtils.dp2px(getActivity(),
                        15.0F), 0).build());
        ((ViewGroup) view).addView(coreRecyclerView);
    }

    @Override
    public void initData() {
        super.initData();
        // Every load-more result is appended, so isClear is cleared before each request.
        coreRecyclerView.openLoadMore(pageSize, page -> {
            isClear = false;
            mPresenter.listDrivingdata(fragmentType, (pageNum + page), pageSize,
                    startTime, endTime);
        }).openRefresh();
        // First page, requested directly. With isClear false, its rows are appended to the
        // still-empty adapter.
        mPresenter.listDrivingdata(fragmentType, pageNum, pageSize,
                startTime, endTime);
    }

    @Override
    public void showDrivingDataList(DrivingHabitListBean bean) {
        // A null or empty result leaves rows already in the adapter in place, and shows the empty
        // view only when there are none.
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            if (baseQuickAdapter.getData().isEmpty()) mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            if (isClear) {
                // Reached only when isClear is true, which the code here never sets.
                coreRecyclerView.getAdapter().setNewData(bean.getList());
            } else {
                coreRecyclerView.getAdapter().addData(bean.getList());
            }
        }
    }

    /**
     * Maps a driving type id to its list icon. Any other id returns 0, which is never a valid
     * resource id. A null id throws NullPointerException, since a switch on a String calls
     * hashCode.
     */
    public int getResourceId(String drivingTypeId) {
        int resId = 0;
        switch(drivingTypeId){
            case ServiceConst.MSG_TYPE_EMERGENCY_BRAKE:
                resId = R.mipmap.icon_emergency_brake;
                break;
            case ServiceConst.MSG_TYPE_RAPID_DECELERATION:
                resId = R.mipmap.icon_rapid_deceleration;
                break;
            case ServiceConst.MSG_TYPE_RAPID_ACCELERATION:
                resId = R.mipmap.icon_rapid_acceleration;
                break;
            case ServiceConst.MSG_TYPE_SHARP_TURN:
                resId = R.mipmap.icon_sharp_turn;
                break;
            default:
                break;
        }
        return resId;
    }
}
