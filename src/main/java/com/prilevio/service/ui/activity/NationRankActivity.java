/*
 * Shows one national leaderboard out of three, picked by an int extra: 1 is backed by step data, 2
 * by travel mileage and 3 by brake counts. initData sets the toolbar title and header label,
 * installs a two-column grid adapter for the matching bean type, and then calls the presenter with
 * (1, null). The reply lands in the matching list callback. That callback puts the first entry
 * into the header views and passes the remaining entries to the grid. Any other extra value
 * installs no adapter and sends no request.
 */
package com.prilevio.service.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevio.common.widget.common.ListEmptyView;
import com.prilevio.common.widget.recyclerview.BaseQuickAdapter;
import com.prilevio.common.widget.recyclerview.BaseViewHolder;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.service.R;
import com.prilevio.service.mvp.bean.RespBrakeBean;
import com.prilevio.service.mvp.bean.RespMileageBean;
import com.prilevio.service.mvp.bean.RespStepNumBean;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.service.mvp.model.RankModel;
import com.prilevio.service.mvp.presenter.RankPresenter;
import com.prilevio.vehicleservice.base.BaseAppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国排行
 */

public class NationRankActivity extends BaseAppActivity<RankPresenter, RankModel>
        implements ServiceContract.AbsRankView {

    /**
     * Header views filled from the first list entry; txtStepNum holds whichever figure the chosen
     * board ranks, not only steps.
     */
    private TextView txtNickName, txtProvince, txtStepNum, tvOnBoardStep;
    private ImageView imgIcon;
    private CoreRecyclerView coreRecyclerView;
    private GridLayoutManager gridLayoutManager;


    @Override
    public int getLayoutId() {
        return R.layout.activity_nation_rank;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        txtNickName = (TextView) findViewById(R.id.tv_nickname);
        imgIcon = (ImageView) findViewById(R.id.img_icon);
        txtProvince = (TextView) findViewById(R.id.tv_province);
        txtStepNum = (TextView) findViewById(R.id.tv_step_num);
        tvOnBoardStep = (TextView) findViewById(R.id.msg_step);
        coreRecyclerView = (CoreRecyclerView) findViewById(R.id.coreRecyclerView);
        // Only one branch of initData runs, so this single two-column manager is attached to the
        // list exactly once.
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        // mEmptyView comes from the base activity; the list callbacks show it when nobody ranks
        // below the leader.
        mEmptyView = (ListEmptyView) findViewById(R.id.empty_view);
        mEmptyView.setImageResource(R.mipmap.bg_no_mgs);
        mEmptyView.setText(R.string.no_data);
    }

    @Override
    public void initData() {
        // A missing extra reads as 0, which matches no branch.
        int type = getIntent().getIntExtra(HonorRankActivity.RANK_TYPE, 0);
        if (type == 1) {    //绿色出行
            setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.green_travel));
            tvOnBoardStep.setText(R.string.step_on_board);

            coreRecyclerView.init(new BaseQuickAdapter<RespStepNumBean, BaseViewHolder>(R.layout.item_nation_rank) {
                @Override
                protected void convert(BaseViewHolder helper, RespStepNumBean item) {
                    // Rows show the part before the first comma, e.g. "A,B" shows "A"; a null or
                    // empty value leaves the province view as the layout or a recycled holder left
                    // it.
                    String residentDesc = item.getResidentDesc();
                    if (residentDesc != null && residentDesc.length() > 0) {
                        String[] residentDescStr = residentDesc.split(",");
                        helper.setText(R.id.tv_rank_item_province, residentDescStr[0]);
                    }
                    helper.setText(R.id.tv_rank_item_nickname, item.getNickName());
                }
            });
            coreRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
            // The request is sent only after the adapter is installed, because the list callbacks
            // skip the grid update while getAdapter() is null.
            mPresenter.getStepNumList(1, null);

        } else if (type == 2) {     //出行里程
            setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.travel_distance));
            tvOnBoardStep.setText(R.string.distance_on_board);
            coreRecyclerView.init(new BaseQuickAdapter<RespMileageBean, BaseViewHolder>(R.layout.item_nation_rank) {
                @Override
                protected void convert(BaseViewHolder helper, RespMileageBean item) {
                    String residentDesc = item.getResidentDesc();
                    if (residentDesc != null && residentDesc.length() > 0) {
                        String[] residentDescStr = residentDesc.split(",");
                        helper.setText(R.id.tv_rank_item_province, residentDescStr[0]);
                    }
                    helper.setText(R.id.tv_rank_item_nickname, item.getNickName());
                }
            });
            coreRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
            mPresenter.getMileageList(1, null);

        } else if (type == 3) {    //刹车频率
            setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.brake));
            tvOnBoardStep.setText(R.string.brake_on_board);
            // Same row binding as the other two boards, with the split written inline.
            coreRecyclerView.init(new BaseQuickAdapter<RespBrakeBean, BaseViewHolder>(R.layout.item_nation_rank) {
                @Override
                protected void convert(BaseViewHolder helper, RespBrakeBean item) {
                    String residentDesc = item.getResidentDesc();
                    if (residentDesc != null && residentDesc.length() > 0) {
                        helper.setText(R.id.tv_rank_item_province, residentDesc.split(",")[0]);
                    }
                    helper.setText(R.id.tv_rank_item_nickname, item.getNickName());
                }
            });
            coreRecyclerView.getRecyclerView().setLayoutManager(gridLayoutManager);
            mPresenter.getBrakeList(1, null);
        }
    }

    /**
     * Single-record callback from the shared view contract; this screen only reacts to the list
     * callbacks.
     */
    @Override
    public void showStepNum(RespStepNumBean respStepNumBean) {
    }

    @Override
    public void showStepNumList(List<? extends RespStepNumBean> respStepNumBeanList) {
        // A null or empty reply changes nothing, not even the empty view.
        if (respStepNumBeanList != null && respStepNumBeanList.size() != 0) {
            // Entry 0 is treated as the leader and shown in the header rather than in the grid.
            RespStepNumBean respStepNumBean = respStepNumBeanList.get(0);
            String[] district = respStepNumBean.getResidentDesc().split(",");
            // The header province is set only when the split yields at least two parts: "A,B"
            // shows "A", while a lone "A" leaves the header untouched even though a grid row would
            // show it.
            if (district != null && district.length >= 2) {
                txtProvince.setText(respStepNumBean.getResidentDesc().split(",")[0]);
            }
            txtNickName.setText(respStepNumBean.getNickName());
            txtStepNum.setText(String.valueOf(respStepNumBean.getWalkingQuantity()));
            // The bean loads its own head photo into the header icon.
            respStepNumBean.loadRoundCornerHead(imgIcon, respStepNumBean.getHeadPhotoUrl());
            List<RespStepNumBean> list = new ArrayList<>();
            // Starts at 1 because entry 0 is already in the header; a reply of 5 entries puts 4
            // into the grid.
            for (int i = 1; i < respStepNumBeanList.size(); i++) {
                list.add(respStepNumBeanList.get(i));
            }
            // When only the leader came back, the empty view is shown and the adapter keeps
            // whatever data it already had.
            if (list.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                if (coreRecyclerView.getAdapter() != null) {
                    coreRecyclerView.getAdapter().setNewData(list);
                }
            }
        }
    }

    /**
     * Single-record callback, unused by this screen.
     */
    @Override
    public void showMileage(RespMileageBean respMileageBean) {
    }

    @Override
    public void showMileageList(List<? extends RespMileageBean> respMileageBeanList) {
        if (respMileageBeanList != null && respMileageBeanList.size() != 0) {
            RespMileageBean respMileageBean = respMileageBeanList.get(0);
            String[] district = respMileageBean.getResidentDesc().split(",");
            if (district != null && district.length >= 2) {
                txtProvince.setText(respMileageBean.getResidentDesc().split(",")[0]);
            }
            txtNickName.setText(respMileageBean.getNickName());
            // Same header layout as the step board, with travel distance in the value slot.
            txtStepNum.setText(String.valueOf(respMileageBean.getTravelDistance()));
            respMileageBean.loadRoundCornerHead(imgIcon, respMileageBean.getHeadPhotoUrl());
            List<RespMileageBean> list = new ArrayList<>();
            for (int i = 1; i < respMileageBeanList.size(); i++) {
                list.add(respMileageBeanList.get(i));
            }
            if (list.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                if (coreRecyclerView.getAdapter() != null) {
                    coreRecyclerView.getAdapter().setNewData(list);
                }
            }
        }
    }

    /**
     * Single-record callback, unused by this screen.
     */
    @Override
    public void showBrake(RespBrakeBean respBrakeBean) {
    }

    @Override
    public void showBrakeList(List<? extends RespBrakeBean> respBrakeBeanList) {
        // This uses the same split again, with brake count as the value.
        if (respBrakeBeanList != null && respBrakeBeanList.size() != 0) {
            RespBrakeBean respBrakeBean = respBrakeBeanList.get(0);
            String[] district = respBrakeBean.getResidentDesc().split(",");
            if (district != null && district.length >= 2) {
                txtProvince.setText(respBrakeBean.getResidentDesc().split(",")[0]);
            }
            txtNickName.setText(respBrakeBean.getNickName());
            txtStepNum.setText(String.valueOf(respBrakeBean.getBrakeTimes()));
            respBrakeBean.loadRoundCornerHead(imgIcon, respBrakeBean.getHeadPhotoUrl());
            List<RespBrakeBean> list = new ArrayList<>();
            for (int i = 1; i < respBrakeBeanList.size(); i++) {
                list.add(respBrakeBeanList.get(i));
            }
            if (list.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                // Setting new data replaces the grid's whole list rather than appending to it.
                if (coreRecyclerView.getAdapter() != null) {
                    coreRecyclerView.getAdapter().setNewData(list);
                }
            }
        }
    }

    /**
     * Nothing to do here; an empty reply is handled by the list callbacks leaving the screen as it
     * is.
     */
    @Override
    public void showEmptyList() {
    }
}
