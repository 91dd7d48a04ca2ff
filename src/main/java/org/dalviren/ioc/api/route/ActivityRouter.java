/*
 * Intent router for activities, whose getComponent returns null.
 */
package org.dalviren.ioc.api.route;

import android.app.Activity;

public class ActivityRouter extends IntentRouter<Activity> {


    @Override
    public Activity getComponent() {
        return null;
    }


}
