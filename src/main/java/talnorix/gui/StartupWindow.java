/*
 * Shows a borderless splash window holding one image, loaded as a resource next to MainFrame's
 * class. The constructor creates the components. jbInit then places the image label in the center
 * of a BorderLayout panel, fixes the size and centers the window, and only after that does pack
 * run.
 */
package talnorix.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;

public class StartupWindow extends JWindow 
{

    ImageIcon image;
    JPanel jPanelMain;
    GridBagLayout gridBagLayout1;
    JLabel imageLabel;
    JScrollPane jScrollPaneText;
    BorderLayout borderLayout1;

    // -------------------------------------------------------------------------
    // Contructor
    // -------------------------------------------------------------------------    
    public StartupWindow() 
    {
		// The name has no leading slash, so Class.getResource looks for it inside MainFrame's
		// package directory.
		image = new ImageIcon( MainFrame.class.getResource("spectrixsplash3.png") );

        jPanelMain = new JPanel();
        gridBagLayout1 = new GridBagLayout();
        imageLabel = new JLabel();

        jScrollPaneText = new JScrollPane();
        borderLayout1 = new BorderLayout();

        try 
        {
            // An exception from jbInit is only printed, so the window is still constructed,
            // possibly without its image. pack runs after centering, so the location comes from
            // the 369 by 276 size, while pack then sets the size from the content's preferred
            // size.
            jbInit();
            pack();
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }

    }

    // -------------------------------------------------------------------------
    // Centers the window
    // -------------------------------------------------------------------------    
    private void centerWindow() 
    {
        // Each dimension is clamped to the screen so the offset is never negative. For example, a
        // 1920 by 1080 screen and a 369 by 276 window give the location (775, 402), with integer
        // division dropping the half pixel.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();

        if (frameSize.height > screenSize.height) 
        {
            frameSize.height = screenSize.height;
        }

        if (frameSize.width > screenSize.width) 
        {
            frameSize.width = screenSize.width;
        }

        this.setLocation((screenSize.width - frameSize.width) / 2,
                         (screenSize.height - frameSize.height) / 2);
    }

    // -------------------------------------------------------------------------
    // Components initialization
    // -------------------------------------------------------------------------    
    private void jbInit() throws Exception 
    {
        imageLabel.setIcon(image);
        jPanelMain.setLayout(borderLayout1);
        jPanelMain.add(imageLabel, BorderLayout.CENTER);
        this.getContentPane().add(jPanelMain);
        this.setSize(new Dimension(369, 276));
        centerWindow();
    }
    public static void addInformation( String info )
    {
    	
    }    
    
}
