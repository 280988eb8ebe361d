/*
 * Drives a USBridge window through its Start/Stop button and its options and properties menus on
 * the event thread. The device is a folder named by USBBRIDGE_DEVICE: lines appended to its rx
 * file arrive as radio frames, and the bridge's output shows up in its tx file. Network input is
 * sent as UDP to port 5556, and forwarded frames arrive on port 5555. Each test starts with no
 * device folder and no properties.xml. tearDown stops a running bridge and disposes both frames.
 * The wait helpers poll for up to 5 s.
 */
package edu.zendalix.particles.UsbBridge;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/**
 * The USBridge window's jobs, driven through its buttons and menus, with the stand-in device in
 * the folder that USBBRIDGE_DEVICE names.
 */
public class TestUSBridge extends TestCase {
	/**
	 * The variable must be set, because new File(null) throws NullPointerException when the class
	 * loads.
	 */
	private static final File DEVICE = new File(System.getenv("USBBRIDGE_DEVICE"));
	/** CRC-16/CCITT of "123456789" is 29 b1 */
	private static final String FRAME = "31 32 33 34 35 36 37 38 39 29 b1";

	private USBridge window;

	@Override
	protected void setUp() throws Exception {
		// Empties and removes the folder, so no earlier tx output remains and a test without
		// mkdirs finds no device.
		for (File file : DEVICE.exists() ? DEVICE.listFiles() : new File[0]) {
			file.delete();
		}
		DEVICE.delete();
		// Removing the saved file before loadLocation keeps locations saved by earlier tests from
		// being loaded.
		new File("properties.xml").delete();
		USBridge.loadLocation();
		SwingUtilities.invokeAndWait(() -> window = new USBridge());
	}

	@Override
	protected void tearDown() throws Exception {
		// A toggle of 1 is the running state, as the unusable-location test asserts.
		if (window.toggle == 1) {
			click("Stop");
		}
		SwingUtilities.invokeAndWait(() -> {
			window.usbFrame.dispose();
			window.locationFrame.dispose();
		});
	}

	public void testStartWithoutDeviceWarnsAndRetries() throws Exception {
		// The click opens a modal warning, so invokeAndWait would not return until it closed;
		// invokeLater lets the test find and answer it.
		SwingUtilities.invokeLater(() -> window.startTrigger.doClick());
		JOptionPane warning = dialog();
		assertEquals("ERROR: Can not find USBbridge Hardware", warning.getMessage());
		// Setting the pane's value closes its dialog, which ends the failed start.
		SwingUtilities.invokeAndWait(() -> warning.setValue(JOptionPane.OK_OPTION));
		// Waits until the controls are re-enabled after the failed start.
		waitFor(() -> window.sendPort.isEnabled());
		assertEquals("Start", window.startTrigger.getText());
		assertTrue(window.receivePort.isEnabled() && window.modiChoices.isEnabled());

		DEVICE.mkdirs();
		click("Start");
		assertEquals("Stop", window.startTrigger.getText());
		assertFalse(window.receivePort.isEnabled());
	}

	public void testStartWithUnusableLocationStillBridges() throws Exception {
		DEVICE.mkdirs();
		// Once the location x is "1.5", the Start click is expected to throw, which invokeAndWait
		// wraps in InvocationTargetException.
		USBridge.locationx_value = "1.5";
		try {
			click("Start");
			fail("the location is taken");
		} catch (InvocationTargetException e) {
			assertFalse(tx().contains("location"));
		}
		// Despite the failure, the bridge runs and forwards network bytes, so "abc" appears in tx
		// as 61 62 63.
		assertEquals(1, window.toggle);
		sendToListenPort("abc");
		waitFor(() -> tx().contains("61 62 63"));
		click("Stop");
		assertEquals("Start", window.startTrigger.getText());
	}

	public void testBridgesBetweenNetworkAndRadio() throws Exception {
		DEVICE.mkdirs();
		// Created unbound, so that address reuse can be set before binding to 5555; the 2 s
		// timeout makes receive fail instead of hanging.
		DatagramSocket network = new DatagramSocket(null);
		network.setReuseAddress(true);
		network.bind(new InetSocketAddress(5555));
		network.setSoTimeout(2000);
		click("Start");

		sendToListenPort("123456789");
		// Two radio lines: the checked FRAME and a short line, which together give one CRC error
		// and one CRC OK in the labels.
		rx(FRAME + "\n31 32 33 00 00\n");
		DatagramPacket received = new DatagramPacket(new byte[100], 100);
		network.receive(received);
		// Only the nine payload bytes reach the network, without the two CRC bytes.
		assertEquals("123456789", new String(received.getData(), 0, received.getLength()));
		waitFor(() -> tx().contains(FRAME + "\n"));
		waitFor(() -> ": 2".equals(window.totalPkt.getText()));
		// Expects 9 bytes and 1 packet in each direction for the nine-character payload, plus one
		// CRC error and one CRC OK.
		assertLabels(": 9", ": 1", ": 9", ": 1", ": 9", ": 1", ": 1");

		click("Stop");
		assertFalse(window.myThread.keepRunning || window.myDisplayThread.keepRunning);
		sendToListenPort("abc");
		// Nothing must reach tx within 300 ms while stopped.
		Thread.sleep(300);
		assertFalse(tx().contains("61 62 63"));

		click("Start");
		sendToListenPort("abc");
		waitFor(() -> tx().contains("61 62 63"));
		// ": 2" means the counters survived Stop and Start and the "abc" sent while stopped was
		// not counted.
		waitFor(() -> ": 2".equals(window.netreceivedPkt.getText()));
		network.close();
	}

