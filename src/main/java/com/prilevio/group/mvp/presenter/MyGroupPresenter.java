/*
 * Presenter for the group page. It sends group requests through the ZCGroupApi singleton and, as
 * that API's IGroupCallback, applies incoming packets by message type to the member list and the
 * cached group before calling the view. onStart must run before any request, because it sets mSDK
 * and registers the callback, and onDestroy removes the registration. setGroup must come before
 * query and before notifications that look up members, because mGroupItemList and getGroupBean
 * both read the bean it stores.
 */
package com.prilevio.group.mvp.presenter;

import android.text.TextUtils;

import com.prilevio.common.CoreApp;
import com.prilevio.group.mvp.contract.CreateGroupContract;
import com.prilevio.mileage.api.ZCGroupApi;
import com.prilevio.mileage.callback.IGroupCallback;
import com.prilevio.mileage.contants.ZCPacketConst.CBCmdType;
import com.prilevio.mileage.packet.base.ZCIncrementNumber;
import com.prilevio.mileage.packet.decode.ZCPacket;
import com.prilevio.mileage.packet.req.ReqBaseGroupPacket;
import com.prilevio.mileage.packet.req.ReqDeleteGroupPacket;
import com.prilevio.mileage.packet.req.ReqLocationPlacePacket;
import com.prilevio.mileage.packet.req.ReqModifyPacket;
import com.prilevio.mileage.packet.req.ReqQueryGPSPacket;
import com.prilevio.mileage.packet.resp.RespDeleteGroupNotifyPacket;
import com.prilevio.mileage.packet.resp.RespGPSNotifyPacket;
import com.prilevio.mileage.packet.resp.RespJoinGroupNotifyPacket;
import com.prilevio.mileage.packet.resp.RespLocationPlaceNotifyPacket;
import com.prilevio.mileage.packet.resp.RespLoginPacket;
import com.prilevio.mileage.packet.resp.RespModifyNotifyPacket;
import com.prilevio.mileage.packet.resp.RespQueryFriendGPSPacket;
import com.prilevio.mileage.packet.resp.RespQuitGroupNotifyPacket;
import com.prilevio.mileage.packet.resp.RespUserStatusNotifyPacket;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.GroupItemBean;
import com.prilevio.vehicleservice.mvp.bean.RespCreateGroupBean;
import com.prilevio.vehicleservice.mvp.bean.RespGroupInfoBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车队：发送队内请求（退出、解散、移出队员、设置/删除目的地、查询位置、改昵称），
 * 把服务器的通知更新到成员列表后交给页面。成员列表第0位始终是队长
 */
public class MyGroupPresenter extends CreateGroupContract.AbsMyGroupPresenter implements IGroupCallback {
    /**
     * Null until onStart runs.
     */
    private ZCGroupApi mSDK;
    private RespGroupInfoBean mGroupInfo;
    private List<GroupItemBean> mGroupItemList;

    /**
     * 成员列表就是缓存中队伍的列表，离开页面再进入时仍是最新的；随后查询队员的最新位置
     */
    public void setGroup(RespGroupInfoBean bean) {
        mGroupInfo = bean;
        mGroupItemList = bean.getItems();
        AppCacheManager.get().setGroupInfo(bean);
        query();
    }

    public RespCreateGroupBean getGroupBean() {
        return mGroupInfo.getGroupBean();
    }

    /**
     * 页面直接持有此列表，通知到来时在这里增删
     */
    public List<GroupItemBean> getGroupItemList() {
        return mGroupItemList;
    }

    /**
     * False before setGroup has run.
     */
    public boolean isAdmin() {
        return mGroupInfo != null && mGroupInfo.isAdmin();
    }

    @Override
    public void onStart() {
        mSDK = ZCGroupApi.getInstance(CoreApp.getAppContext());
        // Registers for every packet the API delivers; onCallback filters them by message type.
        mSDK.addCallback(this);
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in onStart, so that no packets reach a view that has been
        // destroyed.
        mSDK.removeCallback(this);
    }

    /**
     * Keeps only the low 8 bits of the shared serial number, so sequence numbers wrap every 256
     * values; a serial of 300 is sent as 44.
     */
    private static byte seq() {
        return (byte) ZCIncrementNumber.getInstance().getSerialNum();
    }

    /**
     * Builds the header-only request used by quit, dissolve and deleteLocation: a fresh sequence
     * number plus the message type.
     */
    private static ReqBaseGroupPacket.Builder base(short type) {
        ReqBaseGroupPacket.Builder packet = new ReqBaseGroupPacket.Builder();
        packet.setSeq(seq());
        packet.setMsgType(type);
        return packet;
    }

