/*
 * Shared constants for the service module: driving event codes, cache keys, the photo album path
 * and message direction tags.
 */
package com.prilevio.service.consts;

import android.os.Environment;

/**
 * The four MSG_TYPE codes equal the suffixes of the DrivingHabitBean counters, so
 * MSG_TYPE_EMERGENCY_BRAKE pairs with drivingData0WW.
 */
public interface ServiceConst {
    /**
     * 急加速
     */
    String MSG_TYPE_RAPID_ACCELERATION = "0TT";
    /**
     * 急减速
     */
    String MSG_TYPE_RAPID_DECELERATION = "0UU";
    /**
     * 急转弯
     */
    String MSG_TYPE_SHARP_TURN = "0VV";
    /**
     * 急刹车
     */
    String MSG_TYPE_EMERGENCY_BRAKE = "0WW";
    /**
     * 获取保养信息
     */
    String KEY_UPKEEP = "upkeep";
    /**
     * 违章列表
     */
    String KEY_VIO_LIST = "vio_list";

    String PHOTO_DESCRIPTION = "智车e生活";

    /**
     * Interface fields are static final, so this path is built once from the external storage
     * root, when the interface is first initialized.
     */
    String PHOTO_ALBUM = Environment.getExternalStorageDirectory()
            + "/prilevio/owner/" + PHOTO_DESCRIPTION;
    int MSG_FROM_CLIENT = 0;
    int MSG_FROM_SERVER = 1;
}
