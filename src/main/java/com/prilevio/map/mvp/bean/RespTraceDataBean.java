/*
 * Holds a trace-data response (an int status, a list of track points and a summary) as Parcelable
 * objects that can be passed between Android components. Each of the three classes writes its
 * fields in writeToParcel and reads them back in its protected Parcel constructor, and each
 * exposes a CREATOR that the platform calls to rebuild it. The outer bean nests a Trace, which
 * nests two TrailDataItem points, and the list also carries TrailDataItem entries. The field order
 * in each writer must match its reader exactly, because a Parcel is read back by position, not by
 * name.
 */
package com.prilevio.map.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only constructor is protected and takes a Parcel, so code outside this package and its
 * subclasses gets an instance from CREATOR rather than from new.
 */
public class RespTraceDataBean implements Parcelable {

    private int status;
    private List<TrailDataItem> trailList;
    private Trace trailC;

    /**
     * Reads status, then trailC, then trailList, the same order writeToParcel uses; swapping any
     * two reads would make each value decode from another field's bytes.
     */
    protected RespTraceDataBean(Parcel in) {
        status = in.readInt();
        // The class loader lets readParcelable find Trace from the class name that writeParcelable
        // stored; a null trailC is written as null and read back as null.
        trailC = in.readParcelable(Trace.class.getClassLoader());
        // Pairs with writeTypedList: a null list comes back as null rather than empty, and a null
        // element comes back as a null entry.
        trailList = in.createTypedArrayList(TrailDataItem.CREATOR);
    }

    /**
     * The platform uses this to rebuild the bean from a Parcel; newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator<RespTraceDataBean> CREATOR = new Creator<RespTraceDataBean>() {
        @Override
        public RespTraceDataBean createFromParcel(Parcel in) {
            return new RespTraceDataBean(in);
        }

        @Override
        public RespTraceDataBean[] newArray(int size) {
            return new RespTraceDataBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        // flags are passed on, so the nested Trace, and through it its two TrailDataItem points,
        // are written with the same parcel flags.
        dest.writeParcelable(trailC, flags);
        dest.writeTypedList(trailList);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields holds a file descriptor.
        return 0;
    }

    /**
     * One track point whose thirteen values are all kept as strings, so numeric values such as
     * coordinates or speed need parsing by the caller; a missing value stays null and survives
     * parceling as null.
     */
    public static class TrailDataItem implements Parcelable {

        private String sin;
        private String longitude;
        private String latitude;
        private String sendTime;
        private String speed;
        private String direction;
        private String locateType;
        private String nowlocation;
        private String travelDistance;
        private String gps;
        private String accStatus;
        private String ownerVIN;
        private String runStatus;

        /**
         * Reads the thirteen strings in the exact sequence writeToParcel writes them; adding a
         * field means adding it at the same position in both methods.
         */
        protected TrailDataItem(Parcel in) {
            sin = in.readString();
            longitude = in.readString();
            latitude = in.readString();
            sendTime = in.readString();
            speed = in.readString();
            direction = in.readString();
            locateType = in.readString();
            nowlocation = in.readString();
            travelDistance = in.readString();
            gps = in.readString();
            accStatus = in.readString();
            ownerVIN = in.readString();
            runStatus = in.readString();
        }