    @Override
    public void query() {
        // Asks for the positions of every member, by device id in list order; an empty list sends
        // an empty id array.
        String[] ids = new String[mGroupItemList.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = mGroupItemList.get(i).getDeviceId();
        ReqQueryGPSPacket.Builder packet = new ReqQueryGPSPacket.Builder().setIds(ids);
        packet.setSeq(seq());
        packet.setMsgType(CBCmdType.CMD_REQ_QUERY_GPS);
        mSDK.query(packet);
    }

    @Override
    public void delete(String memberId) {
        List<String> ids = new ArrayList<>();
        ids.add(memberId);
        delete(ids);
    }

    @Override
    public void delete(List<String> memberIds) {
        // Only sends the request. Members leave the list when a CMD_RESP_DELETE_GROUP_NOTIFY comes
        // back.
        ReqDeleteGroupPacket.Builder packet = new ReqDeleteGroupPacket.Builder().setIds(memberIds.toArray(new String[0]));
        packet.setSeq(seq());
        packet.setMsgType(CBCmdType.CMD_REQ_DELETE_GROUP);
        mSDK.delete(packet);
    }

    @Override
    public void quit() {
        // Leaving clears the cached group and closes the page right away, without waiting for a
        // reply.
        mSDK.quit(base(CBCmdType.CMD_REQ_QUIT_GROUP));
        AppCacheManager.get().setGroupInfo(null);
        if (mView != null) mView.onFinishSelf();
    }

    @Override
    public void dissolve() {
        // Only sends the request. Clearing the cache and calling the view happen when
        // CMD_RESP_DISSOLVE_GROUP arrives.
        mSDK.dissolve(base(CBCmdType.CMD_REQ_DISSOLVE_GROUP));
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        // Coordinates are narrowed to float for the packet, which keeps roughly seven significant
        // digits.
        ReqLocationPlacePacket.Builder packet = new ReqLocationPlacePacket.Builder()
                .setLatitude((float) latitude).setLongitude((float) longitude);
        packet.setSeq(seq());
        packet.setMsgType(CBCmdType.CMD_REQ_LOCATION_PLACE);
        mSDK.locationPlace(packet);
    }

    @Override
    public void deleteLocation() {
        mSDK.deletePlace(base(CBCmdType.CMD_REQ_DELETE_PLACE));
    }

    @Override
    public void modify(int isModifyHead, String nick) {
        RespUserInfo user = AppCacheManager.get().getUserInfo();
        // Sends only if something is to change, a user is cached and that user has a phone serial.
        // The head always comes from the cached user, since isModifyHead only gates the request:
        // modify(0, null) sends nothing, and modify(1, null) sends a null nick with the cached
        // head.
        if (!(isModifyHead == 0 && nick == null) && user != null && !TextUtils.isEmpty(user.getPhoneSn())) {
            ReqModifyPacket.Builder packet = new ReqModifyPacket.Builder();
            packet.setNick(nick);
            packet.setHead(user.getHead());
            packet.setSeq(seq());
            packet.setMsgType(CBCmdType.CMD_REQ_MODIFY_GROUP);
            mSDK.modify(packet);
        }
    }

    /**
     * Linear search by device id, returning null when no member has that id.
     */
    private GroupItemBean find(String deviceId) {
        for (GroupItemBean item : mGroupItemList) {
            if (TextUtils.equals(item.getDeviceId(), deviceId)) return item;
        }
        return null;
    }

    /**
     * The user's own device is recognised by the cached user's phone serial.
     */
    private boolean isMe(String deviceId) {
        RespUserInfo user = AppCacheManager.get().getUserInfo();
        return user != null && TextUtils.equals(user.getPhoneSn(), deviceId);
    }

    @Override
    public void onCallback(boolean isSuccess, ZCPacket result) {
        // Packets that arrive while no view is attached are dropped entirely, and the member list
        // is not updated for them.
        if (mView == null || result == null || result.getHeader() == null) return;
        switch (result.getHeader().getMsgType()) {
            case CBCmdType.CMD_RESP_REGISTER:
                // Only an ack of 0 marks the socket as registered; any other ack leaves the flag
                // as it was.
                if (result instanceof RespLoginPacket && ((RespLoginPacket) result).getAck() == 0) {
                    AppCacheManager.get().setSocketRegister(true);
                }
                break;
            case CBCmdType.CMD_RESP_GROUP_INFO:
                AppCacheManager.get().setGroupInfoAck(true);
                break;
            case CBCmdType.CMD_RESP_GPS_NOTIFY: {
                RespGPSNotifyPacket p = (RespGPSNotifyPacket) result;
                // A position push updates one known member in place; ids not in the list are
                // ignored.
                GroupItemBean item = find(p.getDeviceId());
                if (item != null) {
                    item.setLatitude(p.getLatitude());
                    item.setLongitude(p.getLongitude());
                    item.setLocationTime(p.getTime());
                    mView.onLocationChanged(item);
                }
                break;
            }
            case CBCmdType.CMD_RESP_QUERY_GPS:
                // 没有队员上报过位置时列表为null
                if (((RespQueryFriendGPSPacket) result).getItemMap() == null) break;
                // Each reported member found in the list is updated, and the view is notified once
                // per member.
                for (RespQueryFriendGPSPacket.GroupItem gps : ((RespQueryFriendGPSPacket) result).getItemMap().values()) {
                    GroupItemBean item = find(gps.getDeviceId());
                    if (item != null) {
                        item.setLatitude(gps.getLatitude());
                        item.setLongitude(gps.getLongitude());
                        item.setLocationTime(gps.getTime());
                        mView.onGPSNotify(item);
                    }
                }
                break;
            case CBCmdType.CMD_RESP_JOIN_GROUP_NOTIFY: {
                RespJoinGroupNotifyPacket p = (RespJoinGroupNotifyPacket) result;
                GroupItemBean item = find(p.getDeviceId());
                // An unknown id is appended at the end, which leaves the earlier positions
                // unchanged; a known id is refreshed in place, and in both cases the status is set
                // to 1.
                if (item == null) {
                    item = new GroupItemBean();
                    item.setDeviceId(p.getDeviceId());
                    mGroupItemList.add(item);
                }
                item.setNick(p.getNick());
                item.setHead(p.getHead());
                item.setStatus((byte) 1);
                mView.onMemberJoin(item);
                break;
            }
            case CBCmdType.CMD_RESP_QUIT_GROUP: {
                String deviceId = ((RespQuitGroupNotifyPacket) result).getDeviceId();
                // Removing null, for an unknown id, leaves the list unchanged. If the user is the
                // one leaving, the cache is cleared and the page closes; otherwise the view is
                // told which id left.
                mGroupItemList.remove(find(deviceId));
                if (isMe(deviceId)) {
                    AppCacheManager.get().setGroupInfo(null);
                    mView.onFinishSelf();
                } else {
                    mView.onMemberLeave(deviceId);
                }
                break;
            }
            case CBCmdType.CMD_RESP_DELETE_GROUP_NOTIFY:
                for (String deviceId : ((RespDeleteGroupNotifyPacket) result).getDeviceList()) {
                    GroupItemBean item = find(deviceId);
                    // For an id not in the list, a bean carrying only that id is built so that the
                    // view still receives an item. Being removed oneself clears the cached group,
                    // but closing the page is left to the view's onMemberKickOut.
                    if (item == null) {
                        item = new GroupItemBean();
                        item.setDeviceId(deviceId);
                    }
                    mGroupItemList.remove(item);
                    if (isMe(deviceId)) AppCacheManager.get().setGroupInfo(null);
                    mView.onMemberKickOut(item);
                }
                break;
            case CBCmdType.CMD_RESP_DISSOLVE_GROUP:
                // The cache is cleared before the view is told, so the view already sees no group
                // when it reacts.
                AppCacheManager.get().setGroupInfo(null);
                mView.onLeaderDissolveTeam();
                break;
            case CBCmdType.CMD_RESP_FORCED_EXIT:
                // A forced exit is handled like the user's own quit: the cache is cleared and the
                // page closes.
                AppCacheManager.get().setGroupInfo(null);
                mView.onFinishSelf();
                break;
            case CBCmdType.CMD_RESP_USER_STATUS_NOTIFY: {
                RespUserStatusNotifyPacket p = (RespUserStatusNotifyPacket) result;
                GroupItemBean item = find(p.getDeviceId());
                if (item != null) {
                    item.setStatus(p.getStatus());
                    mView.onMemberOnOffline(item);
                }
                break;
            }
            case CBCmdType.CMD_RESP_MODIFY_NOTIFY: {
                RespModifyNotifyPacket p = (RespModifyNotifyPacket) result;
                GroupItemBean item = find(p.getDeviceId());
                if (item != null) {
                    // Null fields in the notify keep the old values, so a head-only change keeps
                    // the nick.
                    if (p.getNick() != null) item.setNick(p.getNick());
                    if (p.getHead() != null) item.setHead(p.getHead());
                    mView.onModify(item);
                }
                break;
            }
            case CBCmdType.CMD_RESP_LOCATION_PLACE_NOTIFY:
            case CBCmdType.CMD_RESP_DELETE_PLACE_NOTIFY: {
                // Setting and deleting the destination share this path; a packet that is not a
                // RespLocationPlaceNotifyPacket, such as a deletion, resets the destination to 0,
                // 0.
                double lat = 0, lng = 0;
                if (result instanceof RespLocationPlaceNotifyPacket) {
                    lat = ((RespLocationPlaceNotifyPacket) result).getLatitude();
                    lng = ((RespLocationPlaceNotifyPacket) result).getLongitude();
                }
                // getGroupBean reads mGroupInfo, so a place notify that arrives before setGroup
                // cannot be applied.
                getGroupBean().setLatitude(lat);
                getGroupBean().setLongitude(lng);
                mView.onLocationNotify(getGroupBean());
                break;
            }
        }
    }

    /**
     * Connection changes are ignored here.
     */
    @Override
    public void onConnectStatusChange(boolean connect) {
    }
}
