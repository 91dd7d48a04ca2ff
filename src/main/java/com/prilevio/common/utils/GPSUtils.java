/*
 * Converts EXIF-style rational coordinates to decimal degrees and back.
 */
package com.prilevio.common.utils;

/**
 * EXIF经纬度（"度/1,分/1,秒*1000/1000"）与十进制度的换算
 */
public class GPSUtils {

    public static double convertToDegree(String rational) {
        String[] parts = rational.split(",");
        double degree = 0;
        double unit = 1;
        for (String part : parts) {
            String[] fraction = part.trim().split("/");
            double value = Double.parseDouble(fraction[0]);
            if (fraction.length > 1)
                value /= Double.parseDouble(fraction[1]);
            // Each successive part is divided by a further factor of 60: "30/1,15/1,36000/1000"
            // gives 30 + 15/60 + 36/3600 = 30.26.
            degree += value / unit;
            unit *= 60;
        }
        return degree;
    }

    public static String convertToGPS(double degree) {
        // The sign is dropped, so the hemisphere must be tracked separately.
        degree = Math.abs(degree);
        int d = (int) degree;
        double minutes = (degree - d) * 60;
        int m = (int) minutes;
        long s = Math.round((minutes - m) * 60 * 1000);
        return d + "/1," + m + "/1," + s + "/1000";
    }
}
