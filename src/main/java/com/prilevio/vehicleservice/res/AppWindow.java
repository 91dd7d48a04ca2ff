/*
 * Shows a custom or default layout in a popup window over the current activity. A Builder stores
 * the view, size and gravity. build() wraps the view in a PopupWindow that takes focus and closes
 * on outside touches, and show() places it on the activity's decor view.
 */
package com.prilevio.vehicleservice.res;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prilevio.vehicleservice.R;

public class AppWindow {
	public interface OnAlertClickListener {
		void onCancel(View view);

		void onConfirm(View view);
	}

	public static class Builder {
		private Context mContext;
		private PopupWindow mPopWindow;
		private OnAlertClickListener mAlertClickListener;
		private TextView mTvMessage;
		private TextView mBtnCancel;
		private TextView mBtnConfirm;
		private String mCancel;
		private String mConfirm;
		private String mMessage;
		private int mTheme;
		/**
		 * Passed to showAtLocation with no x or y offset; it is 0 when never set.
		 */
		private int mGravity;
		private View mDialogView;
		private View mView;
		/**
		 * Passed straight to the PopupWindow, so these must be pixel sizes or a layout params
		 * constant such as WRAP_CONTENT.
		 */
		private int mWidth;
		private int mHeight;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setAlertClickListener(OnAlertClickListener listener) {
			this.mAlertClickListener = listener;
			return this;
		}

		public Builder setView(View view) {
			this.mView = view;
			return this;
		}

		public Builder setTheme(int theme) {
			this.mTheme = theme;
			return this;
		}

		public Builder setGravity(int gravity) {
			this.mGravity = gravity;
			return this;
		}

		public Builder setCancel(String cancel) {
			this.mCancel = cancel;
			return this;
		}

		public Builder setConfirm(String confirm) {
			this.mConfirm = confirm;
			return this;
		}

		public Builder setCancel(int cancel) {
			this.mCancel = mContext.getString(cancel);
			return this;
		}

		public Builder setConfirm(int confirm) {
			this.mConfirm = mContext.getString(confirm);
			return this;
		}

		public Builder setMessage(int message) {
			this.mMessage = mContext.getString(message);
			return this;
		}

		public Builder setMessage(String message) {
			this.mMessage = message;
			return this;
		}

		public Builder setCancelTag(Object tag) {
			if (mBtnCancel != null) {
				mBtnCancel.setTag(tag);
			}
			return this;
		}

		public Builder setConfirmTag(Object tag) {
			if (mBtnConfirm != null) {
				mBtnConfirm.setTag(tag);
			}
			return this;
		}

		public Builder setWidth(int width) {
			mWidth = width;
			return this;
		}

		public Builder setHeight(int height) {
			mHeight = height;
			return this;
		}

		public Builder build() {
			mDialogView = mView == null ? View.inflate(mContext, R.layout.dialog_options_buttom, null) : mView;

			// Width and height are fixed here; a later setWidth or setHeight call needs another
			// build().
			mPopWindow = new PopupWindow(mDialogView, mWidth, mHeight);
			mPopWindow.setFocusable(true);
			mPopWindow.setOutsideTouchable(true);
			// A background drawable is set because older platform versions dismiss a popup on an
			// outside touch only when it has a background.
			mPopWindow.setBackgroundDrawable(new BitmapDrawable());
			return this;
		}

		/**
		 * The first call builds the popup, and a popup already showing is dismissed. It is then
		 * shown over the activity's window at the set gravity, so the context must be an activity.
		 */
		public void show() {
			if (mPopWindow == null) build();

			if (mPopWindow.isShowing()) mPopWindow.dismiss();
			mPopWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), mGravity, 0, 0);
		}
	}
}
