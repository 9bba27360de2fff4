package com.miledor;

import com.viguard.panelex.R;

/**
 * <p>Description: 设置页面，服务器电话中心设置: the network centre screen over its own title and arrays.</p>
 */
public class SettingCenterTelActivity extends SettingCenterNetActivity {

	public SettingCenterTelActivity() {
		super(R.string.setting_center_tel_platform, R.array.GetCenterTelOption, R.array.GetCenterTelLabel);
	}
}
