/*
 * Geocodes a typed address with Baidu's GeoCoder and shows the match in a tappable text view.
 * search sends the trimmed input, and onGetGeoCodeResult either builds a PoiInfo from the answer
 * or clears it. choose hands that PoiInfo back to the caller as an activity result, or passes it
 * to RouteActivity as string extras, depending on the FROM_PAGE extra. The GeoCoder lives from
 * initData until onDestroy.
 */
package com.prilevio.map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.prilevio.common.base.CoreBaseNoneActivity;
import com.prilevio.map.R;

/**
 * 搜索目的地：从首页进入时打开路线规划，从组队页(FROM_PAGE=1)进入时返回所选地点(POI_INFO)
 */
public class SearchActivity extends CoreBaseNoneActivity implements OnGetGeoCoderResultListener {
    private static final int FROM_MY_GROUP = 1;
    private EditText edtSearch;
    private TextView tvResult;
    private GeoCoder mSearch;
    /**
     * Holds the last successful geocode. It is null before any search and after a miss, and while
     * it is null a tap on the result does nothing.
     */
    private PoiInfo mPoiInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        edtSearch = (EditText) findViewById(R.id.edt_search);
        tvResult = (TextView) findViewById(R.id.tv_search_result);
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
        // Returning true only for the search action consumes that action; other editor actions
        // fall through to default handling.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        tvResult.setOnClickListener(v -> choose());
    }

    @Override
    public void initData() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    private void search() {
        String text = edtSearch.getText().toString().trim();
        // Empty or whitespace-only input sends no request, so no callback arrives and the previous
        // result stays on screen.
        if (text.length() > 0) {
            mSearch.geocode(new GeoCodeOption().address(text));
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.getLocation() == null) {
            mPoiInfo = null;
            tvResult.setVisibility(View.GONE);
            showCustomToast(getString(R.string.place_not_found));
            return;
        }
        mPoiInfo = new PoiInfo();
        // The name is read from the field when the answer arrives, so text edited after the
        // request was sent ends up as the name.
        mPoiInfo.name = edtSearch.getText().toString().trim();
        mPoiInfo.address = result.getAddress();
        mPoiInfo.location = result.getLocation();
        tvResult.setText(mPoiInfo.address);
        tvResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
    }

    private void choose() {
        if (mPoiInfo == null) return;
        // A missing FROM_PAGE extra reads as 0, which takes the RouteActivity branch.
        if (getIntent().getIntExtra("FROM_PAGE", 0) == FROM_MY_GROUP) {
            Intent data = new Intent();
            data.putExtra("POI_INFO", mPoiInfo);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // RouteActivity 读取的键名就是 "Iat"、"Ing"、"Address"
            Intent intent = new Intent(this, RouteActivity.class);
            // Coordinates travel as strings; for example, latitude 39.9 becomes "39.9".
            intent.putExtra("Iat", String.valueOf(mPoiInfo.location.latitude));
            intent.putExtra("Ing", String.valueOf(mPoiInfo.location.longitude));
            intent.putExtra("Address", mPoiInfo.address);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearch != null) mSearch.destroy();
    }
}
