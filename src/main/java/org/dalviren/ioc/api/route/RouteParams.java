/*
 * Carries the settings of one route request: target path, extras, intent flags, transition
 * animations, activity options, a callback and a request code. Setters return this so calls chain,
 * except setRequestCode, which returns nothing. Parcelling writes only path, extras, flags and
 * skipInterceptors, so a copy read back from a Parcel has the other fields at their defaults.
 */
package org.dalviren.ioc.api.route;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;

import org.dalviren.ioc.api.callback.IRouterCallback;

/**
 * Route参数
 */

public class RouteParams implements Parcelable {

    /**
     * Marks that no result is wanted; IntentRouter starts for result only when the code is 0 or
     * more.
     */
    private static final int INVALID_REQUEST_CODE = -1;

    private String path;
    private Bundle extras;
    private int flags;
    private int enterAnim;
    private int exitAnim;
    private ActivityOptionsCompat activityOptions;

    /**
     * Written to and read from the Parcel along with path, extras and flags.
     */
    private boolean skipInterceptors;

    @Nullable
    private IRouterCallback callback;

    private int requestCode = INVALID_REQUEST_CODE;

    public RouteParams() {
    }

    public RouteParams(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public RouteParams setPath(String path) {
        this.path = path;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public RouteParams setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Replaces all flags, while addFlags merges into the ones already set.
     */
    public RouteParams setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public RouteParams addFlags(int flags) {
        // Bitwise OR keeps earlier flags: 0x1 followed by addFlags(0x4) gives 0x5.
        this.flags |= flags;
        return this;
    }

    public boolean isSkipInterceptors() {
        return skipInterceptors;
    }

    public RouteParams setSkipInterceptors(boolean skipInterceptors) {
        this.skipInterceptors = skipInterceptors;
        return this;
    }

    @Nullable
    public IRouterCallback getCallback() {
        return callback;
    }

    public RouteParams setCallback(@Nullable IRouterCallback callback) {
        this.callback = callback;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        // Any negative value becomes -1, e.g. -5 is stored as -1, while 0 is kept as a valid code.
        if (requestCode < 0)
            this.requestCode = INVALID_REQUEST_CODE;
        else
            this.requestCode = requestCode;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public RouteParams setEnterAnim(int enterAnim) {
        this.enterAnim = enterAnim;
        return this;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public RouteParams setExitAnim(int exitAnim) {
        this.exitAnim = exitAnim;
        return this;
    }

    public ActivityOptionsCompat getActivityOptions() {
        return activityOptions;
    }

    public RouteParams setActivityOptions(ActivityOptionsCompat activityOptions) {
        this.activityOptions = activityOptions;
        return this;
    }

    /**
     * Reads in the same order writeToParcel writes; the animations stay 0, activityOptions and
     * callback null, and requestCode -1.
     */
    protected RouteParams(Parcel in) {
        this.path = in.readString();
        // The class loader is passed so extras holding custom Parcelable values can be recreated.
        this.extras = in.readBundle(RouteParams.class.getClassLoader());
        this.flags = in.readInt();
        this.skipInterceptors = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeBundle(this.extras);
        dest.writeInt(this.flags);
        // The boolean is stored as byte 1 or 0 and read back as true when nonzero.
        dest.writeByte(this.skipInterceptors ? (byte) 1 : (byte) 0);
    }

    public static final Creator<RouteParams> CREATOR = new Creator<RouteParams>() {
        @Override
        public RouteParams createFromParcel(Parcel source) {
            return new RouteParams(source);
        }
        @Override
        public RouteParams[] newArray(int size) {
            return new RouteParams[size];
        }
    };
}
