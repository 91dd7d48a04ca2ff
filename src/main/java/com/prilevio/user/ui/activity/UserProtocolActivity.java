/*
 * Shows the user agreement: a toolbar titled 用户协议 over a WebView that loads an HTML page bundled
 * with the app.
 */
package com.prilevio.user.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.prilevio.user.R;
import com.prilevio.vehicleservice.base.BaseAppActivity;

public class UserProtocolActivity extends BaseAppActivity {
    private WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.acitivity_user_protocol;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), "用户协议");
        mWebView = findViewById(R.id.webView);
        mWebView.loadUrl("file:///android_asset/andriod.html");
    }

    @Override
    public void initData() {

    }
}
