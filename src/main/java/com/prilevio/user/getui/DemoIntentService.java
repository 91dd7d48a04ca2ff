/*
 * Handles push SDK callbacks. Each transmitted message is acknowledged, and its payload is parsed
 * from JSON into a RespNotiMessage. showNotify turns that message into one system notification
 * whose title and tap target depend on the message type, and it also nudges open screens through
 * their static handlers. When a new client id arrives, it is re-registered through
 * UserLoginPresenter, but only if a stored password preference exists. initNotify must run before
 * showNotify, because showNotify reuses the builder and manager that onReceiveMessageData sets up.
 */
package com.prilevio.user.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.prilevio.user.consts.UserConst;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.user.mvp.model.UserManagerModel;
import com.prilevio.user.mvp.presenter.UserInfoPresenter;
import com.prilevio.user.mvp.presenter.UserLoginPresenter;
import com.prilevio.user.ui.activity.HomeActivity;
import com.prilevio.user.ui.fragment.PersonalCenterFragment;
import com.prilevio.vehicleservice.base.R;
import com.prilevio.vehicleservice.mvp.bean.RespNotiMessage;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import org.dalviren.ioc.api.core.StyRouter;

public class DemoIntentService extends GTIntentService {
    /**
     * Fetched again on each message in onReceiveMessageData and then used by showNotify.
     */
    public NotificationManager mNotificationManager;
    /**
     * Rebuilt by initNotify for each message. showNotify then overwrites its title, text, ticker
     * and content intent.
     */
    NotificationCompat.Builder mBuilder;
    /**
     * Paired with the app name as the tag, this fixed id makes each new notification replace the
     * previous one instead of stacking.
     */
    int notifyId = 100;
    /**
     * Attached to a view and model only when a client id arrives. It is released in onDestroy.
     */
    UserLoginPresenter loginPresenter = new UserLoginPresenter();
    UserInfoPresenter getUnreadPresenter = new UserInfoPresenter();

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Must come before showNotify, which calls methods on mBuilder.
        initNotify();

        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // Decodes the bytes with the platform default charset.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
            Gson gson = new Gson();
            // Only malformed JSON is caught here. Exceptions thrown inside showNotify are not
            // caught here.
            try {
                RespNotiMessage notiMsg = gson.fromJson(data, RespNotiMessage.class);
                // An empty payload parses to null: there is no message to show.
                if (notiMsg != null) showNotify(notiMsg);
            } catch (JsonSyntaxException e) {
                Log.e("GTIntentService", "receiver payload is not a message", e);
            }
        }

        Log.d("GTIntentService", "----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        //再次更新服务端的ClientId
        if (getSharedPreferences("user", MODE_PRIVATE).getString("pwd", null) != null) {
            // A fresh LoginView and model are attached on each call. Every LoginView callback is
            // empty, so the registration outcome is ignored.
            loginPresenter.attachVM(new LoginView(), new UserManagerModel());
            loginPresenter.registClientId(clientid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GTIntentService", "onReceiveCommandResult -> " + cmdMessage);
    }

    private void initNotify() {

        // Starts from fixed default texts, vibration and the launcher icon. The content intent
        // from getDefalutIntent stays only until showNotify replaces it.
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle("测试标题")
                .setContentText("测试内容")
                .setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
                .setTicker("测试通知来啦")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    /**
     * Wraps an Intent with no target component in PendingIntent.getActivity, using request code 1
     * and passing flags through unchanged.
     */
    public PendingIntent getDefalutIntent(int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);

        return pendingIntent;

    }

    /**
     * Matches the push type against the UserConst codes. The five alert types get their own title,
     * send MSG_MY and open the MyMsg route. "0RB" sends MSG_ROAD_BOOK and opens the home route
     * with CHECK_ITEM set to 2. For example, "0PP" yields the fence title, refreshes both handlers
     * and opens MyMsg. An unknown type keeps an empty title and the MyMsg intent, and sends no
     * handler message.
     */
    public void showNotify(RespNotiMessage notiMsg) {
        // Serves as the target when no branch below matches.
        Intent resultIntent = (Intent) StyRouter.get("activity://MyMsg").getObject(this);
        String notiTitleDetail = "";
        if (UserConst.MSG_TYPE_MAINTAIN.equals(notiMsg.getPushMsgType())) {//0YY代表保养
            notiTitleDetail = "保养提醒";
            sendMessage(UserConst.MSG_MY);
            resultIntent = (Intent) StyRouter.get("activity://MyMsg").getObject(this);
        } else if (UserConst.MSG_TYPE_FENCE.equals(notiMsg.getPushMsgType())) {//0PP代表围栏
            notiTitleDetail = "围栏告警";
            sendMessage(UserConst.MSG_MY);
            resultIntent = (Intent) StyRouter.get("activity://MyMsg").getObject(this);
        } else if (UserConst.MSG_TYPE_CRASH.equals(notiMsg.getPushMsgType())) {//0SS代表碰撞
            notiTitleDetail = "碰撞告警";
            sendMessage(UserConst.MSG_MY);
            resultIntent = (Intent) StyRouter.get("activity://MyMsg").getObject(this);
        } else if (UserConst.MSG_TYPE_ILLEGAL.equals(notiMsg.getPushMsgType())) {//0VV代表违章
            notiTitleDetail = "违章消息";
            sendMessage(UserConst.MSG_MY);
            resultIntent = (Intent) StyRouter.get("activity://MyMsg").getObject(this);
        } else if (UserConst.MSG_TYPE_SHOCK.equals(notiMsg.getPushMsgType())) {//0RR代表震动
            notiTitleDetail = "震动告警";
            sendMessage(UserConst.MSG_MY);
            resultIntent = (Intent) StyRouter.get("activity://MyMsg").getObject(this);
        } else if ("0RB".equals(notiMsg.getPushMsgType())) {//0RB代表路书
            notiTitleDetail = "路书提示";
            sendMessage(UserConst.MSG_ROAD_BOOK);
            resultIntent = (Intent) StyRouter.get("activity://Home").getObject(this);
            // Index 2 matches the road book list in HomeConst's tab order.
            resultIntent.putExtra(UserConst.CHECK_ITEM, 2);
        }

        // The message title becomes the notification body. The ticker prefixes the type title.
        mBuilder.setAutoCancel(true)
                .setContentTitle(notiTitleDetail)
                .setContentText(notiMsg.getTitle())
                .setTicker("您有新的" + notiTitleDetail);

        // If the target activity is already on top, it receives this intent instead of a new copy
        // being started.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // with the latest message's.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, 0, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        mNotificationManager
                .notify(this.getResources().getString(R.string.app_name),
                        notifyId, mBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter attached in onReceiveClientId.
        loginPresenter.onDestroy();
    }

    /**
     * An inert view that lets the login presenter run inside the service. Every callback does
     * nothing.
     */
    public class LoginView implements UserManagerContract.ILoginView {

        @Override
        public void showError(String msg) {

        }

        @Override
        public void showEmpty() {

        }

        @Override
        public void showToast(String toast) {

        }

        @Override
        public void showCustomToast(String toast, int resId) {

        }

        @Override
        public void showCustomToast(String toast) {

        }

        @Override
        public void showLoading(String message) {

        }

        @Override
        public void dismissLoading() {

        }

        @Override
        public void onShowVersion(String noticeDetail) {

        }

        @Override
        public void onLoginSuccess(RespUserInfo userBean) {
        }

        @Override
        public void onLoginFailed() {
        }

        @Override
        public void onVerifyFailed() {

        }
    }

    /**
     * 根据消息类型，发送对应的hanlder消息
     *
     * @param msgType
     */
    private void sendMessage(int msgType) {
        // MSG_MY goes to both the personal center and home handlers, while MSG_ROAD_BOOK goes only
        // to the home handler. Any other value is ignored. Screens whose static handler is null
        // are skipped.
        if (msgType == UserConst.MSG_MY) {
            //如果在个人中心或者在首页，都进行主动刷新消息
            if (PersonalCenterFragment.handler != null) {
                PersonalCenterFragment.handler.sendEmptyMessage(msgType);
            }
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(msgType);
            }
        } else if (msgType == UserConst.MSG_ROAD_BOOK) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(msgType);
            }
        }
    }
}