	public void testResetCountersZeroesTotals() throws Exception {
		DEVICE.mkdirs();
		click("Start");
		sendToListenPort("123");
		rx("31 32 33 00 00\n");
		waitFor(() -> ": 1".equals(window.crcError.getText()) && ": 1".equals(window.netreceivedPkt.getText()));
		// The first options item resets the counters.
		SwingUtilities.invokeAndWait(() -> window.menu_options.getItem(0).doClick());
		assertLabels(": 0", ": 0", ": 0", ": 0", ": 0", ": 0", ": 0");
		assertEquals(0, window.usb.getNt_pkts_rcv_total());
	}

	public void testLocationDialogKeepsAppliesAndSaves() throws Exception {
		DEVICE.mkdirs();
		click("Start");
		// On start the bridge writes a location line holding the default values.
		assertEquals("location 1 0 0 0 root    \n", tx());

		openLocation();
		assertEquals("0", window.locationX.getText());
		assertEquals("", window.raum1.getText());
		SwingUtilities.invokeAndWait(() -> {
			window.locationX.setText("5");
			// Cancel discards the edit, so reopening still shows "0".
			window.locationCancel.doClick();
		});
		assertFalse(window.locationFrame.isVisible());
		openLocation();
		assertEquals("0", window.locationX.getText());

		SwingUtilities.invokeAndWait(() -> {
			window.locationX.setText("7");
			window.locationY.setText("8");
			window.locationZ.setText("9");
			window.raum1.setText("a");
			window.raum2.setText("b");
			window.raum3.setText("c");
			window.raum4.setText("d");
			// Apply updates the static values and sends a new location line, but writes no
			// properties.xml.
			window.locationApply.doClick();
		});
		assertEquals("7", USBridge.locationx_value);
		assertTrue(tx().endsWith("location 1 7 8 9 root a b c d\n"));
		assertFalse(new File("properties.xml").exists());

		openLocation();
		SwingUtilities.invokeAndWait(() -> {
			window.locationX.setText("10");
			// Save sends the line and writes the file.
			window.locationSave.doClick();
		});
		assertTrue(tx().endsWith("location 1 10 8 9 root a b c d\n"));
		// The values are cleared, so that the checks below can only pass if loadLocation reads
		// them back from the file.
		USBridge.locationx_value = USBridge.raum4_value = "";
		USBridge.loadLocation();
		assertEquals("10", USBridge.locationx_value);
		assertEquals("9", USBridge.locationz_value);
		assertEquals("d", USBridge.raum4_value);
	}

	private void openLocation() throws Exception {
		// The first properties item opens the location frame.
		SwingUtilities.invokeAndWait(() -> window.menu_properties.getItem(0).doClick());
		assertTrue(window.locationFrame.isVisible());
	}

	/** RF->PC bytes, CRC errors and CRC Ok, then PC->RF bytes and packets, both ways */
	private void assertLabels(String rfBytes, String crcErrors, String netBytes, String netPackets, String sentBytes,
			String sentPackets, String crcOk) throws Exception {
		JLabel[] labels = { window.totalByte, window.crcError, window.netreceivedByte, window.netreceivedPkt,
				window.rfsentByte, window.rfsentPkt, window.crcOk };
		String[] expected = { rfBytes, crcErrors, netBytes, netPackets, sentBytes, sentPackets, crcOk };
		// the display thread sets the labels one after another, so a label may still show the last pass
		for (int i = 0; i < labels.length; i++) {
			// Waits up to 250 × 20 ms = 5 s for each label in turn.
			for (int wait = 0; wait < 250 && !expected[i].equals(labels[i].getText()); wait++) {
				Thread.sleep(20);
			}
			assertEquals(expected[i], labels[i].getText());
		}
	}

	private void click(String startOrStop) throws Exception {
		// Checking the label first keeps a click meant to start from stopping the bridge.
		assertEquals(startOrStop, window.startTrigger.getText());
		SwingUtilities.invokeAndWait(() -> window.startTrigger.doClick());
	}

	private static void sendToListenPort(String text) throws Exception {
		// Defaults to the loopback broadcast address; PARTICLE_ADDRESS overrides it.
		InetAddress address = InetAddress.getByName(System.getenv().getOrDefault("PARTICLE_ADDRESS", "127.255.255.255"));
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setBroadcast(true);
			// text.length() is the byte count for the ASCII texts sent here.
			socket.send(new DatagramPacket(text.getBytes(), text.length(), address, 5556));
		}
	}

	private static void rx(String lines) throws Exception {
		// Appends, creating the file on first use, so the lines are added after any already
		// present.
		Files.writeString(new File(DEVICE, "rx").toPath(), lines, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private static String tx() throws Exception {
		File tx = new File(DEVICE, "tx");
		// Gives "" while the bridge has written nothing.
		return tx.exists() ? Files.readString(tx.toPath()) : "";
	}

	/**
	 * Polls for up to 5 s for a showing JDialog and takes its first content component as the
	 * JOptionPane.
	 */
	private static JOptionPane dialog() throws Exception {
		for (int i = 0; i < 250; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog");
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Fails after 250 tries of 20 ms, about 5 s.
		for (int i = 0; !condition.call(); i++) {
			assertTrue("waited in vain", i < 250);
			Thread.sleep(20);
		}
	}
}
