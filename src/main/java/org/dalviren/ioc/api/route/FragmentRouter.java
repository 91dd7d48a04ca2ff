/*
 * Router typed for support Fragments: addRoute and jump do nothing, findRouter returns false and
 * getObject returns null.
 */
package org.dalviren.ioc.api.route;

import android.content.Context;
import android.support.v4.app.Fragment;

public class FragmentRouter extends AbsRouter<Fragment> {
    @Override
    public void addRoute(Class<?> cls, String schemes) {

    }

    @Override
    public boolean findRouter() {
        return false;
    }

    @Override
    public void jump(Context context) {

    }

    @Override
    public Fragment getObject(Context context) {
        return null;
    }
}
