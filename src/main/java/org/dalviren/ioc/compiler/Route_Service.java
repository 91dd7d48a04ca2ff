package org.dalviren.ioc.compiler;

import com.prilevio.service.ui.activity.DrivingHabitActivity;
import com.prilevio.service.ui.activity.HonorRankActivity;
import com.prilevio.service.ui.activity.RunningActivity;
import com.prilevio.service.ui.activity.UpkeepSetActivity;

import org.dalviren.ioc.api.core.StyRouter;

public class Route_Service {

    public static void router() {
        StyRouter.router(DrivingHabitActivity.class,"activity://DrivingHabit");
        StyRouter.router(HonorRankActivity.class,"activity://HonorRank");
        StyRouter.router(RunningActivity.class,"activity://Running");
        StyRouter.router(UpkeepSetActivity.class,"activity://UpkeepSet");
    }

}
