package org.dalviren.ioc.compiler;

import com.prilevio.map.activity.CreateGroupActivity;
import com.prilevio.map.activity.DrivingHabitRestoreActivity;

import org.dalviren.ioc.api.core.StyRouter;

public class Route_MapModule {

    public static void router() {
        StyRouter.router(CreateGroupActivity.class, "activity://CreateGroup");
        StyRouter.router(DrivingHabitRestoreActivity.class, "activity://DrivingHabitRestore");
    }

}
