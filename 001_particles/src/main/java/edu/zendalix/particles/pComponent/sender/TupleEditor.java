/*
 * Swing panel for composing ACL data. A three-character type field and a free-form data field fill
 * a shared proxy tuple, and the add, remove and clear buttons act on a packet that is also the
 * table's model. The constructor runs initialize, which builds each child through a lazy getter
 * that creates its component once and caches it in a field. The proxy tuple exists from field
 * initialization, but the packet is only created by the first getPacket call, so the order of
 * getter calls in initialize decides whether the button actions receive a packet.
 */
package edu.zendalix.particles.pComponent.sender;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.MaskFormatter;

public class TupleEditor extends JPanel {

	private JPanel jContentPane = null;
	private JFormattedTextField TypeTextField = null;
	private JFormattedTextField DataTextField = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JTable jTable = null;
	private JScrollPane jScrollPane = null;
	private JPanel jPanel = null;
	private JButton addButton = null;
	private JButton removeButton = null;
	private JButton clearButton = null;

	/**
	 * This is the default constructor
	 */
	public TupleEditor() {
		super();
		initialize();
	}

	private void initialize() {
		// Stores the data field's default background under a UIManager key so the data listener
		// can restore it after marking a bad value red; calling getDataTextField here also creates
		// that field before any layout code runs.
		UIManager.put("Textfield.background",getDataTextField().getBackground());
		
		jLabel1 = new JLabel();
		jLabel = new JLabel();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(null, "ACL Data", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		setSize(300, 200);
		// Grid cells: the labels sit on row 0 and the text fields on row 2, with type in column 0
		// and data in column 1. The scroll pane is on row 3 across both columns and grows both
		// ways, and the button column is at column 2 spanning rows 2 and 3. Row 1 holds nothing.
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(2, 10, 10, 10);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(2, 10, 10, 10);
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		jLabel.setText("Type");
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 0;
		jLabel1.setText("Data");
		gridBagConstraints41.gridx = 0;
		gridBagConstraints41.gridy = 3;
		gridBagConstraints41.weightx = 1.0;
		gridBagConstraints41.weighty = 1.0;
		gridBagConstraints41.fill = GridBagConstraints.BOTH;
		gridBagConstraints41.gridwidth = 2;
		gridBagConstraints41.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints5.insets = new Insets(10, 10, 10, 10);
		gridBagConstraints5.gridheight = 2;
		add(getTypeTextField(), gridBagConstraints1);
		add(getDataTextField(), gridBagConstraints);
		add(jLabel, gridBagConstraints2);
		add(jLabel1, gridBagConstraints3);
		// Must stay before getJPanel: getJTable calls getPacket, which creates _ppacket, and the
		// add and clear buttons read that field directly, so swapping these two calls would hand
		// them null.
		add(getJScrollPane(), gridBagConstraints41);
		add(getJPanel(), gridBagConstraints5);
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
		}
		return jContentPane;
	}

	
	/**
	 * This method initializes DataTextField	
	 * 	
	 * @return javax.swing.JFormattedTextField	
	 */
	
