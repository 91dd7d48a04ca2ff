/*
 * Backs the profile screen with four IUserManagerApi calls at version "v1": logout, two
 * unread-message queries and a head picture upload. The first three only compose the RxUtil
 * transformers. The upload also builds a multipart part map from the session id and the image
 * file.
 */
package com.prilevio.user.mvp.model;

import com.prilevio.common.CoreApp;
import com.prilevio.common.data.net.RxService;
import com.prilevio.user.api.IUserManagerApi;
import com.prilevio.user.mvp.bean.RespUnreadMsgBean;
import com.prilevio.user.mvp.bean.RespUploadHeadBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class GetUserInfoModel implements UserManagerContract.AbsUserInfoModel {


    @Override
    public Observable<Object> logout() {
        return RxService.createApi(IUserManagerApi.class)
                .logout("v1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<RespUnreadMsgBean> getUnread() {
        return RxService.createApi(IUserManagerApi.class)
                .getUnread("v1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<RespUnreadMsgBean> getUnreadRoadBook() {
        return RxService.createApi(IUserManagerApi.class)
                .getUnreadRoadBook("v1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<RespUploadHeadBean> uploadPicture(File file) {

        // A missing session id is sent as an empty text part rather than leaving the key out, so
        // the map always holds a sessionId entry.
        RequestBody sessionId = RequestBody.create(MediaType.parse("text/plain"), CoreApp.getInstance().getSessionId() != null ? CoreApp.getInstance().getSessionId() : "");
        Map<String, RequestBody> params = new HashMap<>();
        params.put("sessionId", sessionId);
        // The media type is fixed to image/jpeg, whatever the file's extension.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
//添加协议头
        StringBuilder sb = new StringBuilder();
        // For a file named head.jpg the key becomes file\"; filename=\"head.jpg, so one map key
        // carries both the part name and the file name.
        sb.append("file").append("\"; ").append("filename=\"").append(file.getName());
        params.put(sb.toString(), requestFile);
        return RxService.createApi(IUserManagerApi.class)
                .uploadPicture("v1", params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
