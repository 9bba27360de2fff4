package com.miledor;

import com.viguard.panelex.R;

/**
 * <p>Description: 设置页面，服务器网络中继中心设置: the network centre screen over its own title and arrays.</p>
 */
public class SettingCenterNetRelayActivity extends SettingCenterNetActivity {

	public SettingCenterNetRelayActivity() {
		super(R.string.setting_center_net_relay_platform, R.array.GetCenterNetRelayOption, R.array.GetCenterNetRelayLabel);
	}
}
