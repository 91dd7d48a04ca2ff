/*
 * Supplies a view pager with a fixed list of fragments and builds custom tab views for it, each
 * with an icon, a title and a count read from the DrivingHabitBean given at construction. The icon
 * array, the title array and the switch in getTabView all follow the same order of four positions.
 * Each tab view therefore matches the fragment at the same index only if the caller orders its
 * fragment list the same way.
 */
package com.prilevio.service.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevio.service.R;
import com.prilevio.service.mvp.bean.DrivingHabitBean;

import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private String tabTitles[] = null;
    private int[] imageResId = new int[]{R.mipmap.icon_emergency_brake_big, R.mipmap.icon_rapid_deceleration_big,
            R.mipmap.icon_rapid_acceleration_big, R.mipmap.icon_sharp_turn_big,};
    private Context context;
    private List<Fragment> fragments;
    private DrivingHabitBean bean;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context,
                                      DrivingHabitBean bean) {
        super(fm);
        this.fragments = fragments;
        this.bean = bean;
        this.context = context;
        // Titles are looked up once, from the context given here. Position i pairs title i with
        // icon i in imageResId.
        tabTitles = new String[]{
                context.getString(R.string.emergency_brake),
                context.getString(R.string.rapid_deceleration),
                context.getString(R.string.rapid_acceleration),
                context.getString(R.string.sharp_turn)};
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the root's layout attributes do not become layout params,
        // and the view is not attached.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        ImageView tabIcon = view.findViewById(R.id.tabIcon);
        tabIcon.setImageResource(imageResId[position]);
        TextView tabTitle = view.findViewById(R.id.tabTitle);
        tabTitle.setText(tabTitles[position]);
        TextView tabCount = view.findViewById(R.id.tabCount);
        // Each position shows a different getter of bean. The default branch is never reached, as
        // positions outside 0 to 3 already throw in the array lookups above.
        switch (position) {
            case 0:
                tabCount.setText(String.valueOf(bean.getDrivingData0WW()));
                break;
            case 1:
                tabCount.setText(String.valueOf(bean.getDrivingData0UU()));
                break;
            case 2:
                tabCount.setText(String.valueOf(bean.getDrivingData0TT()));
                break;
            case 3:
                tabCount.setText(String.valueOf(bean.getDrivingData0VV()));
                break;
            default:
                break;
        }
        return view;
    }


}
