/*
 * Drives a whole Analyzer window through its own buttons, fields, tables and tree. Packets come
 * from a ParticleSocket, and further sockets listen on port 5556 for what the window sends. Every
 * Swing access goes through invokeAndWait, or through invokeLater when a modal dialog will open.
 * Network effects are awaited by polling every 20 ms: up to about 5 s in waitFor and window, and
 * about 1 s in receive. Components are found by type and by their button, label or titled-border
 * text through find and all. setUp clears the stored preferences and builds a fresh window before
 * each test, and tearDown disposes it.
 */
package edu.zendalix.particles;

import edu.zendalix.particles.libParticle.P_SOCKET_OPTIONS;
import edu.zendalix.particles.libParticle.ParticlePacket;
import edu.zendalix.particles.libParticle.ParticleSocket;
import edu.zendalix.particles.libParticle.ParticleSrcId;
import edu.zendalix.particles.libParticle.ParticleTuple;
import edu.zendalix.particles.pComponent.Console;
import edu.zendalix.particles.pComponent.Scanner;
import edu.zendalix.particles.pComponent.Scope;
import edu.zendalix.particles.pComponent.Sender;
import edu.zendalix.particles.pComponent.SocketThread;
import edu.zendalix.particles.pComponent.scanner.ContextTreeModel;
import edu.zendalix.particles.pComponent.scope.Chart;
import edu.zendalix.particles.pComponent.scope.ContextEditor;
import edu.zendalix.particles.pComponent.scope.Trace;
import edu.zendalix.particles.pComponent.scope.TraceFactory;
import edu.zendalix.particles.pComponent.util.ParticleContext;
import edu.zendalix.particles.pComponent.util.TupleParserFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import junit.framework.TestCase;

/**
 * The Analyzer window's jobs, driven through its own controls. Particles are played by a socket
 * that sends to the receive port.
 */
public class TestAnalyzer extends TestCase {
	/**
	 * The window under test, built anew in each setUp and disposed in tearDown.
	 */
	private Analyzer analyzer;
	/**
	 * Sends the test packets to port 5555, where a window with cleared preferences receives; the
	 * long argument is the destination, as the socket-settings test sends to 5600 the same way
	 * after setting the receive port to 5600.
	 */
	private ParticleSocket particle;

	@Override
	protected void setUp() throws Exception {
		// Clearing both nodes matters because testSocketSettingsApplyAndAreRemembered stores ports
		// 5600 and 5601, which a new Analyzer reads back; left in place, they would move later
		// tests off ports 5555 and 5556.
		Preferences.userNodeForPackage(Analyzer.class).clear();
		Preferences.userNodeForPackage(Console.class).clear();
		analyzer = new Analyzer();
		particle = new ParticleSocket(5555L);
	}

	@Override
	protected void tearDown() throws Exception {
		// invokeAndWait makes sure the window is disposed before the next test builds its own.
		SwingUtilities.invokeAndWait(() -> analyzer.dispose());
	}

