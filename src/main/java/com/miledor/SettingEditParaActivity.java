/*
 * Edits one parameter string for the screen that starts it: TITLE fills the title bar and PARA the
 * input box, and the right-hand title-bar button, made visible here, returns the typed text to the
 * caller.
 */
package com.miledor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.viguard.panelex.R;

/**
 * <p>Description: 参数编辑: shows a row's name ("TITLE") and value ("PARA"); Save returns the typed
 * value under "PARA" with RESULT_OK, back returns nothing.</p>
 */
public class SettingEditParaActivity extends MaBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first: MaBaseActivity.onCreate hands the application context to ToastUtil and
		// CtrlManage.
		super.onCreate(savedInstanceState);

		// The layout must be set before setBackButton and the lookups below, which find their
		// views in it.
		setContentView(R.layout.activity_setting_edit_para);
		setBackButton();

		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("TITLE"));
		final EditText etPara = findViewById(R.id.et_para);
		etPara.setText(getIntent().getStringExtra("PARA"));

		View btnSave = findViewById(R.id.btn_right);
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The text is read at click time, so the result holds what was typed, not the PARA
				// that was passed in.
				setResult(RESULT_OK, new Intent().putExtra("PARA", etPara.getText().toString()));
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}
}
