/*
 * About dialog that stacks the program version, an authors heading with two names, the running
 * Java version and the chart library version in one GridBagLayout column, with an OK button
 * underneath. The dialog listens to its own button and only hides itself, so its owner can keep
 * one instance and show it again. Its size is fixed and it cannot be resized; whether it is modal
 * is left to the caller.
 */
package talnorix.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class MainFrame_AboutBox extends JDialog implements ActionListener {
    static ResourceBundle res = ResourceBundle.getBundle("talnorix.resource.Resource");

    /**
     * Fixed text shown in the box, not read from the library at run time.
     */
    static String JFREECHART_VERSION = "JFreecharts version 0.9.20";
    static String VERSION = "1.1";
    JPanel panel1 = new JPanel();
    JPanel panel2 = new JPanel();
    JPanel insetsPanel1 = new JPanel();
    JPanel textPanel = new JPanel();
    JButton button1 = new JButton();
    JLabel labelTalnorixVersion = new JLabel();
    JLabel labelJfreechart = new JLabel();
    JLabel labelJavaVersion = new JLabel();
    /**
     * Built from VERSION during field initialisation; static fields are set first, so the value is
     * ready here.
     */
    String product = "Talnorix version "+VERSION;
    /**
     * Read once per instance from the java.version system property, so it names the runtime
     * actually running the program.
     */
    String javaVersion = "Java version " + System.getProperty("java.version");
    Border border1;
    JLabel jLabelAuthor = new JLabel();
    JLabel jLabelEmpty = new JLabel();
    JLabel jLabelAuthor1 = new JLabel();
    JLabel jLabelAuthor2 = new JLabel();
    JLabel jLabelEmpty2 = new JLabel();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    Border border2;
    Border border3;
    Border border4;
    BorderLayout borderLayout1 = new BorderLayout();

    public MainFrame_AboutBox(Frame parent) {
        super(parent);
        try  {
            jbInit();
        }
        catch(Exception e) {
            // A failure in jbInit is printed and the dialog stays as far as it got.
            e.printStackTrace();
        }
    }

    MainFrame_AboutBox() {
        this(null);
    }

    private void jbInit() throws Exception {
	border2 = BorderFactory.createLineBorder(Color.black,1);
        border4 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black, 2), BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setTitle(res.getString("Aboutbox_Title"));
        labelTalnorixVersion.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 14));
        labelTalnorixVersion.setOpaque(false);
        labelTalnorixVersion.setHorizontalAlignment(SwingConstants.LEADING);
        labelTalnorixVersion.setText(product);
        labelJfreechart.setOpaque(false);
        labelJfreechart.setText(JFREECHART_VERSION);
        labelJavaVersion.setOpaque(false);
        labelJavaVersion.setText(javaVersion);
	textPanel.setLayout(gridBagLayout3);
        button1.setText(res.getString("Aboutbox_Ok_Text"));
        button1.addActionListener(this);
        textPanel.setAlignmentY(CENTER_ALIGNMENT);
        textPanel.setBorder(border3);
        insetsPanel1.setBorder(null);
	jLabelAuthor.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabelAuthor.setText("Authors :");
        jLabelEmpty.setText("");
	jLabelAuthor1.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabelAuthor1.setText("Anders Holm");
	jLabelAuthor2.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabelAuthor2.setText("Maria Berg");
        panel1.setLayout(borderLayout1);
        this.getContentPane().add(panel1, null);
        // Rows come from the constraints, not from the order of the add calls: 0 version, 1
        // spacer, 2 Authors heading, 3 and 4 names, 5 spacer, 6 Java version, 7 chart library.
        textPanel.add(labelTalnorixVersion,             new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        textPanel.add(jLabelAuthor1,                   new GridBagConstraints(0, 3, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(3, 0, 3, 0), 0, 0));
	textPanel.add(jLabelAuthor2,                   new GridBagConstraints(0, 4, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	// An empty label with internal padding of 140 by 10 still takes up room, keeping the column
	// wide and opening a gap above the version lines.
	textPanel.add(jLabelEmpty2,                   new GridBagConstraints(0, 5, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 140, 10));
        textPanel.add(labelJavaVersion,             new GridBagConstraints(0, 6, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
	textPanel.add(labelJfreechart,             new GridBagConstraints(0, 7, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        textPanel.add(jLabelAuthor,                   new GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 3), 0, 3));
	// The negative left inset with an equal right inset shifts this spacer 7 pixels left without
	// changing the total room it takes.
	textPanel.add(jLabelEmpty,                   new GridBagConstraints(0, 1, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, -7, 0, 7), 140, 10));
	insetsPanel1.add(button1, null);
        panel1.add(panel2, BorderLayout.CENTER);
        panel2.add(textPanel, null);
	panel1.add(insetsPanel1, BorderLayout.SOUTH);
        this.setResizable(false);
        // Fixed size set last, after all components are added; setResizable(false) above keeps the
        // user from changing it.
        this.setSize(new Dimension(258, 217));
    }

    public void actionPerformed(ActionEvent e) {
        // Only button1 has this dialog as its listener, but the source check stops any other
        // source added later from hiding the box.
        if(e.getSource() == button1) {
            // hide rather than dispose keeps the instance for the next Help | About, which sets
            // modal again before showing it.
            this.hide();
        }
    }
}
