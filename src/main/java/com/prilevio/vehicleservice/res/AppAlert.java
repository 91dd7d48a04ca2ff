/*
 * Builds and shows a configurable alert dialog. A Builder collects theme, view, texts, size,
 * gravity, offsets and a listener, build() turns them into an AlertDialog, and show() displays it.
 * When no custom view is given, a default layout is inflated. Any view in the layout whose id
 * matches the message, cancel or confirm id gets its text and click handling. Settings are read
 * only inside build(), so changes made after the dialog exists take effect only on the next
 * build() call.
 */
package com.prilevio.vehicleservice.res;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilevio.vehicleservice.R;

public class AppAlert {
	/**
	 * Only the nested types are used; the outer class has no instances.
	 */
	private AppAlert() {}

	public interface OnAlertClickListener {
		void onCancel(View view);

		void onConfirm(View view);
	}

	/**
	 * Keeps its dialog after build(), so one Builder can show, dismiss and show the same dialog
	 * again.
	 */
	public static class Builder implements DialogInterface.OnDismissListener {
		private Context mContext;
		private AlertDialog mAlertDialog;
		private OnAlertClickListener mAlertClickListener;
		private TextView mTvMessage;
		private TextView mBtnCancel;
		private TextView mBtnConfirm;
		private String mCancel;
		private String mConfirm;
		private String mMessage;
		private int mGravity;
		private int mTheme;
		private View mDialogView;
		private View mView;
		/**
		 * Defaults to true, so a touch outside the window dismisses the dialog unless this is
		 * turned off.
		 */
		private boolean isCancel = true;
		/**
		 * Stored as whole pixels; a zero value is left unassigned in build().
		 */
		private int x, y;
		/**
		 * Zero or negative means match parent for width and wrap content for height in build().
		 */
		private int width;
		private int height;

		public Builder(Context context) {
			mContext = context;
		}

		public void dismiss() {
			if (mAlertDialog != null && mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			}
		}

		public AppAlert.Builder setAlertClickListener(OnAlertClickListener listener) {
			this.mAlertClickListener = listener;
			return this;
		}

		public AppAlert.Builder setView(View view) {
			this.mView = view;
			return this;
		}

		public AppAlert.Builder setTheme(int theme) {
			this.mTheme = theme;
			return this;
		}

		public AppAlert.Builder setGravity(int gravity) {
			this.mGravity = gravity;
			return this;
		}

		public AppAlert.Builder setCancel(String cancel) {
			this.mCancel = cancel;
			return this;
		}

		public AppAlert.Builder setConfirm(String confirm) {
			this.mConfirm = confirm;
			return this;
		}

		public AppAlert.Builder setCancel(int cancel) {
			this.mCancel = mContext.getString(cancel);
			return this;
		}

		public AppAlert.Builder setConfirm(int confirm) {
			this.mConfirm = mContext.getString(confirm);
			return this;
		}

		public AppAlert.Builder setMessage(int message) {
			this.mMessage = mContext.getString(message);
			return this;
		}

		public AppAlert.Builder setMessage(String message) {
			this.mMessage = message;
			return this;
		}

		/**
		 * The buttons exist only after build() has looked them up, so a tag set before build() is
		 * dropped; call this after build().
		 */
		public AppAlert.Builder setCancelTag(Object tag) {
			if (mBtnCancel != null) {
				mBtnCancel.setTag(tag);
			}
			return this;
		}

		public AppAlert.Builder setConfirmTag(Object tag) {
			if (mBtnConfirm != null) {
				mBtnConfirm.setTag(tag);
			}
			return this;
		}

		/**
		 * The fraction is cut off, so 120.9f becomes 120.
		 */
		public AppAlert.Builder setX(float x) {
			this.x = (int) x;
			return this;
		}

		public AppAlert.Builder setY(float y) {
			this.y = (int) y;
			return this;
		}

		public AppAlert.Builder setWidth(float width) {
			this.width = (int) width;
			return this;
		}

		public AppAlert.Builder setHeight(float height) {
			this.height = (int) height;
			return this;
		}

		public AppAlert.Builder setCanceledOnTouchOutside(boolean isCancel) {
			this.isCancel = isCancel;
			return this;
		}

		public AppAlert.Builder build() {
			// A theme of 0, the value when setTheme is never called, selects the app's own dialog
			// style.
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext, mTheme == 0 ? R.style.AppDialog : mTheme);
			this.mDialogView = mView == null ? View.inflate(mContext, R.layout.dialog_options_buttom, null) : mView;
			builder.setView(mDialogView);
			mAlertDialog = builder.create();
			mAlertDialog.setCanceledOnTouchOutside(isCancel);
			mAlertDialog.setOnDismissListener(this);
			// The decor view's padding is cleared so the content is not inset inside the window.
			mAlertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = mAlertDialog.getWindow().getAttributes();

			// Example: width 0 gives MATCH_PARENT, and width 600 gives a 600-pixel-wide window.
			if (width <= 0) {
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			} else {
				lp.width = width;
			}

			if (height <= 0) {
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			} else {
				lp.height = height;
			}
			mAlertDialog.getWindow().setAttributes(lp);

			// Gravity 0 leaves the window's own gravity in place.
			if (mGravity != 0) {
				mAlertDialog.getWindow().setGravity(mGravity);
			}

			if (x != 0) {
				lp.x = x;
			}

			if (y != 0) {
				lp.y = y;
			}

			// Each view is looked up by id and may be absent from a custom view; an absent one is
			// skipped without error.
			mTvMessage = (TextView) mDialogView.findViewById(R.id.tv_dialog_message);
			if (mTvMessage != null) {
				mTvMessage.setText(mMessage);
			}

			mBtnCancel = (TextView) mDialogView.findViewById(R.id.btn_cancel);
			if (mBtnCancel != null) {
				mBtnCancel.setText(mCancel);
				mBtnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed first and the listener is told afterwards; the
						// confirm button below follows the same order.
						if (mAlertDialog != null && mAlertDialog.isShowing()) {
							mAlertDialog.dismiss();
						}

						if (mAlertClickListener != null) {
							mAlertClickListener.onCancel(v);
						}
					}
				});
			}

			mBtnConfirm = (TextView) mDialogView.findViewById(R.id.btn_confirm);
			if (mBtnConfirm != null) {
				mBtnConfirm.setText(mConfirm);
				mBtnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mAlertDialog != null && mAlertDialog.isShowing()) {
							mAlertDialog.dismiss();
						}

						if (mAlertClickListener != null) {
							mAlertClickListener.onConfirm(v);
						}
					}
				});
			}
			return this;
		}

		public void show() {
			// Builds on the first call only. A dialog already showing is dismissed first, so
			// show() can be called repeatedly.
			if (mAlertDialog == null) build();

			if (mAlertDialog.isShowing()) mAlertDialog.dismiss();

			mAlertDialog.show();
		}

		@Override
		public void onDismiss(DialogInterface dialog) {}
	}
}
