/*
 * Shows messages as toasts, either plain text or a centered custom view, and closes each one after
 * a chosen delay by scheduling cancel on an RxJava timer. Every show path first cancels the toast
 * kept in one shared static field, then stores and shows the new one. The int overloads look the
 * string up in app resources and then follow the text paths. getStringResourceId maps a resource
 * name to its string id.
 */
package com.prilevio.vehicleservice.utils;

import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevio.common.CoreApp;
import com.prilevio.vehicleservice.base.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class ToastHelper {

    /**
     * The one toast this class currently owns; each show call cancels it and replaces it.
     */
    private static Toast mToast;

    public static void showToast(String text, long time) {
        if (mToast != null)
            mToast.cancel();
        mToast = Toast.makeText(CoreApp.getAppContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
        // The timer cancels the toast after time milliseconds, e.g. 800 ends it after 800 ms even
        // though it was made with LENGTH_SHORT.
        Observable.timer(time, TimeUnit.MILLISECONDS).subscribe(l -> mToast.cancel());
    }

    public static void showToast(@StringRes int id, long time) {
        showToast(CoreApp.getAppResources().getString(id), time);
    }

    public static void showToast(String text) {
        showToast(text, 1500);
    }

    public static void showToast(@StringRes int id) {
        showToast(CoreApp.getAppResources().getString(id));
    }


    public static void showCustomToast(View view) {
        showCustomToast(view, 3000);
    }

    public static void showCustomToast(View view, long delayTime) {
        if (null != mToast)
            mToast.cancel();
        mToast = new Toast(CoreApp.getAppContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(view);
        mToast.show();   // 因为时间不是写死在toast里的，所以此处得人为定时
        Observable.timer(delayTime, TimeUnit.MILLISECONDS).subscribe(l -> mToast.cancel());
    }

    /**
     * 显示自定义View的toast
     *
     * @param text   内容
     * @param imgRes 图片资源 -1时代表不显示图片
     */
    public static void showCustomToast(String text, int imgRes) {
        View view = View.inflate(CoreApp.getAppContext(), R.layout.toast_view, null);
        if (null != mToast)
            mToast.cancel();
        // Only a positive id is applied; -1 or 0 leaves the icon as the layout defines it.
        if (imgRes > 0) {
            ImageView ivIcon = view.findViewById(R.id.iv_toast_icon);
            ivIcon.setImageResource(imgRes);
        }
        TextView tvText = view.findViewById(R.id.tv_toast_text);
        tvText.setText(text);

        mToast = new Toast(CoreApp.getAppContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(view);
        mToast.show();   // 因为时间不是写死在toast里的，所以此处得人为定时
        Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(l -> mToast.cancel());
    }

    public static void showCustomToast(String text) {
        showCustomToast(text, -1);
    }

    public static int getStringResourceId(String errMsg) {
        Resources resources = CoreApp.getAppResources();
        // Looks up a string resource by its name in the app package; getIdentifier returns 0 when
        // no such name exists.
        return resources.getIdentifier(errMsg, "string", CoreApp.getAppContext().getPackageName());
    }
}
