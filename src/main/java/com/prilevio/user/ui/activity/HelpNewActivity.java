/*
 * Builds a help screen from a JSON asset. initData parses json/help_data.json with Gson into a
 * list of FirstBean groups. The no-argument initView then inflates one item_help_group per group,
 * sets its title, and fills its ScrollExpandListView with a ChildAdapter over that group's first
 * list. The toolbar is set up separately in initView(Bundle), and the expand-click callback does
 * nothing.
 */
package com.prilevio.user.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilevio.common.widget.ScrollExpandListView;
import com.prilevio.user.R;
import com.prilevio.user.mvp.bean.FirstBean;
import com.prilevio.user.ui.adapter.ChildAdapter;
import com.prilevio.user.ui.adapter.MainAdapter;
import com.prilevio.vehicleservice.base.BaseAppActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 功能：帮助
 */
@SuppressWarnings("All")
public class HelpNewActivity extends BaseAppActivity implements MainAdapter.OnExpandClickListener {

    private List<FirstBean> mList;
    private MainAdapter mAdapter;
    private ExpandableListView mListView;
    private ViewGroup mRootView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_activity_help));
    }

    @Override
    public void initData() {
        Gson gson = new Gson();
        // try-with-resources closes the reader and the asset stream even when parsing throws; a
        // read error is only printed, which leaves mList null.
        try (BufferedReader buf = new BufferedReader(new InputStreamReader(getResources().getAssets().open("json/help_data.json")))) {
            mList = gson.fromJson(buf,
                    new TypeToken<List<FirstBean>>() {
                    }.getType());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null list skips building views, so no group views are added to the root.
        if (mList != null) initView();
    }

    private void initView() {
        mRootView = findViewById(R.id.root_view);
        for (int i = 0; i < mList.size(); i++) {
            FirstBean bean = mList.get(i);
            // Each view is inflated with a null parent and attached afterwards with addView, in
            // list order, so groups appear in the order the JSON gives them.
            View view = View.inflate(mContext, R.layout.item_help_group, null);
            TextView tvHelpName = view.findViewById(R.id.tv_help_name);
            tvHelpName.setText(bean.getTitle());
            ScrollExpandListView listView = (ScrollExpandListView) view.findViewById(R.id.expand_list);
            ChildAdapter adapter = new ChildAdapter(mContext, bean.getFirstList(), 0);
            listView.setAdapter(adapter);
            mRootView.addView(view);
        }
    }

    @Override
    public void onClick(int parentPosition, int childPosition, int childIndex) {
    }

}
