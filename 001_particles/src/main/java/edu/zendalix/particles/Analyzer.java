/*
 * Builds and shows the main window of a Swing tool that reads from two SocketThread instances set
 * to the same receive port. Each part is created on first use by its own getter, which caches it
 * in a field, so calls from several places get one shared object. The console, scope and scan
 * action share the filtered thread. The sender and the scanner's receive side share the unfiltered
 * thread. The constructor loads user preferences before building anything, because the socket
 * getters and spinners read them, and the port and delay spinners push every edit to both threads
 * and store it back.
 */
package edu.zendalix.particles;

import edu.zendalix.particles.pComponent.Console;
import edu.zendalix.particles.pComponent.Scanner;
import edu.zendalix.particles.pComponent.Scope;
import edu.zendalix.particles.pComponent.Sender;
import edu.zendalix.particles.pComponent.SocketThread;
import edu.zendalix.particles.pComponent.scanner.ScanNetworkAction;
import edu.zendalix.particles.pComponent.util.PropertyPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every window part lives in a field that starts null and is filled by the matching getter; the
 * static block at the end runs when the class is initialised, before main's body.
 */
public class Analyzer extends JFrame {

    /**
     * Per-user preference node for this package, set in the constructor; the two ports and the
     * update delay are read from it while building and written back on each spinner change, so
     * they carry over to the next run.
     */
    protected Preferences _prefs;

    /**
     * Keys for the three stored socket settings; the socket getters and spinners must use the same
     * key for a value to round-trip between runs.
     */
    protected final String RECV_PORT = "recv_port";
    protected final String SEND_PORT = "send_port";
    protected final String UPDATE_DELAY = "update_delay";

    private JPanel jContentPane = null;
    private JSplitPane jSplitPane = null;
    private JPanel jPanel = null;
    private JTabbedPane jTabbedPane = null;
    private Console console = null;
    private Scope scope = null;
    private JLabel jLabel = null;
    private JLabel jLabel1 = null;
    private JToggleButton startStopButton = null;
    private JButton jButton = null;
    /**
     * Filtered thread, whose receiving flag the Start/Stop button switches; shared by the console,
     * scope, scan action and the scanner's filter side.
     */
    private SocketThread socketThread = null;
    private PropertyPanel propertyPanel = null;
    /**
     * Second thread on the same receive port, receiving from creation on; used by the sender and
     * the scanner's receive side.
     */
    private SocketThread unfilteredSocketThread = null;
    private JPanel scopePanel = null;
    private PropertyPanel propertyPanel11 = null;
    private ScanNetworkAction scanNetworkAction = null;
    private JPanel jPanel1 = null;
    private JLabel jLabel2 = null;
    private JSpinner recvPortSpinner = null;
    private JLabel jLabel3 = null;
    private JSpinner sendPortSpinner = null;
    private JLabel jLabel4 = null;
    private JSpinner updateDelaySpinner = null;
    private JButton jButton2 = null;
    private JPanel jPanel2 = null;
    private Sender sender = null;
    private PropertyPanel propertyPanel1 = null;
    private Scanner scanner1 = null;
    /**
     * This method initializes jSplitPane
     * 
     * @return javax.swing.JSplitPane
     */
    private JSplitPane getJSplitPane() {
        // The tabs go left and the control column right; resize weight 0.8 gives the left side 80
        // percent of extra width, e.g. 100 more pixels become 80 for the tabs and 20 for the
        // controls.
        if (jSplitPane == null) {
            jSplitPane = new JSplitPane();
            jSplitPane.setDividerSize(5);
            jSplitPane.setOneTouchExpandable(true);
            jSplitPane.setResizeWeight(0.8);
            jSplitPane.setRightComponent(getJPanel());
            jSplitPane.setLeftComponent(getJTabbedPane());
        }
        return jSplitPane;
    }

