/*
 * Builds a panel that edits one ParticleContext: the sign and data type of its tuple parser, the
 * parser's byte offset, the trace's drawing offset and the trace colour. The trace and parser come
 * from TraceFactory and TupleParserFactory. Every Swing listener reads the _trace, _parser and
 * _context fields only when it fires, so after setContext the same widgets act on the new context.
 * The lazy getters create each widget once, and on every call they reload its value from the
 * current trace or parser.
 */
package edu.zendalix.particles.pComponent.scope;

import edu.zendalix.particles.pComponent.util.ParticleContext;
import edu.zendalix.particles.pComponent.util.TupleParser;
import edu.zendalix.particles.pComponent.util.TupleParserFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * <p>Title: ContextEditor</p>
 * <p>Description: Edits a ParticleContext
 * ParticleContext contains the owner of a Trace and the Tuple Parser</p>
 */
@SuppressWarnings("serial")
public class ContextEditor extends JPanel {
  
  
  protected ParticleContext _context;
  /**
   * Looked up from TraceFactory for _context; its colour and drawing offset are the values this
   * panel edits.
   */
  protected Trace _trace;

  /**
   * Replaced by the data type listener with a parser of the chosen type, so later sign and offset
   * edits go to whichever parser is current.
   */
  protected TupleParser _parser;
  // GUI
  // labels
  private JLabel jLabel = null;
  private JLabel jLabel1 = null;
  // jcombobox
  private JComboBox jComboBox = null;
  private JComboBox jComboBox1 = null;
  private JLabel jLabel2 = null;
  private JLabel jLabel3 = null;
  private JSpinner jSpinner = null;
  private JSpinner jSpinner1 = null;
  private JLabel jLabel4 = null;

  
  /**
   * ContextEditor
   * 
   * @param context the ParticleContext to configure
   */
  public ContextEditor( ParticleContext context) {
    super();
    // Created before setContext because setContext writes its text; the other labels are created
    // in initialize.
    jLabel = new JLabel();
    this.setContext( context);
    // Runs after setContext, since the getters it calls read _trace and _parser to fill in their
    // values.
    this.initialize();
  }
  
  /**
   * set Context
   * 
   * @param context the ParticleContext to configure
   */
  public void setContext( ParticleContext context) {
    // precondition
    assert context != null;
    _context = context;
    // The factory creates a trace on its first request with the context's colour, which makes the
    // assertion below hold for a new trace.
    _trace   = TraceFactory.getTrace( _context);
    _parser  = TupleParserFactory.getTupleParser( _context);
    // The colour listener sets the trace colour and the context colour together to keep this true.
    assert _context.getColor().equals( _trace.getColor());
    // to set values
    getJSpinner(); // byte offset
    getJSpinner1(); // drawing offset
    getJComboBox(); // signed or Unsigned
    getJComboBox1(); // dataType
    getColorLabel(); // Color
    jLabel.setText("Configuration for: " + context.toString());
  }

