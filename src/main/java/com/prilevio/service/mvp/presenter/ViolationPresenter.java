/*
 * Loads traffic-violation records through the model and passes them to the view, and turns one
 * record into labelled rows for a detail screen. Both loaders register their subscriptions with
 * mRxManager so the base presenter holds them. Failure code -2 means "no data": it becomes an
 * empty own list, or a toast for a queried list. Only getList forwards isAppend to the view.
 */
package com.prilevio.service.mvp.presenter;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.service.R;
import com.prilevio.service.mvp.bean.RespVioHistoryBean;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ViolationPresenter extends ServiceContract.AbsViolationPresenter {

    @Override
    public void onStart() {

    }

    @Override
    public void getOwnList(final Boolean isAppend) {
        // isAppend is not used here; the whole list always goes to showOwnList.
        mRxManager.add(mModel.getOwnList().subscribe(new RxCallback<List<RespVioHistoryBean>>() {
            @Override
            public void onSuccess(List<RespVioHistoryBean> list) {
                LogUtil.i(TAG, "getOwnList = " + list);
                mView.showOwnList(list);
            }

            @Override
            public void onFailed(int code) {
                // -2 shows an empty list rather than the failure state, so the view can show its
                // empty page; any other code goes to onFailed.
                if (code == -2) {
                    mView.showOwnList(new ArrayList<>());
                } else {
                    mView.onFailed();
                }
            }
        }));
    }

    @Override
    public void getList(final Boolean isAppend, String plateNo, String vin, String
            engineNo, String cityId) {
        // The plate number is upper-cased before the query, so plateNo must not be null; vin,
        // engineNo and cityId are passed as given.
        mRxManager.add(mModel.getList(plateNo.toUpperCase(), vin, engineNo, cityId)
                .subscribe(new RxCallback<List<RespVioHistoryBean>>() {
                    @Override
                    public void onSuccess(List<RespVioHistoryBean> list) {
                        mView.showList(list, isAppend);
                    }

                    @Override
                    public void onFailed(int code) {
                        // Only -2 is handled here, with a "no data" toast; this override does
                        // nothing for other codes.
                        if (code == -2) {
                            mView.showCustomToast(CoreApp.getAppResources()
                                    .getString(R.string.vio_list_no_data));
                        }
                    }
                }));
    }

    /**
     * Builds seven rows, each a map with a "key" label string and a "value" taken from the record.
     * The list order sets the display order: plate, date, area, act, money, points, handled state.
     */
    @NotNull
    @Override
    public List<Map<String, String>> convert(RespVioHistoryBean vio) {
        Map<String, String> carNo = new HashMap<>();
        carNo.put("key", CoreApp.getAppResources().getString(R.string.vio_car_no_lb));
        carNo.put("value", vio.getPlateNumber());
        Map<String, String> time = new HashMap<>();
        time.put("key", CoreApp.getAppResources().getString(R.string.vio_time_lb));
        time.put("value", vio.getDate());
        Map<String, String> address = new HashMap<>();
        address.put("key", CoreApp.getAppResources().getString(R.string.vio_address_lb));
        address.put("value", vio.getArea());
        Map<String, String> behavior = new HashMap<>();
        behavior.put("key", CoreApp.getAppResources().getString(R.string.vio_behavior_lb));
        behavior.put("value", vio.getAct());
        Map<String, String> money = new HashMap<>();
        money.put("key", CoreApp.getAppResources().getString(R.string.vio_money_lb));
        // Money and points are not shown raw; each goes through its own format string resource
        // with the record's value as the argument.
        money.put("value", String.format(CoreApp.getAppResources().getString(R.string
                        .vio_money),
                vio.getMoney()));
        Map<String, String> grade = new HashMap<>();
        grade.put("key", CoreApp.getAppResources().getString(R.string.vio_grade_lb));
        grade.put("value", String.format(CoreApp.getAppResources().getString(R.string
                        .vio_grade),
                vio.getFen()));
        Map<String, String> handle = new HashMap<>();
        handle.put("key", CoreApp.getAppResources().getString(R.string.vio_handle_lb));
        // Only getHandled() == 1 reads as processed; 0 or any other value shows the untreated
        // label.
        handle.put("value", CoreApp.getAppResources().getString(vio.getHandled() == 1 ?
                R.string.vio_processed : R.string.vio_untreated));

        List<Map<String, String>> vioList = new ArrayList<>();
        vioList.add(carNo);
        vioList.add(time);
        vioList.add(address);
        vioList.add(behavior);
        vioList.add(money);
        vioList.add(grade);
        vioList.add(handle);
        return vioList;
    }
}
