/*
 * Shows one category of vehicle messages as a list. The category key and the messages arrive as
 * intent extras, and the key picks both the toolbar title and how the adapter's convert callback
 * fills each row. Message content is split on '&' into a title and a detail. Shock and crash rows
 * also highlight the location inside the detail and show an arrow when coordinates exist. Tapping
 * a shock or crash row that has both coordinates packs them into a RestoreDataBean and jumps to
 * the "DrivingHabitRestore" route.
 */
package com.prilevio.user.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.prilevio.common.base.CoreBaseNoneActivity;
import com.prilevio.common.utils.DateUtils;
import com.prilevio.common.widget.recyclerview.BaseQuickAdapter;
import com.prilevio.common.widget.recyclerview.BaseViewHolder;
import com.prilevio.common.widget.recyclerview.CoreRecyclerView;
import com.prilevio.common.widget.recyclerview.listener.OnItemClickListener;
import com.prilevio.user.R;
import com.prilevio.user.consts.UserConst;
import com.prilevio.user.mvp.bean.RespMsgBean;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.mvp.bean.RestoreDataBean;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;
import com.prilevio.vehicleservice.res.AppConst;

import java.util.ArrayList;
import java.util.List;

import org.dalviren.ioc.annotations.route.Activity;

@Activity("MsgDetail")
public class MsgDetailActivity extends CoreBaseNoneActivity {

    /**
     * Extra keys shared with MyMsgActivity, which writes them before starting this screen.
     * MSG_LIST holds a serialized list of RespMsgBean, and MSG_TYPE holds one of the UserConst
     * message type keys.
     */
    public static final String MSG_LIST = "MSG_LIST";
    public static final String MSG_TYPE = "MSG_TYPE";
    private CoreRecyclerView mCoreRecyclerView;

