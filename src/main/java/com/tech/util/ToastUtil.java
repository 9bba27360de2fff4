package com.tech.util;

import android.content.Context;
import android.widget.Toast;

/**
 * <p>Description: Short toasts over the application context that MaBaseActivity hands in.</p>
 */
public class ToastUtil {
	private static Context s_context;

	public static void init(Context context) {
		s_context = context;
	}

	public static void showToastTips(int resId) {
		Toast.makeText(s_context, resId, Toast.LENGTH_SHORT).show();
	}
}
