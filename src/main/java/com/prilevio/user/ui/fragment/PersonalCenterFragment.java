package com.prilevio.user.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soundcloud.android.crop.CropImageActivity;
import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.DisplayUtils;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.common.utils.StatusBarUtil;
import com.prilevio.common.widget.GlideCircleTransform;
import com.prilevio.user.R;
import com.prilevio.user.consts.UserConst;
import com.prilevio.user.mvp.bean.RespUnreadMsgBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.user.mvp.model.GetUserInfoModel;
import com.prilevio.user.mvp.presenter.UserInfoPresenter;
import com.prilevio.user.ui.activity.AboutActivity;
import com.prilevio.user.ui.activity.AccountSafeActivity;
import com.prilevio.user.ui.activity.HomeActivity;
import com.prilevio.user.ui.activity.MyMsgActivity;
import com.prilevio.vehicleservice.aop.statistics.aspect.TestAspectJ;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.base.ResumeBaseFragment;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;
import com.prilevio.vehicleservice.res.AppAlert;
import com.prilevio.vehicleservice.res.AppConst;

import java.io.File;

public class PersonalCenterFragment extends ResumeBaseFragment<UserInfoPresenter,
        GetUserInfoModel> implements View.OnClickListener, UserManagerContract.AbsUserInfoView {

    private AppAlert.Builder mAlertBuilderLogout;
    private AppAlert.Builder mAlertBuilderNick;
    private TextView mTvUsername;
    private EditText mDialogEditName;
    private View mDialogView;
    private RespUserInfo mUserInfo;
    private Toolbar mToolbar;
    private TextView txtMsgCount;
    private ImageView mIvDot;

    private static final int REQUEST_CAMERA_CODE = 1;
    private static final int REQUEST_GALLERY_CODE = 2;
    private static final int REQUEST_CROP_CODE = 3;
    private File mCameraFile;
    private AppAlert.Builder mAlertBuilderImage;
    private ImageView mIvIcon;
    public static DemoHandler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setToolBar(mToolbar, "");
        View headView = view.findViewById(R.id.ll_icon_head);
        mAlertBuilderImage = new AppAlert.Builder(getActivity()).
                setGravity(Gravity.BOTTOM).
                setConfirm("相册").setCancel("拍照").
                setAlertClickListener(new AppAlert.OnAlertClickListener() {
                    @Override
                    public void onCancel(View view) {
                        chooseFromCamera();
                    }

                    @Override
                    public void onConfirm(View view) {
                        chooseFromGallery();
                    }
                });

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            @TestAspectJ
            public void onClick(View v) {
                LogUtil.i(TAG,"onClick");
                chooseFromGallery();
            }
        });

        mTvUsername = (TextView) headView.findViewById(R.id.tv_user_name);
        mDialogView = View.inflate(mContext, R.layout.dialog_edit_name, null);
        mDialogEditName = (EditText) mDialogView.findViewById(R.id.edit_user_name);
        mIvIcon = (ImageView) headView.findViewById(R.id.icon_company);//头像
        RelativeLayout layoutMyMsg = (RelativeLayout) view.findViewById(R.id.my_msg);//我的消息
        ImageView imgMsg = (ImageView) layoutMyMsg.findViewById(R.id.img_left);
        imgMsg.setImageResource(R.mipmap.icon_msg);
        TextView txtMsg = (TextView) layoutMyMsg.findViewById(R.id.msg);
        txtMsg.setText(R.string.my_msg);
        layoutMyMsg.setOnClickListener(this);

        RelativeLayout layoutPushNoti = (RelativeLayout) view.findViewById(R.id.push_notification);//推送消息
        ImageView imgNoti = (ImageView) layoutPushNoti.findViewById(R.id.img_left);
        imgNoti.setImageResource(R.mipmap.icon_push_notifications);
        TextView txtNoti = (TextView) layoutPushNoti.findViewById(R.id.msg);
        txtNoti.setText(R.string.push_noti);
        layoutPushNoti.setOnClickListener(this);

        RelativeLayout layoutCarInfo = (RelativeLayout) view.findViewById(R.id.car_info);//车辆信息
        ImageView imgCarInfo = (ImageView) layoutCarInfo.findViewById(R.id.img_left);
        imgCarInfo.setImageResource(R.mipmap.icon_vehicle_info);
        TextView txtCarInfo = (TextView) layoutCarInfo.findViewById(R.id.msg);
        txtCarInfo.setText(R.string.car_info);
        layoutCarInfo.setOnClickListener(this);

        RelativeLayout layoutUpkeepMsg = (RelativeLayout) view.findViewById(R.id.upkeep_msg);//保养提醒
        ImageView imgUpkeepMsg = (ImageView) layoutUpkeepMsg.findViewById(R.id.img_left);
        imgUpkeepMsg.setImageResource(R.mipmap.icon_maintenance_reminder);
        TextView tvUpkeepMsg = (TextView) layoutUpkeepMsg.findViewById(R.id.msg);
        tvUpkeepMsg.setText(R.string.upkeep_msg);
        layoutUpkeepMsg.setOnClickListener(this);

        RelativeLayout layoutAbout = (RelativeLayout) view.findViewById(R.id.about_us);//关于
        ImageView imgAbout = (ImageView) layoutAbout.findViewById(R.id.img_left);
        imgAbout.setImageResource(R.mipmap.icon_help);
        TextView tvAbout = (TextView) layoutAbout.findViewById(R.id.msg);
        tvAbout.setText(R.string.about_us);
        layoutAbout.setOnClickListener(this);
        mIvDot = (ImageView) layoutAbout.findViewById(R.id.dot);
        TextView txtLogOut = (TextView) view.findViewById(R.id.txt_log_out);//退出登陆
        txtLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertBuilderLogout.show();
            }
        });
        txtMsgCount = (TextView) layoutMyMsg.findViewById(R.id.tv_msg_count);
        RelativeLayout layoutAccount = (RelativeLayout) view.findViewById(R.id.my_account);
        ImageView imgAccount = (ImageView) layoutAccount.findViewById(R.id.img_left);
        imgAccount.setImageResource(R.mipmap.icon_safe);
        TextView tvAccount = (TextView) layoutAccount.findViewById(R.id.msg);
        tvAccount.setText(R.string.my_account);
        layoutAccount.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        /** 退出登陆的对话框 */
        mAlertBuilderLogout = new AppAlert.Builder(getActivity()).
                setGravity(Gravity.BOTTOM).
                setConfirm("退出登录").
                setCancel("取消").
                setMessage("是否退出登录?").
                setAlertClickListener(new AppAlert.OnAlertClickListener() {
                    @Override
                    public void onCancel(View view) {

                    }

                    @Override
                    public void onConfirm(View view) {
                        mPresenter.logout();
                        SharedPreferences sharedPreferences = CoreApp.getAppContext().getSharedPreferences("user", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("pwd", null).apply();
                        JumpApplication.getInstance().jumpLogin(mContext);
                        getActivity().finish();
                    }
                });


        /** 自定义的对话框*/
        mAlertBuilderNick = new AppAlert.Builder(mContext);
        mAlertBuilderNick.setView(mDialogView).
                setWidth(DisplayUtils.getScreenWidthPixels(mContext) * 0.85f);
        mAlertBuilderNick.setConfirm(com.prilevio.vehicleservice.res.R.string.dialog_save).
                setCancel(com.prilevio.vehicleservice.res.R.string.dialog_cancel);
        mAlertBuilderNick.setAlertClickListener(new AppAlert.OnAlertClickListener() {
            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onConfirm(View view) {
                LogUtil.i(TAG, "editName = " + mDialogEditName.getText().toString());
            }
        });
        mAlertBuilderNick.setGravity(Gravity.CENTER);


        handler = new DemoHandler();
        updateHeadPicture(mPresenter.getHeadUrl());
    }

    private void chooseFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //根据文件地址创建文件
        File file = new File(Environment.getExternalStorageDirectory() + "/prilevio/camera");
        if (!file.exists()) {
            file.mkdirs();
        }

        //把文件地址转换成Uri地址
        mCameraFile = new File(file, "pic_" + System.currentTimeMillis() + ".png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    private void chooseFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY_CODE);
    }

    @Override
    @TestAspectJ
    public void onClick(View v) {
        if (v.getId() == R.id.my_msg) {//我的消息
            updateUnreadMsg();
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(UserConst.MSG_MY);
            }
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig()
                    .setContext(getActivity()), MyMsgActivity.class);
        } else if (v.getId() == R.id.push_notification) {//推送通知
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig()
                    .setContext(getActivity()), "PushOptions");
        } else if (v.getId() == R.id.car_info) {//车辆信息
            Bundle bundle = new Bundle();
            bundle.putInt(AppConst.KEY_CAR_TYPE, AppConst.CAR_TYPE_EDIT);
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig()
                    .setContext(getActivity()).setBundle(bundle), "CarEdit");
        } else if (v.getId() == R.id.upkeep_msg) {//保养提醒
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig()
                    .setContext(getActivity()), "UpkeepSet");
        } else if (v.getId() == R.id.about_us) {//关于
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig()
                    .setContext(getActivity()), AboutActivity.class);
        } else if (v.getId() == R.id.my_account) {
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig()
                    .setContext(getActivity()), AccountSafeActivity.class);
        }
    }


    @Override
    public void onCustomResume() {
        super.onCustomResume();
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 255, mToolbar);
        mUserInfo = AppCacheManager.get().getUserInfo();
        if (mUserInfo != null && mUserInfo.isBindCar()) {
            mTvUsername.setText(AppCacheManager.get().getFirstBindCar().getNickName());
        } else if (mUserInfo != null) {
            mTvUsername.setText(mUserInfo.getShowPhone());
        }

        /** 是否有版本升级 */
        if (mIvDot != null && AppCacheManager.get().isUpgradeApp()) {
            mIvDot.setVisibility(View.VISIBLE);
        } else {
            mIvDot.setVisibility(View.GONE);
        }
    }

    public void updateUnreadMsg() {
        mPresenter.getUnread();
    }

    @Override
    public void showUnreadError() {

    }

    @Override
    public void showUnread(RespUnreadMsgBean respUnreadMsgBean) {
        if (respUnreadMsgBean != null) {
            int count = respUnreadMsgBean.getMessageCount();
            if (count > 0) {
                if (count > 99) {
                    txtMsgCount.setText("99+");
                } else {
                    txtMsgCount.setText(count + "");
                }
                txtMsgCount.setVisibility(View.VISIBLE);
            } else {
                txtMsgCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updatePictureSuccess(String file) {
        updateHeadPicture(file);
    }

    @Override
    public void showUnreadRoadBook(RespUnreadMsgBean respUnreadMsgBean) {

    }

    @Override
    public void onResume() {
        super.onResume();
        updateUnreadMsg();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA_CODE: { //拍照返回
                startImageZoom(true, Uri.fromFile(mCameraFile),
                        Uri.fromFile(new File(mCameraFile.getParent(), "crop_" + mCameraFile.getName())));
            }
            break;
            case REQUEST_GALLERY_CODE://从图库选择照片后返回
                if (data != null) {
                    Uri uri = data.getData();
                    File file = new File(Environment.getExternalStorageDirectory() + "/prilevio/album");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    startImageZoom(false, uri, Uri.fromFile(new File(file, "pic_" + System.currentTimeMillis() + ".png")));
                }
                break;
            case REQUEST_CROP_CODE://裁剪后返回
                if (data != null) {
                    Uri u = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (u != null) {
                        mPresenter.uploadPicture(u.getPath());
                    }
                }
            default:
                break;
        }
    }

    private boolean isCamera;

    private void updateHeadPicture(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url)
                    .transform(new GlideCircleTransform(mContext, 2, CoreApp.getAppResources().getColor(R.color.white)))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .placeholder(R.drawable.selector_member_head_online)
                    .error(R.drawable.selector_member_head_online)
                    .into(mIvIcon);
        }
    }

    /**
     * 手动裁剪选择的图片
     *
     * @param uri
     */
    private void startImageZoom(boolean isCamera, Uri uri, Uri destination) {
        try {
            this.isCamera = isCamera;
            Intent intent = new Intent(mContext, CropImageActivity.class);
            intent.setDataAndType(uri, "image/*");

            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", "true");

            // aspect_x,aspect_y是宽高的比例，这里设置正方形
            intent.putExtra("aspect_x", 1);
            intent.putExtra("aspect_y", 1);

            //max_x max_y是希望得到的最大宽高值，如果不设置得到的将是uri所代表的原图大小
            intent.putExtra("max_x", 300);
            intent.putExtra("max_y", 300);

            // return-data为true时，会直接返回bitmap数据
            intent.putExtra("return-data", true);

            // 裁剪后输出到文件中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
            startActivityForResult(intent, REQUEST_CROP_CODE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class DemoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UserConst.MSG_MY:
                    updateUnreadMsg();
                    break;
            }
        }
    }
}
