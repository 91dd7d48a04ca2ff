/*
 * Bundles the fleet, its members and whether the local user leads it, all filled through setters;
 * AppCacheManager keeps one of these as the current group.
 */
package com.prilevio.vehicleservice.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 组队信息：车队、成员、本人是否队长（由TCP应答组装）
 */
public class RespGroupInfoBean implements Serializable {

    /**
     * 本人是否队长
     */
    private boolean admin;

    /**
     * 成员
     */
    private List<GroupItemBean> items;

    /**
     * 车队
     */
    private RespCreateGroupBean groupBean;

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * Null until setItems is called, not an empty list.
     */
    public List<GroupItemBean> getItems() {
        return items;
    }

    public void setItems(List<GroupItemBean> items) {
        this.items = items;
    }

    public RespCreateGroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(RespCreateGroupBean groupBean) {
        this.groupBean = groupBean;
    }
}