        public static final Creator<TrailDataItem> CREATOR = new Creator<TrailDataItem>() {
            @Override
            public TrailDataItem createFromParcel(Parcel in) {
                return new TrailDataItem(in);
            }

            @Override
            public TrailDataItem[] newArray(int size) {
                return new TrailDataItem[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sin);
            dest.writeString(longitude);
            dest.writeString(latitude);
            dest.writeString(sendTime);
            dest.writeString(speed);
            dest.writeString(direction);
            dest.writeString(locateType);
            dest.writeString(nowlocation);
            dest.writeString(travelDistance);
            dest.writeString(gps);
            dest.writeString(accStatus);
            dest.writeString(ownerVIN);
            dest.writeString(runStatus);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getSin() {
            return sin;
        }

        public void setSin(String sin) {
            this.sin = sin;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getLocateType() {
            return locateType;
        }

        public void setLocateType(String locateType) {
            this.locateType = locateType;
        }

        public String getNowlocation() {
            return nowlocation;
        }

        public void setNowlocation(String nowlocation) {
            this.nowlocation = nowlocation;
        }

        public String getTravelDistance() {
            return travelDistance;
        }

        public void setTravelDistance(String travelDistance) {
            this.travelDistance = travelDistance;
        }

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public String getAccStatus() {
            return accStatus;
        }

        public void setAccStatus(String accStatus) {
            this.accStatus = accStatus;
        }

        public String getOwnerVIN() {
            return ownerVIN;
        }

        public void setOwnerVIN(String ownerVIN) {
            this.ownerVIN = ownerVIN;
        }

        public String getRunStatus() {
            return runStatus;
        }

        public void setRunStatus(String runStatus) {
            this.runStatus = runStatus;
        }

        /**
         * Prints every field except runStatus, so a log line built from it never shows that value.
         */
        @Override
        public String toString() {
            return "TrailDataItem{" +
                    "sin='" + sin + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", sendTime='" + sendTime + '\'' +
                    ", speed='" + speed + '\'' +
                    ", direction='" + direction + '\'' +
                    ", locateType='" + locateType + '\'' +
                    ", nowlocation='" + nowlocation + '\'' +
                    ", travelDistance='" + travelDistance + '\'' +
                    ", gps='" + gps + '\'' +
                    ", accStatus='" + accStatus + '\'' +
                    ", ownerVIN='" + ownerVIN + '\'' +
                    '}';
        }
    }

    /**
     * Summary of a trace: the first and last track points plus average time, average speed,
     * maximum speed and allM, all as strings. The fields are package-private, so code in this
     * package can read them without the getters.
     */
    public static class Trace implements Parcelable {
        TrailDataItem firstInfo;
        TrailDataItem lastInfo;
        String averageTime;
        String averageSpeed;
        String maxSpeed;
        String allM;

        /**
         * Each point is read with TrailDataItem's class loader, matching writeParcelable in
         * writeToParcel; either point may be null.
         */
        protected Trace(Parcel in) {
            firstInfo = in.readParcelable(TrailDataItem.class.getClassLoader());
            lastInfo = in.readParcelable(TrailDataItem.class.getClassLoader());
            averageTime = in.readString();
            averageSpeed = in.readString();
            maxSpeed = in.readString();
            allM = in.readString();
        }

        public static final Creator<Trace> CREATOR = new Creator<Trace>() {
            @Override
            public Trace createFromParcel(Parcel in) {
                return new Trace(in);
            }

            @Override
            public Trace[] newArray(int size) {
                return new Trace[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores the point's class name before its contents, which is what
            // lets the constructor's readParcelable pick TrailDataItem.CREATOR.
            dest.writeParcelable(firstInfo, flags);
            dest.writeParcelable(lastInfo, flags);
            dest.writeString(averageTime);
            dest.writeString(averageSpeed);
            dest.writeString(maxSpeed);
            dest.writeString(allM);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public TrailDataItem getFirstInfo() {
            return firstInfo;
        }

        public void setFirstInfo(TrailDataItem firstInfo) {
            this.firstInfo = firstInfo;
        }

        public TrailDataItem getLastInfo() {
            return lastInfo;
        }

        public void setLastInfo(TrailDataItem lastInfo) {
            this.lastInfo = lastInfo;
        }

        public String getAverageTime() {
            return averageTime;
        }

        public void setAverageTime(String averageTime) {
            this.averageTime = averageTime;
        }

        public String getAverageSpeed() {
            return averageSpeed;
        }

        public void setAverageSpeed(String averageSpeed) {
            this.averageSpeed = averageSpeed;
        }

        public String getMaxSpeed() {
            return maxSpeed;
        }

        public void setMaxSpeed(String maxSpeed) {
            this.maxSpeed = maxSpeed;
        }

        public String getAllM() {
            return allM;
        }

        public void setAllM(String allM) {
            this.allM = allM;
        }
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<TrailDataItem> getTrailList() {
        return trailList;
    }

    public void setTrailList(List<TrailDataItem> trailList) {
        this.trailList = trailList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Trace getTrailC() {
        return trailC;
    }

    public void setTrailC(Trace trailC) {
        this.trailC = trailC;
    }

}