  /**
   * This method initializes GUI
   */
  protected void initialize() {
    GridBagConstraints gridBagConstraints100 = new GridBagConstraints();
    jLabel3 = new JLabel();
    jLabel2 = new JLabel();
    jLabel1 = new JLabel();
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
    GridBagConstraints gridBagConstraints104 = new GridBagConstraints();
    GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
    GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
    // Row 0 holds the title across four columns and row 1 the parser label and both combo boxes.
    // Rows 2 and 3 hold the offset labels and spinners, and the colour label sits in column 2,
    // spanning both rows.
    this.setLayout(new GridBagLayout());
    this.setSize(451, 200);
    gridBagConstraints2.gridx = 0;
    gridBagConstraints2.gridy = 0;
    gridBagConstraints2.gridwidth = 4;
    gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.insets = new Insets(0, 10, 10, 0);
    gridBagConstraints2.anchor = GridBagConstraints.WEST;
    jLabel.setText("Configuration for: " + _context.toString());
    gridBagConstraints7.gridx = 0;
    gridBagConstraints7.gridy = 1;
    gridBagConstraints7.anchor = GridBagConstraints.WEST;
    gridBagConstraints7.insets = new Insets(0, 10, 10, 10);
    jLabel1.setText("parser:");
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    // weightx with horizontal fill lets the combo boxes stretch beyond their small preferred
    // widths.
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(0, 10, 10, 10);
    gridBagConstraints4.gridx = 2;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.weightx = 1.0;
    gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints4.insets = new Insets(0, 10, 10, 10);
    gridBagConstraints51.gridx = 0;
    gridBagConstraints51.gridy = 2;
    gridBagConstraints51.anchor = GridBagConstraints.WEST;
    gridBagConstraints51.insets = new Insets(0, 10, 10, 10);
    jLabel2.setText("Byte Offset:");
    gridBagConstraints104.gridx = 0;
    gridBagConstraints104.gridy = 3;
    gridBagConstraints104.anchor = GridBagConstraints.WEST;
    gridBagConstraints104.insets = new Insets(0, 10, 10, 10);
    jLabel3.setText("Draw Offset:");
    gridBagConstraints11.gridx = 1;
    gridBagConstraints11.gridy = 2;
    gridBagConstraints11.anchor = GridBagConstraints.EAST;
    gridBagConstraints11.insets = new Insets(0,0,0,10);
    gridBagConstraints100.gridx = 1;
    gridBagConstraints100.gridy = 3;
    gridBagConstraints100.anchor = GridBagConstraints.EAST;
    gridBagConstraints100.insets = new Insets(0,0,0,10);
    gridBagConstraints10.gridx = 2;
    gridBagConstraints10.gridy = 2;
    gridBagConstraints10.gridheight = 2;
    gridBagConstraints10.fill = GridBagConstraints.BOTH;
    gridBagConstraints10.insets = new Insets(10,10,10,10);
    
    this.add(jLabel, gridBagConstraints2);
    this.add(jLabel1, gridBagConstraints7);
    this.add(getJComboBox(), gridBagConstraints1);
    this.add(getJComboBox1(), gridBagConstraints4);
    this.add(jLabel2, gridBagConstraints51);
    this.add(jLabel3, gridBagConstraints104);
    this.add(getJSpinner(), gridBagConstraints11);
    this.add(getJSpinner1(), gridBagConstraints100); // Draw Offset
    this.add(getColorLabel(), gridBagConstraints10); // Color
  }

  /**
   * This method initializes label for setting the Trace color
   * 
   * @return javax.swing.JLabel
   */
  protected JLabel colorLabel;
  private JLabel getColorLabel() {
    // The label and its listener are created once; background and opacity are refreshed on every
    // call so a new context shows its colour.
    if ( colorLabel == null) {
      colorLabel = new JLabel();
      colorLabel.addMouseListener( new MouseAdapter() {
        
        public void mousePressed( MouseEvent e) {
          // get new Color
          Color newColor = JColorChooser.showDialog( colorLabel, "choose trace color", _trace.getColor());
          // dialog cancelled
          if( newColor == null) {
            return;
          }
          // set Color
          _trace.setColor( newColor);
          // set Color of Context after the Trace color
          _context.setColor( newColor);
          // set Label Color
          colorLabel.setBackground( _trace.getColor()); // paint color
        }
      });
    }
    colorLabel.setBackground( _trace.getColor()); // paint color
    // JLabel is transparent by default, so without this the background colour would not show.
    colorLabel.setOpaque( true); // no transparency
    return colorLabel;
  }

  // Signed strings
  protected static String SIGNED   = "signed";
  protected static String UNSIGNED = "unsigned";

