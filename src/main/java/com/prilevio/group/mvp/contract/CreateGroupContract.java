/*
 * Pairs view callbacks with abstract presenters for two group screens: one covers fetching group
 * info and creating or joining a group, and the other covers member, location and dissolve events
 * for the current group. Each presenter is typed over CoreBaseModel and its own view interface,
 * sends requests and reports results back through that view. Both presenters declare onDestroy so
 * their owners can release callbacks and pending work.
 */
package com.prilevio.group.mvp.contract;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.common.base.CoreBaseView;
import com.prilevio.vehicleservice.mvp.bean.GroupItemBean;
import com.prilevio.vehicleservice.mvp.bean.RespCreateGroupBean;
import com.prilevio.vehicleservice.mvp.bean.RespGroupInfoBean;

import java.util.List;

public interface CreateGroupContract {
    /**
     * CreateGroupPresenter calls onGroupInfo, and calls onCreateGroup and onJoinGroup with success
     * true, once the matching socket response is parsed.
     */
    interface ICreateGroupView extends CoreBaseView {
        void onGroupInfo(RespGroupInfoBean groupInfoBean);

        void onCreateGroup(boolean success,RespGroupInfoBean groupInfoBean);

        void onJoinGroup(boolean success,RespGroupInfoBean groupInfoBean);

        void onModify(boolean success,Object object);
    }

    interface IMyGroupView extends CoreBaseView {
        void onFinishSelf();

        void onMemberLeave(String deviceId);

        void onMemberKickOut(GroupItemBean groupItemBean);

        void onLocationNotify(RespCreateGroupBean groupItemBean);

        void onGPSNotify(Object object);

        void onMemberJoin(GroupItemBean groupItemBean);

        void onMemberOnOffline(GroupItemBean groupItemBean);

        void onLocationChanged(GroupItemBean groupItemBean);

        void onModify(GroupItemBean groupItemBean);

        void onLeaderDissolveTeam();
    }

    /**
     * login must run before create or join can be sent on a fresh socket, because a queued request
     * is sent only after the group-info response.
     */
    abstract class AbsCreateGroupPresenter extends CoreBasePresenter<CoreBaseModel,ICreateGroupView>{
        public abstract void login();
        public abstract void join(String pwd);
        public abstract void create(String groupName);
        /**
         * In CreateGroupPresenter, isModifyHead 0 together with a null nick sends nothing.
         */
        public abstract void modify(int isModifyHead,String nick);
        public abstract void onDestroy();
    }

    abstract class AbsMyGroupPresenter extends CoreBasePresenter<CoreBaseModel, IMyGroupView> {

        public abstract void query();

        public abstract void delete(String memberId);

        public abstract void delete(List<String> memberIds);

        public abstract void quit();

        public abstract void dissolve();

        public abstract void setLocation(double latitude, double longitude);

        public abstract void deleteLocation();

        public abstract void modify(int isModifyHead, String nick);
        public abstract void onDestroy();
    }
}
