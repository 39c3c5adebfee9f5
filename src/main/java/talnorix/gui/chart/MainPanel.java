/*
 * Builds the main spectrum view: a line chart of an XY dataset with axis names from a resource
 * bundle, surrounded by a data-set selector, a checkbox, slider and value row, a box of cursor
 * values, metadata labels, zoom range fields with history buttons, and an integration box. Other
 * code reaches the live panel through the static instance and pushes values in through the public
 * setters. User actions are forwarded to the zoom, black-body, integration and meta handler
 * singletons. Numbers in the fields are written and read with one two-digit Swedish-locale format.
 * The zoom getters turn unreadable text into -1.0, which the zoom and selection handlers check
 * before acting, while the integrate handler passes it through.
 */
package talnorix.gui.chart;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.XYSeriesCollection;

import talnorix.gui.LogarithmicJSlider;
import talnorix.util.DataHandler;
import talnorix.util.MetaHandler;

/**
 * Each construction overwrites the static instance, so getInstance returns whichever panel was
 * built last, and null before any has been built.
 */
public class MainPanel extends JPanel
{
	/**
	 * Loaded once when the class is initialised; a missing bundle or key throws
	 * MissingResourceException, and the chart initialiser below already reads two keys while each
	 * instance is created.
	 */
	static ResourceBundle res						= ResourceBundle.getBundle("talnorix.resource.Resource");
	/**
	 * Initial empty dataset handed to the chart; setData later replaces the plot's dataset without
	 * updating this field.
	 */
	XYSeriesCollection          xyCollection			= new XYSeriesCollection();
	
	/**
	 * No title, legend, tooltips or URLs; the two axis labels are the only chart text taken from
	 * the bundle.
	 */
	JFreeChart chart = ChartFactory.createXYLineChart(
    		null,									// title 
    		res.getString("Graph_axis_Wavelength"),
    		res.getString("Graph_axis_flux"),												// y axis 
    		xyCollection,							// Dataset
    		PlotOrientation.VERTICAL,
    		false,									// Legend 
    		false,									// ToolTip 
    		false                                   // URL
    	);
    /**
     * Depends on the chart field above, so field order matters: the chart must be initialised
     * before this one.
     */
    ZoomPanel chartPanel = new ZoomPanel(chart);
    
    // Number format for the value labels and zoom fields
	NumberFormat                labelFormat				= NumberFormat.getNumberInstance(new Locale("sv","SE"));
	/**
	 * Assigned in the constructor before jbInit runs, so it is set even if setup throws partway.
	 */
	public static MainPanel     instance;   			// Singleton
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	
	JCheckBox jCheckBoxOverlay		= new JCheckBox();
	/**
	 * Range set in jbInit to 1000 through 100000, and the slider starts disabled there.
	 */
	LogarithmicJSlider jSliderOverlay		= new LogarithmicJSlider();
	/**
	 * Model filled once from DataHandler's names during jbInit; each selection change re-runs the
	 * zoom and refreshes the graph through the meta handler.
	 */
	JComboBox jComboBoxData			= new JComboBox();
	JPanel jPanelLeft				= new JPanel();
	GridBagLayout gridBagLayout2	= new GridBagLayout();
	JPanel jPanelIntegrate			= new JPanel();
	JButton jButtonIntegrate		= new JButton();
	GridBagLayout gridBagLayout3	= new GridBagLayout();
	JLabel jLabelIntegrate			= new JLabel();
	JTextField jTextFieldIntegrate	= new JTextField();
	JPanel jPanelZoom				= new JPanel();
	JButton jButtonZoom				= new JButton();
	/**
	 * The start and end fields hold the selection bounds as labelFormat text; getZoomStartValue
	 * and getZoomEndValue parse and clamp them.
	 */
	JTextField jTextFieldStartZoom	= new JTextField();
	GridBagLayout gridBagLayout4	= new GridBagLayout();
	JTextField jTextFieldEndZoom	= new JTextField();
	JButton jButtonZoomForward		= new JButton();
	JButton jButtonZoomBack			= new JButton();
	