	public void testConsoleListsPacketsWhileStarted() throws Exception {
		JTable table = find(find(analyzer, Console.class, null), JTable.class, null);
		boolean[] offEventThread = new boolean[1];
		// The |= keeps the flag set once any model event arrives off the event thread, however
		// many arrive on it afterwards.
		table.getModel().addTableModelListener(e -> offEventThread[0] |= !SwingUtilities.isEventDispatchThread());
		AbstractButton start = find(analyzer, AbstractButton.class, "Start");
		click(start);
		// The Start button toggles, and its text names the action the next click performs.
		assertEquals("Stop", start.getText());

		// One packet with two tuples gives two console rows, one per tuple.
		send(particle, "2.1.1.1.1.1.1.1", 7, "tmp 1 2", "lig 3");
		waitFor("the packet's rows", () -> table.getRowCount() == 2);
		assertFalse(offEventThread[0]);
		assertEquals("7", column(table, "SeqNr", 0));
		assertEquals("2.1.1.1.1.1.1.1", column(table, "SrcId", 0));
		// The tuple column is compared as the table renders it: the type, two spaces, then the
		// values.
		assertEquals("tmp  1 2", column(table, "Acl Tuples", 0));
		assertEquals("lig  3", column(table, "Acl Tuples", 1));

		// the console allows no selection, but a row drawn as selected shows the selection colour
		Component[] cell = new Component[1];
		// Asks the renderer for row 1 with isSelected true even though the table allows no
		// selection, so the colour and opacity come from the renderer alone.
		SwingUtilities.invokeAndWait(() -> cell[0] = table.getCellRenderer(1, 0).getTableCellRendererComponent(table, "", true, false, 1, 0));
		assertEquals(table.getSelectionBackground(), cell[0].getBackground());
		assertTrue(cell[0].isOpaque());

		// Each click toggles one column: Location and TimeStamp appear and SeqNr goes, so
		// columnIndex then returns -1 for it.
		click(find(analyzer, AbstractButton.class, "showLocation"));
		click(find(analyzer, AbstractButton.class, "showTimeStamp"));
		click(find(analyzer, AbstractButton.class, "showSeqNr"));
		assertEquals("", column(table, "Location", 0));
		// The stamp has the form hours:minutes:seconds:milliseconds, with three digits for the
		// milliseconds.
		assertTrue(((String) column(table, "TimeStamp", 0)).matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d\\d"));
		assertEquals(-1, columnIndex(table, "SeqNr"));

		click(start);
		assertEquals("Start", start.getText());
		send(particle, "2.1.1.1.1.1.1.1", 8, "tmp 1 2");
		// That nothing arrives can't be polled for, so a fixed half-second wait comes before
		// checking that the stopped console still holds its 2 rows.
		Thread.sleep(500);
		assertEquals(2, table.getRowCount());
	}

	public void testClearEmptiesConsoleAndScope() throws Exception {
		JTable table = find(find(analyzer, Console.class, null), JTable.class, null);
		Scope scope = find(analyzer, Scope.class, null);
		Chart chart = find(scope, Chart.class, null);
		// Bringing the scope's tab to the front makes the chart shown and painted, which the
		// dirty-region checks below rely on.
		SwingUtilities.invokeAndWait(() -> find(analyzer, JTabbedPane.class, null).setSelectedComponent(scope.getParent()));
		AbstractButton start = find(analyzer, AbstractButton.class, "Start");
		click(start);
		send(particle, "2.2.1.1.1.1.1.1", 1, "clr 40");
		// The first packet only makes the source appear in the tree; the context is selected
		// before the second packet is sent, and the test then waits for that packet's point on the
		// trace.
		waitFor("the source in the tree", () -> context("2.2.1.1.1.1.1.1", "clr") != null);
		select(context("2.2.1.1.1.1.1.1", "clr"));
		send(particle, "2.2.1.1.1.1.1.1", 2, "clr 50");
		Trace trace = TraceFactory.getTrace(context("2.2.1.1.1.1.1.1", "clr"));
		// A next element from deltaIterator(1) means the trace holds at least one point.
		waitFor("a point", () -> trace.deltaIterator(1).hasNext());

		// stopped, nothing else repaints the chart: Clear asks for it
		click(start);
		RepaintManager painter = RepaintManager.currentManager(chart);
		// Waiting for an empty dirty region first means that any dirty region seen after Clear was
		// requested by Clear itself.
		waitFor("the chart painted", () -> painter.getDirtyRegion(chart).isEmpty());
		Rectangle[] dirty = new Rectangle[1];
		// Clicking and reading the dirty region in one event-thread task catches the request
		// before the RepaintManager paints and empties it.
		SwingUtilities.invokeAndWait(() -> {
			find(analyzer, AbstractButton.class, "Clear").doClick();
			dirty[0] = painter.getDirtyRegion(chart);
		});
		assertFalse(dirty[0].isEmpty());
		assertEquals(0, table.getRowCount());
		assertFalse(trace.deltaIterator(1).hasNext());
		click(start);

		// the rows of one packet keep one packet number, and with it one colour
		send(particle, "2.2.1.1.1.1.1.1", 3, "clr 1", "clr 2");
		waitFor("the packet's rows", () -> table.getRowCount() == 2);
		// Column 0 of the model holds the packet number, and both rows of packet 3 must show the
		// same one.
		assertEquals(table.getModel().getValueAt(0, 0), table.getModel().getValueAt(1, 0));
	}

	public void testScannerListsSourcesAndFilters() throws Exception {
		JTable table = find(find(analyzer, Console.class, null), JTable.class, null);
		JTree tree = find(find(analyzer, Scanner.class, null), JTree.class, null);
		// each insert names the parent and index that the new node has, on the event thread
		List<Object> wrong = new CopyOnWriteArrayList<Object>();
		find(analyzer, Scanner.class, null).addTreeModelListener(new TreeModelListener() {
			public void treeNodesInserted(TreeModelEvent e) {
				Object parent = e.getTreePath().getLastPathComponent();
				// Only the first child of each event is checked: the model, asked for that child
				// under the event's parent, must report the index the event announced.
				if (tree.getModel().getIndexOfChild(parent, e.getChildren()[0]) != e.getChildIndices()[0]
						|| !SwingUtilities.isEventDispatchThread()) {
					wrong.add(e);
				}
			}
			public void treeNodesChanged(TreeModelEvent e) {}
			public void treeNodesRemoved(TreeModelEvent e) {}
			public void treeStructureChanged(TreeModelEvent e) {}
		});
		click(find(analyzer, AbstractButton.class, "Start"));
		send(particle, "2.3.1.1.1.1.1.1", 1, "aaa 1", "bbb 2");
		send(particle, "2.3.2.2.2.2.2.2", 1, "ccc 3");
		// Three rows means both packets reached the console: two rows from the first source and
		// one from the second.
		waitFor("both sources", () -> context("2.3.2.2.2.2.2.2", "ccc") != null && table.getRowCount() == 3);
		assertNotNull(context("2.3.1.1.1.1.1.1", "bbb"));
		// Comparing with "[]" instead of calling isEmpty prints any wrong events in the failure
		// message.
		assertEquals("[]", wrong.toString());

		// however often the tree is drawn, a colour change refreshes it once
		ParticleContext aaa = context("2.3.1.1.1.1.1.1", "aaa");
		// An off-screen image lets the tree be painted on demand.
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		int[] refreshes = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			// Expanding the source makes its contexts, aaa among them, into rows that painting
			// draws.
			tree.expandPath(new TreePath(new Object[] { tree.getModel().getRoot(), aaa.getSrcId() }));
			for (int i = 0; i < 3; i++) {
				tree.paint(image.createGraphics());
			}
			// Counts the "UI" property changes that JComponent.setUI fires; the listener is added
			// only after the three paints, so it measures what setColor alone triggers.
			tree.addPropertyChangeListener("UI", e -> refreshes[0]++);
			aaa.setColor(Color.GREEN);
		});
		assertEquals(1, refreshes[0]);

