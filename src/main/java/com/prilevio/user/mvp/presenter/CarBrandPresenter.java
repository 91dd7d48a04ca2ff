/*
 * Loads car brands and the models of one brand from the model layer and passes them to the view,
 * with a loading message shown while each request runs. Both calls add their subscription to
 * mRxManager and dismiss the loading message in onFinished. Brand data arrives as a map of groups
 * and is merged into one sorted list before it is shown.
 */
package com.prilevio.user.mvp.presenter;

import com.prilevio.common.utils.LogUtil;
import com.prilevio.user.mvp.bean.RespCarBrandBean;
import com.prilevio.user.mvp.bean.RespCarModelBean;
import com.prilevio.user.mvp.contract.CarManagerContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarBrandPresenter extends CarManagerContract.AbsCarBrandPresenter {

    @Override
    public void onStart() {

    }

    @Override
    public void getCarBrandList() {
        mView.showLoading("正在获取车系...");
        mRxManager.add(mModel.getCarBrandGroups()
                .subscribe(new RxCallback<Map<String, List<RespCarBrandBean>>>() {
                    @Override
                    public void onSuccess(Map<String, List<RespCarBrandBean>> result) {
                        // Starts empty, so a null or empty map still gives the view an empty list.
                        List<RespCarBrandBean> list = new ArrayList<>();
                        if(result != null && result.size() > 0) {
                            Iterator<Map.Entry<String, List<RespCarBrandBean>>> iterator
                                    = result.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, List<RespCarBrandBean>> item = iterator.next();
                                // Adds every group's brands to one list and drops the group keys.
                                list.addAll(item.getValue());
                            }
                        }
                        // RespCarBrandBean is used as its own comparator here. Sorting after the
                        // merge makes the shown order independent of the map's iteration order.
                        Collections.sort(list, new RespCarBrandBean());
                        mView.showBrandList(list);
                        LogUtil.i(TAG, "getCarBrandList = " + result);
                    }

                    @Override
                    public void onFinished() {
                        mView.dismissLoading();
                    }
                }));
    }

    @Override
    public void getCarModelList(int carBrandId) {
        mView.showLoading("正在获取车型...");
        mRxManager.add(mModel.getCarModelList(carBrandId)
                .subscribe(new RxCallback<List<RespCarModelBean>>() {
                    @Override
                    public void onSuccess(List<RespCarModelBean> modelList) {
                        LogUtil.i(TAG, "getCarModelList = " + modelList);
                        mView.showModelList(modelList);
                    }

                    @Override
                    public void onFailed(int status) {
                        // Status -2 shows a no-models toast. Any other failure status shows no
                        // message here.
                        if (status == -2) {
                            mView.showCustomToast("暂无车型");
                        }
                    }

                    @Override
                    public void onFinished() {
                        mView.dismissLoading();
                    }
                }));
    }
}
