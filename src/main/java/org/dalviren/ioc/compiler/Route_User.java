package org.dalviren.ioc.compiler;

import com.prilevio.user.ui.activity.CarBrandListActivity;
import com.prilevio.user.ui.activity.CarEditActivity;
import com.prilevio.user.ui.activity.HomeActivity;
import com.prilevio.user.ui.activity.HomePageActivity;
import com.prilevio.user.ui.activity.MsgDetailActivity;
import com.prilevio.user.ui.activity.MyMsgActivity;
import com.prilevio.user.ui.activity.PushOptionsActivity;
import com.prilevio.user.ui.activity.UserLoginActivity;

import org.dalviren.ioc.api.core.StyRouter;

public class Route_User {

    /**
     * Route strings do not always follow the class name: CarBrandListActivity is "CarBrand" and
     * UserLoginActivity is "Login".
     */
    public static void router() {
        StyRouter.router(CarBrandListActivity.class,"activity://CarBrand");
        StyRouter.router(CarEditActivity.class,"activity://CarEdit");
        StyRouter.router(HomeActivity.class ,"activity://Home");
        StyRouter.router(HomePageActivity.class ,"activity://MapMain");
        StyRouter.router(MsgDetailActivity.class,"activity://MsgDetail");
        StyRouter.router(MyMsgActivity.class,"activity://MyMsg");
        StyRouter.router(PushOptionsActivity.class,"activity://PushOptions");
        StyRouter.router(UserLoginActivity.class,"activity://Login");
    }

}
