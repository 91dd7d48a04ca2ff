/*
 * Supplies city data and user persistence for the city-data contract. City data comes from a
 * bundled JSON file: Gson parses it into a map keyed by city number, and that map is then copied
 * into a LinkedHashMap in key order. The lookup methods read the map held by AppCacheManager
 * instead of parsing again, so they depend on that cache being filled first. getCarNumber turns
 * the cached keys into a province-to-letter picker. The user bean is written to and read from the
 * private file "user" with Java serialization, and failures are printed instead of thrown.
 */
package com.prilevio.vehicleservice.mvp.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.FileUtils;
import com.prilevio.vehicleservice.base.R;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.LinkageBean;
import com.prilevio.vehicleservice.mvp.bean.RespCityData;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.mvp.contract.DataContract;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class LocalDataModel implements DataContract.ICityDataModel {
    /**
     * v1
     * 城市数据
     */
    private final static int CITY_DATA_V1 = 1;

    /**
     * v2
     */
    private final static int CITY_DATA_V2 = 2;

    /**
     * 这里获取需要的cityDataVersion
     */
    private static final int mCityDataVersion = CITY_DATA_V2;

    @Override
    public Observable<Map<String, RespCityData>> loadCityData() {
        // Observable.just takes a value that already exists, so the file is read and parsed on the
        // calling thread when loadCityData is called, not when someone subscribes.
        return Observable.just(loadSyncCityData());
    }

    @Override
    public Map<String, RespCityData> loadSyncCityData() {
        String cityData;
        Gson gson = new Gson();
        String jsonPath = "json/city_data_v2.json";
        cityData = FileUtils.readJson(CoreApp.getAppContext(), jsonPath);
        Type type = new TypeToken<Map<String, RespCityData>>() {
        }.getType();
        Map<String, RespCityData> cityDataMap = gson.fromJson(cityData, type);
        // A null or empty parse result makes sortMapByKey return null, so callers can get null,
        // never an empty map.
        return sortMapByKey(cityDataMap);
    }

    public static Map<String, RespCityData> sortMapByKey
            (Map<String, RespCityData> oriMap) {
        Map<String, RespCityData> sortedMap = null;
        if (oriMap != null && !oriMap.isEmpty()) {
            // LinkedHashMap keeps insertion order, so inserting the sorted entries makes iteration
            // follow key order; a plain HashMap would lose that order.
            sortedMap = new LinkedHashMap<>();
            List<Map.Entry<String, RespCityData>> entryList = new ArrayList<>(oriMap.entrySet());
            Collections.sort(entryList, new MapKeyComparator());
            Iterator<Map.Entry<String, RespCityData>> iter = entryList.iterator();
            Map.Entry<String, RespCityData> tmpEntry = null;
            while (iter.hasNext()) {
                tmpEntry = iter.next();
                sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
            }
        }
        return sortedMap;
    }

    @Override
    public RespCityData getCityData(String cityNumber) {
        RespCityData cityData;
        Map<String, RespCityData> cityDataMap = AppCacheManager.get().getCityData();
        // With no cached data, this returns a new RespCityData that carries only the requested
        // number, which may be null, so this branch never returns null.
        if (cityDataMap == null || cityDataMap.size() == 0) {
            cityData = new RespCityData();
            cityData.setCityNumber(cityNumber);
            return cityData;
        }
        // The fallback "粤B" applies only when the cache has data; getDefaultCity depends on it by
        // passing null.
        if (TextUtils.isEmpty(cityNumber)) {
            cityNumber = "粤B";
        }
        // A number that is not a key in the map gives null.
        cityData = cityDataMap.get(cityNumber);
        if (cityData != null)
            cityData.setCityNumber(cityNumber);
        return cityData;
    }

    @Override
    public RespCityData getCityDataForCarNumber(String carNumber) {
        RespCityData cityData;
        String cityNumber = "";
        // Uses the first two characters as the key, so the plate "粤B12345" looks up "粤B". Null
        // input or input shorter than two characters falls back to the default city.
        if (carNumber != null && carNumber.length() >= 2) {
            cityNumber = carNumber.substring(0, 2);
            cityData = getCityData(cityNumber);
            return cityData;
        }
        return getDefaultCity();
    }

    @Override
    public LinkageBean getCarNumber() {
        LinkageBean linkageBean = null;
        List<String> province = new ArrayList<>();
        List<List<String>> provinceNum = new ArrayList<>();

        Map<String, RespCityData> cityData = AppCacheManager.get().getCityData();
        // Returns null, not an empty bean, when the cache is missing or empty.
        if (cityData != null && cityData.size() != 0) {

            List<String> num = null;
            String lp = "";
            for (Map.Entry<String, RespCityData> entry : cityData.entrySet()) {
                String key = entry.getKey();
                if (!TextUtils.isEmpty(key)) {
                    String p = key.substring(0, 1);
                    // A new inner list starts whenever a key's first character differs from the
                    // previous key's. For example, keys "粤A", "粤B", "京A" in that order give the
                    // provinces ["粤","京"] and the letters [["A","B"],["A"]]. Keys that share a
                    // first character must be adjacent, as they are in key order, or that province
                    // is listed twice.
                    if (!p.equals(lp)) {
                        num = new ArrayList<>();
                        province.add(p);
                        provinceNum.add(num);
                    }
                    // A one-character key still adds its province, but with no letter.
                    if (key.length() >= 2) {
                        num.add(key.substring(1, 2));
                    }
                    lp = p;
                }
            }
            linkageBean = new LinkageBean(province, provinceNum, null);
        }
        return linkageBean;
    }

    @Override
    public List<String> getFuelList() {
        // Arrays.asList returns a fixed-size list backed by the array, so calling add or remove on
        // the result throws UnsupportedOperationException.
        return Arrays.asList(CoreApp.getAppResources()
                .getStringArray(R.array.fuel_array));
    }

    @Override
    public RespCityData getDefaultCity() {
        return getCityData(null);
    }

    @Override
    public void saveUserInfo(RespUserInfo user) {
        FileOutputStream fileOut = null;
        ObjectOutputStream objectOut = null;

        try {
            // MODE_PRIVATE without append replaces any earlier "user" file, so only the last saved
            // user is kept.
            fileOut = CoreApp.getAppContext().openFileOutput(
                    "user", Context.MODE_PRIVATE);
            objectOut = new ObjectOutputStream(fileOut);
            // A null user is written as a null reference, which getUserInfo reads back as null.
            objectOut.writeObject(user);
            // The flush has to happen here because the finally block closes the file stream before
            // the object stream.
            objectOut.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (objectOut != null) {
                try {
                    objectOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public RespUserInfo getUserInfo() {
        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;
        RespUserInfo info = null;
        // info stays null when the file is missing or unreadable, or when its class cannot be
        // resolved; these errors are printed, not thrown.
        try {
            fileIn = CoreApp.getAppContext().openFileInput("user");
            objectIn = new ObjectInputStream(fileIn);
            info = (RespUserInfo) objectIn.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (objectIn != null) {
                try {
                    objectIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return info;
    }

    /**
     * 按key对Map的条目进行排序
     */
    public static class MapKeyComparator implements Comparator<Map.Entry<String, RespCityData>> {
        @Override
        public int compare(Map.Entry<String, RespCityData> me1, Map.Entry<String, RespCityData> me2) {

            // Orders entries by key alone with String.compareTo, that is by UTF-16 code unit
            // rather than by pronunciation; values play no part.
            return me1.getKey().compareTo(me2.getKey());
        }
    }
}
