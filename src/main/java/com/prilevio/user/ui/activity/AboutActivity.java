/*
 * Shows the about screen: a help row that opens the help page, the installed version text, and an
 * upgrade button with a dot marker that appear only while the app cache flags an available
 * upgrade. An AppManagerPresenter created in initView handles the button by either downloading the
 * cached apk URL or running a check, and it reports the check's outcome through onUpgrade.
 */
package com.prilevio.user.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevio.common.utils.AppUtils;
import com.prilevio.updater.mvp.contract.AppManagerContract;
import com.prilevio.updater.mvp.presenter.AppManagerPresenter;
import com.prilevio.user.R;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;

public class AboutActivity extends BaseAppActivity implements AppManagerContract.IAppManagerView {

    private ImageView mIvDot;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        AppManagerPresenter presenter = new AppManagerPresenter();
        // Attached with this screen as its view, so a foreground check can report "no update".
        presenter.attachVM(this, null);
        setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.about_us));
        //帮助
        RelativeLayout layoutAbout = findViewById(R.id.about_us);
        ImageView imgAbout = layoutAbout.findViewById(R.id.img_left);
        imgAbout.setImageResource(R.mipmap.icon_help);
        TextView tvAbout = layoutAbout.findViewById(R.id.msg);
        tvAbout.setText(R.string.help);
        layoutAbout.setOnClickListener(v -> {
            JumpApplication.getInstance().jump(new JumpPresenter.JumpConfig().setContext(mContext),
                    HelpNewActivity.class);
        });

        Button btnUpgrade = findViewById(R.id.btn_upgrade);
        mIvDot = findViewById(R.id.iv_upgrade_doc);

        // The flag is read once, when the view is built, so the button and dot keep this state
        // even if the cache changes while the screen is open.
        if (AppCacheManager.get().isUpgradeApp()) {
            mIvDot.setVisibility(View.VISIBLE);
            btnUpgrade.setVisibility(View.VISIBLE);
            btnUpgrade.setOnClickListener(v -> {
                // The flag is read again at click time, so if it was cleared after the screen was
                // built, the click runs an upgrade check instead of using the cached bean's URL.
                if (AppCacheManager.get().isUpgradeApp()) {
                    presenter.downloadApk(AppCacheManager.get().getUpgradeBean().getUpdateApkUrl());
                } else {
                    presenter.checkUpgrade(true);
                }
            });
        } else {
            btnUpgrade.setVisibility(View.GONE);
            mIvDot.setVisibility(View.GONE);
        }

        TextView tvVersion = findViewById(R.id.tv_version_name);
        // A fixed prefix ending in "V" is followed by the installed version name, so version 2.1.0
        // shows as the prefix plus "V2.1.0".
        tvVersion.setText("智车e生活V" + AppUtils.getAppVersionName(mContext));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onUpgrade(boolean isUpgrade) {
        // Only the negative outcome shows a toast here; a true result produces nothing from this
        // method.
        if (!isUpgrade) {
            showCustomToast("没有可更新版本");
        }
    }
}
