/*
 * Runs the same load, edit and save flow for the bill-inquiry settings: "GetTelFare" loads the
 * values, the save button sends the edited map as "SetTelFare", and a separate send button asks
 * the host for "CheckTelFare". Replies arrive on m_handler as message 41222 and are routed by
 * their last label, while 12287 is treated as a timeout. Values edited in SettingEditParaActivity
 * are written into both the row and m_mapLabel, which is what save sends. The title and both
 * string arrays are fixed here rather than passed in.
 */
package com.miledor;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterXmlParam;
import com.ndk.manage.CtrlManage;
import com.tech.struct.StructDocument;
import com.tech.struct.StructXmlParam;
import com.tech.util.LogUtil;
import com.tech.util.ToastUtil;
import com.tech.xml.XmlDevice;
import com.viguard.panelex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description: 设置页面，话费查询设置</p>
 */
public class SettingCenterNetGsmBillInquireActivity extends MaBaseActivity {
	/** 服务器显示项列表 */
	private ListView m_lvSettingCenter;
	/** 表适配器 */
	private AdapterXmlParam m_adapterSetting;
	
	/** 用来存储显示项的数据结构 */
	private List<StructXmlParam> m_listXmlParam;
	/** 设置项参数的名称 */
	private String[] m_arrayOption;
	/** 设置项参数协议对应的标签 */
	private String[] m_arrayLabel;
	/** 报文判断成功，显示模块参数 */
	private boolean m_bIsEdit = false;
	/** 是否收到报文 */
	private boolean m_bIsRecvFinshed;
	/** 发送数据之后返回的报文接收类 */
	private HashMap<String, String> m_mapLabel;
	
	private Button m_btnSave;
	private ImageView m_loadingView;
	private AnimationDrawable m_loadAnim;
	
	private Handler m_handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			LogUtil.d("m_handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			// The spinner is stopped before the reply is checked, so a null or unknown reply still
			// ends the pending state.
			case 41222:
				changeState(0);
				StructDocument struDoc = (StructDocument)msg.obj;
				if (struDoc == null || struDoc.getLastLabel() == null) {
					// 类或标签为空，不处理报文
					return false;
				}
				// "GetTelFare" fills the list, while "SetTelFare" and "CheckTelFare" replies only
				// report a result.
				if (struDoc.getLastLabel().equals("GetTelFare")) {
					m_mapLabel = XmlDevice.parseThird(struDoc.getDocument());
					// The list is built once, from the first reply whose Err resolves to "00";
					// later replies replace m_mapLabel but leave the rows as they are.
					if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null
							&& XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00")
							&& !m_bIsRecvFinshed) {
						m_listXmlParam.clear();
						// Rows follow the order of m_arrayLabel and skip labels that are absent or
						// null, so the row index can differ from the label index; m_arrayOption is
						// read with the same index.
						for (int i = 0; i < m_arrayLabel.length; i++) {
							if (m_mapLabel.containsKey(m_arrayLabel[i])
									&& m_mapLabel.get(m_arrayLabel[i]) != null) {
								StructXmlParam structXmlParam = new StructXmlParam();
								structXmlParam.setXmlVal(m_mapLabel.get(m_arrayLabel[i]));
								structXmlParam.setOptionName(m_arrayOption[i]);
								structXmlParam.setLabel(m_arrayLabel[i]);
								m_listXmlParam.add(structXmlParam);
							}
						}
						m_adapterSetting.notifyDataSetChanged();
						// From here rows of type 1 can open the editor.
						m_bIsEdit = true;
						m_bIsRecvFinshed = true;
					}
				} else if (struDoc.getLastLabel().equals("SetTelFare")) {
					if (XmlDevice.parseSetIsSuccess(struDoc.getDocument(), "Host", "SetTelFare")) {
						ToastUtil.showToastTips(R.string.all_ctrl_success);
					} else {
						ToastUtil.showToastTips(R.string.all_ctrl_fail);
					}
				} else if (struDoc.getLastLabel().equals("CheckTelFare")) {
					// A CheckTelFare reply only shows a toast; the list and map stay unchanged.
					if (XmlDevice.parseSetIsSuccess(struDoc.getDocument(), "Host", "CheckTelFare")) {
						ToastUtil.showToastTips(R.string.all_ctrl_send_success);
						changeState(0);
					} else {
						ToastUtil.showToastTips(R.string.all_ctrl_fail);
						changeState(0);
					}
				}
				break;
			// Code 12287 stops the spinner and shows a timeout toast; no stored values change.
			case 12287:
				changeState(0);
				ToastUtil.showToastTips(R.string.all_network_timeout);
				break;
				
