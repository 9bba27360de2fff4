/*
 * Drives the settings screens under Robolectric against a PanelStub on the app's panel port, so
 * CtrlManage's real sockets reach it. Replies come from CtrlManage's worker thread and run on the
 * main looper, so each check after a request goes through waitFor, which sleeps and idles that
 * looper. editAndSave is the shared round trip: seed a value, load the screen, edit row 0 through
 * the editor's result and save, then read the PanelStub map to see what arrived. The last test
 * checks XmlDevice on hand-written replies.
 */
package com.miledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.panel.stub.PanelStub;
import com.tech.xml.XmlDevice;
import com.viguard.panelex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

/** Each screen as the app joins it; the panel screens against the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The same resource CtrlManage connects to, so app and PanelStub meet on one port.
	 */
	private static final int PORT = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.panel_port);
	private PanelStub m_panel;

	@After
	public void stopPanel() throws Exception {
		// Null when a test never started PanelStub; closing frees the port for the next test.
		if (m_panel != null) {
			m_panel.close();
		}
	}

	/** Runs the main looper until the condition holds: the panel link answers from its own thread. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 400 rounds of 25 ms wait about ten seconds, longer than CtrlManage's five-second
		// timeout.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static void clickForToast(Activity activity, int buttonId, int toastId) throws InterruptedException {
		// Clears earlier toasts, so one with the same text cannot satisfy the wait.
		ShadowToast.reset();
		activity.findViewById(buttonId).performClick();
		waitFor(() -> activity.getString(toastId).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rowValue(ListView list, int position) {
		// Asks the adapter for a fresh row with no convertView, so it reads the adapter's current
		// data without a layout pass.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_val)).getText().toString();
	}

	/** Loads the screen's two rows from the panel, edits row 0 in the editor and saves it. */
	private Activity editAndSave(Class<? extends Activity> screen, int saveId, String strTitle,
			String strOption, String strLabel) throws Exception {
		// Reused when one test calls editAndSave for two screens.
		if (m_panel == null) {
			m_panel = new PanelStub(PORT);
		}
		// A known value, so the loaded row and the editor's PARA can be checked.
		m_panel.values().put(strLabel, "old");
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		ListView list = activity.findViewById(R.id.lv_setting_system);
		// Each screen tested here shows two rows.
		waitFor(() -> list.getCount() == 2);
		assertEquals(strTitle, text(activity, R.id.tv_title));

		shadowOf(list).performItemClick(0);
		// A row click must start the editor for a result, with the option name as TITLE and the
		// loaded value as PARA.
		ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SettingEditParaActivity.class.getName(), editor.intent.getComponent().getClassName());
		assertEquals(strOption, editor.intent.getStringExtra("TITLE"));
		assertEquals("old", editor.intent.getStringExtra("PARA"));
		// Holds "&" and a tag of the label itself, such as "new & <Ip>", so it only comes back
		// unchanged if both sides escape "&" and "<".
		String strNew = "new & <" + strLabel + ">";
		// Delivers the editor's result as if it had returned, which updates row 0.
		shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("PARA", strNew));
		assertEquals(strNew, rowValue(list, 0));

		// Save must both show the success toast and store the exact string in PanelStub.
		clickForToast(activity, saveId, R.string.all_ctrl_success);
		assertEquals(strNew, m_panel.values().get(strLabel));
		return activity;
	}

	@Test
	public void centreSettingsRowsOpenTheirScreensAndBackCloses() {
		Activity activity = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
		assertEquals("Centre settings", text(activity, R.id.tv_title));
		ListView list = activity.findViewById(R.id.lv_setting_system);
		// Listed in row order: row i must open screens[i].
		Class<?>[] screens = {SettingCenterTelActivity.class, SettingCenterNetActivity.class,
				SettingCenterNetRelayActivity.class, SettingCenterNetGsmBillInquireActivity.class};
		assertEquals(screens.length, list.getCount());
		for (int i = 0; i < screens.length; i++) {
			shadowOf(list).performItemClick(i);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void networkCentreLoadsEditsAndSaves() throws Exception {
		editAndSave(SettingCenterNetActivity.class, R.id.btn_right, "Network centre", "Server address", "Ip");
		// A new screen reloads from PanelStub, so row 0 shows what the save stored.
		Activity reopened = Robolectric.buildActivity(SettingCenterNetActivity.class).setup().get();
		ListView list = reopened.findViewById(R.id.lv_setting_system);
		waitFor(() -> list.getCount() == 2);
		assertEquals(m_panel.values().get("Ip"), rowValue(list, 0));
	}

	@Test
	public void telephoneAndRelayCentresUseTheirOwnTitleAndLabels() throws Exception {
		editAndSave(SettingCenterTelActivity.class, R.id.btn_right, "Telephone centre", "Centre number 1", "Tel1");
		editAndSave(SettingCenterNetRelayActivity.class, R.id.btn_right, "Network relay centre", "Relay address", "RelayIp");
	}

	@Test
	public void gsmBillInquiryLoadsSavesSendsAndCloses() throws Exception {
		// This screen saves with btn_save instead of the title bar's right button.
		Activity activity = editAndSave(SettingCenterNetGsmBillInquireActivity.class, R.id.btn_save,
				"GSM bill inquiry", "Inquiry number", "FareNum");
		// With Err still 00, Send gives the send-success toast.
		clickForToast(activity, R.id.btn_send, R.string.all_ctrl_send_success);
		// The bill check's own reply decides its toast.
		m_panel.values().put("Err", "01");
		// PanelStub now answers Err 01 to every command, so the same Send gives the failure toast.
		clickForToast(activity, R.id.btn_send, R.string.all_ctrl_fail);
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unreachableOrSilentPanelGivesTheTimeout() throws Exception {
		String strTimeout = RuntimeEnvironment.getApplication().getString(R.string.all_network_timeout);
		// No PanelStub is listening, so both screens' loads are refused and give one timeout toast
		// each.
		Activity net = Robolectric.buildActivity(SettingCenterNetActivity.class).setup().get();
		Activity gsm = Robolectric.buildActivity(SettingCenterNetGsmBillInquireActivity.class).setup().get();
		waitFor(() -> ShadowToast.shownToastCount() == 2 && strTimeout.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, gsm.findViewById(R.id.btn_save).getVisibility());
		// Save before any reply sends nothing, so no spinner replaces it.
		net.findViewById(R.id.btn_right).performClick();
		// Nothing was loaded, and the Save button must still be visible after the click.
		assertEquals(View.VISIBLE, net.findViewById(R.id.btn_right).getVisibility());

		// A panel that takes the connection but never answers.
		try (ServerSocket silent = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress())) {
			ShadowToast.reset();
			// The connection is queued in the backlog without accept, so connect succeeds and the
			// read times out.
			Robolectric.buildActivity(SettingCenterNetActivity.class).setup();
			waitFor(() -> strTimeout.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void editorReturnsTheTypedValueOnlyOnSave() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingEditParaActivity.class)
				.putExtra("TITLE", "Server port").putExtra("PARA", "7000");
		Activity editor = Robolectric.buildActivity(SettingEditParaActivity.class, intent).setup().get();
		assertEquals("Server port", text(editor, R.id.tv_title));
		EditText etPara = editor.findViewById(R.id.et_para);
		assertEquals("7000", etPara.getText().toString());
		// Changes the box after load, so the result must carry the typed text, not the PARA passed
		// in.
		etPara.setText("7001");
		editor.findViewById(R.id.btn_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals("7001", shadowOf(editor).getResultIntent().getStringExtra("PARA"));

		Activity back = Robolectric.buildActivity(SettingEditParaActivity.class, intent).setup().get();
		// Back finishes without setResult, so the result code stays RESULT_CANCELED.
		back.findViewById(R.id.btn_back).performClick();
		assertTrue(back.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
	}

	private static Document parse(String xml) throws Exception {
		// Uses the default charset; the replies here are plain ASCII.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
	}

	@Test
	public void replyIsReadFromTheThirdLevelAndItsErr() throws Exception {
		// Err " 00 " has spaces, which getLabelResult trims, so the set counts as a success.
		Document doc = parse("<Root><Host><SetServ><Err> 00 </Err><Ip>a</Ip></SetServ></Host></Root>");
		assertEquals("a", XmlDevice.parseThird(doc).get("Ip"));
		assertTrue(XmlDevice.parseSetIsSuccess(doc, "Host", "SetServ"));
		// A different command name finds no element, so the result is false, not an error.
		assertFalse(XmlDevice.parseSetIsSuccess(doc, "Host", "SetTelFare"));
		// Any Err other than "00" is a failure.
		assertFalse(XmlDevice.parseSetIsSuccess(parse("<Root><Host><SetServ><Err>01</Err></SetServ></Host></Root>"), "Host", "SetServ"));
	}
}
