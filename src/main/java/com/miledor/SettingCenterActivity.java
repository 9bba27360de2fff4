/*
 * Builds a fixed four-row menu of server-centre settings and starts the matching settings screen
 * with a slide transition when a row is tapped, while the back button closes this screen with the
 * reverse slide; no data is loaded from the host here, each row carries only its title.
 */
package com.miledor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.MaSimpleEditAdapter;
import com.tech.struct.StructEditItem;
import com.viguard.panelex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 设置页面，服务器类型</p>
 */
public class SettingCenterActivity extends MaBaseActivity {
	/** 系统服务器设置显示项列表 */
	private ListView m_lvSettingCenter;
	/** 表适配器 */
	MaSimpleEditAdapter m_simpleTextAdapter = null;
	/** 用来存储显示项的数据结构 */
	private List<StructEditItem> m_list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_system);
		
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting_center));
		
		m_lvSettingCenter = findViewById(R.id.lv_setting_system);
		
		m_list = new ArrayList<StructEditItem>();
		// Each row gets a null value and the number 7 as passed to StructEditItem; the order of
		// these rows must match the case numbers in the click listener below, so adding or moving
		// a row means changing both places.
		m_list.add(new StructEditItem(getString(R.string.setting_center_tel_platform), null, 7));
		m_list.add(new StructEditItem(getString(R.string.setting_center_net_platform), null, 7));
		m_list.add(new StructEditItem(getString(R.string.setting_center_net_relay_platform), null, 7));
		m_list.add(new StructEditItem(getString(R.string.setting_gsm_bill_inquire), null, 7));
		
		m_simpleTextAdapter = new MaSimpleEditAdapter(this, m_list);
		m_lvSettingCenter.setAdapter(m_simpleTextAdapter);
		m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position is the row index in m_list, so 0 to 3 pick the four screens in the
				// order they were added; any other position matches no case and nothing is
				// started.
				switch (position) {
				case 0:
					// 电话中心
					intent.setClass(SettingCenterActivity.this, SettingCenterTelActivity.class);
					SettingCenterActivity.this.startActivity(intent);
					// Runs right after startActivity so the new screen slides in from the right
					// while this one slides out to the left; each case repeats the same pair.
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;
				case 1:
					// 网络中心
					intent.setClass(SettingCenterActivity.this, SettingCenterNetActivity.class);
					SettingCenterActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;
				case 2:
					// 网络中继中心
					intent.setClass(SettingCenterActivity.this, SettingCenterNetRelayActivity.class);
					SettingCenterActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;
				case 3:
					// 话费查询
					intent.setClass(SettingCenterActivity.this, SettingCenterNetGsmBillInquireActivity.class);
					SettingCenterActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					break;	
				}
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 退出
				finish();
				// Called after finish so the return uses the opposite slide of the forward
				// transition.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
	}
}
