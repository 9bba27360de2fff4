/*
 * Stand-in for the alarm panel, a device not rebuilt here: on loopback, one request a connection.
 * A Get* is answered with each label's stored value (empty when never set), a Set* stores its
 * labels; every reply carries Err 00 unless the map holds another Err.
 */
package com.panel.stub;

import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class PanelStub implements Closeable {
	private final ServerSocket m_server;
	private final Map<String, String> m_mapValue = new ConcurrentHashMap<String, String>();

	public PanelStub(int nPort) throws IOException {
		m_server = new ServerSocket(nPort, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this::serve, "panel-stub");
		thread.setDaemon(true);
		thread.start();
	}

	public Map<String, String> values() {
		return m_mapValue;
	}

	private void serve() {
		while (!m_server.isClosed()) {
			try (Socket socket = m_server.accept()) {
				byte[] request = socket.getInputStream().readAllBytes();
				// The app writes <Root><Host><Cmd> with no white space between them.
				Node host = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(request)).getDocumentElement().getFirstChild();
				Node cmd = host.getFirstChild();
				String strCmd = cmd.getNodeName();
				StringBuilder body = new StringBuilder("<Err>" + m_mapValue.getOrDefault("Err", "00") + "</Err>");
				for (Node node = cmd.getFirstChild(); node != null; node = node.getNextSibling()) {
					String strLabel = node.getNodeName();
					if (strCmd.startsWith("Set")) {
						m_mapValue.put(strLabel, node.getTextContent());
					} else if (strCmd.startsWith("Get")) {
						String strVal = m_mapValue.getOrDefault(strLabel, "");
						body.append("<" + strLabel + ">" + strVal.replace("&", "&amp;").replace("<", "&lt;") + "</" + strLabel + ">");
					}
				}
				String strReply = "<Root><" + host.getNodeName() + "><" + strCmd + ">" + body
						+ "</" + strCmd + "></" + host.getNodeName() + "></Root>";
				socket.getOutputStream().write(strReply.getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				// closed, or not a panel document
			}
		}
	}

	@Override
	public void close() throws IOException {
		m_server.close();
	}
}
