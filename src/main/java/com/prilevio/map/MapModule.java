/*
 * Builds one shared PickerViewConfig and keeps it in the static pickerViewConfig field, where
 * other code reads it after init() has run. It sets the submit and cancel labels, double line
 * spacing, themed colors for the title, buttons, backgrounds and wheel text, a divider height, and
 * dialog display.
 */
package com.prilevio.map;

import com.bigkoo.pickerview.config.PickerViewConfig;
import com.prilevio.common.CoreApp;
import com.prilevio.vehicleservice.res.R;

import org.dalviren.ioc.annotations.route.Module;

@Module(value = "MapModule")
public class MapModule {
    /**
     * Stays null until init() runs, and each init() call replaces it with a new object, so no
     * reader may run before init().
     */
    public static PickerViewConfig pickerViewConfig;

    public static void init() {
        // Colors and the divider height are read through CoreApp.getAppResources() at call time,
        // so app resources must be ready before init(); only the divider height comes from the map
        // package's own dimension set.
        pickerViewConfig = new PickerViewConfig()
                .setSubmitText("确定").setCancelText("取消")
                .setLineSpacingMultiplier(2f)
                .setDividerColor(CoreApp.getAppResources().getColor(R.color.colorBaseDivider))
                .setDividerHeight(CoreApp.getAppResources().getDimension(com.prilevio.map.R.dimen.dp_066))
                .setColorTitle(CoreApp.getAppResources().getColor(R.color.colorTextColorLight))
                .setColorSubmit(CoreApp.getAppResources().getColor(R.color.colorTextColorSpec))
                .setColorCancel(CoreApp.getAppResources().getColor(R.color.colorTextColorLight))
                .setColorBackgroundTitle(CoreApp.getAppResources().getColor(R.color.colorPrimary))
                .setColorBackgroundWheel(CoreApp.getAppResources().getColor(R.color.colorPrimary))
                .setTextColorOut(CoreApp.getAppResources().getColor(R.color.colorTextColor))
                .setTextColorCenter(CoreApp.getAppResources().getColor(R.color.colorVioHint))
                .setDialog(true);
    }
}
