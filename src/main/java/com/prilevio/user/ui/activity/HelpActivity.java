/*
 * Reads the help entries from the bundled json/help_data.json asset with Gson into a list of
 * FirstBean and shows them in an ExpandableListView through MainAdapter, with every group
 * expanded. A missing or unreadable asset prints a stack trace and leaves the list null, in which
 * case the list view is never set up.
 */
package com.prilevio.user.ui.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilevio.user.R;
import com.prilevio.user.mvp.bean.FirstBean;
import com.prilevio.user.ui.adapter.MainAdapter;
import com.prilevio.vehicleservice.base.BaseAppActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class HelpActivity extends BaseAppActivity implements MainAdapter.OnExpandClickListener {

    private ExpandableListView mListView;

    private List<FirstBean> mList;
    private MainAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar(findViewById(R.id.toolbar), getString(R.string.title_activity_help));
    }

    @Override
    public void initData() {
        Gson gson = new Gson();
        // Try-with-resources closes both the reader and the asset stream, even when parsing
        // throws.
        try (InputStream in = getResources().getAssets().open("json/help_data.json");
             BufferedReader buf = new BufferedReader(new InputStreamReader(in))) {
            // The anonymous TypeToken keeps the List<FirstBean> element type, so Gson builds
            // FirstBean objects.
            mList = gson.fromJson(buf, new TypeToken<List<FirstBean>>() {
            }.getType());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null after a read error, and also when the JSON holds only null, so the list is
        // set up only when data was parsed.
        if (mList != null) {
            initView();
        }
    }

    /**
     * A private no-argument overload, separate from initView(Bundle), which only sets the toolbar;
     * it needs mList to be non-null.
     */
    private void initView() {
        mListView = (ExpandableListView) findViewById(R.id.expand_list);
        mAdapter = new MainAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnChildListener(this);
        //groups.size 默认全部展开列表
        for (int i = 0; i < mList.size(); i++) {
            mListView.expandGroup(i);
        }
    }

    /**
     * Child clicks reach this listener through setOnChildListener, but the body is empty, so
     * tapping an answer does nothing.
     */
    @Override
    public void onClick(int parentPosition, int childPosition, int childIndex) {

    }
}
