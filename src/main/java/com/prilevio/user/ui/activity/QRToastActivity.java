/*
 * Shows an intermediate step before QR scanning: the Next button opens QRScanActivity, forwarding
 * the car type and target ComponentName received in this activity's own intent. Whatever the scan
 * screen returns, this activity then finishes. The jump menu item skips scanning: for a bind-type
 * flow with a target it just closes, and otherwise it restarts the app at HomeActivity in a fresh
 * task marked as not bound.
 */
package com.prilevio.user.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.prilevio.common.base.CoreBaseNoneActivity;
import com.prilevio.user.R;
import com.prilevio.vehicleservice.res.AppConst;

public class QRToastActivity extends CoreBaseNoneActivity {
    private Button mBtnNext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_toast;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.title_activity_code);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(view -> {
            Intent intent = new Intent(this, QRScanActivity.class);
            intent.putExtra(AppConst.KEY_CAR_TYPE, getIntent().getIntExtra(AppConst.KEY_CAR_TYPE, -1));
            intent.putExtra(AppConst.KEY_INTENT, (Parcelable) getIntent().getParcelableExtra(AppConst.KEY_INTENT));
            // Request code 100 is not checked; onActivityResult finishes on any result.
            startActivityForResult(intent, 100);
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.qrcode_right, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_jump) {
            ComponentName target = getIntent().getParcelableExtra(AppConst.KEY_INTENT);
            int carType = getIntent().getIntExtra(AppConst.KEY_CAR_TYPE, -1);
            // Only a bind flow with a known target returns to the caller; every other case,
            // including a missing car type (-1), goes home.
            if (carType == AppConst.TYPE_BIND && target != null) {
                finish();
            } else {
                Intent it = new Intent(this, HomeActivity.class);
                it.putExtra(AppConst.BIND_TYPE, AppConst.NOT_BIND);
                it.putExtra(AppConst.KEY_CAR_TYPE, carType);
                it.putExtra(AppConst.KEY_INTENT, target);
                // NEW_TASK together with CLEAR_TASK discards the existing back stack, so Home
                // becomes the only screen.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);
                finish();
            }
        }

        // Every menu item is reported as handled, including ones other than menu_jump.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }
}
