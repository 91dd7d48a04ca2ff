/*
 * Holds one gallery photo: id and path are fixed at construction, while position, time and the
 * selected flag are filled in later and read 0 or false until then.
 */
package com.prilevio.service.mvp.bean;

/**
 * 相册中的一张照片：路径、拍摄位置和时间，draw 表示缩略图列表中选中
 */
public class PhotoInfo {
    private long id;
    private String photoPath;
    private double lat;
    private double lng;
    private long time;
    private boolean draw;

    public PhotoInfo(long id, String photoPath) {
        this.id = id;
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * ChoosePhotoListAdapter reads this flag to decide whether a thumbnail gets the selected
     * frame.
     */
    public boolean getDraw() {
        return draw;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }
}
