/*
 * Builds an editing bar for JavaBeans from their introspected properties: a bold title label on
 * the left and a toolbar on the right holding a settings menu. setBeans turns each boolean
 * property into a check box in that menu and each double or int property into an editable combo
 * box on the toolbar. Start values come from the Preferences node of the bean class's package,
 * keyed by property name, with the bean's current value as default, and are written back into the
 * bean. Later edits go to the bean first and reach preferences only when the setter accepts them.
 */
package edu.zendalix.particles.pComponent.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class PropertyPanel extends JPanel
{

	private JLabel jLabel = null;

	/**
	 * Beans being edited; all are expected to share one class.
	 */
	@SuppressWarnings("unchecked")
	private Object[] _beans;

	/**
	 * Class of the last bean handled; its package selects the Preferences node the listeners write
	 * to.
	 */
	@SuppressWarnings("unchecked")
	private Class _beanClass;

	private JToolBar jToolBar = null;

	private JMenu jMenu = null;

	private JMenuBar jMenuBar;

	/**
	 * This is the default constructor
	 */
	public PropertyPanel()
	{
		initialize();
	}

	public PropertyPanel(LayoutManager layout, boolean isDoubleBuffered)
	{
		super(layout, isDoubleBuffered);
		initialize();
	}

	public PropertyPanel(LayoutManager layout)
	{
		super(layout);
		initialize();
	}

	public PropertyPanel(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		// Title label goes west, the toolbar with the settings menu east; the constructors run
		// this before any setBeans call, which needs both.
		BorderLayout layout = new BorderLayout();
		jLabel = new JLabel();
		setLayout(layout);
		setSize(300, 20);
		jLabel.setFont(new Font("Verdana", Font.BOLD, 18));
		layout.setHgap(5);
		layout.setVgap(5);
		add(jLabel, BorderLayout.WEST);
		add(getJToolBar(), BorderLayout.EAST);
	}

	@SuppressWarnings("unchecked")
	public void setBeans(Object[] beans)
	{
		_beans = beans;
		// Each bean gets its own set of controls, and each call appends to the existing menu and
		// toolbar; the title ends up naming the last bean's class descriptor.
		for (Object bean : _beans)
		{
			// Ueberpruefe ob die Beaninfo zu allen Bean passt
			if (_beanClass != null)
			{
				// Only checked when assertions are enabled; otherwise a mixed array is processed
				// class by class.
				assert bean.getClass().equals(_beanClass);
			}
			_beanClass = bean.getClass();
			Preferences prefs = Preferences.userNodeForPackage(_beanClass);

			// Loese alle Eigenschaften Menuitems etc auf
			for (PropertyDescriptor d : _getPropertyDescriptors(_getBeanInfo(_beanClass)))
			{
				// CheckBoxes zum Menu hinzufuegen
				if (d.getPropertyType().equals(boolean.class))
				{

					// The stored preference wins over the getter's value; the getter is only the
					// fallback when no key exists yet.
					boolean val =
						prefs.getBoolean(d.getName(), (Boolean) (_readProperty(d, bean)));
					// Read-only properties have no write method, so this call throws and the
					// failure is ignored; the control is still added.
					try
					{
						_writeProperty(d, val, bean);
					}
					catch (Exception e)
					{}
					JCheckBoxMenuItem i = _getCheckBoxItem(d, bean);
					getJMenu().add(i);

				}

				// Auswahlboxen hinzufuegen
				if (d.getPropertyType().equals(double.class))
				{
					double val =
						prefs.getDouble(d.getName(), (Double) (_readProperty(d, bean)));
					try
					{
						_writeProperty(d, val, bean);
					}
					catch (Exception e)
					{}
					Component s = _getDoubleChooser(d, bean);
					getJToolBar().add(s);
				}

				// Auswahlboxen hinzufuegen
				if (d.getPropertyType().equals(int.class))
				{
					int val = prefs.getInt(d.getName(), (Integer) (_readProperty(d, bean)));
					try
					{
						_writeProperty(d, val, bean);
					}
					catch (Exception e)
					{}
					Component s = _getIntChooser(d, bean);
					getJToolBar().add(s);
				}
			}

			// Titel setzen
			jLabel.setText(_getBeanInfo(_beanClass).getBeanDescriptor().getName());
		}
	}

	private Object _readProperty(PropertyDescriptor d, Object bean)
	{
		assert bean != null;
		Object ret = null;
		try
		{
			// Returns null if the getter throws; the exception is printed, not passed on.
			ret = d.getReadMethod().invoke(bean, (Object[]) null);
		}
		catch (IllegalArgumentException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		catch (Exception e)
		{
			System.out.println(e.getClass());
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return ret;
	}

	private void _writeProperty(PropertyDescriptor d, Object value, Object bean)
			throws IllegalArgumentException, Exception
	{
		// Reflection wraps a setter's own exception in InvocationTargetException; callers only
		// test whether anything was thrown.
		d.getWriteMethod().invoke(bean, value);
	}

	@SuppressWarnings("unchecked")
	private BeanInfo _getBeanInfo(Class beanClass)
	{
		BeanInfo info = null;
		try
		{
			// On introspection failure the error message is printed and null is returned.
			info = Introspector.getBeanInfo(beanClass);
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		return info;
	}

	private PropertyDescriptor[] _getPropertyDescriptors(BeanInfo info)
	{
		assert info != null;
		PropertyDescriptor[] desc = info.getPropertyDescriptors();
		ArrayList<PropertyDescriptor> readable = new ArrayList<PropertyDescriptor>();
		for (PropertyDescriptor propertyDescriptor : desc)
		{
			// Only readable properties are kept, since every control starts from the getter's
			// value. The inherited class property passes too but matches none of the boolean,
			// double or int branches.
			if (propertyDescriptor.getReadMethod() != null)
			{
				readable.add(propertyDescriptor);
			}
		}

		return readable.toArray(new PropertyDescriptor[readable.size()]);
	}

	/**
	 * @return the _bean
	 */
	public Object[] getBean()
	{
		return _beans;
	}

	/**
	 * This method initializes jToolBar
	 * 
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getJToolBar()
	{
		if (jToolBar == null)
		{
			// Created lazily so initialize and setBeans share one toolbar; the menu bar sits first
			// and choosers are appended after it.
			jToolBar = new JToolBar();

			jToolBar.setFloatable(false);
			jToolBar.add(getJMenuBar());
		}
		return jToolBar;
	}

	/**
	 * This method initializes jMenuBar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getJMenuBar()
	{
		if (jMenuBar == null)
		{
			jMenuBar = new JMenuBar();
			jMenuBar.add(getJMenu());
			jMenuBar.setBorder(null);
		}
		return jMenuBar;
	}

	/**
	 * This method initializes jMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getJMenu()
	{
		if (jMenu == null)
		{
			jMenu = new JMenu();
			jMenu.setText("settings");
		}
		return jMenu;
	}

	@SuppressWarnings("unchecked")
	private JCheckBoxMenuItem _getCheckBoxItem(final PropertyDescriptor d, final Object bean)
	{

		final JCheckBoxMenuItem i = new JCheckBoxMenuItem(d.getName());
		i.setState((Boolean) _readProperty(d, bean));
		i.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent e)
			{
				try
				{
					// The bean is written before the preference, so a rejected value is never
					// stored.
					_writeProperty(d, i.getState(), bean);
					Preferences.userNodeForPackage(_beanClass).putBoolean(d.getName(),
						i.getState());
				}
				catch (Exception exp)
				{
					// Flips the box back so it matches the bean when the setter rejects the value.
					// This listener is off meanwhile, so the flip back is not written again.
					i.removeItemListener(this);
					i.setState(!i.getState());
					i.addItemListener(this);

				}

			}

		});
		return i;

	}

	@SuppressWarnings("unchecked")
	private Component _getDoubleChooser(final PropertyDescriptor d, final Object bean)
	{

		final JComboBox b = new JComboBox();
		b.setEditable(true);
		Font f = new Font("Verdana", 8, 10);
		b.setBorder(BorderFactory.createTitledBorder(b.getBorder(), d.getName(),
			TitledBorder.LEFT, TitledBorder.TOP, f));

		// Offers the current value doubled nine times: 0.5 gives 0.5, 1.0, 2.0 up to 256.0.
		double val = (Double) (_readProperty(d, bean));

		for (int i = 0; i < 10; i++)
		{
			b.addItem(val * (1 << i));
		}

		b.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				JComboBox src = (JComboBox) e.getSource();
				Object d2 = src.getSelectedItem();

				try
				{
					// On success the look-and-feel background returns and the value is saved; if
					// the write or the Double cast throws, the box turns red and nothing is
					// stored.
					PropertyPanel.this._writeProperty(d, d2, bean);
					src.setBackground(UIManager.getColor("ComboBox.background"));
					Preferences.userNodeForPackage(_beanClass).putDouble(d.getName(), (Double) d2);

				}
				catch (Exception exp)
				{
					src.setBackground(Color.RED);
					return;

				}

			}
		});

		b.setPreferredSize(new Dimension(100, 40));

		return b;
	}

	@SuppressWarnings("unchecked")
	private Component _getIntChooser(final PropertyDescriptor d, final Object bean)
	{

		final JComboBox b = new JComboBox();
		b.setEditable(true);
		Font f = new Font("Verdana", 8, 10);
		b.setBorder(BorderFactory.createTitledBorder(b.getBorder(), d.getName(),
			TitledBorder.LEFT, TitledBorder.TOP, f));

		// Same doubling as the double chooser: 3 gives 3, 6, 12 up to 1536.
		int val = (Integer) (_readProperty(d, bean));

		for (int i = 0; i < 10; i++)
		{
			b.addItem(val * (1 << i));
		}

		b.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				JComboBox src = (JComboBox) e.getSource();
				Object d2 = src.getSelectedItem();

				try
				{
					// Mirrors the double chooser: success restores the background and stores an
					// int preference, failure marks the box red.
					PropertyPanel.this._writeProperty(d, d2, bean);
					src.setBackground(UIManager.getColor("ComboBox.background"));
					Preferences.userNodeForPackage(_beanClass).putInt(d.getName(), (Integer) d2);

				}
				catch (Exception exp)
				{
					src.setBackground(Color.RED);
					return;

				}

			}
		});

		b.setPreferredSize(new Dimension(100, 40));

		return b;
	}

	/**
	 * @param bean
	 *            the _bean to set
	 */
	public void setBean(Object bean)
	{
		// Wraps the single bean so it goes through the same path as setBeans.
		setBeans(new Object[] { bean });
	}
}
