/*
 * Hosts the main tabbed screen, where a bottom navigation switches among four tab fragments (map,
 * service, user, road book) kept in one container. Each selection hides every tab and then adds or
 * shows the chosen one in a single transaction. The screen starts the push SDK after a storage and
 * phone-state permission check. It also keeps two unread badges on the tabs current through the
 * presenter whenever the screen resumes or the static handler receives a message. On each resume
 * it reads the clipboard for a team invitation text and, depending on the cached group state,
 * offers to join, enters the group or tells the user to leave first.
 */
package com.prilevio.user.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.prilevio.common.base.CoreBaseFragment;
import com.prilevio.user.R;
import com.prilevio.user.consts.UserConst;
import com.prilevio.user.getui.DemoIntentService;
import com.prilevio.user.getui.DemoPushService;
import com.prilevio.user.mvp.bean.RespUnreadMsgBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.user.mvp.model.GetUserInfoModel;
import com.prilevio.user.mvp.presenter.UserInfoPresenter;
import com.prilevio.user.ui.view.BottomNavigationViewEx;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;

import org.dalviren.ioc.annotations.route.Activity;
import org.dalviren.ioc.api.core.StyRouter;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

@Activity("Home")
public class HomeActivity extends BaseAppActivity<UserInfoPresenter, GetUserInfoModel>
        implements CoreBaseFragment.OnBackToFirstListener, UserManagerContract.AbsUserInfoView {

    /**
     * Created at the start of initView, before the tabs can be selected, because the book tab
     * posts to it.
     */
    public static DemoHandler handler;
    /**
     * Request code matched in onRequestPermissionsResult; other codes go to the superclass.
     */
    private static final int REQUEST_PERMISSION = 0;
    private BottomNavigationViewEx navigation;
    /**
     * Each tab fragment is null until its tab is first selected or it is found by tag after a
     * restore. A non-null field means the fragment is already in the container, so later
     * selections only show it.
     */
    private CoreBaseFragment mFragmentMap;//地图
    private CoreBaseFragment mFragmentHome;//服务
    private CoreBaseFragment mFragmentUser;//我的
    private CoreBaseFragment mFragmentBook;//路书
    /**
     * Badges are created once, on the first count that reaches them, and after that only have
     * their number changed.
     */
    private Badge mBadgeBook;
    private Badge mBadgeUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Recreated on every initView, so the static field points at the newest activity's
        // handler.
        handler = new DemoHandler();
        navigation = (BottomNavigationViewEx) findViewById(R.id.navigation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStateListAnimator exists only from Lollipop, hence the version guard; null
            // removes the view's state-driven elevation animation.
            navigation.setStateListAnimator(null);
        }
        // Fragments restored with a saved state are the tabs' own again: they are hidden and shown
        // like the others instead of staying in the container beside new ones.
        FragmentManager fm = getSupportFragmentManager();
        // These strings are also the names passed to StyRouter.newFragment below, and replace tags
        // each added fragment with its class name.
        mFragmentMap = (CoreBaseFragment) fm.findFragmentByTag("com.prilevio.map.fragment.NaviHomeFragment");
        mFragmentHome = (CoreBaseFragment) fm.findFragmentByTag("com.prilevio.service.ui.fragment.HomeFragment");
        mFragmentUser = (CoreBaseFragment) fm.findFragmentByTag("com.prilevio.user.ui.fragment.PersonalCenterFragment");
        mFragmentBook = (CoreBaseFragment) fm.findFragmentByTag("com.prilevio.book.ui.fragment.RoadBookListFragment");
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        //界面初始化时默认选中地图
        // A restored screen keeps the tab it had: its fragments come back hidden and shown as before.
        if (savedInstanceState == null) navigation.setSelectedItemId(R.id.navigation_map);
        navigation.enableItemShiftingMode(false);
        navigation.enableShiftingMode(false);
        // Any positive CHECK_ITEM switches to item index 2. A missing extra reads as 0 and keeps
        // the map, as does a restored screen.
        int checkItem = getIntent().getIntExtra(UserConst.CHECK_ITEM, 0);
        if (checkItem > 0 && savedInstanceState == null) {
            navigation.setCurrentItem(2);
        }

    }

    /**
     * 路书推送的通知在首页已打开时点开：同样切到路书
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same test as initView: only a positive CHECK_ITEM moves to index 2, and other intents
        // leave the current tab.
        if (intent.getIntExtra(UserConst.CHECK_ITEM, 0) > 0) {
            navigation.setCurrentItem(2);
        }
    }

    @Override
    public void initData() {
        PackageManager pkgManager = getPackageManager();
        // 读写 sd card 权限非常重要, android6.0默认禁止的, 建议初始化之前就弹窗让用户赋予该权限
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // read phone state用于获取 imei 设备信息
        boolean phoneSatePermission =
                pkgManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // && binds tighter than ||, so this reads as (API 23+ and no storage permission) or no
        // phone-state permission. A missing phone-state permission therefore triggers the request
        // on any API level. When a request is made, push initialization waits for
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !sdCardWritePermission || !phoneSatePermission) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        }
        // Registered right away in both branches, whether or not initialize has run yet.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);
    }

    @Override
    public void onBackToFirstFragment() {
        // Called when the fragment stack is back at its first fragment; the back press then goes
        // to the activity's own back handling.
        super.onBackPressedSupport();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Hiding every existing tab first and then showing or adding one leaves at most one
            // tab visible, and all of it commits as one transaction.
            hideAllFragment(transaction);
            int itemId = item.getItemId();
            if (itemId == R.id.navigation_service) {
                if (mFragmentHome == null) {
                    mFragmentHome = (CoreBaseFragment) StyRouter.newFragment("com.prilevio.service.ui.fragment.HomeFragment");
                    replace(mFragmentHome, transaction, true);
                } else {
                    replace(mFragmentHome, transaction, false);
                }
            } else if (itemId == R.id.navigation_map) {
                if (mFragmentMap == null) {
                    mFragmentMap = (CoreBaseFragment) StyRouter.newFragment("com.prilevio.map.fragment.NaviHomeFragment");
                    replace(mFragmentMap, transaction, true);
                } else {
                    replace(mFragmentMap, transaction, false);
                }
            } else if (itemId == R.id.navigation_user) {
                if (mFragmentUser == null) {
                    mFragmentUser = (CoreBaseFragment) StyRouter.newFragment("com.prilevio.user.ui.fragment.PersonalCenterFragment");
                    replace(mFragmentUser, transaction, true);
                } else {
                    replace(mFragmentUser, transaction, false);
                }
            } else if (itemId == R.id.navigation_book) {
                // Posts MSG_MY, which refreshes the general unread count, not the road-book one.
                handler.sendEmptyMessage(UserConst.MSG_MY);
                if (mFragmentBook == null) {
                    mFragmentBook = (CoreBaseFragment) StyRouter.newFragment("com.prilevio.book.ui.fragment.RoadBookListFragment");
                    replace(mFragmentBook, transaction, true);
                } else {
                    replace(mFragmentBook, transaction, false);
                }
            }
            transaction.commit();
            item.setChecked(true);
            // Returning false tells the navigation view not to mark the item itself, so setChecked
            // above does it. This listener also runs for the setSelectedItemId call in initView.
            return false;
        }
    };

    /**
     * With add true the fragment goes into R.id.container, tagged with its class name. Otherwise it
     * is only shown, so it must have been added before. A null fragment is ignored.
     */
    private void replace(Fragment fragment, FragmentTransaction transaction, boolean add) {
        if (fragment != null) {
            if (add) {
                transaction.add(R.id.container, fragment, fragment.getClass().getName());
            } else {
                transaction.show(fragment);
            }
        }
    }

    /**
     * Hides each tab fragment that exists; null ones are not in the container and are skipped.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (mFragmentHome != null) {
            transaction.hide(mFragmentHome);
        }
        if (mFragmentMap != null) {
            transaction.hide(mFragmentMap);
        }
        if (mFragmentUser != null) {
            transaction.hide(mFragmentUser);
        }
        if (mFragmentBook != null) {
            transaction.hide(mFragmentBook);
        }
        EditText editText = new EditText(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void requestPermission() {
        // Asks for both permissions in one request under REQUEST_PERMISSION, so the result arrives
        // with two grant entries in this order.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                },
                REQUEST_PERMISSION
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // Both branches initialize the push SDK; the grant check only decides whether a
                // warning is logged. A cancelled request gives an empty grantResults and falls to
                // the warning branch.
                if ((grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
                } else {
                    Log.e(TAG, "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                            + "functions will not work");
                    PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 为tab右上角添加角标
     */
    private Badge addBadgeAt(int position, int number) {
        // Anchors the badge to the navigation item view at position, offset 35 by 4 in dp as the
        // true flag asks. A successful drag dismisses the badge and shows a toast.
        Badge badge = new QBadgeView(this)
                .setGravityOffset(35, 4, true)
                .bindTarget(navigation.getBottomNavigationItemView(position))
                .setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                    @Override
                    public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                        if (Badge.OnDragStateChangedListener.STATE_SUCCEED == dragState) {
                            Toast.makeText(HomeActivity.this, R.string.tips_badge_removed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // 有未读时只显示红点，不显示数字
        if (number > 0) {
            // QBadgeView draws a negative number as a plain dot and hides the badge at 0, so the
            // count itself is never shown here; for example, 5 unread gives a dot.
            badge.setBadgeNumber(-1);
        } else {
            badge.setBadgeNumber(0);
        }
        return badge;
    }

    @Override
    public void showUnreadError() {
        // Only the upgrade flag matters on error: with it set the user tab gets a dot, otherwise
        // the badge is left as it was. Passing 10 just makes addBadgeAt take its dot branch.
        if (AppCacheManager.get().isUpgradeApp()) {
            if (mBadgeUser != null) {
                mBadgeUser.setBadgeNumber(-1);
            } else {
                mBadgeUser = addBadgeAt(3, 10);
            }
        }
    }

    @Override
    public void showUnread(RespUnreadMsgBean bean) {
        int number = 0;
        // A non-null bean turns an existing badge into a dot whatever its count; only a new badge
        // looks at the count. The last block can clear it again: a count of 0 without the upgrade
        // flag first sets -1, then 0, leaving it hidden.
        if (bean != null) {
            number = bean.getMessageCount();
            if (mBadgeUser != null) {
                mBadgeUser.setBadgeNumber(-1);
            } else {
                mBadgeUser = addBadgeAt(3, number);
            }
        }
        // The upgrade flag shows a dot even when the count is 0 or the bean is null.
        if (AppCacheManager.get().isUpgradeApp()) {
            if (mBadgeUser != null) {
                mBadgeUser.setBadgeNumber(-1);
            } else {
                mBadgeUser = addBadgeAt(3, 10);
            }
        }
        // With a null bean the count stays 0, so an existing badge is cleared unless the upgrade
        // flag is set.
        if (number == 0 && !AppCacheManager.get().isUpgradeApp()) {
            if (mBadgeUser != null) {
                mBadgeUser.setBadgeNumber(0);
            }
        }
    }

    @Override
    public void updatePictureSuccess(String path) {

    }

    @Override
    public void showUnreadRoadBook(RespUnreadMsgBean bean) {
        // Unlike the user badge, this one goes through addBadgeAt only on creation, as a dot or
        // hidden. Later updates pass the raw count, which the badge library shows as a number.
        if (bean != null) {
            int number = bean.getMessageCount();
            if (mBadgeBook != null) {
                mBadgeBook.setBadgeNumber(number);
            } else {
                mBadgeBook = addBadgeAt(2, number);
            }
        }
    }

    /**
     * Inner, non-static handler bound to the looper of the thread that creates it in initView;
     * each message's what is forwarded as the check value.
     */
    public class DemoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            updateUnreadMsg(msg.what);
        }
    }

    public void updateUnreadMsg(int check) {
        // MSG_MY requests the general unread count; every other value, including MSG_ROAD_BOOK,
        // requests the road-book count.
        if (check == UserConst.MSG_MY) {
            mPresenter.getUnread();
        } else {
            mPresenter.getUnreadRoadBook();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both counts are refreshed on every resume, so the badges catch up after returning from
        // other screens.
        updateUnreadMsg(UserConst.MSG_MY);
        updateUnreadMsg(UserConst.MSG_ROAD_BOOK);
        // 处理剪贴板--加入群组--创建群组
        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip, its first item and that item's text are each checked for null before the text
        // is read.
        if (mClipboardManager.getPrimaryClip() != null && mClipboardManager.getPrimaryClip().getItemAt(0) != null
                && mClipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {
            String clipString = mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString().trim();
            Log.e("Copylistenerdemo", mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString());

            // The text must start with the marker and contain the code opener, then the closing
            // bracket with newline, then the waiting phrase, in that order, judged by first
            // occurrences. For example, …队伍口令【A1B2】。\nXY在等你… yields code A1B2 and inviter XY.
            if (clipString.startsWith("#智车组队口号#") && clipString.contains("队伍口令【")
                    && clipString.contains("】。\n") && clipString.indexOf("】。\n") > clipString.indexOf("队伍口令【")
                    && clipString.contains("在等你") && clipString.indexOf("在等你") > clipString.indexOf("】。\n")) {
                // The clipboard is emptied before acting, so the same invitation is not handled
                // again on the next resume.
                mClipboardManager.setText("");
                String code = clipString.substring(clipString.indexOf("队伍口令【") + "队伍口令【".length(),
                        clipString.indexOf("】。\n"));
                String invitePerson = clipString.substring(clipString.indexOf("】。\n") + "】。\n".length(),
                        clipString.indexOf("在等你"));
                Log.e("Copylistenerdemo", "code:" + code);
                // Three cases follow from the cached group. A different code gets a notice to
                // leave first, the same code opens CreateGroup with no bundle, and no group asks
                // to join and passes the code as CODE.
                if (AppCacheManager.get().isExistGroup() && !TextUtils.equals(AppCacheManager.get().getGroupInfo().getGroupBean().getCode(), code)) {
                    // 有组队并且组队口令不一样，弹出提示框让用户先退出组队
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(mContext);
                    dialog.setMessage("已有队伍，请先退出");
                    dialog.setPositiveButton("知道了", (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                    });
                    dialog.show();
                } else if (AppCacheManager.get().isExistGroup() && TextUtils.equals(AppCacheManager.get().getGroupInfo().getGroupBean().getCode(), code)) {
                    // 组队口令一样，不需要加入组队，进入该组队
                    JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setContext(mContext), "CreateGroup");
                } else if (!AppCacheManager.get().isExistGroup()) {
                    // Join carries the code in the bundle; cancel only dismisses the dialog.
                    android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(mContext);
                    dialog.setPositiveButton("加入", (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("CODE", code);
                        JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setContext(mContext).setBundle(bundle), "CreateGroup");
                    });
                    dialog.setMessage(invitePerson + "邀请您加入组队");
                    dialog.setNeutralButton("取消", (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                    });
                    dialog.show();
                }
            }
        }
    }
}
