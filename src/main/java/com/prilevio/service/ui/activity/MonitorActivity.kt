/*
 * Shows a vehicle's speed and mileage and lets the user take a remote photo through the presenter,
 * then download it, with a progress ring and a thumbnail of the last image. The presenter drives
 * the screen through callbacks in order: onTakePhotoStart, then onDownloadStart and showProgress,
 * and finally onCompleted, onDownloadFailed or showCancel. Each of these updates the tip text, the
 * progress ring and which button group is visible. The presenter's remainCount is the shared state
 * that decides whether the take-photo controls are enabled and whether a confirmation dialog is
 * shown. A capture tap goes through the camera and storage permission check first.
 */
package com.prilevio.service.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prilevio.common.utils.LogUtil
import com.prilevio.common.widget.GlideCircleTransform
import com.prilevio.common.widget.progressbar.CircleProgressBar
import com.prilevio.service.R
import com.prilevio.service.mvp.bean.RespMonitorDataBean
import com.prilevio.service.mvp.contract.ServiceContract
import com.prilevio.service.mvp.model.MonitorModel
import com.prilevio.service.mvp.presenter.MonitorPresenter
import com.prilevio.service.ui.widget.MonitorProgressBar
import com.prilevio.vehicleservice.aop.statistics.aspect.MengPostManager
import com.prilevio.vehicleservice.base.BaseAppActivity
import com.prilevio.vehicleservice.cache.AppCacheManager

import java.util.concurrent.TimeUnit

import pub.devrel.easypermissions.EasyPermissions

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