	private JFormattedTextField getDataTextField() {
		if (DataTextField == null) {
			// DefaultFormatter commits the typed text as the field's value, which fires the
			// "value" property change handled below.
			DataTextField = new JFormattedTextField(new DefaultFormatter());
			DataTextField.addPropertyChangeListener("value",new PropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent event) {
					
					try {
						// A non-null value goes to setData. If that throws, or the value is not a
						// String and the cast fails, the tuple is marked invalid and the field
						// turns red. Otherwise the saved default background is restored, and that
						// also happens when the value is null.
						if(event.getNewValue()!=null){
							_proxyTuple.setData((String)event.getNewValue());
						}
						DataTextField.setBackground(UIManager.getColor("Textfield.background"));
					
					} catch(Exception e) {
						_proxyTuple.setValid(false);
						DataTextField.setBackground(Color.RED);
					}
				}
			});
		}
		return DataTextField;
	}

	/**
	 * This method initializes TypeTextField	
	 * 	
	 * @return javax.swing.JFormattedTextField	
	 */
	private JFormattedTextField getTypeTextField() {
		if (TypeTextField == null) {
			MaskFormatter formatter = null;
	        try {
	            // The mask of three '*' accepts exactly three characters of any kind, so a type is
	            // always three characters long. ParseException only comes from an invalid mask,
	            // and the handler then ends the JVM.
	            formatter = new MaskFormatter("***");
	        } catch (ParseException exc) { 
	            exc.printStackTrace();
	            System.exit(-1);
	       } 
			
			TypeTextField = new JFormattedTextField(formatter);
			TypeTextField.addPropertyChangeListener("value",new PropertyChangeListener(){
				public void propertyChange(PropertyChangeEvent event) {
						// Passes the committed value straight to the proxy tuple, null included,
						// with no validity flag or colour change.
						_proxyTuple.setType((String)event.getNewValue());
				}
				
			});
		}
		return TypeTextField;
	}
	
	/**
	 * This method initializes jTable	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getJTable() {
		if (jTable == null) {
			jTable = new JTable();
			
			// The packet itself is the table model, so the rows show the same object that the add,
			// remove and clear actions change.
			jTable.setModel(getPacket());
		
			MaskFormatter formatter = null;
	        try {
	            formatter = new MaskFormatter("***");
	            
	        } catch (ParseException exc) { 
	            exc.printStackTrace();
	            System.exit(-1);
	       }
	       JFormattedTextField field = new JFormattedTextField(formatter);
	       // Column 0 is edited through the same three-character mask as the type field, so a type
	       // edited in the table keeps that length.
	       jTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(field));
		}
		return jTable;
	}
	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			// Stacks add, remove and clear in one column on rows 0, 1 and 2, each anchored north
			// and stretched to the column width.
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.insets = new Insets(5, 5, 5, 3);
			gridBagConstraints7.anchor = GridBagConstraints.NORTH;
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.gridy = 1;
			gridBagConstraints8.insets = new Insets(5, 3, 5, 3);
			gridBagConstraints8.anchor = GridBagConstraints.NORTH;
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.gridy = 2;
			gridBagConstraints9.insets = new Insets(5, 3, 5, 3);
			gridBagConstraints9.anchor = GridBagConstraints.NORTH;
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			jPanel.add(getAddButton(), gridBagConstraints7);
			jPanel.add(getRemoveButton(), gridBagConstraints8);
			jPanel.add(getClearButton(), gridBagConstraints9);
		}
		return jPanel;
	}

	/**
	 * This method initializes addButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getAddButton() {
		if (addButton == null) {
			addButton = new JButton();
			addButton.setText("add");
			addButton.setPreferredSize(new Dimension(80, 23));
			// The action receives the packet and the proxy tuple that the text-field listeners
			// keep filling.
			addButton.setAction(new AddParticleTuple(_ppacket,_proxyTuple));
		}
		return addButton;
	}

	/**
	 * This method initializes removeButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getRemoveButton() {
		if (removeButton == null) {
			removeButton = new JButton();
			removeButton.setText("remove");
			removeButton.setPreferredSize(new Dimension(80, 23));
			// Calls getJTable rather than reading the field, which builds the table and the packet
			// if needed; the action receives the table as well as the packet.
			removeButton.setAction(new RemoveParticleTuple(_ppacket,getJTable()));
		}
		return removeButton;
	}

	/**
	 * This method initializes clearButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getClearButton() {
		if (clearButton == null) {
			clearButton = new JButton();
			clearButton.setText("clear");
			clearButton.setPreferredSize(new Dimension(80, 23));
			// Receives the packet only.
			clearButton.setAction(new ClearPacket(_ppacket));
		}
		return clearButton;
	}
	
	/**
	 * Filled by the type and data listeners. It is built during field initialization, which runs
	 * before the constructor body calls initialize, so the listeners and the add action never see
	 * it null.
	 */
	protected ProxyParticleTuple _proxyTuple = new ProxyParticleTuple();
	
	/**
	 * Null until getPacket runs; getAddButton and getClearButton read it directly.
	 */
	protected ProxyParticlePacket _ppacket = null;

	/**
	 * Creates the packet on the first call and returns that same instance afterwards, so the table
	 * and every action share one packet.
	 */
	public ProxyParticlePacket getPacket() {
		if(_ppacket==null){
			_ppacket = new ProxyParticlePacket();
		}
		return _ppacket;
	}
}
