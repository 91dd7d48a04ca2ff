/*
 * Camera screen that scans a QR code to bind a device. The camera opens and starts when the
 * SurfaceView's surface is created and is released when the surface is destroyed. Each preview
 * frame goes through decodeFrame. The first frame that decodes clears mScanning and passes the
 * text to mPresenter.bindDevice; later frames are dropped until restartScan sets the flag again.
 * On bindDeviceSuccess the screen opens any target component passed in its Intent and finishes
 * with RESULT_OK.
 */
package com.prilevio.user.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prilevio.user.R;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.user.mvp.model.DeviceModel;
import com.prilevio.user.mvp.presenter.DevicePresenter;
import com.prilevio.vehicleservice.base.BaseAppActivity;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;
import com.prilevio.vehicleservice.res.AppConst;

/**
 * 扫描设备二维码（"x-原始SN-GSM号"）绑定设备。相机预览帧逐帧解码，
 * 识别到后暂停解码，直到restartScan
 */
public class QRScanActivity extends BaseAppActivity<DevicePresenter, DeviceModel>
        implements UserManagerContract.IDeviceView, SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * A single reader is used for every frame; the reset after each attempt clears its state.
     */
    private final QRCodeReader mReader = new QRCodeReader();
    private Camera mCamera;
    /**
     * Read on every frame; false from the first successful decode until restartScan.
     */
    private boolean mScanning = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_scan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setToolBar((Toolbar) findViewById(R.id.toolbar), R.string.title_activity_qr_scan);
        ((SurfaceView) findViewById(R.id.surface_view)).getHolder().addCallback(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open with no argument opens the first back-facing camera and returns null if
            // there is none; the NullPointerException that follows lands in the catch and shows
            // the toast.
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous focus is set only when the camera supports it, because setParameters
            // throws on an unsupported mode.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Rotates only the displayed preview; the bytes given to onPreviewFrame keep the
            // sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            showToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The callback is removed before stopping and releasing, so no frame arrives for a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read again from the camera on each frame, so width and height match the
        // buffer.
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * 解码一帧预览（NV21，前width*height字节为亮度）；识别到二维码时交给Presenter绑定
     */
    public void decodeFrame(byte[] data, int width, int height) {
        if (!mScanning) {
            return;
        }
        try {
            // The luminance source covers the full frame from (0,0) without mirroring. With a
            // 1280x720 preview, the first 921,600 bytes are read as luminance.
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
            // The flag is cleared before the bind call, so frames that arrive while binding runs
            // are skipped.
            mScanning = false;
            mPresenter.bindDevice(text);
        } catch (ReaderException e) {
            // 这一帧没有二维码
        } finally {
            // Runs whether or not a code was found, so the next frame starts with a fresh reader
            // state.
            mReader.reset();
        }
    }

    @Override
    public void restartScan() {
        mScanning = true;
    }

    /**
     * 绑定成功：从需要设备的页面跳来时带着那次跳转的Bundle打开该页面
     */
    @Override
    public void bindDeviceSuccess() {
        // Read as a ComponentName; when the extra is absent, no page is opened and only the result
        // is set.
        ComponentName target = getIntent().getParcelableExtra(AppConst.KEY_INTENT);
        if (target != null) {
            // The extras come from the static JumpPresenter.bindTargetBundle, not from this
            // activity's Intent.
            startActivity(new Intent().setComponent(target).putExtras(JumpPresenter.bindTargetBundle));
        }
        // RESULT_OK reaches a caller that started this screen with startActivityForResult.
        setResult(RESULT_OK);
        finish();
    }
}