    /**
     * This method initializes jPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel() {
        if (jPanel == null) {
            // Rows set up here: 0 logo, 1 caption, 3 Start/Stop in column 0 and Clear in column 1,
            // 5 Scan Network across both columns, 6 scanner, 7 socket settings; rows 2 and 4 hold
            // nothing, so GridBagLayout gives them no height.
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.gridwidth = 2;
            gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints6.insets = new Insets(0, 5, 0, 5);
            gridBagConstraints6.gridy = 7;
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            // Only the scanner row has nonzero weights, so it takes all extra width and height and
            // the other rows stay at their preferred size.
            gridBagConstraints5.fill = GridBagConstraints.BOTH;
            gridBagConstraints5.gridy = 6;
            gridBagConstraints5.weightx = 1.0;
            gridBagConstraints5.weighty = 1.0;
            gridBagConstraints5.gridwidth = 2;
            gridBagConstraints5.insets = new Insets(5, 5, 5, 0);
            gridBagConstraints5.gridx = 0;
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.insets = new Insets(5, 0, 0, 0);
            gridBagConstraints2.gridy = 5;
            gridBagConstraints2.gridwidth = 2;
            jLabel1 = new JLabel();
            jLabel = new JLabel();
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            jPanel = new JPanel();
            jPanel.setLayout(new GridBagLayout());
            jPanel.setComponentOrientation(ComponentOrientation.UNKNOWN);
            jPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
            jLabel.setText("");
            jLabel.setIcon(new ImageIcon(getClass().getResource("/images/logoneu.gif")));
            // The logo sits in the top right corner of its two-column cell with a 5-pixel gap from
            // the top and right edges.
            gridBagConstraints4.anchor = GridBagConstraints.NORTHEAST;
            gridBagConstraints4.weightx = 0.0D;
            gridBagConstraints4.weighty = 0.0D;
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.gridy = 0;
            gridBagConstraints4.insets = new Insets(5, 0, 0, 5);
            gridBagConstraints4.gridwidth = 2;
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 1;
            gridBagConstraints3.insets = new Insets(5, 0, 0, 5);
            gridBagConstraints3.anchor = GridBagConstraints.EAST;
            gridBagConstraints3.gridwidth = 2;
            jLabel1.setText("University of Karlsruhe");
            jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
            jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
            // Clear sits in column 1 and Start/Stop in column 0, both anchored right, on the same
            // row.
            gridBagConstraints1.gridx = 1;
            gridBagConstraints1.gridy = 3;
            gridBagConstraints1.anchor = GridBagConstraints.EAST;
            gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 3;
            gridBagConstraints.insets = new Insets(5, 10, 0, 5);
            gridBagConstraints.anchor = GridBagConstraints.EAST;
            jPanel.add(jLabel, gridBagConstraints4);
            jPanel.add(jLabel1, gridBagConstraints3);
            jPanel.add(getJButton(), gridBagConstraints1);
            jPanel.add(getStartStopButton(), gridBagConstraints);
            jPanel.add(getJButton2(), gridBagConstraints2);
            jPanel.add(getScanner1(), gridBagConstraints5);
            jPanel.add(getJPanel1(), gridBagConstraints6);
        }
        return jPanel;
    }

    /**
     * This method initializes jTabbedPane
     * 
     * @return javax.swing.JTabbedPane
     */
    private JTabbedPane getJTabbedPane() {
        if (jTabbedPane == null) {
            jTabbedPane = new JTabbedPane();
            // Tab order is console, scope, send panel; each component is built and wired the first
            // time this runs.
            jTabbedPane.addTab("Console", null, getConsole(), null);
            jTabbedPane.addTab("Scope", null, getScopePanel(), null);
            jTabbedPane.addTab("SendToParticle", null, getJPanel2(), null);
        }
        return jTabbedPane;
    }

    /**
     * This method initializes Console
     * 
     * @return edu.zendalix.particles.pComponent.Console
     */
    private Console getConsole() {
        if (console == null) {
            console = new Console();
            console.setShowLocation(false);
            // getPropertyPanel asks getConsole for its bean; that nested call returns the console
            // assigned just above instead of building a second one, so the panel edits this same
            // console.
            console.add(getPropertyPanel(), java.awt.BorderLayout.NORTH);
            // Console and scope share the filtered thread, so the Start/Stop button governs both
            // at once.
            console.setSocket(this.getFilteredSocketThread());
        }
        return console;
    }

