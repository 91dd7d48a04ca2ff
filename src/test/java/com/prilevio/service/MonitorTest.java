package com.prilevio.service;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.TextView;

import com.prilevio.common.utils.GPSUtils;
import com.prilevio.common.widget.common.HorizontalListView;
import com.prilevio.common.widget.progressbar.CircleProgressBar;
import com.prilevio.service.consts.ServiceConst;
import com.prilevio.service.mvp.model.ImageModel;
import com.prilevio.service.ui.activity.MonitorActivity;
import com.prilevio.service.ui.activity.MonitorImageActivity;
import com.prilevio.stub.State;
import com.prilevio.stub.ApiServer;
import com.prilevio.test.Kit;
import com.prilevio.vehicleservice.base.JumpApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import static com.prilevio.test.Kit.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V2 remote car photo, V3 the photo album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitorTest {
    /**
     * Saving to the gallery decodes the photo, which needs native graphics: a sandbox of its own, whose
     * classes cannot reach the shared server, so it runs its own and the app is switched to it.
     */
    private static final ApiServer API = ApiServer.start(18081);
    private State.Car car;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(JumpApplication.SP_SERVER, 0).edit()
                .putString(JumpApplication.KEY_BASE_URL, "http://127.0.0.1:18081").commit();
        Kit.login(API, "13800138000");
        car = API.state.cars.get(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File[] old = new File(ServiceConst.PHOTO_ALBUM).listFiles();
        if (old != null) for (File f : old) f.delete();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MonitorActivity monitor() {
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        waitFor(() -> text(monitor, R.id.tv_monitor_total_mileage).equals("15230"));
        return monitor;
    }

    /** Takes a photo and waits until the presenter has saved it; returns the album's newest file. */
    private static File take(MonitorActivity monitor, int photosBefore) {
        monitor.findViewById(R.id.ll_monitor_take_photo).performClick();
        waitFor(() -> {
            File[] files = new File(ServiceConst.PHOTO_ALBUM).listFiles();
            return files != null && files.length == photosBefore + 1 && "图片已保存到相册".equals(Kit.toast());
        }, 100);
        File[] files = new File(ServiceConst.PHOTO_ALBUM).listFiles();
        java.util.Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        return files[0];
    }

    /** V2: counts shown; the new photo is downloaded with progress, saved under its date with EXIF position and time; a shot is used. */
    @Test
    public void takePhotoSavesItWithPositionAndTime() throws Exception {
        MonitorActivity monitor = monitor();
        assertEquals("3230", text(monitor, R.id.tv_monitor_upkeep_mileage));
        File photo = take(monitor, 0);

        State.Point shot = API.state.photos.get(API.state.photos.size() - 1);
        assertTrue(photo.getName(), photo.getName().matches("\\d{13}\\.jpg"));
        long date = Long.parseLong(photo.getName().substring(0, 13));
        // the saved file's own bytes: once the gallery holds the photo, the host's media store answers a read by path
        ExifInterface exif = new ExifInterface(new FileInputStream(photo));
        assertEquals(shot.lat, GPSUtils.convertToDegree(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)), 1e-5);
        assertEquals(shot.lng, GPSUtils.convertToDegree(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)), 1e-5);
        assertEquals(new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(date / 1000 * 1000),
                exif.getAttribute(ExifInterface.TAG_DATETIME));
        assertEquals(100, ((CircleProgressBar) monitor.findViewById(R.id.pb_monitor_download)).getCircleProgress());
        assertEquals(29, car.photoResidue);
        assertEquals(29, monitor.mPresenter.getRemainCount());
    }

    /** V3: two photos taken one after the other show newest first with the address of their position; a thumbnail tap turns the page; delete removes the shown one. */
    @Test
    public void albumShowsPhotosNewestFirstAndDeletes() {
        MonitorActivity monitor = monitor();
        File first = take(monitor, 0);
        File second = take(monitor, 1);
        assertFalse(first.getName().equals(second.getName()));

        monitor.findViewById(R.id.btn_monitor_image).performClick();
        Intent next = shadowOf(monitor).getNextStartedActivity();
        MonitorImageActivity album = Robolectric.buildActivity(MonitorImageActivity.class, next).setup().get();
        ViewPager pager = album.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> album.getMImageViews().get(0).getDrawable() != null);
        assertEquals(second.getAbsolutePath(), album.getMPhotoList().get(0).getPhotoPath());
        waitFor(() -> text(album, R.id.tv_take_address).equals("广东省深圳市南山区科苑路15号"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(second.getName().substring(0, 13)) / 1000 * 1000),
                text(album, R.id.tv_take_time));

        HorizontalListView strip = album.findViewById(R.id.lv_photo);
        float x = (strip.getChildAt(1).getLeft() + strip.getChildAt(1).getRight()) / 2f;
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 10, 0));
        waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(album.getMPhotoList().get(1).getDraw());

        ((Toolbar) album.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        assertFalse(first.exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(second.getAbsolutePath(), album.getMPhotoList().get(0).getPhotoPath());
    }

    /** No shots left: both take buttons are off and the user is told; 1 to 10 left: the take waits for confirmation. */
    @Test
    public void remainingShotsRules() {
        car.photoResidue = 0;
        MonitorActivity empty = monitor();
        waitFor(() -> !empty.findViewById(R.id.btn_monitor_take_photo).isEnabled());
        assertFalse(empty.findViewById(R.id.ll_monitor_take_photo).isEnabled());
        assertEquals("本月拍照次数已用完，不可拍照", Kit.toast());

        car.photoResidue = 5;
        MonitorActivity last = monitor();
        waitFor(() -> last.mPresenter.getRemainCount() == 5);
        last.findViewById(R.id.ll_monitor_take_photo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("本月拍照次数剩余5张，是否继续?", shadowOf(dialog).getMessage().toString());
        assertEquals(5, car.photoResidue);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> car.photoResidue == 4);
    }

    /** Permissions granted at the tap: the take still asks first; a take that fails turns the disabled buttons back on. */
    @Test
    public void grantedTakeAsksAndFailedTakeReenables() {
        car.photoResidue = 5;
        API.state.trails.removeIf(p -> car.sn.equals(p.sn));
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        MonitorActivity monitor = monitor();
        waitFor(() -> monitor.mPresenter.getRemainCount() == 5);
        monitor.findViewById(R.id.ll_monitor_take_photo).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        monitor.onRequestPermissionsResult(0, perms, new int[]{0, 0});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("本月拍照次数剩余5张，是否继续?", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "车载设备信号弱，连接失败".equals(Kit.toast()));
        assertTrue(monitor.findViewById(R.id.btn_monitor_take_photo).isEnabled());
        assertTrue(monitor.findViewById(R.id.ll_monitor_take_photo).isEnabled());
    }

    /** Before any photo is saved there is no album folder: the album lists no files. */
    @Test
    public void missingAlbumListsNoFiles() {
        new File(ServiceConst.PHOTO_ALBUM).delete();
        assertEquals(0, new ImageModel().getImageList().size());
    }

    /** A cancel while the photo is polled for: nothing is saved. */
    @Test
    public void cancelWhilePollingSavesNothing() {
        MonitorActivity monitor = monitor();
        monitor.findViewById(R.id.ll_monitor_take_photo).performClick();
        waitFor(() -> monitor.mPresenter.getRemainCount() == 29);
        // four more ticks: the last one asks for the photo
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        monitor.findViewById(R.id.ll_monitor_cancel_download).performClick();
        long cancelled = System.currentTimeMillis();
        waitFor(() -> new File(ServiceConst.PHOTO_ALBUM).list() != null && new File(ServiceConst.PHOTO_ALBUM).list().length > 0
                || System.currentTimeMillis() - cancelled > 3000, 0, 100);
        String[] saved = new File(ServiceConst.PHOTO_ALBUM).list();
        assertTrue(saved == null || saved.length == 0);
    }
}
