/*
 * Presenter for the profile and home screens. Each call goes through mModel, its subscription is
 * added to mRxManager, and results go to mView. uploadPicture writes the returned URL into the
 * cached RespUserInfo held by AppCacheManager, and getHeadUrl reads that same object, so the two
 * share it as state. savePicture turns a camera Bitmap into a local file whose path can then be
 * passed to uploadPicture.
 */
package com.prilevio.user.mvp.presenter;

import android.graphics.Bitmap;
import android.os.Environment;

import com.prilevio.user.mvp.bean.RespUnreadMsgBean;
import com.prilevio.user.mvp.bean.RespUploadHeadBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人中心与首页：未读消息数、头像上传、退出登录
 */
public class UserInfoPresenter extends UserManagerContract.AbsUserInfoPresenter {

    @Override
    public void onStart() {

    }

    @Override
    public void logout() {
        // The server response is ignored and the view is not notified from here.
        mRxManager.add(mModel.logout().subscribe(new RxCallback<Object>() {
            @Override
            public void onSuccess(Object result) {

            }
        }));
    }

    @Override
    public void getUnread() {
        mRxManager.add(mModel.getUnread().subscribe(new RxCallback<RespUnreadMsgBean>() {
            @Override
            public void onSuccess(RespUnreadMsgBean result) {
                mView.showUnread(result);
            }

            @Override
            public void onFailed(int status) {
                mView.showUnreadError();
            }
        }));
    }

    @Override
    public void getUnreadRoadBook() {
        // Unlike getUnread, there is no onFailed override, so this class gives the view no error
        // callback for this request.
        mRxManager.add(mModel.getUnreadRoadBook().subscribe(new RxCallback<RespUnreadMsgBean>() {
            @Override
            public void onSuccess(RespUnreadMsgBean result) {
                mView.showUnreadRoadBook(result);
            }
        }));
    }

    /**
     * 上传成功后把返回的头像地址存入缓存用户
     */
    @Override
    public void uploadPicture(String picPath) {
        mView.showLoading("正在上传头像...");
        mRxManager.add(mModel.uploadPicture(new File(picPath)).subscribe(new RxCallback<RespUploadHeadBean>() {
            @Override
            public void onSuccess(RespUploadHeadBean result) {
                RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
                // If either one is null, the cache is not updated and the view still gets whatever
                // URL the cache already held, possibly null.
                if (userInfo != null && result != null) {
                    userInfo.setHeadPictureUrl(result.getTrendsUrl());
                }
                // Reads back through getHeadUrl, so the view gets the cached value, not the raw
                // response.
                mView.updatePictureSuccess(getHeadUrl());
            }

            @Override
            public void onFinished() {
                // The loading dialog shown before the request is closed here rather than in
                // onSuccess.
                mView.dismissLoading();
            }
        }));
    }

    @Override
    public String getHeadUrl() {
        RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
        return userInfo != null ? userInfo.getHeadPictureUrl() : null;
    }

    /**
     * 保存到 <外部存储>/prilevio/camera，返回文件路径，失败返回null
     */
    @Override
    public String savePicture(Bitmap bitmap) {
        // Files go to a prilevio/camera folder under the external storage root and are named by
        // the current time in milliseconds, as pic_<millis>.png.
        File dir = new File(Environment.getExternalStorageDirectory() + "/prilevio/camera");
        // If the folder cannot be created, the FileOutputStream constructor throws
        // FileNotFoundException, which is an IOException, so the method returns null.
        dir.mkdirs();
        File file = new File(dir, "pic_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the encoder ignores the quality value 100; try-with-resources
            // closes the stream before the path is returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
