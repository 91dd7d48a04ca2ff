/*
 * Describes one entry by a resource id, with optional text and description. Action, bundle and
 * event id are set afterwards through setters that return the same object for chaining, and any
 * left unset stay null.
 */
package com.prilevio.common.bean;

import android.os.Bundle;

public class ModelBean {
    public ModelBean(int res, String text) {
        this.res = res;
        this.text = text;
    }

    public ModelBean(int res, String text, String desc) {
        this.res = res;
        this.text = text;
        this.desc = desc;
    }

    public ModelBean(int res) {
        this.res = res;
    }

    public int res;
    public String text;
    public String desc;
    public String action;
    public Bundle bundle;
    public String eventId;

    public ModelBean setAction(String action) {
        this.action = action;
        return this;
    }

    public ModelBean setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public ModelBean setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }
}
