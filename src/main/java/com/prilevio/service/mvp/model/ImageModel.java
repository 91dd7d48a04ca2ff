/*
 * Reads the photo album folder named by ServiceConst.PHOTO_ALBUM. getImageList lists and sorts the
 * files, getLastImage takes the head of that list, and getPhotoList turns each file into a
 * PhotoInfo filled from its EXIF GPS and timestamp tags. All three methods read the disk afresh on
 * every call, and none of them caches anything.
 */
package com.prilevio.service.mvp.model;

import android.media.ExifInterface;

import com.prilevio.common.utils.GPSUtils;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.service.consts.ServiceConst;
import com.prilevio.service.mvp.bean.PhotoInfo;
import com.prilevio.service.mvp.contract.ServiceContract;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class ImageModel implements ServiceContract.IImageModel {
    private static final String TAG = ImageModel.class.getSimpleName();

    @NotNull
    @Override
    public String getLastImage() {
        List<File> files = getImageList();
        // Returns the first entry of the list sorted by descending name, for example "b.jpg"
        // before "a.jpg". An empty folder gives "" rather than null.
        return files != null && files.size() > 0 ? files.get(0).getAbsolutePath() : "";
    }

    @NotNull
    @Override
    public List<File> getImageList() {
        // Stays empty when listFiles returns null, for example when the folder is absent, not a
        // directory or unreadable.
        List<File> list = new ArrayList<>();
        File folder = new File(ServiceConst.PHOTO_ALBUM);
        File[] files = folder.listFiles();
        if (files != null) {
            // Arrays.asList returns a fixed-size list backed by the array. Sorting works on it,
            // but add or remove on the returned list would throw.
            list = Arrays.asList(files);
            LogUtil.i(TAG, "files = " + list);
            // newest first, by file name descending
            Collections.sort(list,
                    (o1, o2) -> o2.getName().compareTo(o1.getName()));
        }
        return list;
    }

    @NotNull
    @Override
    public List<PhotoInfo> getPhotoList() {
        List<File> files = getImageList();
        List<PhotoInfo> photoList = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                // Starts with 0 and the path, so lat, lng and time stay 0 when a tag is absent or
                // EXIF reading fails.
                PhotoInfo info = new PhotoInfo(0, file.getAbsolutePath());
                try {
                    ExifInterface exifInterface =
                            new ExifInterface(file.getAbsolutePath());

                    String lat = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                    String lng = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                    String time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

                    info.setLat((float) (lat != null ? GPSUtils.convertToDegree(lat) : 0));
                    info.setLng((float) (lng != null ? GPSUtils.convertToDegree(lng) : 0));
                    // The pattern matches the EXIF DateTime layout. Locale.US keeps the digit
                    // parsing independent of the device language. The text is read in the device's
                    // default time zone and stored as epoch milliseconds.
                    info.setTime(time != null ? new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(time).getTime() : 0);
                } catch (IOException | ParseException e) {
                    // When the time fails to parse, latitude and longitude have already been set.
                    // After an IOException from the constructor, nothing has been set. In both
                    // cases the entry is still added.
                    e.printStackTrace();
                }
                photoList.add(info);
            }
        }
        return photoList;
    }
}
