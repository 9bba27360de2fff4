/*
 * Loads the host's server parameters, shows them as rows and sends the edited set back. onCreate
 * requests "GetServ" through CtrlManage; the reply arrives on m_handler as message 41222, is
 * parsed into m_mapLabel and turned into one row per label found. Edits made inline through the
 * adapter callback or in SettingEditParaActivity are written into both the row and m_mapLabel, and
 * the save button sends that whole map as "SetServ". changeState swaps the save button for a
 * spinning icon while a request is pending, and the protected constructor lets a subclass supply
 * its own title and arrays.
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

import com.activity.MaBaseActivity;
import com.miledor.adapter.AdapterXmlParam;
import com.ndk.manage.CtrlManage;
import com.tech.custom.CallBackListener;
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
 * <p>Description: 设置页面，服务器网络中心设置</p>
 */
public class SettingCenterNetActivity extends MaBaseActivity {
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
	
	/** The screen's title and its option and label arrays; the other centre screens pass their own */
	private final int m_nTitleId;
	private final int m_nOptionArrayId;
	private final int m_nLabelArrayId;
	
	/**
	 * Android creates the activity through this public no-argument constructor, so it fixes the
	 * network-centre title and arrays.
	 */
	public SettingCenterNetActivity() {
		this(R.string.setting_center_net_platform, R.array.GetCenterNetOption, R.array.GetCenterNetLabel);
	}
	
	/**
	 * Only stores resource ids; they are resolved in onCreate once the activity can reach its
	 * resources.
	 */
	protected SettingCenterNetActivity(int nTitleId, int nOptionArrayId, int nLabelArrayId) {
		m_nTitleId = nTitleId;
		m_nOptionArrayId = nOptionArrayId;
		m_nLabelArrayId = nLabelArrayId;
	}
	
	/**
	 * <p>Description: 这个类负责接收CtrlManage的回调信息</p>
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			LogUtil.d("m_handler 0x" + Integer.toHexString(msg.what));
			switch (msg.what) {
			// The spinner is stopped before anything else, so it stops even when the reply is
			// ignored below.
			case 41222:
				changeState(0);
				StructDocument struDoc = (StructDocument)msg.obj;
				if (struDoc == null || struDoc.getLastLabel() == null) {
					// 类或标签为空，不处理报文
					return false;
				}
				// The last label tells which request a reply answers: "GetServ" fills the list,
				// "SetServ" only reports success or failure.
				if (struDoc.getLastLabel().equals("GetServ")) {
					// m_mapLabel is replaced by the reply's label-to-value map; the save button
					// later sends this same map, so it also keeps entries that never get a row.
					m_mapLabel = XmlDevice.parseThird(struDoc.getDocument());
					// Rows are built only when Err resolves to "00" and no reply was accepted
					// before; a later GetServ reply still replaces m_mapLabel but leaves the list
					// unchanged.
					if (XmlDevice.getLabelResult(m_mapLabel.get("Err")) != null
							&& XmlDevice.getLabelResult(m_mapLabel.get("Err")).equals("00")
							&& !m_bIsRecvFinshed) {
						m_listXmlParam.clear();
						// Rows keep the order of m_arrayLabel but skip labels that are absent or
						// null, so a row index can differ from the array index: if the second
						// label is missing, the third label becomes row 1. m_arrayOption is read
						// with the same index and must be at least as long.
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
						// Until this is set, taps on rows do nothing.
						m_bIsEdit = true;
						m_bIsRecvFinshed = true;
					}
				} else if (struDoc.getLastLabel().equals("SetServ")) {
					// The result is checked under "Host" and "SetServ" and shown as a toast; the
					// list is not reloaded.
					if (XmlDevice.parseSetIsSuccess(struDoc.getDocument(), "Host", "SetServ")) {
						ToastUtil.showToastTips(R.string.all_ctrl_success);
					} else {
						ToastUtil.showToastTips(R.string.all_ctrl_fail);
					}
				}
				break;
			// Code 12287 stops the spinner and shows a timeout toast; the list and map stay as
			// they were, so the user can save again.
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
		
		setContentView(R.layout.activity_setting_system);
		
		// The title id is the one chosen by the constructor.
		setTitle(m_nTitleId);
		setBackButton();
		
		// The animation must exist before the first changeState call at the end of onCreate, since
		// changeState starts and stops it.
		m_loadingView = findViewById(R.id.iv_more);
		m_loadingView.setBackgroundResource(R.drawable.loading_anim);
		m_loadAnim = (AnimationDrawable)m_loadingView.getBackground();
		
		m_arrayOption = getResources().getStringArray(m_nOptionArrayId);
		m_arrayLabel = getResources().getStringArray(m_nLabelArrayId);
		
		m_listXmlParam = new ArrayList<StructXmlParam>();
		m_lvSettingCenter = findViewById(R.id.lv_setting_system);
		m_adapterSetting = new AdapterXmlParam(this, m_listXmlParam);
		m_lvSettingCenter.setAdapter(m_adapterSetting);
		m_lvSettingCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only rows of type 1 open the editor; the row position becomes the request code
				// so onActivityResult can find the same row.
				if (m_bIsEdit && m_listXmlParam.get(position).getType() == 1) {
					Intent intent = new Intent();
					intent.putExtra("TITLE", m_listXmlParam.get(position).getOptionName());
					intent.putExtra("PARA", m_listXmlParam.get(position).getXmlVal());
					intent.setClass(SettingCenterNetActivity.this, SettingEditParaActivity.class);
					SettingCenterNetActivity.this.startActivityForResult(intent, position);
				}
			}
		});
		
		m_adapterSetting.setCallBackListener(new CallBackListener() {
			
			@Override
			public void onVideoCallBack(int nType, int id, String strVal) {
				// Type 0 is an inline text change: the value is stored under the row's label in
				// m_mapLabel and in the row; every callback redraws the list.
				if (nType == 0) {
					// 输入框内容改变，记录修改后的值以待保存
					m_mapLabel.put(m_listXmlParam.get(id).getLabel(), strVal);
					m_listXmlParam.get(id).setXmlVal(strVal);
				}
				m_adapterSetting.notifyDataSetChanged();
			}
		});
		
		m_btnSave = findViewById(R.id.btn_right);
		m_btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Nothing is sent before a GetServ reply has set m_mapLabel; the map goes out with
				// m_arrayLabel and the spinner shows until a reply or timeout.
				if (m_mapLabel != null) {
					CtrlManage.getSingleton().reqSimpleSet(m_handler, "Host", "SetServ", m_mapLabel, m_arrayLabel);
					changeState(1);
				}
			}
		});
		
		// 获取主机当前的参数
		CtrlManage.getSingleton().reqSimpleGetParam(m_handler, "Host", "GetServ", m_nLabelArrayId);
		// The spinner stays up until the handler gets the GetServ reply or the timeout.
		changeState(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("onActivityResult = " + requestCode);
		// Only RESULT_OK copies the edited "PARA" back; requestCode is the row position given when
		// the editor started, so the row and its map entry get the same value.
		if (resultCode == RESULT_OK) {
			Bundle bundleInfo = data.getExtras();
			String strPara = bundleInfo.getString("PARA");
			LogUtil.d("strPara = " + strPara);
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
