package com.miledor.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tech.custom.CallBackListener;
import com.tech.struct.StructXmlParam;
import com.viguard.panelex.R;

import java.util.List;

/**
 * <p>Description: One row per panel parameter: its option name and value. A type 0 row shows its
 * value in an input box whose changes go to the CallBackListener as (0, position, text).</p>
 */
public class AdapterXmlParam extends ArrayAdapter<StructXmlParam> {
	private CallBackListener m_callBackListener;

	public AdapterXmlParam(Context context, List<StructXmlParam> list) {
		super(context, R.layout.item_xml_param, list);
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		m_callBackListener = callBackListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row each time, so no input box keeps the listener of another position.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_xml_param, parent, false);
		StructXmlParam param = getItem(position);
		((TextView) view.findViewById(R.id.tv_name)).setText(param.getOptionName());
		TextView tvVal = view.findViewById(param.getType() == 0 ? R.id.et_val : R.id.tv_val);
		tvVal.setText(param.getXmlVal());
		tvVal.setVisibility(View.VISIBLE);
		if (param.getType() == 0) {
			tvVal.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (m_callBackListener != null) {
						m_callBackListener.onVideoCallBack(0, position, s.toString());
					}
				}
			});
		}
		return view;
	}
}
