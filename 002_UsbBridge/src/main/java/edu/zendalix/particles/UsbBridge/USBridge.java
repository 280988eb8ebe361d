/*
 * Builds a Swing window that starts and stops a bridge between USB hardware and two network ports,
 * shows its traffic counters, and edits a location record that is kept in properties.xml and sent
 * to the bridge. main first loads the saved location into static fields, then builds the GUI on
 * the event thread. Those static fields are the state shared by loadLocation, saveLocation, the
 * Location dialog and setLocation. The Start button connects through a Bridge object and starts or
 * resumes a bridging thread and a display thread; the same button later disconnects and pauses
 * them. Every button and menu item goes to the single actionPerformed handler.
 */
package edu.zendalix.particles.UsbBridge;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Registers itself as ActionListener on its own buttons and menu items, so one instance both owns
 * the widgets and handles their events.
 */
public class USBridge implements ActionListener
{

	/// Layout
	Dimension    buttonSize   = new Dimension(10, 10); //Button size (default: 10x10)
	/**
	 * Index selected in the mode box at startup; 0 picks "Particle", which actionPerformed turns
	 * into mode 1 by adding one.
	 */
	static final int START_INDEX = 0; //Index of choices to set as default
	JComboBox    modiChoices = null;
	/**
	 * 1 while a connection is open, 0 otherwise; Apply and Save send the location to the bridge
	 * only when this is 1.
	 */
	static int connected = 0;
	/**
	 * Status from the last usb.connect call; 0 means the hardware was not found, and the GUI goes
	 * back to its stopped state.
	 */
	int connect_return;
	
	//Set this to 1 if the BridgeThread is started for the first time
	int DisplayHasRun = 0;

	JFrame usbFrame;

	JPanel interactivePanel;
	JPanel portPanel;
	JPanel statPanel;
	JPanel mainPanel;
	JPanel netPanel;
	JPanel rfPanel;
	JPanel startTriggerPanel;


	JTextField receivePort;
	JTextField sendPort;

	JLabel currentByte; 
	JLabel totalByte; 
	JLabel totalPkt; 
	JLabel currentPkt; 
	JLabel crcError; 
	JLabel crcOk; 

	JLabel netreceivedByte; 
	JLabel netreceivedPkt; 
	JLabel rfsentByte;
	JLabel rfsentPkt; 

	JLabel acurrentByte; 
	JLabel atotalByte; 
	JLabel atotalPkt; 
	JLabel acurrentPkt; 
	JLabel acrcError; 
	JLabel acrcOk; 

	JLabel anetreceivedByte; 
	JLabel anetreceivedPkt; 
	JLabel arfsentByte;
	JLabel arfsentPkt; 

	JLabel sendPortTxt; 
	JLabel receivePortTxt; 

	JLabel tecoLogoLabel;
	JLabel tecoLabel;
	JLabel uniLabel;
	JLabel urlLabel;

	JButton startTrigger;

	// Location Menu
	JFrame locationFrame;
	JPanel locationmainPanel;
	JPanel locationPanel;	
	JPanel locationRoomPanel;
	JPanel locationActionPanel;
	JTextField locationX;
	JTextField locationY;
	JTextField locationZ;
	JLabel locationXTxt; 
	JLabel locationYTxt; 
	JLabel locationZTxt; 
	JTextField raum1; 
	JTextField raum2; 
	JTextField raum3; 
	JTextField raum4; 
	JLabel raumTxt; 
	JButton locationApply; 
	JButton locationSave; 
	JButton locationCancel; 



	// Menu 
	JMenuItem menu_item;
	JMenu menu_file;
	JMenu menu_properties;
	JMenu menu_options;
	JMenuBar menu_bar;
	
	/**
	 * Last applied or loaded location values; the dialog fields are refilled from these each time
	 * it opens, and Apply or Save writes them back.
	 */
	static String raum1_value = "";
	static String raum2_value = "";
	static String raum3_value = "";
	static String raum4_value = "";
	/**
	 * Coordinate strings must hold decimal integers, because setLocation parses them with
	 * Integer.valueOf.
	 */
	static String locationx_value = "";
	static String locationy_value = "";
	static String locationz_value = "";

	ImageIcon tecoLogo;

	//Bridge
	Bridge usb = new Bridge();

	//-1 while stopped, 1 while connected
	int toggle = -1;
	int i;