	JPanel jPanelXYValues			= new JPanel();
	JLabel jLabelXValue				= new JLabel();
	JLabel jLabelYValue				= new JLabel();
	GridBagLayout gridBagLayout5	= new GridBagLayout();
	/**
	 * Each arrow button and the clear button get a normal, a greyed (disabled) and a highlighted
	 * (rollover) icon from these.
	 */
	ImageIcon imageRightGrey, imageLeftGrey, imageRight, imageLeft, 
			  imageRightHighlight, imageLeftHighlight; 
	ImageIcon imageStop, imageStopGray, imageStopHighLight;
	JLabel jLabelContinuum			= new JLabel();
	JTextField jTextFieldContinuum	= new JTextField();
	JLabel jLabelLambda				= new JLabel();
	JLabel jLabelFlux				= new JLabel();
	JLabel jLabelAngstrom			= new JLabel();
	JLabel jLabelFluxUnit			= new JLabel();
	JPanel jPanelSlider				= new JPanel();
	GridBagLayout gridBagLayout6	= new GridBagLayout();
	JTextField jTextFieldSlider		= new JTextField();
	JPanel jPanelMetaData			= new JPanel();
	GridBagLayout gridBagLayout7	= new GridBagLayout();
	JLabel jLabelMetaDataName		= new JLabel();
	JLabel jLabelMetaDataType		= new JLabel();
	JLabel jLabelMetaDataSize		= new JLabel();
	JLabel jLabelMetaDataReference	= new JLabel();
	JButton jButtonZoomClear		= new JButton();
	
