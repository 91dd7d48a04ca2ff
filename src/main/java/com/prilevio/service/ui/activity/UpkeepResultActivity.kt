/*
 * Shows the upkeep result that UpkeepActivity passes in, and lets the user share a link to a web
 * page built from that result over WeChat. onCreate gets the share manager after the base setup
 * has run. initData reads the result from the intent and fills seven text views. initView builds a
 * full-width share dialog anchored to the bottom of the screen. Both share handlers dereference
 * mShareManager and result with !!, so each must be set before a share button is clicked.
 * getShareUrl turns the result into the query string of the shared link.
 */
package com.prilevio.service.ui.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.prilevio.common.CoreApp
import com.prilevio.common.base.CoreBaseActivity
import com.prilevio.common.base.CoreBaseModel
import com.prilevio.common.base.CoreBaseNonePresenter
import com.prilevio.common.utils.NetUtils
import com.prilevio.service.R
import com.prilevio.service.consts.ServiceConst
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean
import com.prilevio.vehicleservice.wxapi.WechatShareManager

/**
 * 保养计算结果
 */
class UpkeepResultActivity : CoreBaseActivity<CoreBaseNonePresenter, CoreBaseModel>() {

    /**
     * Set in initData from the intent; read later by the share handlers when they build the link.
     */
    var result: RespUpkeepBean? = null
    var builder: AlertDialog.Builder? = null
    /**
     * Assigned in onCreate and used only inside the share button handlers.
     */
    var mShareManager: WechatShareManager? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_upkeep_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A null parent is passed because the dialog, not this activity's layout, hosts the
        // inflated view.
        val shareView = layoutInflater.inflate(R.layout.dialog_share, null, false)
        builder =
                AlertDialog.Builder(mContext, com.prilevio.vehicleservice.res.R.style.AppDialog).apply {
                    setView(shareView)
                }
        val dialog = builder!!.create().apply {
            // Zero decor padding together with a MATCH_PARENT width makes the dialog span the
            // whole screen width, and bottom gravity pins it to the lower edge.
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            window.attributes = lp
            window.setGravity(Gravity.BOTTOM)
        }

        setToolBar(findViewById(R.id.toolbar) as Toolbar, resources.getString(R.string.title_activity_upkeep_calc_result))
        findViewById<Button>(R.id.btn_share).run {
            setOnClickListener {
                // Without a connection, only a toast is shown and the dialog never opens.
                if (!NetUtils.isConnected(CoreApp.getAppContext())) {
                    showToast(CoreApp.getAppResources().getString(com.prilevio.vehicleservice.res.R.string.network_error))
                } else {
                    dialog.show()
                    // These click listeners are set again on every tap of the share button, and
                    // each new listener replaces the last, so only one handler per button stays
                    // active.
                    shareView.findViewById<Button>(R.id.btn_share_friend).setOnClickListener {
                        MengPostManager.onEvent(mContext, "service_maintain_share_circle_click")
                        // The link is the app's base URL plus the computedResult page, followed by
                        // the query that getShareUrl builds from the result.
                        val shareContent = mShareManager!!.getShareContentWebpage(getString(R.string.upkeep_share_title),
                                getString(R.string.upkeep_share_content),
                                getShareUrl("${CoreApp.getInstance()!!.setBaseUrl()}/dist/#/computedResult", result!!),
                                R.mipmap.ic_launcher);
                        // 1: 分享到朋友圈
                        mShareManager!!.shareByWebchat(shareContent, 1)
                        // The dialog closes once the share has been handed to the manager.
                        dialog.dismiss()
                    }
                    shareView.findViewById<Button>(R.id.btn_share_wechat).setOnClickListener {
                        MengPostManager.onEvent(mContext, "service_maintain_share_friend_click")
                        val shareContent = mShareManager!!.getShareContentWebpage(getString(R.string.upkeep_share_title),
                                getString(R.string.upkeep_share_content),
                                getShareUrl("${CoreApp.getInstance()!!.setBaseUrl()}/dist/#/computedResult", result!!),
                                R.mipmap.ic_launcher);
                        // 0: 分享给微信好友
                        mShareManager!!.shareByWebchat(shareContent, 0)
                        dialog.dismiss()
                    }
                }
            }
        }
    }

    override fun initData() {
        // Reads back the bean that UpkeepActivity stored under KEY_UPKEEP.
        result = intent.getSerializableExtra(ServiceConst.KEY_UPKEEP) as RespUpkeepBean
        if (result != null) {
            findViewById<TextView>(R.id.edit_upkeep_oil_consume).text = result!!.oilWear
            findViewById<TextView>(R.id.edit_upkeep_tire).text = result!!.tyre
            findViewById<TextView>(R.id.edit_upkeep_engine_oil).text = result!!.machineOilFilter
            findViewById<TextView>(R.id.edit_upkeep_air_cleaner).text = result!!.airFilter
            findViewById<TextView>(R.id.edit_upkeep_air_condition_cleaner).text = result!!.airconditionerFilter
            findViewById<TextView>(R.id.edit_upkeep_brake_oil).text = result!!.brakeFluid
            findViewById<TextView>(R.id.tv_upkeep_calc_tips).text = result!!.summary
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShareManager = WechatShareManager.getInstance(mContext)
    }

    /**
     * Builds the link as the url followed by "?" and eleven fixed key=value pairs joined by "&",
     * with no trailing "&". For example, a url of U gives "U?iphone=android&ownerVIN=…&summary=…".
     * Values are appended as their string form without encoding, so a null field shows up as
     * "null". The value totalMileage is sent under the key "mileage".
     */
    fun getShareUrl(url: String, bean: RespUpkeepBean): String {
        val builder = StringBuilder();
        builder.append(url).append("?")
        builder.append("iphone").append("=").append("android").append("&")
        builder.append("ownerVIN").append("=").append(bean.ownerVIN).append("&")
        builder.append("gasRate").append("=").append(bean.gasRate).append("&")
        builder.append("mileage").append("=").append(bean.totalMileage).append("&")
        builder.append("oilWear").append("=").append(bean.oilWear).append("&")
        builder.append("tyre").append("=").append(bean.tyre).append("&")
        builder.append("machineOilFilter").append("=").append(bean.machineOilFilter).append("&")
        builder.append("airFilter").append("=").append(bean.airFilter).append("&")
        builder.append("airconditionerFilter").append("=").append(bean.airconditionerFilter).append("&")
        builder.append("brakeFluid").append("=").append(bean.brakeFluid).append("&")
        builder.append("summary").append("=").append(bean.summary)
        return builder.toString();
    }
}
