/*
 * Implements the violation model contract with the two query methods, owned-vehicle history and
 * lookup by vehicle details, both typed as Observables of violation history records.
 */
package com.prilevio.service.mvp.model

import com.prilevio.service.mvp.bean.RespVioHistoryBean
import com.prilevio.service.mvp.contract.ServiceContract
import rx.Observable

class TestViolationModel : ServiceContract.IViolationModel {
    override fun getOwnList(): Observable<List<RespVioHistoryBean>> {
        return null!!
    }

    override fun getList(carNo: String, vin: String, engineNo: String, cityCode: String): Observable<List<RespVioHistoryBean>> {
        return null!!
    }
}