    private BaseQuickAdapter mBaseQuickAdapter;
    /**
     * Backing list handed to the adapter when it is built; it starts empty, and the shown rows
     * come from the list set in the last step of initView.
     */
    private final List<RespMsgBean> msgList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        // Unchecked cast of the serialized extra; the sender puts an ArrayList of RespMsgBean
        // under this key. msgType is final because the anonymous adapter reads it for every row it
        // binds.
        List<RespMsgBean> list = (List<RespMsgBean>) intent.getSerializableExtra(MSG_LIST);
        final String msgType = intent.getStringExtra(MSG_TYPE);
        // A type matching none of the five keys makes no setToolBar call here, and every row then
        // gets only its time and its cleared title and detail.
        if (UserConst.MSG_TYPE_MAINTAIN.equals(msgType)) {
            setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.car_maintain);
        } else if (UserConst.MSG_TYPE_FENCE.equals(msgType)) {
            setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.fence_setting);
        } else if (UserConst.MSG_TYPE_SHOCK.equals(msgType)) {
            setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.shock_warn);
        } else if (UserConst.MSG_TYPE_ILLEGAL.equals(msgType)) {
            setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.illegal_query);
        } else if (UserConst.MSG_TYPE_CRASH.equals(msgType)) {
            setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.crash_warn);
        }

        mCoreRecyclerView = (CoreRecyclerView) findViewById(R.id.core_recycler_view);
        // The item_car_maintain row layout serves all five types, since every branch of convert
        // fills the same view ids.
        mCoreRecyclerView.init(mBaseQuickAdapter = new BaseQuickAdapter<RespMsgBean, BaseViewHolder>(R.layout.item_car_maintain, msgList) {
            @Override
            protected void convert(BaseViewHolder helper, RespMsgBean item) {
                // The formatted message date goes in the header for every type, before the branch
                // on type.
                helper.setText(R.id.txt_time, DateUtils.getMsgTitleFormatDate(item.getMessageDate()));
                // Rows are recycled, so title and detail start empty for every item.
                helper.setText(R.id.msg_title, "");
                helper.setText(R.id.txt_maintain_detail, "");
                if (UserConst.MSG_TYPE_MAINTAIN.equals(msgType)) {
                    // Content is expected as "title&detail". Only an exact two-part split fills
                    // the title and detail, e.g. "Service due&Change oil" gives ["Service due",
                    // "Change oil"]. Both "A&B&C" (three parts) and "A&" (trailing empty parts are
                    // dropped, leaving one) leave these views empty.
                    String warnMsg[] = item.getMessageContent().split("&");
                    if (warnMsg != null && warnMsg.length == 2) {
                        helper.setText(R.id.msg_title, warnMsg[0]);
                        helper.setText(R.id.txt_maintain_detail, warnMsg[1]);
                    }
                    // Maintenance rows take their time from the message itself with the noti_time
                    // format. The other four types use the date inside the message object with
                    // happen_time.
                    helper.setText(R
                            .id.txt_maintain_time, String.format(getString(R.string.noti_time), item.getMessageDate
                            ()));
                } else if (UserConst.MSG_TYPE_FENCE.equals(msgType)) {
                    // Fence rows split and fill title and detail exactly as maintenance rows do;
                    // only the time line differs.
                    String warnMsg[] = item.getMessageContent().split("&");
                    if (warnMsg != null && warnMsg.length == 2) {
                        helper.setText(R.id.msg_title, warnMsg[0]);
                        helper.setText(R.id.txt_maintain_detail, warnMsg[1]);
                    }
                    helper.setText(R.id.txt_maintain_time, String.format(getString(R.string
                            .happen_time), item.getMessageObject().getDate()));
                } else if (UserConst.MSG_TYPE_SHOCK.equals(msgType)) {
                    String warnMsg[] = item.getMessageContent().split("&");
                    if (warnMsg != null && warnMsg.length == 2) {
                        helper.setText(R.id.msg_title, warnMsg[0]);
                        String location = item.getMessageObject().getLocation();
                        // The contains check means indexOf always finds a match, so both spans
                        // cover the first occurrence of the location. For detail "Shock near Main
                        // St" and location "Main St", indexOf gives 11 and the spans cover 11 to
                        // 18. A null location, or one absent from the detail, leaves the detail as
                        // plain text.
                        if (location != null && warnMsg[1].contains(location)) {
                            SpannableString spanString = new SpannableString(warnMsg[1]);
                            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color
                                    .msg_detail_location_color));
                            spanString.setSpan(span, warnMsg[1].indexOf(location), warnMsg[1].indexOf(location)
                                    + location.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            UnderlineSpan underlineSpan = new UnderlineSpan();
                            spanString.setSpan(underlineSpan, warnMsg[1].indexOf(location),
                                    warnMsg[1].indexOf(location) + location.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            helper.setText(R.id.txt_maintain_detail, spanString);
                        } else {
                            helper.setText(R.id.txt_maintain_detail, warnMsg[1]);
                        }
                    }
                    helper.setText(R.id.txt_maintain_time, String.format(getString(R.string
                            .happen_time), item.getMessageObject().getDate()));
                    // The arrow is set both ways because rows are recycled. It appears only when
                    // both latitude and longitude are non-null, the same condition the click
                    // handler needs before it jumps.
                    if (item.getMessageObject().getLat() == null || item.getMessageObject().getLon() == null) {
                        helper.setVisible(R.id.img_arrow, false);
                    } else {
                        helper.setVisible(R.id.img_arrow, true);
                    }
                } else if (UserConst.MSG_TYPE_ILLEGAL.equals(msgType)) {
                    // Same split rule as the fence branch, with no location highlight and no arrow
                    // handling.
                    String warnMsg[] = item.getMessageContent().split("&");
                    if (warnMsg != null && warnMsg.length == 2) {
                        helper.setText(R.id.msg_title, warnMsg[0]);
                        helper.setText(R.id.txt_maintain_detail, warnMsg[1]);
                    }
                    helper.setText(R.id.txt_maintain_time, String.format(getString(R.string
                            .happen_time), item.getMessageObject().getDate()));
                } else if (UserConst.MSG_TYPE_CRASH.equals(msgType)) {
                    // Crash rows repeat the shock branch: the location highlight in the detail,
                    // the happen_time line and the arrow driven by coordinates.
                    String warnMsg[] = item.getMessageContent().split("&");
                    if (warnMsg != null && warnMsg.length == 2) {
                        helper.setText(R.id.msg_title, warnMsg[0]);
                        String location = item.getMessageObject().getLocation();
                        if (location != null && warnMsg[1].contains(location)) {
                            SpannableString spanString = new SpannableString(warnMsg[1]);
                            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.msg_detail_location_color));
                            spanString.setSpan(span, warnMsg[1].indexOf(location), warnMsg[1].indexOf(location) + location.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            UnderlineSpan underlineSpan = new UnderlineSpan();
                            spanString.setSpan(underlineSpan, warnMsg[1].indexOf(location), warnMsg[1]
                                    .indexOf(location) + location.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            helper.setText(R.id.txt_maintain_detail, spanString);
                        } else {
                            helper.setText(R.id.txt_maintain_detail, warnMsg[1]);
                        }
                    }
                    helper.setText(R.id.txt_maintain_time, String.format(getString(R.string
                            .happen_time), item.getMessageObject().getDate()));
                    if (item.getMessageObject().getLat() == null || item.getMessageObject().getLon() == null) {
                        helper.setVisible(R.id.img_arrow, false);
                    } else {
                        helper.setVisible(R.id.img_arrow, true);
                    }
                }
            }
        });
        // The handler checks each item's own message type rather than the screen's msgType. Only
        // shock and crash messages react; other types, and messages missing either coordinate,
        // ignore the tap.
        OnItemClickListener onItemClickListener = new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                RespMsgBean item = (RespMsgBean) adapter.getItem(position);
                if (UserConst.MSG_TYPE_SHOCK.equals(item.getMessageType()) || UserConst.MSG_TYPE_CRASH.equals(item.getMessageType())) {
                    if (!(item.getMessageObject().getLat() == null || item.getMessageObject().getLon() == null)) {
                        // Latitude, longitude, type, time and location are copied into the bean
                        // and passed in the bundle under AppConst.MSG_ITEM. The jump uses the
                        // BindDevice jump type with this activity as its context.
                        RestoreDataBean bean = new RestoreDataBean();
                        bean.setLatitude(item.getMessageObject().getLat());
                        bean.setLongitude(item.getMessageObject().getLon());
                        bean.setMsgType(item.getMessageType());
                        bean.setTime(item.getMessageObject().getDate());
                        bean.setLocation(item.getMessageObject().getLocation());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(AppConst.MSG_ITEM, bean);
                        JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setJumpType
                                (JumpPresenter.JumpType.BindDevice).setContext(MsgDetailActivity
                                .this).setBundle(bundle), "DrivingHabitRestore");
                    }
                }
            }
        };
        mCoreRecyclerView.addOnItemClickListener(onItemClickListener);
        // Rows are filled from the intent list only at this point, after the adapter and the click
        // listener are in place.
        mCoreRecyclerView.getAdapter().setNewData(list);
    }

    /**
     * Nothing is loaded here, because all data for this screen comes from the intent in initView.
     */
    @Override
    public void initData() {
        super.initData();

    }
}