			default:
				LogUtil.e("CMD = " + msg.what);
				break;
			}
			
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting_system_gsm);
		
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.setting_gsm_bill_inquire));
		
		// The animation must be ready before the first changeState call below.
		m_loadingView = findViewById(R.id.loading_icon);
		m_loadingView.setBackgroundResource(R.drawable.loading_anim);
		m_loadAnim = (AnimationDrawable)m_loadingView.getBackground();
		
		m_arrayOption = getResources().getStringArray(R.array.GetCenterNetGsmOption);
		m_arrayLabel = getResources().getStringArray(R.array.GetCenterNetGsmLabel);
		
		m_listXmlParam = new ArrayList<StructXmlParam>();
		m_lvSettingCenter = findViewById(R.id.lv_setting_system);
		m_adapterSetting = new AdapterXmlParam(this, m_listXmlParam);
		m_lvSettingCenter.setAdapter(m_adapterSetting);
		m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is the request code, which onActivityResult uses to find the
				// edited row.
				if (m_bIsEdit && m_listXmlParam.get(position).getType() == 1) {
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_listXmlParam.get(position).getOptionName());
					intent.putExtra("PARA", m_listXmlParam.get(position).getXmlVal());
					intent.setClass(SettingCenterNetGsmBillInquireActivity.this, SettingEditParaActivity.class);
					SettingCenterNetGsmBillInquireActivity.this.startActivityForResult(intent, position);
				}
			}
		});
		
		m_btnSave = findViewById(R.id.btn_save);
		// Save starts hidden; changeState(0) shows it on any reply or timeout, even a reply with a
		// failed Err.
		m_btnSave.setVisibility(View.INVISIBLE);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Nothing is sent until a GetTelFare reply has set m_mapLabel; the whole map goes
				// out together with m_arrayLabel.
				if (m_mapLabel != null) {
					CtrlManage.getSingleton().reqSimpleSet(m_handler, "Host", "SetTelFare", m_mapLabel, m_arrayLabel);
					changeState(1);
				}
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// CheckTelFare is sent with an empty label array, so no parameters go with it;
				// unlike save, it does not need m_mapLabel and works before any values load.
				CtrlManage.getSingleton().reqSimpleGetParam(m_handler, "Host", "CheckTelFare", new String[0]);
				changeState(1);
			}
		});
		
		CtrlManage.getSingleton().reqSimpleGetParam(m_handler, "Host", "GetTelFare", R.array.GetCenterNetGsmLabel);
		// The spinner shows until the handler gets the GetTelFare reply or the timeout.
		changeState(1);
		
		// Replies reach the Handler on the main thread only after onCreate returns, so the flag is
		// already false when the first reply is checked.
		m_bIsRecvFinshed = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK copies the edited "PARA" into the row at requestCode and into m_mapLabel
		// under that row's label.
		if (resultCode == RESULT_OK) {
			Bundle bundleInfo = data.getExtras();
			String strPara = bundleInfo.getString("PARA");
			m_listXmlParam.get(requestCode).setXmlVal(strPara);
			m_mapLabel.put(m_listXmlParam.get(requestCode).getLabel(), strPara);
			m_adapterSetting.notifyDataSetChanged();
		}
	}
	
	/**
	 * @Description: 改变界面的显示状态
	 * @param state 0：未执行状态（listView显示）；1：正在执行状态（屏蔽操作）
	 */
	private void changeState(int state) {
		// State 0 hides and stops the spinner and shows save, state 1 does the reverse, and any
		// other value changes nothing.
		switch (state) {
		case 0:
			m_loadAnim.stop();
			m_loadingView.setVisibility(View.INVISIBLE);
			m_btnSave.setVisibility(View.VISIBLE);
			break;
		case 1:
			m_btnSave.setVisibility(View.INVISIBLE);
			m_loadingView.setVisibility(View.VISIBLE);
			m_loadAnim.start();
			break;
		default:
			break;
		}
	}
}
