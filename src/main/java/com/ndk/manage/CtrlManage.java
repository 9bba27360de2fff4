/*
 * Builds a request document from a host, a command and a list of labels, with values from a map,
 * sends it over a new socket to the host and port in the app's resources, and parses the whole
 * reply into a DOM Document. init must run before any request, because request reads those
 * resources through m_context. Get requests send every label empty; reqSimpleSet fills each label
 * from its map.
 */
package com.ndk.manage;

import android.content.Context;
import android.os.Handler;

import com.tech.struct.StructDocument;
import com.tech.util.LogUtil;
import com.viguard.panelex.R;

import org.w3c.dom.Document;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * <p>Description: The alarm panel link: one XML request per TCP connection, off the main thread.
 * The caller's Handler gets what 41222 with the reply, or 12287 when the panel fails to answer.</p>
 */
public class CtrlManage {
	/**
	 * Bounds both the connect and each read, so a panel that accepts but never answers fails after
	 * about five seconds.
	 */
	private static final int TIMEOUT_MS = 5000;
	private static final CtrlManage s_singleton = new CtrlManage();
	private Context m_context;

	public static CtrlManage getSingleton() {
		return s_singleton;
	}

	public void init(Context context) {
		m_context = context;
	}

	public void reqSimpleGetParam(Handler handler, String strHost, String strCmd, int arrayId) {
		// Resolves a string-array resource into the labels to request.
		reqSimpleGetParam(handler, strHost, strCmd, m_context.getResources().getStringArray(arrayId));
	}

	public void reqSimpleGetParam(Handler handler, String strHost, String strCmd, String[] arrayLabel) {
		// An empty map gives every label empty text; labels {Ip, Port} send
		// <Ip></Ip><Port></Port>.
		request(handler, strHost, strCmd, arrayLabel, new HashMap<String, String>());
	}

	/** Sends each label of arrayLabel with its value from mapLabel. */
	public void reqSimpleSet(Handler handler, String strHost, String strCmd,
			HashMap<String, String> mapLabel, String[] arrayLabel) {
		request(handler, strHost, strCmd, arrayLabel, mapLabel);
	}

	private void request(final Handler handler, String strHost, final String strCmd,
			String[] arrayLabel, Map<String, String> mapLabel) {
		StringBuilder xml = new StringBuilder("<Root><" + strHost + "><" + strCmd + ">");
		for (String strLabel : arrayLabel) {
			String strVal = mapLabel.get(strLabel);
			// "&" is escaped before "<", so the "&" of "&lt;" is not escaped again: "a<b&c" is
			// sent as "a&lt;b&amp;c".
			xml.append("<" + strLabel + ">")
					.append(strVal == null ? "" : strVal.replace("&", "&amp;").replace("<", "&lt;"))
					.append("</" + strLabel + ">");
		}
		xml.append("</" + strCmd + "></" + strHost + "></Root>");
		// The bytes and the panel address are read on the calling thread, before the worker
		// starts.
		final byte[] data = xml.toString().getBytes(StandardCharsets.UTF_8);
		final String strPanelHost = m_context.getString(R.string.panel_host);
		final int nPanelPort = m_context.getResources().getInteger(R.integer.panel_port);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try (Socket socket = new Socket()) {
					socket.connect(new InetSocketAddress(strPanelHost, nPanelPort), TIMEOUT_MS);
					socket.setSoTimeout(TIMEOUT_MS);
					socket.getOutputStream().write(data);
					// Ends the output side, so the panel sees end of stream as the end of the
					// request.
					socket.shutdownOutput();
					// The parser reads until the panel closes its side of the connection.
					Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(socket.getInputStream());
					// The Handler runs the reply on its own looper, not on this worker thread.
					handler.obtainMessage(41222, new StructDocument(doc, strCmd)).sendToTarget();
				} catch (Exception e) {
					LogUtil.e("panel " + strCmd + ": " + e);
					// Refused connections, timeouts and replies that are not well-formed XML all
					// end here.
					handler.sendEmptyMessage(12287);
				}
			}
		}).start();
	}
}
