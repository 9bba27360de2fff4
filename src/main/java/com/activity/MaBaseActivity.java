package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ndk.manage.CtrlManage;
import com.tech.util.ToastUtil;
import com.viguard.panelex.R;

/**
 * <p>Description: Base of every screen: the title bar's title and back button. It hands the
 * application context to the toasts and the panel link.</p>
 */
public class MaBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastUtil.init(getApplicationContext());
		CtrlManage.getSingleton().init(getApplicationContext());
	}

	/** Shows the title in the title bar. */
	@Override
	public void setTitle(int titleId) {
		((TextView) findViewById(R.id.tv_title)).setText(titleId);
	}

	/** btn_back closes the screen. */
	protected void setBackButton() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}
}