    /**
     * This method initializes Scope
     * 
     * @return edu.zendalix.particles.pComponent.Scope
     */
    private Scope getScope() {
        if (scope == null) {
            scope = new Scope();
            scope.setSocket(this.getFilteredSocketThread());
        }
        return scope;
    }

    /**
     * This method initializes startStopButton
     * 
     * @return javax.swing.JToggleButton
     */
    private JToggleButton getStartStopButton() {
        if (startStopButton == null) {
            startStopButton = new JToggleButton();
            startStopButton.setText("Start");
            // Fires on each selection change, by click or by setSelected; the label always names
            // what the next press will do.
            startStopButton.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (startStopButton.isSelected()) {
                        startStopButton.setText("Stop");
                        getFilteredSocketThread().setReceiving(true);
                    } else {
                        startStopButton.setText("Start");
                        getFilteredSocketThread().setReceiving(false);
                    }
                }
            });
        }
        return startStopButton;
    }

    /**
     * This method initializes jButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButton() {
        if (jButton == null) {
            jButton = new JButton();
            jButton.setText("Clear");
            jButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only the console and scope are cleared; the scanner and sender keep their
                    // state.
                    getConsole().clear();
                    getScope().clear();
                }
            });
        }
        return jButton;
    }

    /**
     * This method initializes socketThread
     * 
     * @return edu.zendalix.particles.pComponent.SocketThread
     */
    private SocketThread getFilteredSocketThread() {
        // Built once: receive port from prefs, or 5555 when none is stored; receiving starts off
        // and the delay is 40 until a stored delay replaces it.
        if (socketThread == null) {
            socketThread = new SocketThread();
            // Reads _prefs, so the first call must come after the constructor has set it.
            socketThread.setRecvPort(_prefs.getInt(RECV_PORT, 5555));
            socketThread.setReceiving(false);
            socketThread.setUpdateDelay(40);
        }
        return socketThread;
    }

    /**
     * This method initializes propertyPanel
     * 
     * @return edu.zendalix.particles.pComponent.util.PropertyPanel
     */
    private PropertyPanel getPropertyPanel() {
        if (propertyPanel == null) {
            propertyPanel = new PropertyPanel();
            propertyPanel.setBean(getConsole());
        }
        return propertyPanel;
    }

    /**
     * This method initializes unfilteredSocketThread
     * 
     * @return edu.zendalix.particles.pComponent.SocketThread
     */
    private SocketThread getUnfilteredSocketThread() {
        // Same port lookup as the filtered thread, but it receives at once and uses delay 200, so
        // the scanner and sender get data without pressing Start.
        if (unfilteredSocketThread == null) {
            unfilteredSocketThread = new SocketThread();
            unfilteredSocketThread.setRecvPort(_prefs.getInt(RECV_PORT, 5555));
            unfilteredSocketThread.setUpdateDelay(200);
            unfilteredSocketThread.setReceiving(true);
        }
        return unfilteredSocketThread;
    }
    /**
     * This method initializes scopePanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getScopePanel() {
        if (scopePanel == null) {
            scopePanel = new JPanel();
            scopePanel.setLayout(new BorderLayout());
            scopePanel.add(getScope(), java.awt.BorderLayout.CENTER);
            scopePanel.add(getPropertyPanel11(), java.awt.BorderLayout.NORTH);
        }
        return scopePanel;
    }
    /**
     * This method initializes propertyPanel11
     * 
     * @return edu.zendalix.particles.pComponent.util.PropertyPanel
     */
    private PropertyPanel getPropertyPanel11() {
        if (propertyPanel11 == null) {
            propertyPanel11 = new PropertyPanel();
            // Bound to the same Scope instance placed in the centre of this tab.
            propertyPanel11.setBean(getScope());
        }
        return propertyPanel11;
    }
    /**
     * This method initializes scanNetworkAction
     * 
     * @return edu.zendalix.particles.pComponent.scanner.ScanNetworkAction
     */
    private ScanNetworkAction getScanNetworkAction() {
        if (scanNetworkAction == null) {
            scanNetworkAction = new ScanNetworkAction();
            // The scan action uses the filtered thread, the one the Start/Stop button switches.
            scanNetworkAction.setSocket(getFilteredSocketThread());
        }
        return scanNetworkAction;
    }

    /**
     * This method initializes jPanel1
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if (jPanel1 == null) {
            jLabel4 = new JLabel();
            jLabel3 = new JLabel();
            jLabel2 = new JLabel();
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
            jPanel1 = new JPanel();
            jPanel1.setLayout(new GridBagLayout());
            // Titled border groups the three socket settings in the bottom row of the control
            // column.
            jPanel1.setBorder(BorderFactory.createTitledBorder(null, "socket Settings", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, null, null));
            gridBagConstraints11.gridx = 0;
            gridBagConstraints11.gridy = 0;
            gridBagConstraints11.anchor = GridBagConstraints.WEST;
            gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
            jLabel2.setText("receive Port");
            // Equal 75-pixel label widths keep the three spinners lined up in column 1.
            jLabel2.setPreferredSize(new Dimension(75, 14));
            gridBagConstraints12.gridx = 1;
            gridBagConstraints12.gridy = 0;
            gridBagConstraints12.anchor = GridBagConstraints.EAST;
            gridBagConstraints9.gridx = 0;
            gridBagConstraints9.gridy = 1;
            gridBagConstraints9.anchor = GridBagConstraints.WEST;
            gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
            jLabel3.setText("send Port");
            jLabel3.setPreferredSize(new Dimension(75, 14));
            gridBagConstraints7.gridx = 1;
            gridBagConstraints7.gridy = 1;
            gridBagConstraints7.anchor = GridBagConstraints.EAST;
            gridBagConstraints10.gridx = 0;
            gridBagConstraints10.gridy = 2;
            gridBagConstraints10.anchor = GridBagConstraints.WEST;
            gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
            jLabel4.setText("update Delay");
            jLabel4.setPreferredSize(new Dimension(75, 14));
            gridBagConstraints8.gridx = 1;
            gridBagConstraints8.gridy = 2;
            gridBagConstraints8.anchor = GridBagConstraints.EAST;
            jPanel1.add(jLabel2, gridBagConstraints11);
            jPanel1.add(getRecvPortSpinner(), gridBagConstraints12);
            jPanel1.add(jLabel3, gridBagConstraints9);
            jPanel1.add(getSendPortSpinner(), gridBagConstraints7);
            jPanel1.add(jLabel4, gridBagConstraints10);
            jPanel1.add(getUpdateDelaySpinner(), gridBagConstraints8);
        }
        return jPanel1;
    }
    /**
     * This method initializes recvPortSpinner
     * 
     * @return javax.swing.JSpinner
     */
    private JSpinner getRecvPortSpinner() {
        if (recvPortSpinner == null) {
            recvPortSpinner = new JSpinner();
            // The DecimalFormat pattern has no grouping, so port 5555 shows as 5555 rather than
            // 5,555.
            recvPortSpinner.setEditor(new JSpinner.NumberEditor(recvPortSpinner, "#####"));
            recvPortSpinner.setPreferredSize(new Dimension(62, 20));
            // Applies the new port to both threads and stores it; any exception from the setters
            // or the store turns the field red, and the next change that succeeds restores the
            // colour saved in initialize.
            recvPortSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    try {
                        getFilteredSocketThread().setRecvPort((Integer) recvPortSpinner.getValue());
                        getUnfilteredSocketThread().setRecvPort((Integer) recvPortSpinner.getValue());
                        _prefs.putInt(RECV_PORT, (Integer) recvPortSpinner.getValue());
                        ((JSpinner.NumberEditor)recvPortSpinner.getEditor()).getTextField().setBackground(UIManager.getColor("Textfield.background"));
                    } catch (Exception ex) {
                        ((JSpinner.NumberEditor)recvPortSpinner.getEditor()).getTextField().setBackground(Color.RED);
                    }
                }
            });
            // The listener is already attached, so this start value fires it whenever it differs
            // from the spinner's initial 0: with no stored port the value is 5555, both threads
            // get 5555 and 5555 is written to prefs. That call also creates the unfiltered thread
            // if it doesn't exist yet.
            recvPortSpinner.setValue(_prefs.getInt(RECV_PORT, getFilteredSocketThread().getRecvPort()));
        }
        return recvPortSpinner;
    }
    /**
     * This method initializes sendPortSpinner
     * 
     * @return javax.swing.JSpinner
     */
    private JSpinner getSendPortSpinner() {
        if (sendPortSpinner == null) {
            sendPortSpinner = new JSpinner();
            // Same editor and size as the receive-port spinner.
            sendPortSpinner.setEditor(new JSpinner.NumberEditor(sendPortSpinner, "#####"));
            sendPortSpinner.setPreferredSize(new Dimension(62, 20));
            sendPortSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    try {
                        // Same steps as for the receive port, applied to the send port on both
                        // threads.
                        getFilteredSocketThread().setSendPort((Integer) sendPortSpinner.getValue());
                        getUnfilteredSocketThread().setSendPort((Integer) sendPortSpinner.getValue());
                        _prefs.putInt(SEND_PORT, (Integer)sendPortSpinner.getValue());
                        ((JSpinner.NumberEditor)sendPortSpinner.getEditor()).getTextField().setBackground(UIManager.getColor("Textfield.background"));
                    } catch (Exception ex) {
                        ((JSpinner.NumberEditor)sendPortSpinner.getEditor()).getTextField().setBackground(Color.RED);
                    }
                }
            });
            // As with the receive port, this fires the listener when the value is not 0; the
            // fallback is whatever send port the filtered thread holds, which this class never
            // sets before this point.
            sendPortSpinner.setValue(_prefs.getInt(SEND_PORT, getFilteredSocketThread().getSendPort()));
        }
        return sendPortSpinner;
    }
    /**
     * This method initializes updateDelaySpinner
     * 
     * @return javax.swing.JSpinner
     */
    private JSpinner getUpdateDelaySpinner() {
        if (updateDelaySpinner == null) {
            updateDelaySpinner = new JSpinner();
            // Same editor and size as the port spinners.
            updateDelaySpinner.setEditor(new JSpinner.NumberEditor(updateDelaySpinner, "#####"));
            updateDelaySpinner.setPreferredSize(new Dimension(62, 20));
            // Unlike the port spinners, the initial value is set before the listener is added, so
            // without a stored delay the socket threads keep 40 and 200. A stored delay is given
            // to both, below.
            int init = _prefs.getInt(UPDATE_DELAY, getFilteredSocketThread().getUpdateDelay());
            updateDelaySpinner.setValue(init);
            updateDelaySpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    try {
                        // User edits go to both threads, so after a change both share one delay
                        // instead of 40 and 200.
                        getFilteredSocketThread().setUpdateDelay((Integer) updateDelaySpinner.getValue());
                        getUnfilteredSocketThread().setUpdateDelay((Integer) updateDelaySpinner.getValue());
                        _prefs.putInt(UPDATE_DELAY, (Integer) updateDelaySpinner.getValue());
                        ((JSpinner.NumberEditor)updateDelaySpinner.getEditor()).getTextField().setBackground(UIManager.getColor("Textfield.background"));
                    } catch (Exception ex) {
                        ((JSpinner.NumberEditor) updateDelaySpinner.getEditor()).getTextField().setBackground(Color.RED);
                    }
                }
            });
            // Tests for a stored entry instead of comparing values, since getInt with a default
            // can't tell a stored 40 from no entry.
            if (_prefs.get(UPDATE_DELAY, null) != null) {
                getFilteredSocketThread().setUpdateDelay(init);
                getUnfilteredSocketThread().setUpdateDelay(init);
            }
        }
        return updateDelaySpinner;
    }
    /**
     * This method initializes jButton2
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButton2() {
        if (jButton2 == null) {
            jButton2 = new JButton();
            // setAction copies the action's name into the button text, so setText must come after
            // it to keep the label Scan Network.
            jButton2.setAction(getScanNetworkAction());
            jButton2.setText("Scan Network");
        }
        return jButton2;
    }
    /**
     * This method initializes jPanel2
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel2() {
        if (jPanel2 == null) {
            jPanel2 = new JPanel();
            jPanel2.setLayout(new BorderLayout());
            // The sender fills the tab and its property panel sits above it, the same layout as
            // the scope tab.
            jPanel2.add(getSender(), java.awt.BorderLayout.CENTER);
            jPanel2.add(getPropertyPanel1(), java.awt.BorderLayout.NORTH);
        }
        return jPanel2;
    }
    /**
     * This method initializes sender
     * 
     * @return edu.zendalix.particles.pComponent.Sender
     */
    private Sender getSender() {
        if (sender == null) {
            sender = new Sender();
            // The sender uses the unfiltered thread, so it shares ports and delay changes with the
            // scanner's receive side.
            sender.setSocket(getUnfilteredSocketThread());
        }
        return sender;
    }
    /**
     * This method initializes propertyPanel1
     * 
     * @return edu.zendalix.particles.pComponent.util.PropertyPanel
     */
    private PropertyPanel getPropertyPanel1() {
        if (propertyPanel1 == null) {
            propertyPanel1 = new PropertyPanel();
            // Bound to the same sender instance shown in the send tab.
            propertyPanel1.setBean(getSender());
        }
        return propertyPanel1;
    }
    /**
     * This method initializes scanner1
     * 
     * @return edu.zendalix.particles.pComponent.Scanner
     */
    private Scanner getScanner1() {
        if (scanner1 == null) {
            scanner1 = new Scanner();
            // The scanner gets both threads: the unfiltered one to receive and the filtered one as
            // its filter socket.
            scanner1.setRecvSocket(getUnfilteredSocketThread());
            scanner1.setFilterSocket(getFilteredSocketThread());
            // Sender and scope are registered as tree-selection listeners, so a selection in the
            // scanner reaches the same instances shown in the send and scope tabs.
            scanner1.addTreeSelectionListener(getSender());
            scanner1.addTreeSelectionListener(getScope());
        }
        return scanner1;
    }

    /**
     * Main entry point for the application.
     */
    public static void main(String[] args) {
        // The constructor builds and shows the window; main then returns, and the program runs
        // until the window is closed, which exits through EXIT_ON_CLOSE.
        new Analyzer();
    }

    /**
     * Loads the stored preferences and builds the window.
     */
    public Analyzer() {
        super();
        // Must come before initialize, because the socket getters and spinners read _prefs while
        // the window is built.
        _prefs = Preferences.userNodeForPackage(getClass());
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        // Stores the standard text field background under the key the spinner listeners restore
        // from; it must run before the content pane is built, since the receive-port spinner's
        // start value already fires its listener.
        UIManager.put("Textfield.background", new JTextField().getBackground());
        
        this.setMinimumSize(new Dimension(200, 200));

        this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/logo.gif")));
        this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        // Building the content pane runs the whole lazy chain: split pane, tabs and control
        // column, then the two socket threads.
        this.setContentPane(getJContentPane());
        this.setTitle("TeCO Particle Analyzer");
        this.setSize(600, 400);
        this.pack();
        this.setVisible(true);
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getJSplitPane(), java.awt.BorderLayout.CENTER);
        }
        return jContentPane;
    }
    static {
        // Runs when the class is initialised, before main's body; if the library can't be found,
        // UnsatisfiedLinkError is thrown and the class fails to load.
        System.loadLibrary("particleJava");        
    }
}