		// Selecting the source node, given by a new ParticleSrcId equal to its id, limits the
		// console to that source.
		select(new TreePath(new Object[] { tree.getModel().getRoot(), new ParticleSrcId("2.3.1.1.1.1.1.1") }));
		// Clear empties the console, so the count below starts from zero.
		click(find(analyzer, AbstractButton.class, "Clear"));
		send(particle, "2.3.2.2.2.2.2.2", 2, "ccc 3");
		send(particle, "2.3.1.1.1.1.1.1", 2, "aaa 1");
		// Of the two packets, only the one from the selected source 2.3.1.1.1.1.1.1 is listed.
		waitFor("the selected source", () -> table.getRowCount() == 1);
		assertEquals("2.3.1.1.1.1.1.1", column(table, "SrcId", 0));

		// the root, added to the selected sources, ends the filtering
		send(particle, "2.3.4.4.4.4.4.4", 1, "ddd 1");
		waitFor("a third source", () -> context("2.3.4.4.4.4.4.4", "ddd") != null);
		SwingUtilities.invokeAndWait(() -> {
			tree.addSelectionPath(new TreePath(new Object[] { tree.getModel().getRoot(), new ParticleSrcId("2.3.2.2.2.2.2.2") }));
			tree.addSelectionPath(new TreePath(tree.getModel().getRoot()));
		});
		send(particle, "2.3.4.4.4.4.4.4", 3, "ddd 3");
		// The count reaches 2: the row kept from 2.3.1.1.1.1.1.1, plus this packet from
		// 2.3.4.4.4.4.4.4, which is in neither selected source and is listed only because the root
		// is selected.
		waitFor("every source again", () -> table.getRowCount() == 2);

		// the tree's popup adds a typed source id, and a malformed one gets the message
		SwingUtilities.invokeAndWait(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
		AbstractButton add = find(null, AbstractButton.class, "add Source ID ...");
		// invokeLater, because the input dialog is modal: invokeAndWait would block until the
		// dialog closes, and nothing would be left to answer it.
		SwingUtilities.invokeLater(() -> add.doClick());
		answer(dialog(), "2.3.3.3.3.3.3.3");
		// The typed source appears with a context of type "add".
		waitFor("the typed source", () -> context("2.3.3.3.3.3.3.3", "add") != null);
		SwingUtilities.invokeLater(() -> add.doClick());
		// "2.3" is not in the dotted format, so a message dialog follows the input dialog and is
		// closed with its OK button.
		answer(dialog(), "2.3");
		JOptionPane message = dialog();
		assertEquals("srcId must be in dotted format. like \"127.0.0.1.127.0.0.1\"", message.getMessage());
		click(find(message, AbstractButton.class, "OK"));
	}