class MonitorActivity : BaseAppActivity<MonitorPresenter, MonitorModel>(),
        ServiceContract.MonitorView, EasyPermissions.PermissionCallbacks {

    /**
     * Checked on every capture tap and again when permissions are granted, so all of them must be
     * held before a capture starts.
     */
    val PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)


    /**
     * The tip shows the rounded value of (60 - timeCount) * 1.5. For example, timeCount 20 gives
     * 60 and timeCount 59 gives 1.5, which rounds to 2.
     */
    override fun onTakePhotoStart(timeCount: Int) {
        // Only when nine or fewer photos remain are both take-photo views locked for the capture.
        // With ten or more, they stay enabled during the capture.
        if (mPresenter.remainCount <= 9) {
            findViewById<ImageButton>(R.id.btn_monitor_take_photo).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_monitor_take_photo).isEnabled = false
        }

        findViewById<TextView>(R.id.tv_monitor_tips_text).text =
                String.format(getString(R.string.monitor_taking_photo), Math.round((60 - timeCount) * 1.5))
    }


    override fun showProgress(progress: Int) {
        LogUtil.i(TAG, "progress = $progress")
        // The non-null assertion makes a missing progress view throw here instead of failing
        // silently.
        findViewById<CircleProgressBar>(R.id.pb_monitor_download)!!.setCircleProgress(progress, true)
    }

    override fun onDownloadFailed() {
        // A failed download restores the screen in the same way as a cancel.
        showCancel()
    }


    override fun onDownloadStart(timeCount: Int) {
        if (mPresenter.remainCount <= 9) {
            findViewById<ImageButton>(R.id.btn_monitor_take_photo).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_monitor_take_photo).isEnabled = false
        }
        findViewById<TextView>(R.id.tv_monitor_tips_text).text =
                String.format(getString(R.string.monitor_downloading), Math.round((60 - timeCount) * 1.5))
    }


    /**
     * Swaps the cancel control to its finished look, loads the saved image into the round
     * thumbnail and switches back to the take-photo group.
     */
    override fun onCompleted(uri: Uri) {

        findViewById<LinearLayout>(R.id.ll_monitor_cancel_download).setBackgroundResource(R.mipmap.bg_ok)
        findViewById<ImageButton>(R.id.btn_monitor_download_status).setImageResource(R.mipmap.ok)
        findViewById<CircleProgressBar>(R.id.pb_monitor_download).setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_monitor_download_status).setText(getString(R.string.monitor_complete))
        Glide.with(mContext)
                .load(uri)
                .centerCrop()
                .transform(GlideCircleTransform(mContext, 2, mContext.resources.getColor(R.color.white)))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(findViewById<ImageButton>(R.id.btn_monitor_image))
        showToast("图片已保存到相册")
        findViewById<LinearLayout>(R.id.fl_monitor_take_photo).setVisibility(View.VISIBLE)
        // The downloading oval background is put back before its container is hidden, overwriting
        // the finished background set at the start of this method.
        findViewById<LinearLayout>(R.id.ll_monitor_cancel_download)
                .setBackgroundResource(R.drawable.shape_downloading_oval)
        findViewById<LinearLayout>(R.id.fl_monitor_cancel_download).setVisibility(View.GONE)
        // This value is used both as the repeat count and as the tick at which the default tip
        // returns.
        val time = 3L
        // Ticks once per second, three times, then restores the default tip
        Observable.timer(1, TimeUnit.SECONDS)
                .repeat(time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Long>() {
                    // Counts ticks, starting at 1 on the first emission. It is only touched on the
                    // main thread because of observeOn.
                    internal var index: Int = 0
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(aLong: Long?) {
                        index++
                        if (index >= time) {
                            findViewById<TextView>(R.id.tv_monitor_tips_text).setText(getString(R.string.monitor_tips))
                        } else {
                            findViewById<TextView>(R.id.tv_monitor_tips_text).setText(
                                    String.format(getString(R.string.monitor_click_take_photo), index))
                        }
                        LogUtil.i(TAG, "aLong - $aLong - $index")
                        LogUtil.i(TAG, "thread = " + Thread.currentThread().name)
                        // This runs on every tick, so the take-photo views are re-evaluated
                        // against the current remaining count. A count of zero repeats the toast
                        // on each tick.
                        onRemainCount(mPresenter.remainCount)
                    }
                })

    }


    override fun showMonitorData(result: RespMonitorDataBean) {
        findViewById<MonitorProgressBar>(R.id.pb_monitor_speed).setMostSpeedText(
                getString(R.string.monitor_current_speed), result.speed.toString() + "")
        // If mainMileage is null, the safe call gives null, and adding "" to a null String
        // produces the text "null".
        findViewById<TextView>(R.id.tv_monitor_upkeep_mileage).text = result.mainMileage?.toString() + ""
        findViewById<TextView>(R.id.tv_monitor_total_mileage).text = result.mileage?.toString() + ""
    }


    override fun showCancel() {
        // The take buttons disabled at capture start follow the remaining count again.
        findViewById<ImageButton>(R.id.btn_monitor_take_photo).isEnabled = mPresenter.remainCount > 0
        findViewById<LinearLayout>(R.id.ll_monitor_take_photo).isEnabled = mPresenter.remainCount > 0
        findViewById<TextView>(R.id.tv_monitor_tips_text).setText(getString(R.string.monitor_tips))
        // The take-photo group and the cancel/download group are shown one at a time.
        findViewById<LinearLayout>(R.id.fl_monitor_take_photo).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.fl_monitor_cancel_download).setVisibility(View.GONE)

    }


    /**
     * The controls are enabled only for a positive count, and a zero or negative count also shows
     * a toast.
     */
    override fun onRemainCount(count: Int) {
        findViewById<ImageButton>(R.id.btn_monitor_take_photo).isEnabled = count > 0
        findViewById<LinearLayout>(R.id.ll_monitor_take_photo).isEnabled = count > 0
        if (count <= 0) {
            showCustomToast("本月拍照次数已用完，不可拍照")
        }
    }


    override fun getLayoutId() = R.layout.activity_monitor
    override fun initView(savedInstanceState: Bundle?) {

        setToolBar(findViewById<View>(R.id.toolbar) as Toolbar, resources.getString(R.string.title_activity_monitor))
        findViewById<ImageButton>(R.id.btn_monitor_image).setOnClickListener {
            MengPostManager.onEvent(mContext, "service_monitor_photo_click")
            startActivity(Intent(this@MonitorActivity, MonitorImageActivity::class.java))
        }

        // Without the permissions, the request is made with code 0, and the result comes back
        // through onPermissionsGranted or onPermissionsDenied.
        findViewById<LinearLayout>(R.id.ll_monitor_take_photo).setOnClickListener {
            if (!EasyPermissions.hasPermissions(this@MonitorActivity, *PERMISSIONS)) {
                EasyPermissions.requestPermissions(this@MonitorActivity, "扫描二维码需要打开相机和散光灯的权限", 0, *PERMISSIONS)
            } else {
                // A count of zero or less stops here, a count from 1 to 10 asks for confirmation
                // first, and a larger count captures at once.
                if (mPresenter.remainCount <= 0) {
                    showCustomToast("本月拍照次数已用完")
                } else if (mPresenter.remainCount <= 10) {
                    val dialog = AlertDialog.Builder(mContext)
                    dialog.setPositiveButton("确定", { _, _ ->
                        MengPostManager.onEvent(mContext, "service_monitor_camera_click")
                        // The confirmed path logs the same event and makes the same takePhoto call
                        // as the direct path below.
                        mPresenter.takePhoto(1, 4, 1, 1)
                    })
                    dialog.setMessage("本月拍照次数剩余${mPresenter.remainCount}张，是否继续?")
                    dialog.setNeutralButton("取消") { arg0, _ -> arg0.dismiss() }
                    dialog.show()

                } else {
                    MengPostManager.onEvent(mContext, "service_monitor_camera_click")
                    mPresenter.takePhoto(1, 4, 1, 1)
                }
            }

        }
        findViewById<LinearLayout>(R.id.ll_monitor_cancel_download).setOnClickListener {
            // The presenter decides the outcome of a cancel and reports it back through callbacks
            // such as showCancel.
            mPresenter.cancelImages()
        }
    }


    override fun initData() {

        // Car info is requested only when a cached user exists. The remaining count is fetched in
        // every case, and it gates the capture controls.
        val user = AppCacheManager.get().userInfo
        if (user != null)
            mPresenter.getCarCountInfo(user.sn, user.ownerVIN)
        mPresenter.fetchRemainCount()
    }


    override fun onResume() {
        super.onResume()
        // The thumbnail is reloaded on every resume, so an image taken elsewhere appears on
        // return. The photo icon shows while loading and if the load fails.
        val lastImage = mPresenter.getLastImage()
        Glide.with(mContext)
                .load(lastImage).centerCrop()
                .transform(GlideCircleTransform(mContext, 2, mContext.resources.getColor(R.color.white)))
                .error(R.mipmap.photo)
                .placeholder(R.mipmap.photo)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(findViewById<ImageButton>(R.id.btn_monitor_image))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    // EasyPermissions
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Once all are granted the tap is taken again, with its remaining-count check and
        // confirmation dialog.
        if (EasyPermissions.hasPermissions(this, *PERMISSIONS))
            findViewById<LinearLayout>(R.id.ll_monitor_take_photo).performClick()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Denying any requested permission closes the screen.
        finish()
    }

    override fun onDestroy() {
        // The download is stopped before the base teardown, while the presenter is still in place.
        mPresenter.stopDownload()
        super.onDestroy()
    }
}
