/*
 * Static helpers for two AlertDialogs: a confirm dialog with two buttons, and a loading dialog
 * kept in a static field until closeLoad dismisses it.
 */
package com.example.util;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

public class DialogUtil {
	private static Builder builder = null;
	public static AlertDialog dialog = null;

	/**
	 * 带确定和取消按钮的dialog
	 */
	public static void showDialog(Context context, String title,
			String message, OnClickListener okClick, OnClickListener noClick) {
		builder = new Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// The 取消 label goes in the positive slot with noClick and 确定 in the negative slot with
		// okClick, so the handler passed, not the slot, decides the meaning.
		builder.setPositiveButton("取消", noClick);
		builder.setNegativeButton("确定", okClick);
		builder.show();
	}

	/**
	 * 加载的dialog
	 */
	public static void load(Context context, String title,
			String message) {
		builder = new Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Only the latest loading dialog is tracked; a second load replaces the reference to the
		// first.
		dialog = builder.show();
	}

	public static void closeLoad() {
		// Does nothing when no loading dialog is open.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
			builder = null;
		}
	}

}
