package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the action-sheet library: a plain dialog listing the other buttons and the cancel
 * button. A click on an other button calls onOtherButtonClick with its index, then onDismiss.
 */
public class ActionSheet {

	public interface ActionSheetListener {
		void onOtherButtonClick(ActionSheet actionSheet, int index);

		void onDismiss(ActionSheet actionSheet, boolean isCancel);
	}

	private AlertDialog dialog;
	private boolean cancelled = true;

	/**
	 * This stub ignores the fragment manager and shows a plain dialog; the library adds its sheet
	 * as a fragment through that manager.
	 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public static class Builder {
		private final Context context;
		private String cancelTitle;
		private String[] otherTitles = new String[0];
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			final ActionSheet sheet = new ActionSheet();
			sheet.dialog = new AlertDialog.Builder(context)
					.setItems(otherTitles, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							sheet.cancelled = false;
							if (listener != null) {
								listener.onOtherButtonClick(sheet, which);
							}
						}
					})
					.setNegativeButton(cancelTitle, null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface d) {
							if (listener != null) {
								listener.onDismiss(sheet, sheet.cancelled);
							}
						}
					})
					.create();
			sheet.dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
			sheet.dialog.show();
			return sheet;
		}
	}
}
