/*
 * Lists the user's messages grouped into five categories and opens a detail screen for one
 * category. initView labels each category row and registers this activity as its click listener.
 * initData asks the presenter for messages, and showMsg, the IGetMsgView callback, sorts them by
 * type into five lists and fills the row of each non-empty category. A row click reports a
 * statistics event and starts MsgDetailActivity with the matching type key and list. The five
 * lists are state shared between showMsg and onClick, so a category tapped before messages arrive
 * sends an empty list.
 */
package com.prilevio.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevio.common.widget.common.ListEmptyView;
import com.prilevio.user.R;
import com.prilevio.user.consts.UserConst;
import com.prilevio.user.mvp.bean.RespMsgBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.user.mvp.model.GetMsgModel;
import com.prilevio.user.mvp.presenter.GetMsgPresenter;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.base.BaseAppActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dalviren.ioc.annotations.route.Activity;

@Activity("MyMsg")
public class MyMsgActivity extends BaseAppActivity<GetMsgPresenter, GetMsgModel> implements View
        .OnClickListener, UserManagerContract.IGetMsgView {
    private RelativeLayout layoutShake;
    private RelativeLayout layoutFence;
    private RelativeLayout layoutIllegalQuery;
    private RelativeLayout layoutCrashInfo;
    private RelativeLayout layoutMaintain;
    /**
     * One list per category, filled only by showMsg and read by onClick and showLayout. Each is an
     * ArrayList, which is what lets jumpActivity cast it to Serializable.
     */
    private List<RespMsgBean> fenceList = new ArrayList<>();
    private List<RespMsgBean> shakeList = new ArrayList<>();
    private List<RespMsgBean> maintainList = new ArrayList<>();
    private List<RespMsgBean> illegalList = new ArrayList<>();
    private List<RespMsgBean> crashList = new ArrayList<>();
    /**
     * Made visible instead of the category rows when showMsg receives no messages.
     */
    private ListEmptyView mEmptyView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.title_activity_my_msg);
        mEmptyView = (ListEmptyView) findViewById(R.id.empty_view);
        mEmptyView.setImageResource(R.mipmap.bg_no_mgs);
        mEmptyView.setText(R.string.msg_no_data);
        layoutMaintain = (RelativeLayout) findViewById(R.id.car_maintain);
        // Each category row reuses the same child ids img_left and txt_top, so the lookups are
        // scoped to that row's layout rather than to the whole activity.
        ImageView imgMaintain = (ImageView) layoutMaintain.findViewById(R.id.img_left);
        imgMaintain.setImageResource(R.mipmap.icon_fix);
        TextView txtMaintain = (TextView) layoutMaintain.findViewById(R.id.txt_top);
        txtMaintain.setText(R.string.car_maintain);
        layoutMaintain.setOnClickListener(this);

        layoutFence = (RelativeLayout) findViewById(R.id.fence_setting);
        ImageView imgFence = (ImageView) layoutFence.findViewById(R.id.img_left);
        imgFence.setImageResource(R.mipmap.icon_lock);
        TextView txtFence = (TextView) layoutFence.findViewById(R.id.txt_top);
        txtFence.setText(R.string.fence_setting);
        layoutFence.setOnClickListener(this);

        layoutShake = (RelativeLayout) findViewById(R.id.shake_warn);
        ImageView imgShake = (ImageView) layoutShake.findViewById(R.id.img_left);
        imgShake.setImageResource(R.mipmap.icon_shake);
        TextView txtShake = (TextView) layoutShake.findViewById(R.id.txt_top);
        txtShake.setText(R.string.shock_warn);
        layoutShake.setOnClickListener(this);

        layoutCrashInfo = (RelativeLayout) findViewById(R.id.crash_warn);
        ImageView imgCrashInfo = (ImageView) layoutCrashInfo.findViewById(R.id.img_left);
        imgCrashInfo.setImageResource(R.mipmap.icon_crack);
        TextView txtCrashInfo = (TextView) layoutCrashInfo.findViewById(R.id.txt_top);
        txtCrashInfo.setText(R.string.crash_warn);
        layoutCrashInfo.setOnClickListener(this);

        layoutIllegalQuery = (RelativeLayout) findViewById(R.id.illegal_query);
        ImageView imgIllegalQuery = (ImageView) layoutIllegalQuery.findViewById(R.id.img_left);
        imgIllegalQuery.setImageResource(R.mipmap.icon_illegal);
        TextView txtIllegalQuery = (TextView) layoutIllegalQuery.findViewById(R.id.txt_top);
        txtIllegalQuery.setText(R.string.illegal_query);
        layoutIllegalQuery.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // This is the only trigger for loading messages; the category lists stay empty until
        // showMsg runs.
        mPresenter.getMsg();
    }

    @Override
    public void onClick(View v) {
        // Each branch reports its own event key through MengPostManager before opening the detail
        // screen with that category's type and list.
        if (v.getId() == R.id.car_maintain) {
            MengPostManager.onEvent(mContext, "mine_message_maintain_click");
            jumpActivity(UserConst.MSG_TYPE_MAINTAIN, maintainList);

        } else if (v.getId() == R.id.fence_setting) {
            MengPostManager.onEvent(mContext, "mine_message_fence_click");
            jumpActivity(UserConst.MSG_TYPE_FENCE, fenceList);

        } else if (v.getId() == R.id.shake_warn) {
            MengPostManager.onEvent(mContext, "mine_message_shake_click");
            jumpActivity(UserConst.MSG_TYPE_SHOCK, shakeList);

        } else if (v.getId() == R.id.illegal_query) {
            MengPostManager.onEvent(mContext, "mine_message_violation_click");
            jumpActivity(UserConst.MSG_TYPE_ILLEGAL, illegalList);

        } else if (v.getId() == R.id.crash_warn) {
            MengPostManager.onEvent(mContext, "mine_message_bump_click");
            jumpActivity(UserConst.MSG_TYPE_CRASH, crashList);
        }
    }

    @Override
    public void showMsg(List<RespMsgBean> respMsgBeanList) {
        // A null or empty list shows the empty view and leaves every category row untouched.
        if (null == respMsgBeanList || respMsgBeanList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            // Messages are appended by type, and a type matching none of the five keys is dropped.
            // For example, two fence messages plus one of an unknown type give fenceList a size of
            // 2 and fill only the fence row.
            for (RespMsgBean msg : respMsgBeanList) {
                if (UserConst.MSG_TYPE_MAINTAIN.equals(msg.getMessageType())) {
                    maintainList.add(msg);
                } else if (UserConst.MSG_TYPE_FENCE.equals(msg.getMessageType())) {
                    fenceList.add(msg);
                } else if (UserConst.MSG_TYPE_SHOCK.equals(msg.getMessageType())) {
                    shakeList.add(msg);
                } else if (UserConst.MSG_TYPE_ILLEGAL.equals(msg.getMessageType())) {
                    illegalList.add(msg);
                } else if (UserConst.MSG_TYPE_CRASH.equals(msg.getMessageType())) {
                    crashList.add(msg);
                }
            }
            // The size checks matter because showLayout reads element 0. A category with no
            // messages never has its row made visible here.
            if (maintainList.size() > 0) {
                showLayout(layoutMaintain, maintainList);
            }
            if (fenceList.size() > 0) {
                showLayout(layoutFence, fenceList);
            }
            if (shakeList.size() > 0) {
                showLayout(layoutShake, shakeList);
            }
            if (illegalList.size() > 0) {
                showLayout(layoutIllegalQuery, illegalList);
            }
            if (crashList.size() > 0) {
                showLayout(layoutCrashInfo, crashList);
            }
        }

    }

    /**
     * msgType must be one of the UserConst keys for the detail screen to set a title and fill its
     * rows.
     */
    private void jumpActivity(final String msgType, List<RespMsgBean> msgList) {
        Intent intent = new Intent(this, MsgDetailActivity.class);
        intent.putExtra(MsgDetailActivity.MSG_LIST,
                (Serializable) msgList);
        intent.putExtra(MsgDetailActivity.MSG_TYPE, msgType);
        startActivity(intent);
    }

    /**
     * Makes the row visible and shows the first message's content title and its raw date string.
     * Every caller checks that the list is non-empty before calling this.
     */
    private void showLayout(View view, List<RespMsgBean> msgList) {
        view.setVisibility(View.VISIBLE);
        TextView txtBtm = (TextView) view.findViewById(R.id.txt_btm);
        txtBtm.setText(msgList.get(0).getMessageContentTitle());
        TextView txtMsgTime = (TextView) view.findViewById(R.id.msg_time);
        txtMsgTime.setText(msgList.get(0).getMessageDate());
    }
}
