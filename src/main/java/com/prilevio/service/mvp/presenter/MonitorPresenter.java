/*
 * Drives a remote photo capture on a vehicle device and brings the resulting image into the phone
 * gallery. takePhoto starts a one-second countdown on mHandler and, at the same time, asks the
 * model to take the photo. Once that request succeeds, every fifth tick calls getPhotoUrls to poll
 * for a photo. A photo newer than the take time stored in shared preferences stops the countdown.
 * It is then downloaded, written to the album folder, tagged with EXIF location and time parsed
 * from its URL, and inserted into MediaStore. The countdown, the request callbacks and
 * stopDownload share isTakeSuccess, mCount and mHandler.
 */
package com.prilevio.service.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.prilevio.common.CoreApp;
import com.prilevio.common.data.net.listener.OnProgressListener;
import com.prilevio.common.utils.FileUtils;
import com.prilevio.common.utils.GPSUtils;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.service.consts.ServiceConst;
import com.prilevio.service.mvp.bean.ImageInfo;
import com.prilevio.service.mvp.bean.RespMonitorDataBean;
import com.prilevio.service.mvp.bean.RespMonitorPhotoBean;
import com.prilevio.service.mvp.bean.ViolationBean;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.service.mvp.model.ImageModel;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MonitorPresenter extends ServiceContract.MonitorPresenter {

    /**
     * Length of the capture window in one-second ticks; the countdown reports a timeout on the
     * 60th tick.
     */
    private static final int COUNT_TIME = 60;
    /**
     * Ticks left in the current window; it is decremented before each check, so the first value
     * the view sees is 59.
     */
    private int mCount = COUNT_TIME;
    /**
     * Created in onStart, so getImageList and getLastImage need onStart to have run first.
     */
    private ServiceContract.IImageModel mImageModel;
    long mTakeTime;
    /**
     * Set only when the take request succeeds with a non-null body; it gates polling in the
     * countdown, and clearing it makes later poll answers get dropped.
     */
    boolean isTakeSuccess;
    /**
     * Runs the countdown and the progress updates; clearing its queue stops the countdown.
     */
    Handler mHandler = new Handler();
    /**
     * Folder that downloaded photos are written to, each named by its photo date plus .jpg.
     */
    static final String ZC_GALLERY_PATH = ServiceConst.PHOTO_ALBUM;
    /**
     * Replaced by residueCount from a take response or from fetchRemainCount; read through
     * getRemainCount.
     */
    private int remainCount = 130;
    /**
     * Kept so stopDownload can unsubscribe the running download.
     */
    private Subscription mDownload;

    @Override
    public void onStart() {
        mImageModel = new ImageModel();
    }

    @Override
    public void cancelImages() {
        mView.showCustomToast("已取消下载");
        stopDownload();
    }

    @Override
    public List<File> getImageList() {
        return mImageModel.getImageList();
    }

    @NotNull
    @Override
    public String getLastImage() {
        return mImageModel.getLastImage();
    }

    @Override
    public void takePhoto(int takeCamera, int photoQuality, int takeCount, int takeInterval) {
        // Reset so a new capture gets the full window even if an earlier one timed out or was cut
        // short.
        mCount = COUNT_TIME;
        isTakeSuccess = false;
        // The first tick runs as soon as the handler reaches it, then re-posts itself every second
        // until mCount hits zero or the queue is cleared.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Timeout path: nothing is re-posted, and clearing the queue also drops any
                // pending progress posts.
                if (--mCount == 0) {
                    mView.showCustomToast("车载设备信号弱，连接超时");
                    mView.onDownloadFailed();
                    mHandler.removeCallbacksAndMessages(null);
                } else {
                    // With isTakeSuccess set, polls happen at 55, 50, ... 5 ticks left, so there
                    // are at most eleven polls per window; isDestroy stops them once the presenter
                    // is destroyed.
                    if (mCount % 5 == 0 && !isDestroy) {
                        if (isTakeSuccess) {
                            getPhotoUrls(takeCount);
                        }
                    }
                    mHandler.postDelayed(this, 1000);
                    // The same countdown is shown as download progress after the take request
                    // succeeded, and as capture progress before that.
                    if (isTakeSuccess) {
                        mView.onDownloadStart(mCount);
                    } else {
                        mView.onTakePhotoStart(mCount);
                    }
                }
            }
        });
        // Runs alongside the countdown; if this request never answers, the countdown is what
        // reports the timeout.
        mRxManager.add(mModel
                .takePhoto(takeCamera, photoQuality, takeCount, takeInterval)
                .subscribe(new RxCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null body leaves isTakeSuccess false, so the countdown runs on as a
                        // capture until it times out.
                        if (result != null) {
                            Map data = (Map) result;
                            if (data.containsKey("residueCount")) {
                                Object count = data.get("residueCount");
                                // A missing or non-numeric count keeps the previous value.
                                remainCount = count instanceof Number ? ((Number) count).intValue() : remainCount;
                            }
                            // The saved takeDate becomes the lower bound that getPhotoUrls
                            // compares photo dates against.
                            if (data.containsKey("takeDate")) {
                                Object time = data.get("takeDate");
                                // Gson gives numbers as Double. A non-numeric takeDate stores 0;
                                // with 0 stored, the next poll accepts any photo date.
                                saveTakeTime(time instanceof Number ? ((Number) time).longValue() : 0L);
                            }
                            isTakeSuccess = true;
                            LogUtil.i(TAG, "DATA = " + data);
                        }
                    }

                    @Override
                    public void onFailed(int status) {
                        // Failure ends the capture: the flag is cleared and the countdown removed,
                        // so no timeout is reported later.
                        isTakeSuccess = false;
                        mView.showCustomToast("车载设备信号弱，连接失败");
                        mView.onDownloadFailed();
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }));
    }

    @Override
    public void getPhotoUrls(int photoCount) {
        OnProgressListener listener = new OnProgressListener() {
            @Override
            public void onUpdate(long read, long count, boolean done) {
                // Integer percent: 512 of 2048 bytes gives 100*512/2048 = 25.
                int progress = (int) (100 * read / count);
                LogUtil.i(TAG, "read = " + read + ",count = " + count + ",done = " + done
                        + "," + progress);
                // Posted through mHandler so showProgress runs on the handler's thread, not on the
                // thread doing the download.
                mHandler.post(() -> mView.showProgress(progress));
            }

            @Override
            public void onComplete() {
                LogUtil.i(TAG, "onComplete");
            }
        };
        // The check turns a tick into a no-op when there is no model or manager.
        if (mRxManager != null && mModel != null) {
            mRxManager.add(mModel.getPhotoUrls(photoCount)
                    .subscribe(new RxCallback<List<RespMonitorPhotoBean>>() {
                        @Override
                        public void onSuccess(List<RespMonitorPhotoBean> result) {
                            // A poll answered after stopDownload is dropped.
                            if (isTakeSuccess && result != null && result.size() != 0) {
                                // Only the first entry of the list is checked.
                                final long date = getFirstItem(result).getDate();
                                mTakeTime = getTakeTime();
                                // Example: with 1000 stored, a photo date of 1200 is downloaded
                                // and 1200 is stored, so the next poll that returns the same photo
                                // is skipped; a date of 900 is skipped and polling goes on.
                                if (mTakeTime == 0 || mTakeTime < date) {
                                    saveTakeTime(date);
                                    // This name matches the one passed to the write step below, so
                                    // onCompleted opens the file that was written.
                                    final File file = new File(ZC_GALLERY_PATH, date + ".jpg");
                                    // Stops the countdown, so no timeout and no further poll
                                    // happen during the download; progress posts made after this
                                    // still run.
                                    mHandler.removeCallbacksAndMessages(null);
                                    String url = getFirstItem(result).getUrl();
                                    LogUtil.i(TAG, "url: " + url);
                                    // Null when the file name lacks the expected fields; EXIF
                                    // tagging is then skipped.
                                    final ImageInfo imageInfo = parseUrl(url);
                                    // The request runs on io, the file write on computation, and
                                    // result handling on the main thread; the stream is written in
                                    // doOnNext, so the file is finished before onCompleted runs.
                                    mRxManager.add(mDownload = mModel.downloadImage(url, listener)
                                            .subscribeOn(Schedulers.io())
                                            .unsubscribeOn(Schedulers.io())
                                            .map(ResponseBody::byteStream)
                                            .observeOn(Schedulers.computation())
                                            .doOnNext(inputStream -> {
                                                FileUtils.writeFile(ZC_GALLERY_PATH,
                                                        date + ".jpg",
                                                        inputStream);
                                            })
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<InputStream>() {
                                                           @Override
                                                           public void onCompleted() {
                                                               LogUtil.i(TAG, "onCompleted");
                                                               try {
                                                                   if (imageInfo != null) {
                                                                       // Writes the location and time parsed from the URL
                                                                       // into the saved file; DATETIME uses the
                                                                       // colon-separated EXIF date form, and Locale.US
                                                                       // keeps the digits ASCII.
                                                                       ExifInterface exifInterface = new ExifInterface(file.getAbsolutePath());
                                                                       exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, GPSUtils.convertToGPS(imageInfo.getLat()));
                                                                       exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, GPSUtils.convertToGPS(imageInfo.getLng()));
                                                                       exifInterface.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date(imageInfo.getTime())));
                                                                       exifInterface.saveAttributes();
                                                                   }
                                                                   // insertImage returns null when it fails, and the
                                                                   // file URI is handed to the view instead; the scan
                                                                   // broadcast asks the media scanner to index the file
                                                                   // path.
                                                                   String uri = MediaStore.Images.Media.insertImage(CoreApp.getInstance().getContentResolver(), file.getAbsolutePath(), file.getName(), ServiceConst.PHOTO_DESCRIPTION);
                                                                   CoreApp.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                                                                   mView.onCompleted(uri != null ? Uri.parse(uri) : Uri.fromFile(file));
                                                               } catch (IOException e) {
                                                                   e.printStackTrace();
                                                                   mView.onDownloadFailed();
                                                               }
                                                               // Cleared after the download completes, whether
                                                               // tagging succeeded or not, so later poll answers
                                                               // are dropped.
                                                               isTakeSuccess = false;
                                                           }

                                                           @Override
                                                           public void onError(Throwable e) {
                                                               mView.showCustomToast("下载失败...");
                                                               mView.onDownloadFailed();
                                                           }

                                                           @Override
                                                           public void onNext(InputStream inputStream) {
                                                               LogUtil.i(TAG, "onNext");
                                                           }
                                                       }
                                            ));
                                }
                            }
                        }
                    }));
        }
    }

    @NotNull
    @Override
    public void getCarCountInfo(String sn, String ownerVIN) {
        mRxManager.add(mModel
                .getCarCountInfo(sn, ownerVIN)
                .subscribe(new RxCallback<RespMonitorDataBean>() {
                    @Override
                    public void onSuccess(RespMonitorDataBean result) {
                        mView.showMonitorData(result);
                    }
                }));
    }

    @NotNull
    @Override
    public List<Map<String, String>> convert(ViolationBean vio) {
        return null;
    }

    /**
     * Cancels everything queued on mHandler and a download in flight, and restores the full
     * countdown for the next capture.
     */
    @Override
    public void stopDownload() {
        isTakeSuccess = false;
        mHandler.removeCallbacksAndMessages(null);
        if (mDownload != null) mDownload.unsubscribe();
        mView.showCancel();
        mCount = COUNT_TIME;
    }

    @Override
    public void fetchRemainCount() {
        // Refreshes remainCount and shows it; a response without residueCount changes nothing.
        mRxManager.add(mModel.getRemainCount().subscribe(new RxCallback<Map<String, Integer>>() {
            @Override
            public void onSuccess(Map<String, Integer> result) {
                LogUtil.i(TAG, "result = " + result);
                if(result != null && result.containsKey("residueCount")){
                    remainCount = result.get("residueCount");
                    mView.onRemainCount(remainCount);
                }
            }
        }));
    }

    @Override
    public void downloadImages() {

    }

    /**
     * The caller checks that the list is non-empty first; an empty list throws
     * IndexOutOfBoundsException.
     */
    final RespMonitorPhotoBean getFirstItem(List<RespMonitorPhotoBean> list) {
        return list.get(0);
    }

    /**
     * Kept in the "take" preferences file so the last accepted photo date outlives this presenter;
     * apply updates memory at once, so getTakeTime sees the new value right away.
     */
    final void saveTakeTime(long time) {
        SharedPreferences sp = CoreApp.getAppContext().getSharedPreferences("take", Context.MODE_PRIVATE);
        sp.edit().putLong("time", time).apply();
    }

    /**
     * Returns 0 when nothing has been saved yet.
     */
    final long getTakeTime() {
        SharedPreferences sp = CoreApp.getAppContext().getSharedPreferences("take", Context.MODE_PRIVATE);
        return sp.getLong("time", 0L);
    }

    public int getRemainCount() {
        return remainCount;
    }

    // File name fields separated by "_": [1] time in seconds, [2] longitude, [3] latitude, all hex
    final ImageInfo parseUrl(String url) {
        ImageInfo imageInfo = null;
        String[] sp;
        // The last path segment is taken as the file name.
        sp = url.split("/");
        if (sp.length != 0) {
            String[] nameSplit;
            String name = sp[sp.length - 1];
            nameSplit = name.split("_");
            // Fewer than seven fields yields null; fields after [3] are not read.
            if (nameSplit.length >= 7) {
                String time = nameSplit[1];
                String lng = nameSplit[2];
                String lat = nameSplit[3];
                imageInfo = new ImageInfo();
                // Hex seconds to milliseconds: "3C" is 60 s, stored as 60000.
                imageInfo.setTime(Long.parseLong(time, 16) * 1000);
                // Hex millionths of a degree: "F4240" is 1000000, giving 1.0; a field that is not
                // hex throws NumberFormatException out of this method.
                imageInfo.setLat(Integer.parseInt(lat, 16) / 1000000D);
                imageInfo.setLng(Integer.parseInt(lng, 16) / 1000000D);
            }
        }
        return imageInfo;
    }

}