  /**
   * This method initializes jComboBox for choosing the sign
   * 
   * @return javax.swing.JComboBox
   */
  private JComboBox getJComboBox() {
    if ( jComboBox == null) {
      jComboBox = new JComboBox();
      jComboBox.setPreferredSize( new Dimension( 13, 18));
      // Elements are added before the listener is attached, and the model selects the first
      // element added, so filling it fires nothing.
      DefaultComboBoxModel model = (DefaultComboBoxModel) jComboBox.getModel();
      // add Types
      model.addElement( SIGNED);
      model.addElement( UNSIGNED);
      
      // add Item Listener
      jComboBox.addItemListener( new ItemListener() {
        // JComboBox fires this for the deselected item as well as the selected one. The selection
        // event comes last, so the sign ends as the chosen item. Any item other than SIGNED counts
        // as unsigned.
        public void itemStateChanged( ItemEvent e) {
          if( ((String) e.getItem()).equals( SIGNED)) {
            _parser.setSigned( true);
          } else {
            _parser.setSigned( false);
          }
        }
      });
    }
    // set default value
    DefaultComboBoxModel model = (DefaultComboBoxModel) jComboBox.getModel();
    // Fires the listener above only if this differs from the current selection, writing the
    // parser's own sign back.
    if( _parser.isSigned()) {
      model.setSelectedItem( SIGNED);
    } else {
      model.setSelectedItem( UNSIGNED);
    }
    return jComboBox;
  }

  /**
   * This method initializes jComboBox1 to choose dataType Parser
   * 
   * @return javax.swing.JComboBox
   */
  private JComboBox getJComboBox1() {
    if ( jComboBox1 == null) {
      jComboBox1 = new JComboBox();
      jComboBox1.setPreferredSize( new Dimension( 32, 18));
      DefaultComboBoxModel model = (DefaultComboBoxModel) jComboBox1.getModel();
      // add Types
      String[] types = TupleParserFactory.getAvailableTypes();
      for( String type: types) {
        model.addElement( type);
      }
      
      // add Item Listener
      jComboBox1.addItemListener( new ItemListener() {
        public void itemStateChanged( ItemEvent e) {
          // On a change this runs twice, first with the deselected type and then with the chosen
          // one, so _parser ends as the parser for the chosen type.
          String dataType = (String) e.getItem();
          
          // Offset and sign are copied from the parser being replaced, so switching the type keeps
          // them.
          TupleParser oldParser = _parser;
          // set new Parser
          _parser = TupleParserFactory.getTupleParser( _context, dataType);
          // take over byteOffset and sign
          _parser.setOffset( oldParser.getOffset());
          _parser.setSigned( oldParser.isSigned());
        }
      });
    }
    // set default item
    DefaultComboBoxModel model = (DefaultComboBoxModel) jComboBox1.getModel();
    model.setSelectedItem( _parser.getDataType());
    return jComboBox1;
  }

  /**
   * This method initializes SpinBox for byteOffset
   * 
   * @return javax.swing.JSpinner
   */
  private JSpinner getJSpinner() {
    if ( jSpinner == null) {
      jSpinner = new JSpinner();
      // add change listener
      jSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged( javax.swing.event.ChangeEvent e) {
          // The default JSpinner model holds Integer values with no bounds, so the cast holds and
          // negative offsets can be entered.
          Integer offset = (Integer) jSpinner.getValue();
          _parser.setOffset( offset.intValue());
        }
      });
    }
    // set preferences and inital Value
    jSpinner.setValue( _parser.getOffset());
    jSpinner.setPreferredSize( new Dimension( 58, 20));
    return jSpinner;
  }

  /**
   * This method initializes jSpinner1 for the drawing offset
   * 
   * @return javax.swing.JSpinner
   */
  private JSpinner getJSpinner1() {
    if ( jSpinner1 == null) {
      jSpinner1 = new JSpinner();
      jSpinner1.addChangeListener( new ChangeListener() {
        public void stateChanged( ChangeEvent e) {
          Integer offset = (Integer) jSpinner1.getValue();
          // The drawing offset belongs to the trace, while the byte offset belongs to the parser.
          _trace.setOffset( offset.intValue());
        }
      });
    }
    jSpinner1.setValue( _trace.getOffset());
    jSpinner1.setPreferredSize( new Dimension( 58, 20));
    return jSpinner1;
  }
}
