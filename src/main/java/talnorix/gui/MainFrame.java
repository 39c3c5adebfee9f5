/*
 * Main application window: the chart panel fills the centre and a menu bar offers File (Save As,
 * Print, Exit), Tools (the Boltzmann dialog) and Help (About). Saving and printing go to the
 * shared ZoomPanel.instance, so that panel must exist before those items are used. The About box
 * and the Boltzmann dialog are each built once with this frame as owner and re-centred over the
 * frame on every opening. Closing the window ends the process through the same handler as File |
 * Exit.
 */
package talnorix.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import talnorix.gui.chart.MainPanel;
import talnorix.gui.chart.ZoomPanel;

public class MainFrame extends JFrame {
    static ResourceBundle res = ResourceBundle.getBundle("talnorix.resource.Resource");
    JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenuItem jMenuFileExit = new JMenuItem();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    BorderLayout borderLayout1 = new BorderLayout();
    MainPanel graphPanel = new MainPanel();
    JMenuItem jMenuItemSave = new JMenuItem();
    JMenuItem jMenuItemPrint = new JMenuItem();
    JMenu jMenuTools = new JMenu();
    JMenuItem jMenuItemToolsItem = new JMenuItem();
    /**
     * Built during field initialisation, before the constructor body, as a modal dialog, so
     * setVisible(true) in the Tools handler blocks until the dialog is hidden.
     */
    BoltzmannDialog mathDialog = new BoltzmannDialog(this, res.getString("BoltmannDialog_Title"), true);
    ImageIcon logo = new ImageIcon(MainFrame.class.getResource("spectrixlogo.gif"));
    MainFrame_AboutBox dlg;

    //Construct the frame
    public MainFrame() {
        dlg = new MainFrame_AboutBox(this);
        // Needed so processWindowEvent receives window events even though no WindowListener is
        // registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try  {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        setIconImage(logo.getImage());
        contentPane = (JPanel)this.getContentPane();
        contentPane.setLayout(borderLayout1);

	jMenuItemSave.setText(res.getString("Menu_Save_As_"));
        jMenuItemSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemSave_actionPerformed(e);
            }
        });

	jMenuItemPrint.setText(res.getString("Menu_Print"));
        jMenuItemPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemPrint_actionPerformed(e);
            }
        });

	jMenuTools.setText(res.getString("Menu_Tools"));

	jMenuItemToolsItem.setText(res.getString("Menu_Boltzmann"));
        jMenuItemToolsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItemToolsItem_actionPerformed(e);
            }
        });

	contentPane.add(graphPanel, BorderLayout.CENTER);
        // Starting size; Main validates rather than packs the frame, so this is the size it
        // centres on screen.
        this.setSize(new Dimension(800, 600));
        this.setTitle(res.getString("Frame_Title"));
        jMenuFile.setText(res.getString("Menu_File"));
        jMenuFileExit.setText(res.getString("Menu_Exit"));
        jMenuFileExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuFileExit_actionPerformed(e);
            }
        });
        jMenuHelp.setText(res.getString("Menu_Help"));
        jMenuHelpAbout.setText(res.getString("Menu_About"));
        jMenuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuHelpAbout_actionPerformed(e);
            }
        });
        jMenuFile.add(jMenuItemSave);
        jMenuFile.add(jMenuItemPrint);
        jMenuFile.addSeparator();
        jMenuFile.add(jMenuFileExit);

	jMenuTools.add(jMenuItemToolsItem);

        jMenuHelp.add(jMenuHelpAbout);
        jMenuBar1.add(jMenuFile);
        jMenuBar1.add(jMenuTools);
        jMenuBar1.add(jMenuHelp);
        this.setJMenuBar(jMenuBar1);
    }
    //File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        // Ends the JVM at once; nothing is saved and no confirmation is asked.
        System.exit(0);
    }
    //Help | About action performed
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centres the box over the frame: a frame at (100, 50) sized 800x600 and a 300x200 box
        // give (350, 250). A box larger than the frame is placed left of or above the frame's
        // corner.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        // Set on every opening so that show() blocks until the OK button hides the box.
        dlg.setModal(true);
        dlg.show();
    }
    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING) {
            // super runs first so normal close handling still happens; the null event is fine
            // because the exit handler never reads it.
            jMenuFileExit_actionPerformed(null);
        }
    }

    void jMenuItemSave_actionPerformed(ActionEvent e) {
	try {
	    ZoomPanel.instance.doSaveAs();
	}
	catch(IOException ex) {
	    // A failed save only goes to the error stream; the user sees no message.
	    ex.printStackTrace();
	}
    }

    void jMenuItemPrint_actionPerformed(ActionEvent e) {
	ZoomPanel.instance.createChartPrintJob();
    }

    void jMenuItemToolsItem_actionPerformed(ActionEvent e) {
	if(mathDialog != null) {
            Dimension dlgSize = mathDialog.getPreferredSize();
	    Dimension frmSize = getSize();
	    Point loc = getLocation();
	    // Same centring formula as the About box, using the dialog's preferred size.
	    mathDialog.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
	    mathDialog.setVisible(true);
	}
    }
}
