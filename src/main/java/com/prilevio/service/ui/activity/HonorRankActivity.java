/*
 * Shows a leaderboard for one of three metrics (step count, driving mileage or braking), ranked at
 * area, city or province level, plus a bottom card with the user's own entry. A level change in
 * the radio group or a metric picked in ChangeRankDialog asks the presenter for two things: the
 * user's own record and the list for the chosen level. The presenter answers through the show*
 * callbacks, which fill the card and the list. These methods share the field type, the stored
 * location string residentDesc and whichever radio button is checked. The show* methods read that
 * checked button when a response arrives, not when the request was made.
 */
package com.prilevio.service.ui.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prilevio.common.utils.SpUtil;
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
import com.prilevio.service.ui.dialog.ChangeRankDialog;
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;

import java.util.List;

import org.dalviren.ioc.annotations.route.Activity;

/**
 * Registered under the route name "HonorRank". The activity listens to the level radio group,
 * receives presenter results through ServiceContract.AbsRankView, and receives the metric chosen
 * in the dialog through ChangeRankListener.
 */
@Activity("HonorRank")
public class HonorRankActivity extends BaseAppActivity<RankPresenter, RankModel>
        implements RadioGroup.OnCheckedChangeListener
        , ServiceContract.AbsRankView, ChangeRankDialog.ChangeRankListener {

    /**
     * 排行榜的类型
     */
    public static final String RANK_TYPE = "RANK_TYPE";
    /**
     * List of ranked users. Its adapter is replaced on each metric change, because each metric
     * binds a different bean type.
     */
    CoreRecyclerView coreRecyclerView;

    /**
     * Bottom card for the current user's own entry, filled by showStepNum, showMileage and
     * showBrake.
     */
    private CardView rlBottom;

    /**
     * Avatar, name, rank, metric value and label views inside the bottom card. txtNum holds the
     * user's rank, or "--" when no positive rank is known for the checked level.
     */
    private ImageView imgRankItem;
    private TextView txtName;
    private TextView txtNum;
    private TextView txtStepNum;
    private TextView msgStepNum;
    private TextView msgMyRank;
    private ImageButton btnGreenTravel;
    /**
     * Rebuilt with the current type each time one of the two dialog buttons is tapped.
     */
    private ChangeRankDialog changeRankDialog;

    /**
     * The three level buttons. Their labels come from the comma-separated location string, and the
     * show* methods check them to choose which rank field to display.
     */
    private RadioButton rbtnStepRankProvince;
    private RadioButton rbtnStepRankCity;
    private RadioButton rbtnStepRankArea;

    /**
     * Caption next to btnGreenTravel, switched per metric in changeRank.
     */
    private TextView txtMsgGreenTravel;

    /**
     * 排行榜类型：1 计步，2 行驶里程，3 刹车
     */
    private int type = 1;
    /**
     * 座驾的位置描述
     */
    private String residentDesc;

    /**
     * Loads residentDesc from SpUtil key "DISTRICT" before returning the layout. initView splits
     * this string, and each list request sends it, so this method must run before them.
     */
    @Override
    public int getLayoutId() {
        residentDesc = SpUtil.get(mContext, "DISTRICT");
        return R.layout.activity_honor_rank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Finds and wires every view. It also relabels the level buttons from the stored location
        // and checks the area button, which can start the first load.
        setToolBar(findViewById(R.id.toolbar), getString(R.string.honor_rank));
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyView.setImageResource(R.mipmap.bg_no_mgs);
        mEmptyView.setText(R.string.no_data);
        // 排行榜列表
        coreRecyclerView = findViewById(R.id.rank_recyclerview);
        // 排行榜底部布局
        rlBottom = findViewById(R.id.rl_bottom);
        // Applies the card background to the card's first child rather than the CardView itself.
        rlBottom.getChildAt(0).setBackgroundResource(R.mipmap.bg_bottom);
        imgRankItem = rlBottom.findViewById(R.id.iv_rank_item_icon);
        txtName = rlBottom.findViewById(R.id.tv_rank_item_name);
        txtNum = rlBottom.findViewById(R.id.tv_rank_item_num);
        // Placeholder rank shown until a record with a positive rank arrives.
        txtNum.setText("--");
        txtStepNum = rlBottom.findViewById(R.id.tv_rank_item_step_num);
        msgStepNum = rlBottom.findViewById(R.id.msg_step_num);
        msgMyRank = rlBottom.findViewById(R.id.msg_my_rank);
        // 全国榜
        Button btnNationWing = findViewById(R.id.btn_nation_wing);
        // Opens NationRankActivity with the current metric under RANK_TYPE, so the nationwide list
        // shows the same metric as this screen.
        btnNationWing.setOnClickListener(v -> {
            MengPostManager.onEvent(mContext, "service_rank_country_click");
            Bundle bundle = new Bundle();
            bundle.putInt(RANK_TYPE, type);
            JumpApplication.getInstance().
                    jump(new JumpPresenter.JumpConfig().setContext(this).setBundle(bundle),
                            NationRankActivity.class);
        });
        // 切换排行榜
        Button btnSwitchRank = findViewById(R.id.btn_switch_rank);
        // Opens the metric picker preset to the current type. The pick comes back through
        // changeRank.
        btnSwitchRank.setOnClickListener(v -> {
            changeRankDialog = new ChangeRankDialog();
            changeRankDialog = ChangeRankDialog.newInstance(type);
            changeRankDialog.setChangeRankListener(this);
            changeRankDialog.show(getSupportFragmentManager(), "ChangeRankDialog");
        });
        // The metric image button opens the same picker as btnSwitchRank. Its background image
        // changes with the metric.
        btnGreenTravel = findViewById(R.id.btn_green_travel);
        btnGreenTravel.setOnClickListener(v -> {
            changeRankDialog = new ChangeRankDialog();
            changeRankDialog = ChangeRankDialog.newInstance(type);
            changeRankDialog.setChangeRankListener(this);
            changeRankDialog.show(getSupportFragmentManager(), "ChangeRankDialog");
        });
        txtMsgGreenTravel = findViewById(R.id.msg_green_travel_rank_at_0);
        RadioGroup rgRank = findViewById(R.id.rg_area);
        // The listener is attached before rbtnStepRankArea is checked on the next lines.
        // RadioGroup reports that check to onCheckedChanged, which requests the default area-level
        // data for the current type.
        rgRank.setOnCheckedChangeListener(this);
        rbtnStepRankArea = findViewById(R.id.rb_area);
        rbtnStepRankArea.setChecked(true);
        rbtnStepRankCity = findViewById(R.id.rb_city);
        rbtnStepRankProvince = findViewById(R.id.rb_province);
        // 更新用车位置
        String[] residentDescStr = residentDesc.split(",");
        // Labels change only when the string splits into exactly three parts. For example, "P,C,A"
        // labels province P, city C and area A, while a two-part string leaves the layout's
        // default labels.
        if (residentDescStr != null && residentDescStr.length == 3) {
            // 省份
            rbtnStepRankProvince.setText(residentDescStr[0]);
            // 城市
            rbtnStepRankCity.setText(residentDescStr[1]);
            // 地区
            rbtnStepRankArea.setText(residentDescStr[2]);
        }

    }

    /**
     * Installs the step-count adapter as the default, matching the initial type of 1. changeRank
     * replaces it for the other metrics.
     */
    @Override
    public void initData() {
        // 设置默认适配器
        coreRecyclerView.init(new BaseQuickAdapter<RespStepNumBean, BaseViewHolder>
                (R.layout.item_honor_rank) {
            // Rows with rank 1 to 3 show a medal image in place of the number. Other rows show the
            // number as text.
            @Override
            protected void convert(BaseViewHolder helper, RespStepNumBean item) {
                helper.setText(R.id.tv_rank_item_name, item.getNickName());
                if (item.getRank() < 4) {
                    helper.setText(R.id.tv_rank_item_num, "");
                    if (item.getRank() == 1) {
                        helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_first);
                    } else if (item.getRank() == 2) {
                        helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_second);
                    } else if (item.getRank() == 3) {
                        helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_third);
                    }
                } else {
                    // Background 0 removes any medal left on a recycled row, so a row that last
                    // showed rank 2 and is reused for rank 7 shows only "7".
                    helper.setBackgroundRes(R.id.tv_rank_item_num, 0);
                    helper.setText(R.id.tv_rank_item_num, String.valueOf(item.getRank()));
                }
                helper.setText(R.id.tv_rank_item_step_num, String.valueOf(item.getWalkingQuantity()));
                ImageView imageView = helper.getView(R.id.iv_rank_item_icon);
                item.loadRoundCornerHead(imageView, item.getHeadPhotoUrl());
            }
        });

    }

    /**
     * Handles a change of level for the current metric. It clears the list, resets the card rank,
     * then requests the user's record and the list for that level. The presenter receives level
     * code 4 for area, 3 for city and 2 for province, together with residentDesc.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Clears the old level's rows at once so they are not shown while the new list loads. The
        // null check covers the case where no adapter has been installed yet.
        if (coreRecyclerView.getAdapter() != null) {
            coreRecyclerView.getAdapter().setNewData(null);
        }
        // The bottom card's rank goes back to the placeholder until this level's record arrives.
        txtNum.setText("--");
        // type selects which pair of presenter calls is made. A type other than 1, 2 or 3 clears
        // the list and requests nothing.
        if (type == 1) {
            // 绑定计步排行榜
            mPresenter.getStepNum();
            if (checkedId == R.id.rb_area) {
                MengPostManager.onEvent(mContext, "service_rank_area_click");
                // 区域
                mPresenter.getStepNumList(4, residentDesc);
            } else if (checkedId == R.id.rb_city) {
                MengPostManager.onEvent(mContext, "service_rank_city_click");
                mPresenter.getStepNumList(3, residentDesc);
            } else if (checkedId == R.id.rb_province) {
                MengPostManager.onEvent(mContext, "service_rank_province_click");
                mPresenter.getStepNumList(2, residentDesc);
            }
        } else if (type == 2) {
            // 绑定行驶里程排行榜
            mPresenter.getMileage();
            if (checkedId == R.id.rb_area) {
                MengPostManager.onEvent(mContext, "service_rank_area_click");
                // 区域
                mPresenter.getMileageList(4, residentDesc);
            } else if (checkedId == R.id.rb_city) {
                MengPostManager.onEvent(mContext, "service_rank_city_click");
                mPresenter.getMileageList(3, residentDesc);
            } else if (checkedId == R.id.rb_province) {
                MengPostManager.onEvent(mContext, "service_rank_province_click");
                mPresenter.getMileageList(2, residentDesc);
            }
        } else if (type == 3) {
            // 绑定刹车排行榜
            mPresenter.getBrake();
            if (checkedId == R.id.rb_area) {
                MengPostManager.onEvent(mContext, "service_rank_area_click");
                // 区域
                mPresenter.getBrakeList(4, residentDesc);
            } else if (checkedId == R.id.rb_city) {
                MengPostManager.onEvent(mContext, "service_rank_city_click");
                mPresenter.getBrakeList(3, residentDesc);
            } else if (checkedId == R.id.rb_province) {
                MengPostManager.onEvent(mContext, "service_rank_province_click");
                mPresenter.getBrakeList(2, residentDesc);
            }
        }
    }

    /**
     * Switches the metric picked in the dialog. It stores type, returns to area level, resets the
     * card to zero values, installs an adapter for the metric's bean type, swaps the button image
     * and caption, then requests the user's record and the area list.
     */
    @Override
    public void changeRank(int type) {
        // type is assigned before the area button is checked. If that check fires
        // onCheckedChanged, the listener then requests data for the new metric.
        this.type = type;
        // If area was already checked, RadioGroup reports no change, so the explicit requests at
        // the end of this method are what load the new metric in that case.
        rbtnStepRankArea.setChecked(true);
        if (type == 1) {
            txtNum.setText("--");
            // Placeholder value for the card until showStepNum arrives. Mileage uses "0.0" so that
            // it matches its decimal display.
            txtStepNum.setText("0");
            msgStepNum.setText(R.string.step_nums);
            // 设置列表适配器
            coreRecyclerView.init(new BaseQuickAdapter<RespStepNumBean, BaseViewHolder>
                    (R.layout.item_honor_rank) {
                @Override
                protected void convert(BaseViewHolder helper, RespStepNumBean item) {
                    // Each row's value label is set to the metric's unit text, because all three
                    // adapters share item_honor_rank.
                    helper.setText(R.id.msg_step_num, getString(R.string.step_nums));
                    helper.setText(R.id.tv_rank_item_name, item.getNickName());
                    if (item.getRank() < 4) {
                        helper.setText(R.id.tv_rank_item_num, "");
                        if (item.getRank() == 1) {
                            helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_first);
                        } else if (item.getRank() == 2) {
                            helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_second);
                        } else if (item.getRank() == 3) {
                            helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_third);
                        }
                    } else {
                        helper.setBackgroundRes(R.id.tv_rank_item_num, 0);
                        helper.setText(R.id.tv_rank_item_num, String.valueOf(item.getRank()));
                    }
                    helper.setText(R.id.tv_rank_item_step_num, String.valueOf(item.getWalkingQuantity()));
                    ImageView imageView = helper.getView(R.id.iv_rank_item_icon);
                    item.loadRoundCornerHead(imageView, item.getHeadPhotoUrl());
                }
            });
            // 设置标题
            btnGreenTravel.setBackgroundResource(R.mipmap.icon_green_travel);
            txtMsgGreenTravel.setText(R.string.green_travel_rank_at_0);
        } else if (type == 2) {
            txtNum.setText("--");
            txtStepNum.setText("0.0");
            msgStepNum.setText(R.string.distance_nums);
            // 设置列表适配器
            coreRecyclerView.init(new BaseQuickAdapter<RespMileageBean, BaseViewHolder>
                    (R.layout.item_honor_rank) {
                @Override
                protected void convert(BaseViewHolder helper, RespMileageBean item) {
                    helper.setText(R.id.msg_step_num, getString(R.string.distance_nums));
                    helper.setText(R.id.tv_rank_item_name, item.getNickName());
                    if (item.getRank() < 4) {
                        helper.setText(R.id.tv_rank_item_num, "");
                        if (item.getRank() == 1) {
                            helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_first);
                        } else if (item.getRank() == 2) {
                            helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_second);
                        } else if (item.getRank() == 3) {
                            helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_third);
                        }
                    } else {
                        helper.setBackgroundRes(R.id.tv_rank_item_num, 0);
                        helper.setText(R.id.tv_rank_item_num, String.valueOf(item.getRank()));
                    }
                    // Shows getTravelDistance in the value slot that the step adapter uses for
                    // walking quantity.
                    helper.setText(R.id.tv_rank_item_step_num, String.valueOf(item.getTravelDistance()));
                    ImageView imageView = helper.getView(R.id.iv_rank_item_icon);
                    item.loadRoundCornerHead(imageView, item.getHeadPhotoUrl());
                }
            });
            btnGreenTravel.setBackgroundResource(R.mipmap.icon_vehicle_mileage);
            txtMsgGreenTravel.setText(R.string.mileage_rank_at_0);
        } else if (type == 3) {
            txtNum.setText("--");
            txtStepNum.setText("0");
            msgStepNum.setText(R.string.brake_nums);
            // 设置列表适配器
            coreRecyclerView.init(new BaseQuickAdapter<RespBrakeBean, BaseViewHolder>
                    (R.layout.item_honor_rank) {
                @Override
                protected void convert(BaseViewHolder helper, RespBrakeBean item) {
                    helper.setText(R.id.msg_step_num, getString(R.string.brake_nums));
                    helper.setText(R.id.tv_rank_item_name, item.getNickName());
                    if (item.getRank() < 4) {
                        helper.setText(R.id.tv_rank_item_num, "");
                        if (item.getRank() == 1) {
                            helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_first);
                        } else if (item.getRank() == 2) {
                            helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_second);
                        } else if (item.getRank() == 3) {
                            helper.setBackgroundRes(R.id.tv_rank_item_num, R.mipmap.icon_third);
                        }
                    } else {
                        helper.setBackgroundRes(R.id.tv_rank_item_num, 0);
                        helper.setText(R.id.tv_rank_item_num, String.valueOf(item.getRank()));
                    }
                    helper.setText(R.id.tv_rank_item_step_num, String.valueOf(item.getBrakeTimes()));
                    // Only the braking rows turn on tv_rank_item_foot and fill it with
                    // getYesWalkingQuantity.
                    helper.setVisible(R.id.tv_rank_item_foot, true);
                    helper.setText(R.id.tv_rank_item_foot, String.valueOf(item.getYesWalkingQuantity()));
                    ImageView imageView = helper.getView(R.id.iv_rank_item_icon);
                    item.loadRoundCornerHead(imageView, item.getHeadPhotoUrl());
                }
            });
            btnGreenTravel.setBackgroundResource(R.mipmap.icon_brakes);
            txtMsgGreenTravel.setText(R.string.brake_rank_at_0);
        }

        // Requests the user's record and the area-level list (code 4) for the new metric.
        if (type == 1) {
            // 绑定计步排行榜
            mPresenter.getStepNum();
            // 加载区域排行榜
            mPresenter.getStepNumList(4, residentDesc);
        } else if (type == 2) {
            // 绑定行驶里程排行榜
            mPresenter.getMileage();
            // 加载区域排行榜
            mPresenter.getMileageList(4, residentDesc);
        } else if (type == 3) {
            // 绑定刹车排行榜
            mPresenter.getBrake();
            // 加载区域排行榜
            mPresenter.getBrakeList(4, residentDesc);
        }
    }

    /**
     * Fills the bottom card with the user's step record. A null record changes nothing.
     */
    @Override
    public void showStepNum(RespStepNumBean respStepNumBean) {
        if (respStepNumBean != null) {
            txtName.setText(respStepNumBean.getNickName());
            txtStepNum.setText(String.valueOf(respStepNumBean.getWalkingQuantity()));
            msgStepNum.setText(R.string.step_nums);
            msgMyRank.setVisibility(View.VISIBLE);
            // The rank text is recolored whenever a record arrives, including when the rank stays
            // "--".
            txtNum.setTextColor(getResources().getColor(R.color.honor_rank_my_rank_txt_color));
            respStepNumBean.getHead(imgRankItem);
            // The displayed rank comes from whichever level is checked when the response arrives.
            // A rank of 0 or below leaves txtNum unchanged, so it keeps the "--" placeholder set
            // on the level change.
            if (rbtnStepRankArea.isChecked()) {
                // 仅有名次大于0，才显示名次
                if (respStepNumBean.getAreaRank() > 0) {
                    txtNum.setText(String.valueOf(respStepNumBean.getAreaRank()));
                }
            } else if (rbtnStepRankCity.isChecked()) {
                // 仅有名次大于0，才显示名次
                if (respStepNumBean.getCityRank() > 0) {
                    txtNum.setText(String.valueOf(respStepNumBean.getCityRank()));
                }
            } else if (rbtnStepRankProvince.isChecked()) {
                // 仅有名次大于0，才显示名次
                if (respStepNumBean.getProvinceRank() > 0) {
                    txtNum.setText(String.valueOf(respStepNumBean.getProvinceRank()));
                }
            }
        }
    }

    /**
     * Puts a step list into the adapter and hides the empty view. The location for the labels is
     * read from the first entry, so an empty list would throw at get(0).
     */
    @Override
    public void showStepNumList(List<? extends RespStepNumBean> respStepNumBeanList) {
        // This local variable shadows the field. Relabeling does not change the residentDesc that
        // later requests send.
        String residentDesc = respStepNumBeanList.get(0).getResidentDesc();
        // Labels are refreshed from the response only at area level. At city or province level the
        // labels keep their previous text.
        if (rbtnStepRankArea.isChecked()) {
            String[] residentDescStr = residentDesc.split(",");
            if (residentDescStr != null && residentDescStr.length == 3) {
                // 省份
                rbtnStepRankProvince.setText(residentDescStr[0]);
                // 城市
                rbtnStepRankCity.setText(residentDescStr[1]);
                // 地区
                rbtnStepRankArea.setText(residentDescStr[2]);
            }
        }
        mEmptyView.setVisibility(View.GONE);
        // The adapter's element type must match the current metric, which holds as long as
        // changeRank installed the step adapter for type 1.
        coreRecyclerView.getAdapter().setNewData(respStepNumBeanList);
    }

    /**
     * Mileage version of showStepNum. It shows travel distance and the rank of whichever level is
     * checked. A rank of 0 or below leaves the "--" placeholder.
     */
    @Override
    public void showMileage(RespMileageBean respMileageBean) {
        if (respMileageBean != null) {
            txtName.setText(respMileageBean.getNickName());
            txtStepNum.setText(String.valueOf(respMileageBean.getTravelDistance()));
            msgStepNum.setText(R.string.distance_nums);
            msgMyRank.setVisibility(View.VISIBLE);
            txtNum.setTextColor(getResources().getColor(R.color.honor_rank_my_rank_txt_color));
            respMileageBean.getHead(imgRankItem);
            if (rbtnStepRankArea.isChecked()) {
                // 仅有名次大于0，才显示名次
                if (respMileageBean.getAreaRank() > 0) {
                    txtNum.setText(String.valueOf(respMileageBean.getAreaRank()));
                }
            } else if (rbtnStepRankCity.isChecked()) {
                // 仅有名次大于0，才显示名次
                if (respMileageBean.getCityRank() > 0) {
                    txtNum.setText(String.valueOf(respMileageBean.getCityRank()));
                }
            } else if (rbtnStepRankProvince.isChecked()) {
                // 仅有名次大于0，才显示名次
                if (respMileageBean.getProvinceRank() > 0) {
                    txtNum.setText(String.valueOf(respMileageBean.getProvinceRank()));
                }
            }
        }
    }

    /**
     * Mileage version of showStepNumList. The first entry supplies the location used for the
     * area-level labels, so the list must not be empty.
     */
    @Override
    public void showMileageList(List<? extends RespMileageBean> respMileageBeanList) {
        String residentDesc = respMileageBeanList.get(0).getResidentDesc();
        if (rbtnStepRankArea.isChecked()) {
            String[] residentDescStr = residentDesc.split(",");
            if (residentDescStr != null && residentDescStr.length == 3) {
                // 省份
                rbtnStepRankProvince.setText(residentDescStr[0]);
                // 城市
                rbtnStepRankCity.setText(residentDescStr[1]);
                // 地区
                rbtnStepRankArea.setText(residentDescStr[2]);
            }
        }

        mEmptyView.setVisibility(View.GONE);
        coreRecyclerView.getAdapter().setNewData(respMileageBeanList);
    }

    /**
     * Braking version of showStepNum. It shows brake times in the card and picks the rank field
     * from the checked level. Ranks of 0 or below are not displayed.
     */
    @Override
    public void showBrake(RespBrakeBean respBrakeBean) {
        if (respBrakeBean != null) {
            txtName.setText(respBrakeBean.getNickName());
            txtStepNum.setText(String.valueOf(respBrakeBean.getBrakeTimes()));
            msgStepNum.setText(R.string.brake_nums);
            msgMyRank.setVisibility(View.VISIBLE);
            txtNum.setTextColor(getResources().getColor(R.color.honor_rank_my_rank_txt_color));
            respBrakeBean.getHead(imgRankItem);
            if (rbtnStepRankArea.isChecked()) {
                // 仅有名次大于0，才显示名次
                if (respBrakeBean.getAreaRank() > 0) {
                    txtNum.setText(String.valueOf(respBrakeBean.getAreaRank()));
                }
            } else if (rbtnStepRankCity.isChecked()) {
                // 仅有名次大于0，才显示名次
                if (respBrakeBean.getCityRank() > 0) {
                    txtNum.setText(String.valueOf(respBrakeBean.getCityRank()));
                }
            } else if (rbtnStepRankProvince.isChecked()) {
                // 仅有名次大于0，才显示名次
                if (respBrakeBean.getProvinceRank() > 0) {
                    txtNum.setText(String.valueOf(respBrakeBean.getProvinceRank()));
                }
            }
        }
    }

    /**
     * Braking version of showStepNumList. The first entry's location string relabels the buttons
     * at area level, then the list goes to the current adapter.
     */
    @Override
    public void showBrakeList(List<? extends RespBrakeBean> respBrakeBeanList) {
        String residentDesc = respBrakeBeanList.get(0).getResidentDesc();
        if (rbtnStepRankArea.isChecked()) {
            String[] residentDescStr = residentDesc.split(",");
            if (residentDescStr != null && residentDescStr.length == 3) {
                // 省份
                rbtnStepRankProvince.setText(residentDescStr[0]);
                // 城市
                rbtnStepRankCity.setText(residentDescStr[1]);
                // 地区
                rbtnStepRankArea.setText(residentDescStr[2]);
            }
        }
        mEmptyView.setVisibility(View.GONE);
        coreRecyclerView.getAdapter().setNewData(respBrakeBeanList);
    }

    /**
     * Shows only the empty view. The old rows were already cleared by onCheckedChanged or replaced
     * with a new adapter by changeRank, so nothing stale remains under it.
     */
    @Override
    public void showEmptyList() {
        mEmptyView.setVisibility(View.VISIBLE);
    }
}