	/**
	 * Constructor
	 */
    public MainPanel() 
    {
		// Load picture icons 
    	imageRightGrey		= new ImageIcon(talnorix.gui.chart.MainPanel.class.getResource("right_18gray.png"));
    	imageLeftGrey		= new ImageIcon(talnorix.gui.chart.MainPanel.class.getResource("left_18gray.png"));
    	imageRight			= new ImageIcon(talnorix.gui.chart.MainPanel.class.getResource("right_18.png"));
    	imageLeft			= new ImageIcon(talnorix.gui.chart.MainPanel.class.getResource("left_18.png"));
    	imageRightHighlight = new ImageIcon(talnorix.gui.chart.MainPanel.class.getResource("right_18high.png"));
    	imageLeftHighlight  = new ImageIcon(talnorix.gui.chart.MainPanel.class.getResource("left_18high.png"));
    	imageStop     		= new ImageIcon(talnorix.gui.chart.MainPanel.class.getResource("stop_18.png"));
    	imageStopGray       = new ImageIcon(talnorix.gui.chart.MainPanel.class.getResource("stop_18gray.png")); 
    	imageStopHighLight  = new ImageIcon(talnorix.gui.chart.MainPanel.class.getResource("stop_18high.png")); 

        // Published before jbInit so getInstance works as soon as the object exists; any exception
        // from setup is printed and swallowed, so the constructor still returns a panel whose
        // setup may be incomplete.
        instance = this;
        try 
        {
            jbInit();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the panel from the most recent constructor call; null if none has been created yet.
     */
    public static MainPanel getInstance()
    {
    	return instance;
    }
    
    public ZoomPanel getChartPanel()
    {
    	return chartPanel;
    }
    
    /**
     * Returns the selected data-set entry from the combo, or null when nothing is selected.
     */
    public Object getCurrentComboValue()
    {
    	return jComboBoxData.getSelectedItem();
    }
    
    // Sets up the components and the layout
    private void jbInit() throws Exception
    {
		// Formater for numbers, 2 digits
    	labelFormat.setMinimumFractionDigits(2);
    	// Minimum and maximum both fixed at two fraction digits, so 12.3 is shown as "12,30" in
    	// this locale, whose decimal separator is a comma.
    	labelFormat.setMaximumFractionDigits(2);

    	// DataHandler must already hold its data names, since the combo model is built from them
    	// only here; the action listener is attached afterwards, so filling the model triggers no
    	// zoom.
    	jComboBoxData.setModel(new DefaultComboBoxModel(DataHandler.getInstance().getDataNames()));

    	this.setLayout(gridBagLayout1);

        jCheckBoxOverlay.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jCheckBoxOverlay_actionPerformed(e);
            }
        });
        // Covers 1000 to 100000 and starts disabled; the checkbox handler only passes its state to
        // BlackBodyHandler.
        jSliderOverlay.setMajorTickSpacing(10);
		jSliderOverlay.setMaximum(100000);
		jSliderOverlay.setMinimum(1000);
		jSliderOverlay.setMinorTickSpacing(10);
		jSliderOverlay.setPaintLabels(true);
		jSliderOverlay.setPaintTicks(true);
		jSliderOverlay.setPaintTrack(true);
		jSliderOverlay.setEnabled(false);
        jSliderOverlay.addChangeListener(new ChangeListener() 
        {
            public void stateChanged(ChangeEvent e) 
            {
                jSliderOverlay_stateChanged(e);
            }
        });
        jComboBoxData.setMinimumSize(new Dimension(100, 19));
        jComboBoxData.setPreferredSize(new Dimension(100, 19));
        jComboBoxData.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jComboBoxData_actionPerformed(e);
            }
        });
        jCheckBoxOverlay.setText("");
        jPanelLeft.setLayout(gridBagLayout2);
        jButtonIntegrate.setEnabled(true);
        jButtonIntegrate.setMargin(new Insets(2, 14, 2, 14));
        jButtonIntegrate.setRolloverEnabled(true);
        jButtonIntegrate.setText(res.getString("MainPanel_Button_Integrate"));
        jButtonIntegrate.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jButtonIntegrate_actionPerformed(e);
            }
        });
        jPanelIntegrate.setLayout(gridBagLayout3);
        jLabelIntegrate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 20));
        // Shows an integral sign followed by "="; the result field beside it is read-only.
        jLabelIntegrate.setText("\u222b =");
        jTextFieldIntegrate.setEnabled(true);
        jTextFieldIntegrate.setMinimumSize(new Dimension(40, 20));
        jTextFieldIntegrate.setPreferredSize(new Dimension(40, 20));
        jTextFieldIntegrate.setEditable(false);
        jTextFieldIntegrate.setText("");
        jPanelIntegrate.setBorder(BorderFactory.createEtchedBorder());
        // Starts disabled.
        jButtonZoom.setEnabled(false);
        jButtonZoom.setAlignmentX(LEFT_ALIGNMENT);
        jButtonZoom.setText(res.getString("MainPanel_Button_Zoom"));
        jButtonZoom.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jButtonZoom_actionPerformed(e);
            }
        });
        jTextFieldStartZoom.setMaximumSize(new Dimension(100, Integer.MAX_VALUE));
        jTextFieldStartZoom.setPreferredSize(new Dimension(100, 20));
        jTextFieldStartZoom.setText("");
        jTextFieldStartZoom.addActionListener(new java.awt.event.ActionListener() 
	        {
	            public void actionPerformed(ActionEvent e) 
	            {
	                jTextFieldStartZoom_actionPerformed(e);
	            }
	        });
        jPanelZoom.setLayout(gridBagLayout4);
        jTextFieldEndZoom.setMaximumSize(new Dimension(100, Integer.MAX_VALUE));
        jTextFieldEndZoom.setPreferredSize(new Dimension(100, 20));
        jTextFieldEndZoom.addActionListener(new java.awt.event.ActionListener() 
	        {
	            public void actionPerformed(ActionEvent e) 
	            {
	                jTextFieldEndZoom_actionPerformed(e);
	            }
	        });
        jPanelZoom.setBorder(BorderFactory.createEtchedBorder());
        jButtonZoomForward.setEnabled(false);
        jButtonZoomForward.setOpaque(true);
        // While disabled the button shows the grey arrow; setZoomButtonsEnable toggles it.
        jButtonZoomForward.setDisabledIcon(imageRightGrey);
        jButtonZoomForward.setIcon(imageRight);
        jButtonZoomForward.setMargin(new Insets(2, 5, 2, 5));
        jButtonZoomForward.setRolloverIcon(imageRightHighlight);
        jButtonZoomForward.setRolloverSelectedIcon(imageLeftHighlight);
        jButtonZoomForward.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jButtonZoomForward_actionPerformed(e);
            }
        });
        jButtonZoomBack.setIcon(imageRight);
        jButtonZoomBack.setEnabled(false);
        jButtonZoomBack.setDisabledIcon(imageLeftGrey);
        jButtonZoomBack.setDisabledSelectedIcon(imageLeftGrey);
        jButtonZoomBack.setIcon(imageLeft);
        jButtonZoomBack.setMargin(new Insets(2, 5, 2, 5));
        jButtonZoomBack.setRolloverIcon(imageLeftHighlight);
        jButtonZoomBack.setRolloverSelectedIcon(imageLeftHighlight);
        jButtonZoomBack.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jButtonZoomBack_actionPerformed(e);
            }
        });
        jButtonZoomClear.setIcon(imageStop);
        jButtonZoomClear.setEnabled(false);
        jButtonZoomClear.setDisabledIcon(imageStopGray);
        jButtonZoomClear.setDisabledSelectedIcon(imageStopGray);
        jButtonZoomClear.setMargin(new Insets(2, 5, 2, 5));
        jButtonZoomClear.setRolloverIcon(imageStopHighLight);
        // X and Y labels share a fixed 70x15 box with trailing alignment, so values of different
        // lengths line up on the right; the placeholder text is replaced by updateLabels.
        jLabelXValue.setFont(new java.awt.Font("sansserif", java.awt.Font.BOLD, 14));
        jLabelXValue.setMaximumSize(new Dimension(70, 15));
        jLabelXValue.setMinimumSize(new Dimension(70, 15));
        jLabelXValue.setPreferredSize(new Dimension(70, 15));
        jLabelXValue.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelXValue.setText("XValue");
        jLabelYValue.setFont(new java.awt.Font(jLabelYValue.getFont().getFontName(), java.awt.Font.BOLD, 14));
        jLabelYValue.setMaximumSize(new Dimension(70, 15));
        jLabelYValue.setMinimumSize(new Dimension(70, 15));
        jLabelYValue.setPreferredSize(new Dimension(70, 15));
        jLabelYValue.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelYValue.setText("YValue");
        jPanelXYValues.setLayout(gridBagLayout5);
        jPanelXYValues.setBorder(BorderFactory.createEtchedBorder());
        jLabelContinuum.setToolTipText("Continuum");
        jLabelContinuum.setText("Cont.");
        jTextFieldContinuum.setToolTipText("Continuum");
        jTextFieldContinuum.setEditable(false);
        jTextFieldContinuum.setText("");
        jLabelLambda.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 16));
        jLabelLambda.setHorizontalAlignment(SwingConstants.TRAILING);
        // Labels the wavelength row with the Greek lambda; the Ångström sign set below is its
        // unit.
        jLabelLambda.setText("\u03bb");
        jLabelFlux.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        jLabelFlux.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelFlux.setHorizontalTextPosition(SwingConstants.TRAILING);
        jLabelFlux.setText("Flux");
        jLabelAngstrom.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 14));
        jLabelAngstrom.setText("\u00c5");
        jPanelSlider.setLayout(gridBagLayout6);
        jTextFieldSlider.setMinimumSize(new Dimension(53, 20));
        jTextFieldSlider.setPreferredSize(new Dimension(53, 20));
        // Not editable by the user.
        jTextFieldSlider.setEditable(false);
        jTextFieldSlider.setText("");
        jTextFieldSlider.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jTextFieldSlider_actionPerformed(e);
            }
        });
        jPanelSlider.setBorder(null);
        jPanelMetaData.setLayout(gridBagLayout7);
        jLabelMetaDataName.setText("Name");
        jPanelMetaData.setBorder(BorderFactory.createEtchedBorder());
        jLabelMetaDataType.setText("Type");
        jButtonZoomClear.setText("");
        jButtonZoomClear.addActionListener(new java.awt.event.ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                jButtonZoomClear_actionPerformed(e);
            }
        });

		// Clears the chart panel's popup menu.
		chartPanel.setPopupMenu(null);
        // Chart sits at column 1, row 2, spanning three columns and two rows with both weights
        // 1.0, so it takes the extra space on resize; of the other top-level cells only the slider
        // panel has weight, and only horizontally.
        this.add(chartPanel, new GridBagConstraints(1, 2, 3, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jComboBoxData, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        // The left column spans the same two rows as the chart and fills vertically beside it.
        this.add(jPanelLeft, new GridBagConstraints(0, 2, 1, 2, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        // Inside the left column the blocks stack by gridy, not by add order: values box at 0,
        // metadata at 1, zoom at 2, integration at 3 with a 40-pixel bottom gap.
        jPanelLeft.add(jPanelIntegrate, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 40, 5), 0, 0));
        jPanelIntegrate.add(jButtonIntegrate, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        jPanelIntegrate.add(jLabelIntegrate, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanelIntegrate.add(jTextFieldIntegrate, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        jPanelIntegrate.add(jLabelContinuum, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        jPanelLeft.add(jPanelZoom, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
        jPanelZoom.add(jTextFieldStartZoom, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        jPanelZoom.add(jTextFieldEndZoom, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        jPanelZoom.add(jButtonZoom, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        jPanelZoom.add(jButtonZoomBack, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        jPanelZoom.add(jButtonZoomForward, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        // The clear button sits between back and forward in row 3 and takes the spare width,
        // pushing the two arrows to the edges.
        jPanelZoom.add(jButtonZoomClear, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        jPanelLeft.add(jPanelXYValues, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        jPanelXYValues.add(jLabelYValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        jPanelXYValues.add(jLabelXValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        jPanelXYValues.add(jLabelLambda, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 1, 0), 0, 0));
        jPanelIntegrate.add(jTextFieldContinuum, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        jPanelXYValues.add(jLabelFlux, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        jPanelXYValues.add(jLabelAngstrom, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        jPanelXYValues.add(jLabelFluxUnit, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Only the metadata cell has vertical weight in the left column, so it absorbs extra
        // height and the box stays at the top of its cell, pushing the zoom and integration boxes
        // down.
        jPanelLeft.add(jPanelMetaData, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
        this.add(jPanelSlider, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Slider row order by gridx: checkbox at 0, stretching slider at 1, value field at 2.
        jPanelSlider.add(jSliderOverlay, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanelSlider.add(jCheckBoxOverlay, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanelSlider.add(jTextFieldSlider, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 7), 0, 0));
        jPanelMetaData.add(jLabelMetaDataName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        jPanelMetaData.add(jLabelMetaDataType, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
    }


	/**
	 * Sets name and type as label text and gives both labels one HTML tooltip with name, type and,
	 * when non-empty, reference on separate lines; e.g. name "A", type "B", reference "" gives
	 * "<html>A<br>B</html>". Reference must be non-null, since its length is read.
	 */
	public void updateMetainformation(String name, String type, String reference )
	{
		jLabelMetaDataName.setText(name);
		jLabelMetaDataType.setText(type);
		
		String metaToolTip = "<html>" + name + "<br>" + type;
		if(reference.length() > 0)
		{
			metaToolTip += "<br>" + reference;
		}
		metaToolTip += "</html>"; 
		
		jLabelMetaDataName.setToolTipText(metaToolTip);
		jLabelMetaDataType.setToolTipText(metaToolTip);
	}
    
	/**
	 * A negative coordinate clears both labels, e.g. updateLabels(-1, 5) blanks them; otherwise
	 * both are shown with two decimals.
	 */
	public void updateLabels(double xValue, double yValue)
	{
		if(xValue < 0 || yValue < 0)
		{
			jLabelXValue.setText("");
			jLabelYValue.setText("");
		}
		else
		{
			jLabelXValue.setText(labelFormat.format(xValue));
			jLabelYValue.setText(labelFormat.format(yValue));
		}
	}
	
	/**
	 * Writes the bound in labelFormat, so getZoomStartValue later parses it back with the same
	 * locale.
	 */
	public void setStartZoomValue(double start)
	{
		jTextFieldStartZoom.setText(labelFormat.format(start));
	}
	
	public void setEndZoomValue(double end)
	{
		jTextFieldEndZoom. setText(labelFormat.format(end));
	}
	
	/**
	 * Empties both bound fields; each getter then returns -1.0 until new text is entered.
	 */
	public void clearSelectionFields()
	{
		jTextFieldStartZoom.setText("");
		jTextFieldEndZoom. setText("");
	}

	/**
	 * Parses the start field with labelFormat; unparsable text, including an empty field, yields
	 * -1.0. A value below DataHandler's minimum x is raised to it and written back to the field,
	 * e.g. with a minimum of 3000, typing 2500 returns 3000.
	 */
	public double getZoomStartValue()
	{
		double retValue = -1.0;
		
		try
		{
			// parse reads only the leading number and ignores what follows, so under this
			// comma-decimal locale "12.5" parses as 12.
			retValue = labelFormat.parse(jTextFieldStartZoom.getText()).doubleValue();
			
			// Only a lower bound is applied to the start value.
			double minData = DataHandler.getInstance().getMinXValue();

			// Clamp to the lowest x value of the data
			if (retValue < minData)
			{
				retValue  = minData;
				jTextFieldStartZoom.setText(labelFormat.format(retValue));
			}
		}
		catch(ParseException e)
		{
		
		}
		return retValue;
		
	}
	
	/**
	 * Mirrors getZoomStartValue for the end field: -1.0 when unreadable, and values above
	 * DataHandler's maximum x are lowered to it and written back.
	 */
	public double getZoomEndValue()
	{
		double retValue = -1.0; 
		
		try
		{
			retValue = labelFormat.parse(jTextFieldEndZoom.getText()).doubleValue();
			
			double maxData = DataHandler.getInstance().getMaxXValue();
			
			// Clamp to the highest x value of the data
			if (retValue > maxData) 
			{
				retValue = maxData; 
				jTextFieldEndZoom.setText(labelFormat.format(retValue));
			}
		}
		catch(ParseException e)
		{
		
		}

		return retValue;
		
	}
	 
	/**
	 * Replaces the dataset of the displayed chart's plot; the xyCollection field keeps the
	 * original object.
	 */
	public void 	setData(XYSeriesCollection newCollection)
	{
		chartPanel.getChart().getXYPlot().setDataset(newCollection);
	}
	
	
	/**
	 * A combo change re-runs the zoom with no arguments and then refreshes the graph panel via
	 * MetaHandler, in that order.
	 */
	void 	jComboBoxData_actionPerformed(ActionEvent e) 
	{
		ZoomHandler.getInstance().zoom();
		MetaHandler.getInstance().updateGraphPanel();
	}

	/**
	 * Passes the checkbox state to BlackBodyHandler on each click.
	 */
	void 	jCheckBoxOverlay_actionPerformed(ActionEvent e) 
	{
		BlackBodyHandler.getInstance().    setEnabled(jCheckBoxOverlay.isSelected());
	}

	
	/**
	 * Forwards every slider change event to BlackBodyHandler, including those fired while the knob
	 * is dragged.
	 */
	void 	jSliderOverlay_stateChanged(ChangeEvent e) 
	{
		BlackBodyHandler.getInstance().heatValueChanged(e);
	}

	/**
	 * Zooms only when both bounds parse and start is strictly below end; e.g. start 5000 and end
	 * 4000 does nothing. Both getters run first, so a clamped value is written back to its field
	 * even when no zoom follows.
	 */
	void 	jButtonZoom_actionPerformed(ActionEvent e)
	{
	    	double start	= getZoomStartValue();
			double end		= getZoomEndValue();
			
			if(start < end && start != -1.0 && end != -1.0)
			{
				ZoomHandler.getInstance().zoom(start, end);
			}
	}
		
	/**
	 * Hands both bounds to IntegrationHandler as read, without the checks the zoom handler makes,
	 * so a -1.0 from an unreadable field is passed on.
	 */
	void    jButtonIntegrate_actionPerformed(ActionEvent e)
	{
		double start	= getZoomStartValue();
		double end		= getZoomEndValue();
			
		IntegrationHandler.getInstance().integrate(start, end);
	}

		
	/**
	 * Pressing Enter in the start field reads both bounds and updates the selection when both
	 * parse; unlike the zoom button, a start above the end is not rejected here.
	 */
	void    jTextFieldStartZoom_actionPerformed(ActionEvent e)
	{
		double start	= getZoomStartValue();
		double end		= getZoomEndValue();

		if(start != -1.0 && end != -1.0)
		{
			ZoomHandler.getInstance().updateSelection(start, end);
		}
	}
	
	
	/**
	 * Same steps as the start-field handler, so Enter in either field has the same effect.
	 */
	void    jTextFieldEndZoom_actionPerformed(ActionEvent e)
	{
		double start	= getZoomStartValue();
		double end		= getZoomEndValue();

		if(start != -1.0 && end != -1.0)
		{
			ZoomHandler.getInstance().updateSelection(start, end);
		}
	}
	
	/**
	 * Enables each history arrow independently; each shows its grey icon while disabled.
	 */
	public void setZoomButtonsEnable(boolean back, boolean forward)
	{
		jButtonZoomBack.   setEnabled(back);
        jButtonZoomForward.setEnabled(forward);
	}
	
	/**
	 * Steps back through the zoom history held by ZoomHandler.
	 */
	void    jButtonZoomBack_actionPerformed(ActionEvent e)
	{
		ZoomHandler.getInstance().back();
	}
	
	/**
	 * Steps forward through the zoom history held by ZoomHandler.
	 */
	void    jButtonZoomForward_actionPerformed(ActionEvent e)
	{
		ZoomHandler.getInstance().forward();
	}
	
	/**
	 * Enter in the slider value field is forwarded to BlackBodyHandler.
	 */
	void 	jTextFieldSlider_actionPerformed(ActionEvent e)
	{
		BlackBodyHandler.getInstance().textFieldActionPerformed(e);
	}

	
	/**
	 * Hands the selection reset to ZoomHandler.
	 */
	void	jButtonZoomClear_actionPerformed(ActionEvent e)
	{
		ZoomHandler.getInstance().clearSelection();
	}


}
