/*
 * Dialog that takes a temperature in kelvin and shows the value DataHandler.getN2population
 * returns for it in scientific notation. jbInit lays it out as "T = [field] K [formula image] =
 * [result]" under two title rows, with Compute and Close buttons below. Pressing Enter in the
 * input field and clicking Compute run the same validation, which clears both fields on bad input.
 * Close only hides the dialog, so an owner can keep one instance and show it again with its last
 * values.
 */
package talnorix.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import talnorix.util.DataHandler;

public class BoltzmannDialog extends JDialog {
    /**
     * Loaded once when the class initialises; each getString in jbInit needs its key in the
     * bundle, or the lookup throws MissingResourceException.
     */
    static ResourceBundle res = ResourceBundle.getBundle("talnorix.resource.Resource");
    NumberFormat formatter = NumberFormat.getIntegerInstance();
    JPanel panel1 = new JPanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JTextField jTextFieldValue = new JTextField();
    JTextField jTextFieldResult = new JTextField();
    JLabel jLabelTitle1 = new JLabel();
    JLabel jLabelTitle2 = new JLabel();
    JLabel jLabelT = new JLabel();
    JLabel jLabelK = new JLabel();
    JLabel jLabelFormula = new JLabel();
    JPanel jPanelButtons = new JPanel();
    JButton jButtonCompute = new JButton();
    JButton jButtonClose = new JButton();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    ImageIcon imageBoltzmann;
    /**
     * Scientific pattern with three fraction digits, e.g. 0.000123456 is shown as 1.235E-4.
     */
    DecimalFormat labelFormat;

    public BoltzmannDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);

	 // Loaded relative to this class, so the image file must sit in the same package on the
	 // classpath.
	 imageBoltzmann = new ImageIcon(BoltzmannDialog.class.getResource("n2ntot2.png"));

         labelFormat = new DecimalFormat("0.000E0");

        // The fixed size is set after the components are built; if jbInit throws, the trace is
        // printed and the dialog keeps what was built before the failure, without this size.
        try  {
            jbInit();
	    setSize(300,200);
            setResizable(false);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public BoltzmannDialog() {
        this(null, "", false);
    }

    private void jbInit() throws Exception {
        panel1.setLayout(gridBagLayout1);

	// Width fixed at 65 while height may grow without bound.
	jTextFieldValue.setMaximumSize(new Dimension(65, Integer.MAX_VALUE));
        jTextFieldValue.setMinimumSize(new Dimension(65, 20));
        jTextFieldValue.setPreferredSize(new Dimension(65, 20));
        jTextFieldValue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jTextFieldValue_actionPerformed(e);
            }
        });

	jTextFieldResult.setMaximumSize(new Dimension(65, Integer.MAX_VALUE));
        jTextFieldResult.setMinimumSize(new Dimension(85, 20));
        jTextFieldResult.setPreferredSize(new Dimension(85, 20));
	jTextFieldResult.setEditable(false);
	jTextFieldResult.setText("");

        jLabelTitle1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
        jLabelTitle1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTitle1.setText(res.getString("Bolzmann_text1"));

        jLabelTitle2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
        jLabelTitle2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelTitle2.setText(res.getString("Boltzmann_text2"));

        jLabelT.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        jLabelT.setText("T =");

	jLabelK.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        jLabelK.setText("K");

	jLabelFormula.setText("=");
        jLabelFormula.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 14));
        jLabelFormula.setMaximumSize(new Dimension(40, 44));
	// With the default text position the icon comes before the "=" text, so the label reads as the
	// formula followed by an equals sign.
	jLabelFormula.setIcon(imageBoltzmann);

        jButtonCompute.setText(res.getString("Bolzmann_Compute"));
        jButtonCompute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonCompute_actionPerformed(e);
            }
        });

	jButtonClose.setMaximumSize(new Dimension(75, 23));
        jButtonClose.setMinimumSize(new Dimension(75, 23));
        jButtonClose.setPreferredSize(new Dimension(75, 23));
        jButtonClose.setText(res.getString("Boltzmann_Close"));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonClose_actionPerformed(e);
            }
        });

	jPanelButtons.setLayout(gridBagLayout2);
        jPanelButtons.setBorder(BorderFactory.createEtchedBorder());

	getContentPane().add(panel1);

	// Row 2 holds, by column, "T =", the input field, "K", the formula label and the result field;
	// rows 0 and 1 are the titles and row 3 the button panel, each spanning all five columns.
	panel1.add(jTextFieldValue,     new GridBagConstraints(1, 2, 1, 1, 0.0d, 1.0d,
            GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	panel1.add(jTextFieldResult,     new GridBagConstraints(4, 2, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
	panel1.add(jLabelTitle1,        new GridBagConstraints(0, 0, 5, 1, 1.0d, 0.0d,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        panel1.add(jLabelTitle2,        new GridBagConstraints(0, 1, 5, 1, 1.0d, 0.0d,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel1.add(jLabelT,             new GridBagConstraints(0, 2, 1, 1, 0.0d, 1.0d,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), 0, 0));
        panel1.add(jLabelK,             new GridBagConstraints(2, 2, 1, 1, 1.0d, 1.0d,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        panel1.add(jLabelFormula,             new GridBagConstraints(3, 2, 1, 1, 1.0d, 0.0d,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        panel1.add(jPanelButtons,      new GridBagConstraints(0, 3, 5, 1, 0.0d, 0.0d,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 2), 0, 0));
        jPanelButtons.add(jButtonCompute, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 0), 0, 0));
        jPanelButtons.add(jButtonClose,             new GridBagConstraints(1, 0, 1, 1, 1.0d, 0.0d,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 10), 0, 0));
    }

    void jButtonClose_actionPerformed(ActionEvent e) {
        // Hides rather than disposes, so the entered temperature and result are still there when
        // the same instance is shown again.
        setVisible(false);
    }

    void jTextFieldValue_actionPerformed(ActionEvent e) {
        // Pressing the button in code makes Enter and the button share
        // jButtonCompute_actionPerformed, so the check lives in one place.
        jButtonCompute.doClick();
    }

    void jButtonCompute_actionPerformed(ActionEvent e) {
	double dvalue;
	try {
	    // parseDouble accepts forms such as 1e4 (10000) and ignores surrounding spaces; text it
	    // rejects goes to the NumberFormatException handler below.
	    dvalue = Double.parseDouble(jTextFieldValue.getText());
            // Written as a negated range test so that NaN is rejected too
            if(!(dvalue >= 1000 && dvalue <= 100000)) {
               // Bounds are inclusive: 1000 and 100000 pass, while 999.9, Infinity and NaN clear
               // both fields.
               jTextFieldValue.setText("");
               jTextFieldResult.setText("");
            }
            else {
		double ratio;
                // Example: input 5000 passes the range test and the returned ratio is shown
                // through labelFormat.
                ratio = DataHandler.getN2population(dvalue);
		System.out.println("*************** N2POP : "+ratio);
		jTextFieldResult.setText(labelFormat.format(ratio));
            }
	}
	catch(NumberFormatException nfe) {
	    // Unparsable text such as 12a clears both fields, the same as an out-of-range value.
	    jTextFieldValue.setText("");
	    jTextFieldResult.setText("");
        }
    }
}