	public void testScanNetworkSendsRequestOnSendPort() throws Exception {
		// A listener with no id takes every packet arriving on 5556, the port the window sends to
		// by default.
		ParticleSocket network = listener(5556, null);
		click(find(analyzer, AbstractButton.class, "Scan Network"));
		ParticlePacket request = receive(network);
		// The request's first tuple is an empty acm, and it also carries a che tuple holding eight
		// 255 values.
		assertEquals("acm", request.firstAcl().getAclType());
		assertEquals(0, request.firstAcl().length());
		ParticleTuple che = request.findFirstAcl("che");
		assertEquals("255 255 255 255 255 255 255 255", che.toString());
	}

	public void testScopePlotsSelectedTupleType() throws Exception {
		Scope scope = find(analyzer, Scope.class, null);
		Chart chart = find(scope, Chart.class, null);
		click(find(analyzer, AbstractButton.class, "Start"));
		// With the context editor untouched, the plotted value is 60, the tuple's first value.
		send(particle, "2.4.1.1.1.1.1.1", 1, "sco 60 5");
		waitFor("the source in the tree", () -> context("2.4.1.1.1.1.1.1", "sco") != null);
		ParticleContext context = context("2.4.1.1.1.1.1.1", "sco");
		// The scope's tab is selected before the context, so the chart is laid out and painted
		// when pixels reads it.
		SwingUtilities.invokeAndWait(() -> find(analyzer, JTabbedPane.class, null).setSelectedComponent(scope.getParent()));
		select(context);
		Trace trace = TraceFactory.getTrace(context);
		send(particle, "2.4.1.1.1.1.1.1", 2, "sco 60 5");
		waitFor("the point", () -> trace.deltaIterator(1).hasNext());
		assertEquals(60.0, lastValue(trace));
		// pixels counts the chart's pixels of exactly the trace's colour, so a drawn trace gives
		// more than zero.
		waitFor("the trace drawn", () -> pixels(chart, trace.getColor()) > 0);

		// the context editor: sign, byte offset, draw offset, parser type and colour
		ContextEditor editor = find(scope, ContextEditor.class, null);
		// A separate ContextEditor built for the context supplies the header label; the editor
		// inside the scope is used for the controls.
		assertEquals("Configuration for: sco 2.4.1.1.1.1.1.1", find(new ContextEditor(context), JLabel.class, null).getText());
		// In the order they were added, combo 0 is the sign and combo 1 the parser type, spinner 0
		// is the byte offset and spinner 1 the draw offset, and the colour swatch comes last.
		List<JComboBox> boxes = all(editor, JComboBox.class);
		List<JSpinner> spinners = all(editor, JSpinner.class);
		SwingUtilities.invokeAndWait(() -> {
			boxes.get(0).setSelectedItem("signed");
			spinners.get(0).setValue(1);
			spinners.get(1).setValue(10);
		});
		assertTrue(TupleParserFactory.getTupleParser(context).isSigned());
		assertEquals(10, trace.getOffset());
		send(particle, "2.4.1.1.1.1.1.1", 3, "sco 60 251");
		// With byte offset 1 the second value is read, and 251 taken as a signed 8-bit number is
		// 251 − 256 = −5, the point awaited here.
		waitFor("the next point", () -> lastValue(trace) == -5.0);
		SwingUtilities.invokeAndWait(() -> boxes.get(1).setSelectedItem(TupleParserFactory.LONG));
		assertEquals(TupleParserFactory.LONG, TupleParserFactory.getTupleParser(context).getDataType());
		// Pressing the swatch opens a modal colour chooser, so the press is queued with
		// invokeLater and the chooser's window is then polled for.
		Component colour = editor.getComponent(editor.getComponentCount() - 1);
		SwingUtilities.invokeLater(() -> colour.dispatchEvent(
				new MouseEvent(colour, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
		Window chooser = window(JColorChooser.class);
		SwingUtilities.invokeAndWait(() -> find(chooser, JColorChooser.class, null).setColor(new Color(1, 2, 3)));
		click(find(chooser, AbstractButton.class, "OK"));
		// The context takes the chosen colour, and the trace then reports the same colour.
		waitFor("the chosen colour", () -> new Color(1, 2, 3).equals(context.getColor()));
		assertEquals(new Color(1, 2, 3), trace.getColor());

		// Deselecting the context hides its trace, and a fresh paint leaves no pixel of its colour
		// in the chart.
		deselect(context);
		assertFalse(trace.isVisible());
		assertEquals(0, pixels(chart, trace.getColor()));
	}

	public void testScopeSettingsBar() throws Exception {
		Scope scope = find(analyzer, Scope.class, null);
		// The combos are found by the titles of their titled borders.
		JComboBox resolution = find(analyzer, JComboBox.class, "resolution [ms]");
		JComboBox maxY = find(analyzer, JComboBox.class, "maxY");
		SwingUtilities.invokeAndWait(() -> {
			resolution.setSelectedItem(26.0);
			find(analyzer, JComboBox.class, "minY").setSelectedItem(-50);
			maxY.setSelectedItem(200);
		});
		assertEquals(26.0, scope.getResolution());
		assertEquals(-50, scope.getMinY());
		assertEquals(200, scope.getMaxY());
		assertFalse(Color.RED.equals(maxY.getBackground()));
		// A maximum of -50, not above the minimum of -50, is refused: the combo turns red and the
		// scope keeps 200.
		SwingUtilities.invokeAndWait(() -> maxY.setSelectedItem(-50));
		assertEquals(Color.RED, maxY.getBackground());
		assertEquals(200, scope.getMaxY());

		// The current flags are read first, so each click is checked to invert its flag whatever
		// the defaults are.
		boolean impulses = scope.isDrawImpulses(), line = scope.isDrawContinious();
		boolean xGrid = scope.isDrawXGrid(), yGrid = scope.isDrawYGrid();
		click(find(analyzer, AbstractButton.class, "drawImpulses"));
		click(find(analyzer, AbstractButton.class, "DrawContinious"));
		click(find(analyzer, AbstractButton.class, "DrawXGrid"));
		click(find(analyzer, AbstractButton.class, "DrawYGrid"));
		assertEquals(!impulses, scope.isDrawImpulses());
		assertEquals(!line, scope.isDrawContinious());
		assertEquals(!xGrid, scope.isDrawXGrid());
		assertEquals(!yGrid, scope.isDrawYGrid());
	}

	public void testSenderComposesAndSends() throws Exception {
		Sender sender = find(analyzer, Sender.class, null);
		// The four formatted fields, in the order they were added: sender id, receiver id, tuple
		// type and tuple data.
		List<JFormattedTextField> fields = all(sender, JFormattedTextField.class);
		JFormattedTextField senderId = fields.get(0), receiverId = fields.get(1), type = fields.get(2), data = fields.get(3);
		JTable tuples = find(sender, JTable.class, null);
		ParticleSocket network = listener(5556, null);

		edit(type, "tmp");
		edit(data, "5 6");
		click(find(sender, AbstractButton.class, "add"));
		edit(type, "lig");
		edit(data, "7");
		click(find(sender, AbstractButton.class, "add"));
		SwingUtilities.invokeAndWait(() -> tuples.setRowSelectionInterval(0, 0));
		// With row 0 selected, remove drops tmp and leaves lig.
		click(find(sender, AbstractButton.class, "remove"));
		assertEquals(1, tuples.getRowCount());
		assertEquals("lig", tuples.getValueAt(0, 0));
		edit(data, "300");
		// The data 300 is refused: the field turns red, and add then adds nothing.
		assertEquals(Color.RED, data.getBackground());
		click(find(sender, AbstractButton.class, "add"));
		assertEquals(1, tuples.getRowCount());
		click(find(sender, AbstractButton.class, "clear"));
		assertEquals(0, tuples.getRowCount());
		// A valid value clears the red, and add takes lig 7 again, since the type field still
		// holds lig.
		edit(data, "7");
		assertFalse(Color.RED.equals(data.getBackground()));
		click(find(sender, AbstractButton.class, "add"));

		edit(senderId, "2.5.1.1.1.1.1.1");
		// commitEdit throws a ParseException for the malformed id, and the rethrow reaches the
		// test as an InvocationTargetException from invokeAndWait, which is the expected path;
		// fail raises an AssertionFailedError, which this catch does not take.
		SwingUtilities.invokeAndWait(() -> senderId.setText("2.5"));
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					senderId.commitEdit();
				} catch (java.text.ParseException e) {
					throw new IllegalStateException(e);
				}
			});
			fail("a malformed id is taken");
		} catch (java.lang.reflect.InvocationTargetException e) {
			// The field's value stays at the last committed id.
			assertEquals("2.5.1.1.1.1.1.1", senderId.getValue().toString());
		}
		// The spinner holds the next sequence number; a send uses it and advances it, here from 5
		// to 6.
		SwingUtilities.invokeAndWait(() -> find(sender, JSpinner.class, null).setValue(5));
		click(find(sender, AbstractButton.class, "Send"));
		ParticlePacket sent = receive(network);
		assertEquals("2.5.1.1.1.1.1.1", sent.getSrcId().toString());
		assertEquals(5, sent.getSeq());
		assertEquals("lig", sent.firstAcl().getAclType());
		assertEquals("7", sent.firstAcl().toString());
		assertEquals(6, find(sender, JSpinner.class, null).getValue());

