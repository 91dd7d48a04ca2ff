/*
 * Implements HomeContract.HomeModel with no state and only an empty constructor.
 */
package com.prilevio.service.mvp.model;

import com.prilevio.service.mvp.contract.HomeContract;

public class HomeModel implements HomeContract.HomeModel {
    public HomeModel() {
    }
}
