/*
 * Holds one car series and its list of car types. Field names match the keys in the sample JSON in
 * the comment below.
 */
package com.prilevio.user.mvp.bean;

import java.util.List;

public class RespCarModelBean {


    /**
     * carSeriesName : 车系名称1
     * carSeriesId : 车系id 1
     * carTypeList : [{"carSeriesId":null,"carTypeId":1,"stopSalesId":1,"stopSalesName":"停售 1年","years":1,"carTypeName":"车型名称1","carPrice":1}]
     */

    private String carSeriesName;
    /**
     * As a primitive, this reads 0 when no value is set.
     */
    private int carSeriesId;
    /**
     * Remains null until set, so callers must handle a null list as well as an empty one.
     */
    private List<CarTypeListBean> carTypeList;

    public String getCarSeriesName() {
        return carSeriesName;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }

    public int getCarSeriesId() {
        return carSeriesId;
    }

    public void setCarSeriesId(int carSeriesId) {
        this.carSeriesId = carSeriesId;
    }

    public List<CarTypeListBean> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<CarTypeListBean> carTypeList) {
        this.carTypeList = carTypeList;
    }

    /**
     * Describes one car type within the series, including its stop-sales entry, years and price.
     */
    public static class CarTypeListBean {
        /**
         * carSeriesId : null
         * carTypeId : 1
         * stopSalesId : 1
         * stopSalesName : 停售 1年
         * years : 1
         * carTypeName : 车型名称1
         * carPrice : 1
         */

        private Object carSeriesId;
        /**
         * Primitive fields like this default to 0, so a zero cannot be told apart from a missing
         * value.
         */
        private int carTypeId;
        private int stopSalesId;
        private String stopSalesName;
        private int years;
        private String carTypeName;
        private int carPrice;

        /**
         * Typed as Object so it can hold null, as the sample shows. Callers must check for null
         * and cast before use.
         */
        public Object getCarSeriesId() {
            return carSeriesId;
        }

        public void setCarSeriesId(Object carSeriesId) {
            this.carSeriesId = carSeriesId;
        }

        public int getCarTypeId() {
            return carTypeId;
        }

        public void setCarTypeId(int carTypeId) {
            this.carTypeId = carTypeId;
        }

        public int getStopSalesId() {
            return stopSalesId;
        }

        public void setStopSalesId(int stopSalesId) {
            this.stopSalesId = stopSalesId;
        }

        public String getStopSalesName() {
            return stopSalesName;
        }

        public void setStopSalesName(String stopSalesName) {
            this.stopSalesName = stopSalesName;
        }

        public int getYears() {
            return years;
        }

        public void setYears(int years) {
            this.years = years;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public int getCarPrice() {
            return carPrice;
        }

        public void setCarPrice(int carPrice) {
            this.carPrice = carPrice;
        }
    }
}
