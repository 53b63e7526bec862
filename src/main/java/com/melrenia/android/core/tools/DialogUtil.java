/*
 * Shows a titled alert telling the user the network is not connected; its only button, set as the
 * negative button, runs the caller's listener.
 */
package com.melrenia.android.core.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	public static void showOfflineDialog(Context context, DialogInterface.OnClickListener ok) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("网络未连接");
		dialog.setMessage("请检查网络连接");
		dialog.setNegativeButton("确定", ok);
		dialog.show();
	}

}