		// addressed: only the receiver's socket takes it, others drop it
		edit(receiverId, "2.5.2.2.2.2.2.2");
		// Two listeners with ids share port 5556, and each takes only packets sent to all or to
		// its own id.
		ParticleSocket receiver = listener(5556, "2.5.2.2.2.2.2.2"), other = listener(5556, "2.5.3.3.3.3.3.3");
		// The sendAdressed toggle brings in the Send Adressed button.
		click(find(analyzer, AbstractButton.class, "sendAdressed"));
		click(find(sender, AbstractButton.class, "Send Adressed"));
		// The addressed packet carries 6, left in the spinner by the plain send.
		assertEquals(6, receive(receiver).getSeq());
		// receive gives null after waiting about a second.
		assertNull(receive(other));

		// acked: the peer, a second Analyzer's socket thread with the ports swapped, acknowledges
		SocketThread peer = new SocketThread();
		peer.setRecvPort(5556);
		peer.setSendPort(5555);
		peer.setReceiving(true);
		try {
			click(find(analyzer, AbstractButton.class, "sendAcked"));
			edit(receiverId, peer.getSrcId().toString());
			click(find(sender, AbstractButton.class, "Send Acked"));
			// After an acknowledgement the button reads "ACK recvd", and the spinner has moved on
			// from 7 to 8.
			assertNotNull(find(sender, AbstractButton.class, "ACK recvd"));
			assertEquals(8, find(sender, JSpinner.class, null).getValue());
			edit(receiverId, "2.5.4.4.4.4.4.4");
			// The same button, now labelled "ACK recvd", sends again, this time to an id no socket
			// has, and without an acknowledgement it turns to "No ACK".
			click(find(sender, AbstractButton.class, "ACK recvd"));
			assertNotNull(find(sender, AbstractButton.class, "No ACK"));
		} finally {
			peer.setReceiving(false);
		}