	/**
	 * Listen and send ports passed to usb.connect; they start at 5556 and 5555 and are overwritten
	 * from the text fields on every Start.
	 */
	public static int num_in = 5556; 
	public static int num_out = 5555;

	int counter = 0;	
	//usb Connect and Bridging thread
	BridgeThread myThread = new BridgeThread(usb);
	//Display update thread
	DisplayThread myDisplayThread = new DisplayThread(this, usb);

	static final String LOOKANDFEEL = "Windows";

	/**
	 * Loads the native library usbBridgeJava when the class initializes, before main runs, so
	 * native methods can link; if the library cannot be found, initialization fails with
	 * UnsatisfiedLinkError.
	 */
	static 
	{
		System.loadLibrary("usbBridgeJava");
	}			
	/**
	 * Builds the hidden Location dialog and the main window, adds the menus and shows the main
	 * window; the panels must exist before addWidgets fills them.
	 */
	public USBridge() 
	{		
		//Location Menu
		locationFrame          = new JFrame("USBbridge Location Setup");
		locationFrame.setResizable(false);                
		locationFrame.setPreferredSize(new Dimension(300, 150));
		locationFrame.setVisible(false);
		// Three rows of equal height: coordinates, room names, and the Apply/Save/Cancel buttons.
		locationmainPanel      = new JPanel(new GridLayout(3,1));      
		locationPanel      = new JPanel(new GridLayout(1,6));    
		// This FlowLayout replaces the GridLayout passed to the constructor; the room and action
		// panels below are treated the same way.
		locationPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 8));
		locationRoomPanel          = new JPanel(new GridLayout(1,5));  
		locationRoomPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		locationActionPanel      = new JPanel(new GridLayout(1,3));      
		locationActionPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 3, 8));


		locationmainPanel.add(locationPanel);
		locationmainPanel.add(locationRoomPanel);
		locationmainPanel.add(locationActionPanel);


		locationFrame.getContentPane().add(locationmainPanel,BorderLayout.CENTER);

		locationFrame.pack();
		//Main Menu 
		usbFrame = new JFrame("USBridge");
		// Closing the main window ends the JVM, while the Location dialog is only ever hidden.
		usbFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		usbFrame.setResizable(false);                
		usbFrame.setSize(new Dimension(120,40));
		// Four equal rows, filled below in this order: title and Start button, port settings,
		// RF->PC counters, PC->RF counters.
		mainPanel      = new JPanel(new GridLayout(4,1));      
		interactivePanel      = new JPanel();    
		interactivePanel.setLayout(new BoxLayout(interactivePanel, BoxLayout.Y_AXIS));
		portPanel          = new JPanel();     
		portPanel.setLayout(new BoxLayout(portPanel, BoxLayout.Y_AXIS));
		statPanel      = new JPanel(new GridLayout(2,1));      
		// Four rows of caption/value pairs; GridLayout fills row by row, so addWidgets adds each
		// caption directly before its value.
		netPanel      = new JPanel(new GridLayout(4,2));      
		rfPanel      = new JPanel(new GridLayout(4,2));      

		addWidgets();
		//Add the menu

		menu_bar       = new JMenuBar();

		menu_file      = new JMenu("File");
		menu_bar.add(menu_file);
		// Each menu item carries its text as action command, which actionPerformed matches against
		// "Exit", "Location..." and "Reset Counters".
		addMenuItem(menu_file, "Exit");

		menu_properties      = new JMenu("Properties");
		menu_bar.add(menu_properties);
		addMenuItem(menu_properties, "Location...");

		menu_options      = new JMenu("Options");
		menu_bar.add(menu_options);
		addMenuItem(menu_options, "Reset Counters");

		usbFrame.setJMenuBar(menu_bar);

		// Pressing Enter in the main window triggers Start/Stop.
		usbFrame.getRootPane().setDefaultButton(startTrigger);
		mainPanel.add(interactivePanel);                
		mainPanel.add(portPanel);
		mainPanel.add(rfPanel);
		mainPanel.add(netPanel);


		usbFrame.getContentPane().add(mainPanel,BorderLayout.CENTER);

		// pack resizes the frame to its contents' preferred sizes, replacing the 120x40 set
		// earlier.
		usbFrame.pack();
		
		usbFrame.setVisible(true);


	}



	/**
	 * Creates every widget for both windows, attaches this instance as listener to the four
	 * buttons, and places captions and values into the panels the constructor made.
	 */
	private void addWidgets() 
	{

		//Location menu

		locationX     = new JTextField("0");
		// These initial texts are overwritten with the stored values each time Location... opens
		// the dialog, which is the only place it is shown.
		locationX.setPreferredSize(new Dimension(35,20));
		locationXTxt = new JLabel("X-Value:", SwingConstants.RIGHT);
		locationXTxt.setPreferredSize(new Dimension(45,10));
		locationY     = new JTextField("1");
		locationY.setPreferredSize(new Dimension(35,20));
		locationYTxt = new JLabel("Y-Value:", SwingConstants.RIGHT);
		locationYTxt.setPreferredSize(new Dimension(45,10));
		locationZ     = new JTextField("2");
		locationZ.setPreferredSize(new Dimension(35,20));
		locationZTxt = new JLabel("Z-Value:", SwingConstants.RIGHT);
		locationZTxt.setPreferredSize(new Dimension(45,10));

		locationPanel.add(locationXTxt);
		locationPanel.add(locationX);
		locationPanel.add(locationYTxt);
		locationPanel.add(locationY);
		locationPanel.add(locationZTxt);
		locationPanel.add(locationZ);

		raumTxt = new JLabel("Room:", SwingConstants.CENTER);
		raumTxt.setPreferredSize(new Dimension(35,20));
		raum1     = new JTextField("room1");
		raum1.setPreferredSize(new Dimension(55,20));
		raum2     = new JTextField("room2");
		raum2.setPreferredSize(new Dimension(55,20));
		raum3     = new JTextField("room3");
		raum3.setPreferredSize(new Dimension(55,20));
		raum4     = new JTextField("room4");
		raum4.setPreferredSize(new Dimension(55,20));

		locationRoomPanel.add(raumTxt);
		locationRoomPanel.add(raum1);
		locationRoomPanel.add(raum2);
		locationRoomPanel.add(raum3);
		locationRoomPanel.add(raum4);

		// Buttons
		locationApply = new JButton("Apply");
		locationApply.setPreferredSize(new Dimension(70,22));
		locationSave= new JButton("Save");
		locationSave.setPreferredSize(new Dimension(70,22));
		locationCancel = new JButton("Cancel");
		locationCancel.setPreferredSize(new Dimension(70,22));


		locationActionPanel.add(locationApply);
		locationActionPanel.add(locationSave);
		locationActionPanel.add(locationCancel);

		//ActionListener
		locationApply.addActionListener(this);
		locationSave.addActionListener(this);
		locationCancel.addActionListener(this);
		// The image file is looked up relative to the working directory.
		tecoLogo = new ImageIcon("tecologo.jpg");
		tecoLogoLabel = new JLabel(tecoLogo);
		tecoLogoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		tecoLabel = new JLabel("Demo Lab");
		tecoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		uniLabel = new JLabel("Sample College");
		uniLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		urlLabel = new JLabel("http://www.lab.example");
		urlLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		startTriggerPanel = new JPanel();

		// Order matters: index 0 becomes mode 1 and index 1 becomes mode 2 in both connect and
		// disconnect.
		String[] modiItems={"Particle","uPart"};
		modiChoices = new JComboBox<>(modiItems);
		modiChoices.setSelectedIndex(START_INDEX);
		modiChoices.setPreferredSize(new Dimension(125, 20));

		// Defaults match num_in and num_out; Start parses whatever text is here at the time.
		receivePort = new JTextField("5556");
		receivePort.setPreferredSize(new Dimension(50,20));
		sendPort     = new JTextField("5555");
		sendPort.setPreferredSize(new Dimension(50,20));
		receivePortTxt = new JLabel("Listen Port", SwingConstants.LEFT);
		receivePortTxt.setPreferredSize(new Dimension(70,20));
		sendPortTxt = new JLabel("Send Port", SwingConstants.LEFT);
		sendPortTxt.setPreferredSize(new Dimension(70,20));

		startTrigger= new JButton("Start");
		startTrigger.setPreferredSize(new Dimension(105,25));

		atotalByte	    = new JLabel("Total Bytes", SwingConstants.LEFT);
		atotalPkt	    = new JLabel("Total Packets", SwingConstants.LEFT);

		anetreceivedByte  = new JLabel("Net recvd Bytes", SwingConstants.LEFT);
		anetreceivedPkt	    = new JLabel("Net recvd Packets ", SwingConstants.LEFT);

		arfsentPkt	    = new JLabel("RF sent Packets", SwingConstants.LEFT);
		arfsentByte	    = new JLabel("RF sent  Bytes", SwingConstants.LEFT);

		acrcError	    = new JLabel("CRC Errors", SwingConstants.LEFT);
		acrcOk	    = new JLabel("CRC Ok", SwingConstants.LEFT);


		// Value labels start at ": 0"; nothing in this file writes them again, though
		// DisplayThread is given this instance.
		totalByte       = new JLabel(": 0", SwingConstants.LEFT);
		totalPkt		= new JLabel(": 0", SwingConstants.LEFT);

		netreceivedByte = new JLabel(": 0", SwingConstants.LEFT);
		netreceivedPkt	= new JLabel(": 0", SwingConstants.LEFT);

		rfsentPkt		= new JLabel(": 0", SwingConstants.LEFT);
		rfsentByte	    = new JLabel(": 0", SwingConstants.LEFT);

		crcError	    = new JLabel(": 0", SwingConstants.LEFT);
		crcOk	    = new JLabel(": 0", SwingConstants.LEFT);


		startTrigger.addActionListener(this);
		// align in start button in Panel
		startTriggerPanel.add(startTrigger);


		//Adding items to the panel

		interactivePanel.add(tecoLogoLabel);
		interactivePanel.add(tecoLabel);
		interactivePanel.add(uniLabel);
		interactivePanel.add(urlLabel);
		interactivePanel.add(startTriggerPanel);

		JPanel listenPort = new JPanel();
		listenPort.add(receivePort);
		listenPort.add(receivePortTxt);
		portPanel.add(listenPort);

		JPanel sendportPanel = new JPanel();
		sendportPanel.add(sendPort);
		sendportPanel.add(sendPortTxt);
		portPanel.add(sendportPanel);

		JPanel modiPanel = new JPanel();
		modiPanel.add(modiChoices);
		portPanel.add(modiPanel);

		// PC->RF panel: bytes and packets received from the network and sent out over RF.
		netPanel.add(anetreceivedByte);
		netPanel.add(netreceivedByte);


		netPanel.add(anetreceivedPkt);
		netPanel.add(netreceivedPkt);

		netPanel.add(arfsentByte);
		netPanel.add(rfsentByte);
		netPanel.add(arfsentPkt);
		netPanel.add(rfsentPkt);

		// RF->PC panel: total bytes and packets plus CRC error and CRC ok counts.
		rfPanel.add(atotalByte);
		rfPanel.add(totalByte);

		rfPanel.add(atotalPkt);
		rfPanel.add(totalPkt);

		rfPanel.add(acrcError);
		rfPanel.add(crcError);

		rfPanel.add(acrcOk);
		rfPanel.add(crcOk);

		rfPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("RF->PC"),
				BorderFactory.createEmptyBorder(1,5,1,5)));

		netPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("PC->RF"),
				BorderFactory.createEmptyBorder(1,5,1,5)));

		portPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Settings"),
				BorderFactory.createEmptyBorder(1,5,1,5)));
	}




	// Handle events 
	public void actionPerformed(ActionEvent e) 
	{           
		// Menu items are told apart by action command and buttons by source; the Start button is
		// checked first, so its changing text never matters.
		String actionCommand = e.getActionCommand();

		if(e.getSource()==startTrigger)
		{
			//Start Usb Connection

			if(toggle==-1) 
			{
				startTrigger.setText("Stop");
				// Ports are parsed as double and truncated to int, so "5556.9" gives 5556; text
				// that is not a number throws NumberFormatException out of the handler.
				num_in = (int)Double.parseDouble(receivePort.getText());
				num_out = (int)Double.parseDouble(sendPort.getText());
				// Mode and port fields stay locked while connected, so the mode later passed to
				// disconnect equals the one given to connect.
				modiChoices.setEnabled(false);
				receivePort.setEnabled(false); 
				sendPort.setEnabled(false); 
				
				// Combo index plus one gives the mode: Particle is 1, uPart is 2.
				connect_return = usb.connect(modiChoices.getSelectedIndex()+1, num_in, num_out);	
				if(connect_return==0)
				{
					JOptionPane.showMessageDialog(null, "ERROR: Can not find USBbridge Hardware","USBridge Error", JOptionPane.WARNING_MESSAGE);
					startTrigger.setText("Start");
					modiChoices.setEnabled(true);
					receivePort.setEnabled(true); 
					sendPort.setEnabled(true); 
				}
				else
				{
					connected = 1;
					toggle=1;
					// start() is called only on the first successful connect; later connects call
					// pleaseStart on the same thread objects instead of starting them again.
					if(DisplayHasRun==0)
					{
						myDisplayThread.start();
						myThread.start();
					} 
					else 
					{
						myDisplayThread.pleaseStart(); 
						myThread.pleaseStart();
					} 
					DisplayHasRun = 1;
					// Sends the stored location once the bridge runs. The three coordinate
					// strings must hold integers; if not, the bridge runs on without it.
					setLocation();
				}
			}

			else if(toggle==1)
			{           
				// Stopping: disconnect with the still-locked mode, clear connected, unlock the
				// inputs, then ask both threads to pause; they are kept for the next Start.
				toggle=-1;

				startTrigger.setText("Start");	
				usb.disconnect(modiChoices.getSelectedIndex()+1);
				connected = 0;
				modiChoices.setEnabled(true);
				receivePort.setEnabled(true); 
				sendPort.setEnabled(true); 
				myThread.pleaseStop(); 
				myDisplayThread.pleaseStop();
			}
		} 
		else if(actionCommand.equals("Exit"))
		{
			// Ends the JVM at once, as closing the main window does.
			System.exit(0);
		}
		else if(actionCommand.equals("Location..."))
		{
			// Refills the dialog from the stored values, so edits left behind by an earlier Cancel
			// are discarded.
			locationFrame.setVisible(true);

			raum1.setText(raum1_value);
			raum2.setText(raum2_value);
			raum3.setText(raum3_value);
			raum4.setText(raum4_value);
			locationX.setText(locationx_value);
			locationY.setText(locationy_value);
			locationZ.setText(locationz_value);

		}
		else if(actionCommand.equals("Reset Counters"))
		{
			// Reset is handed to the display thread; this handler touches neither the bridge nor
			// the labels.
			myDisplayThread.pleaseReset();
		}
		else if(e.getSource()==locationCancel)
		{
			locationFrame.setVisible(false);

		}
		else if(e.getSource()==locationApply)
		{
			// Apply copies the dialog into the static fields and, if connected, sends them at
			// once; unlike Save it leaves properties.xml as it was.
			locationFrame.setVisible(false);

			raum1_value = raum1.getText();		
			raum2_value = raum2.getText();
			raum3_value = raum3.getText();
			raum4_value = raum4.getText();
			locationx_value = locationX.getText();		
			locationy_value = locationY.getText();
			locationz_value = locationZ.getText();

			if(connected==1)			
				setLocation();


		}
		else if(e.getSource()==locationSave)
		{
			// Save does what Apply does and also writes the values to properties.xml before
			// sending them.
			locationFrame.setVisible(false);

			raum1_value = raum1.getText();		
			raum2_value = raum2.getText();
			raum3_value = raum3.getText();
			raum4_value = raum4.getText();
			locationx_value = locationX.getText();		
			locationy_value = locationY.getText();
			locationz_value = locationZ.getText();
			saveLocation();
			if(connected==1)	
				setLocation();

		}
		
	}

	/**
	 * Set up and show the GUI.
	 */
	private static void createAndShowGUI() 
	{
		//Set the look and feel.
		initLookAndFeel();


		//Make sure we have nice window decorations.
		JFrame.setDefaultLookAndFeelDecorated(true);

		new USBridge();



	}

	/**
	 * Maps LOOKANDFEEL to a look-and-feel class name; with the value Windows that is the Windows
	 * class, and any failure to install it is printed while the current default stays in use.
	 */
	private static void initLookAndFeel() 
	{
		String lookAndFeel = null;

		if (LOOKANDFEEL != null) 
		{
			if (LOOKANDFEEL.equals("Metal")) 
			{
				lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
			} 
			else if (LOOKANDFEEL.equals("System")) 
			{
				lookAndFeel = UIManager.getSystemLookAndFeelClassName();
			} 
			else if (LOOKANDFEEL.equals("Motif")) 
			{
				lookAndFeel = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
			} 
			else if (LOOKANDFEEL.equals("GTK+")) 
			{
				lookAndFeel = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
			} 
			else if (LOOKANDFEEL.equals("Windows")) 
			{
				lookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
			} 
			else 
			{
				System.err.println("Unexpected value of LOOKANDFEEL specified: "
						+ LOOKANDFEEL);
				// Any unknown name falls back to the cross-platform look and feel.
				lookAndFeel = UIManager.getCrossPlatformLookAndFeelClassName();
			}

			try {
				UIManager.setLookAndFeel(lookAndFeel);
			} catch (ClassNotFoundException e) {
				System.err.println("Couldn't find class for specified look and feel:"
						+ lookAndFeel);
				System.err
						.println("Did you include the L&F library in the class path?");
				System.err.println("Using the default look and feel.");
			} catch (UnsupportedLookAndFeelException e) {
				System.err.println("Can't use the specified look and feel ("
						+ lookAndFeel + ") on this platform.");
				System.err.println("Using the default look and feel.");
			} catch (Exception e) {
				System.err.println("Couldn't get specified look and feel ("
						+ lookAndFeel + "), for some reason.");
				System.err.println("Using the default look and feel.");
				e.printStackTrace();
			}
		}
	}

	private void addMenuItem(JMenu jMenu, String name) 
	{
		JMenuItem mi = new JMenuItem(name);
		mi.setActionCommand(name);
		mi.addActionListener(this);
		jMenu.add(mi);
	}
	//USB Stuff

	// Sets the location information on the usbBridge
	public void setLocation()
	{			
		// Parses the three coordinates with Integer.valueOf, so "12" gives 12 while "1.5" throws
		// NumberFormatException; the first int argument is always 1 and the fifth argument always
		// "root".
		usb.set_location(1, Integer.valueOf(locationx_value), Integer.valueOf(locationy_value), Integer.valueOf(locationz_value), "root",raum1_value, raum2_value, raum3_value, raum4_value);
	}

	/**
	 * Reads properties.xml from the working directory into the static location fields; main calls
	 * it before the GUI exists.
	 */
	public static void loadLocation()
	{

		Properties properties = new Properties();
		FileInputStream in;
		String filename="properties.xml";
		try {

			in = new FileInputStream(filename);
			// loadFromXML closes the stream when it returns, and malformed XML raises
			// InvalidPropertiesFormatException, an IOException, caught by the second handler.
			properties.loadFromXML(in);
	
			// A key missing from the file makes getProperty return null for that field.
			raum1_value = properties.getProperty("room1"); 	
			raum2_value = properties.getProperty("room2");
			raum3_value = properties.getProperty("room3");
			raum4_value = properties.getProperty("room4");
			locationx_value = properties.getProperty("locationx");
			locationy_value = properties.getProperty("locationy");
			locationz_value = properties.getProperty("locationz");
			
		} 
		catch (FileNotFoundException e) {
			// With no file, rooms become empty and the coordinates "0", so setLocation can still
			// parse them.
			System.err.println("Can not find "+filename);
			raum1_value = ""; 	
			raum2_value = "";
			raum3_value = "";
			raum4_value = "";
			locationx_value = "0";
			locationy_value = "0";
			locationz_value = "0";
		} catch (IOException e) {
			// On other read errors the fields keep their previous values.
			System.err.println("I/O failed.");
		}

	}
	
	public static void saveLocation()
	{
		// System properties serve only as the defaults table here; storeToXML writes just the
		// seven keys set below.
		Properties properties = new Properties(System.getProperties());
		FileOutputStream out;
		String filename="properties.xml";
		try {
			// Opening the stream creates or truncates properties.xml in the working directory
			// before anything is written.
			out = new FileOutputStream(filename);
			
			properties.setProperty("room1",raum1_value); 	
			properties.setProperty("room2",raum2_value);
			properties.setProperty("room3",raum3_value);
			properties.setProperty("room4",raum4_value);
			properties.setProperty("locationx", locationx_value);
			properties.setProperty("locationy", locationy_value);
			properties.setProperty("locationz",	locationz_value);

			// Writes UTF-8 XML with the comment "Settings"; loadLocation reads it back by the same
			// seven keys.
			properties.storeToXML(out, "Settings");
			out.close();

		} catch (FileNotFoundException e) {
			System.err.println("Can not find "+filename);
		} catch (IOException e) {
			System.err.println("I/O failed.");
		}

	}

	public static void main(String[] args) 
	{
		// Runs loading and GUI building on the event dispatch thread; loadLocation goes first so
		// the static fields hold saved values before the dialog copies them.
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run() 
			{
				loadLocation();
				createAndShowGUI();

			}
		});



	}


}