		// a source selected in the tree becomes the receiver
		click(find(analyzer, AbstractButton.class, "Start"));
		send(particle, "2.5.5.5.5.5.5.5", 1, "src 1");
		waitFor("the source in the tree", () -> context("2.5.5.5.5.5.5.5", "src") != null);
		select(context("2.5.5.5.5.5.5.5", "src"));
		assertEquals("2.5.5.5.5.5.5.5", receiverId.getValue().toString());
	}

	public void testSocketSettingsApplyAndAreRemembered() throws Exception {
		// Spinner 0 sets the receive port and spinner 1 the send port, as the packet sent to 5600
		// and the request heard on 5601 show.
		JPanel settings = find(analyzer, JPanel.class, "socket Settings");
		List<JSpinner> spinners = all(settings, JSpinner.class);
		JTable table = find(find(analyzer, Console.class, null), JTable.class, null);
		SwingUtilities.invokeAndWait(() -> {
			spinners.get(0).setValue(5600);
			spinners.get(1).setValue(5601);
			spinners.get(2).setValue(100);
		});
		click(find(analyzer, AbstractButton.class, "Start"));
		send(new ParticleSocket(5600L), "2.6.1.1.1.1.1.1", 1, "prt 1");
		waitFor("the packet on the new port", () -> table.getRowCount() == 1);
		waitFor("the source in the tree", () -> context("2.6.1.1.1.1.1.1", "prt") != null);
		ParticleSocket network = listener(5601, null);
		click(find(analyzer, AbstractButton.class, "Scan Network"));
		assertNotNull(receive(network));

		// -1 in the third spinner, and 70000 (above the largest port number, 65535) in the port
		// spinner, are both marked red in the spinners' text fields.
		SwingUtilities.invokeAndWait(() -> spinners.get(2).setValue(-1));
		assertEquals(Color.RED, editorField(spinners.get(2)).getBackground());
		SwingUtilities.invokeAndWait(() -> spinners.get(0).setValue(70000));
		assertEquals(Color.RED, editorField(spinners.get(0)).getBackground());

		// A second Analyzer reads back 5600, 5601 and 100 from the preferences, not the refused -1
		// and 70000.
		Analyzer next = new Analyzer();
		try {
			List<JSpinner> remembered = all(find(next, JPanel.class, "socket Settings"), JSpinner.class);
			assertEquals(5600, remembered.get(0).getValue());
			assertEquals(5601, remembered.get(1).getValue());
			assertEquals(100, remembered.get(2).getValue());
		} finally {
			SwingUtilities.invokeAndWait(() -> next.dispose());
		}
	}

	/* ---- the particle side ---- */

	/** sends a packet from id; each tuple is written "type value value ..." */
	private static void send(ParticleSocket socket, String id, int seq, String... tuples) {
		// Each tuple string is split on single spaces: the first word is the type and the rest are
		// parsed as shorts, so "lig 3" gives type lig with data {3}, and a type alone gives empty
		// data.
		ParticlePacket packet = new ParticlePacket();
		for (String tuple : tuples) {
			String[] words = tuple.split(" ");
			short[] data = new short[words.length - 1];
			for (int i = 1; i < words.length; i++) {
				data[i - 1] = Short.parseShort(words[i]);
			}
			packet.aclAdd(words[0], data, 0);
		}
		packet.setSeq((short) seq);
		// Setting the id before each send lets one socket play several sources.
		socket.setId(new ParticleSrcId(id));
		socket.send(packet);
	}

	/** a socket listening on port; with an id it takes only what is sent to all or to it */
	private static ParticleSocket listener(int port, String id) {
		ParticleSocket socket = new ParticleSocket(port);
		// With blocking set to 0, receiveFiltered may return null, which receive polls on.
		socket.setOptions(P_SOCKET_OPTIONS.SOCKET_BLOCKING, 0);
		if (id == null) {
			// Without an id, SOCKET_RECV_ALL makes the socket take every packet on the port.
			socket.setOptions(P_SOCKET_OPTIONS.SOCKET_RECV_ALL, 1);
		} else {
			socket.setId(new ParticleSrcId(id));
		}
		return socket;
	}

	/** the next packet on socket, or null after a second */
	private static ParticlePacket receive(ParticleSocket socket) throws InterruptedException {
		// 50 tries, 20 ms apart, give up after about a second.
		for (int i = 0; i < 50; i++) {
			ParticlePacket packet = socket.receiveFiltered(null, null);
			if (packet != null) {
				return packet;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/* ---- the window side ---- */

	/** the context of type below id in the scanner tree, read on the event thread that changes it */
	private ParticleContext context(String id, String type) throws Exception {
		JTree tree = find(find(analyzer, Scanner.class, null), JTree.class, null);
		ContextTreeModel model = (ContextTreeModel) tree.getModel();
		ParticleSrcId srcId = new ParticleSrcId(id);
		ParticleContext[] found = new ParticleContext[1];
		// Reads the model on the event thread, the thread on which the scanner inserts its nodes.
		SwingUtilities.invokeAndWait(() -> {
			// The loop first checks that the source is a child of the root, so an unknown source
			// gives null; if several contexts share a type, the last one wins.
			for (int i = 0; model.getIndexOfChild(model.getRoot(), srcId) >= 0 && i < model.getChildCount(srcId); i++) {
				ParticleContext context = (ParticleContext) model.getChild(srcId, i);
				if (context.getTuple().getAclType().equals(type)) {
					found[0] = context;
				}
			}
		});
		return found[0];
	}

	private void select(ParticleContext context) throws Exception {
		JTree tree = find(find(analyzer, Scanner.class, null), JTree.class, null);
		// The path runs root, source id, context: the shape the tree uses for one tuple type of a
		// source.
		select(new TreePath(new Object[] { tree.getModel().getRoot(), context.getSrcId(), context }));
	}

	private void select(TreePath path) throws Exception {
		JTree tree = find(find(analyzer, Scanner.class, null), JTree.class, null);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path));
	}

	private void deselect(ParticleContext context) throws Exception {
		JTree tree = find(find(analyzer, Scanner.class, null), JTree.class, null);
		SwingUtilities.invokeAndWait(() -> tree.removeSelectionPath(
				new TreePath(new Object[] { tree.getModel().getRoot(), context.getSrcId(), context })));
	}

	private static double lastValue(Trace trace) {
		// Walks to the last point; with no points, last stays null and getY throws, so callers
		// wait for a point first.
		Point2D last = null;
		for (Iterator points = trace.deltaIterator(1); points.hasNext();) {
			last = (Point2D) points.next();
		}
		return last.getY();
	}

	/** how many pixels of the chart have colour, the window painted as it is laid out */
	private int pixels(Chart chart, Color colour) throws Exception {
		Container content = analyzer.getContentPane();
		// The whole content pane is painted into an image of its size, so the chart's bounds are
		// converted from its parent's coordinates into the pane's.
		BufferedImage image = new BufferedImage(content.getWidth(), content.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> content.paint(image.createGraphics()));
		Rectangle area = SwingUtilities.convertRectangle(chart.getParent(), chart.getBounds(), content);
		int count = 0;
		for (int x = area.x; x < area.x + area.width; x++) {
			for (int y = area.y; y < area.y + area.height; y++) {
				// Colours are compared on RGB only, with the alpha byte masked off.
				if ((image.getRGB(x, y) & 0xffffff) == (colour.getRGB() & 0xffffff)) {
					count++;
				}
			}
		}
		return count;
	}

	private static Object column(JTable table, String name, int row) {
		return table.getValueAt(row, columnIndex(table, name));
	}

	private static int columnIndex(JTable table, String name) {
		TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++) {
			// Matches on header text, so a column removed from the column model gives -1.
			if (name.equals(columns.getColumn(i).getHeaderValue())) {
				return i;
			}
		}
		return -1;
	}

	private static JTextField editorField(JSpinner spinner) {
		// Assumes the spinner uses a JSpinner.DefaultEditor, and returns its text field, which
		// carries the red marking.
		return ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
	}

	private static void click(AbstractButton button) throws Exception {
		// invokeAndWait returns after the click's handlers have run; a click that opens a modal
		// dialog must be queued with invokeLater instead.
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	/** types text into field and commits it, as Enter does */
	private static void edit(JFormattedTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			try {
				field.commitEdit();
			} catch (java.text.ParseException e) {
				// The ParseException is wrapped so it can leave the lambda; it reaches the caller
				// inside an InvocationTargetException.
				throw new IllegalStateException(e);
			}
		});
	}

	private static void answer(JOptionPane input, String text) throws Exception {
		// Types into the option pane's first text field, then presses its OK.
		SwingUtilities.invokeAndWait(() -> find(input, JTextField.class, null).setText(text));
		click(find(input, AbstractButton.class, "OK"));
	}

	/** the option pane of the dialog that shows next */
	private static JOptionPane dialog() throws Exception {
		return find(window(JOptionPane.class), JOptionPane.class, null);
	}

	/** the showing dialog that holds a component of type */
	private static Window window(Class<? extends Component> type) throws Exception {
		// 250 tries, 20 ms apart, allow about 5 s before the AssertionError.
		for (int i = 0; i < 250; i++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && find(window, type, null) != null) {
					return window;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog with a " + type.getSimpleName());
	}

	private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The condition is checked before each sleep, so one that is already true returns at once;
		// after 250 waits the test fails with "no " plus what.
		for (int i = 0; !condition.call(); i++) {
			if (i == 250) {
				fail("no " + what);
			}
			Thread.sleep(20);
		}
	}

	/** the first component of type below root (every window when root is null) whose text is text */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		List<Container> roots = new ArrayList<Container>();
		if (root == null) {
			// A null root searches every window of the application, dialogs and popup windows
			// among them.
			roots.addAll(List.of(Window.getWindows()));
		} else {
			roots.add(root);
		}
		for (Container container : roots) {
			for (T found : all(container, type)) {
				// A null text matches any component of the type; otherwise the text must equal the
				// component's button text, label text or border title.
				if (text == null || text.equals(text(found))) {
					return found;
				}
			}
		}
		return null;
	}

	/** every component of type below root, menus included, in the order they were added */
	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// A JMenu keeps its items in its popup menu, not among its own children, so
		// getMenuComponents is used for it.
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		// Depth first: each child is listed before its own descendants, and children come in their
		// order.
		for (Component child : children) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	private static String text(Component c) {
		if (c instanceof AbstractButton) {
			return ((AbstractButton) c).getText();
		} else if (c instanceof JLabel) {
			return ((JLabel) c).getText();
		} else if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder) {
			return ((TitledBorder) ((JComponent) c).getBorder()).getTitle();
		}
		// Any other component has no text and is found only with a null text.
		return null;
	}
}
