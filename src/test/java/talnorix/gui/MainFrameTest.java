/*
 * Works the main window's menus and the dialogs they open, on a program started once for the class
 * on a one-spectrum folder. Each test opens its dialog through a menu item and waits until it
 * shows, then sets fields, clicks buttons and checks results on the event thread. The save test
 * also finds the file chooser among the open windows and checks the image written to disk.
 */
package talnorix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import talnorix.gui.chart.Fixture;
import talnorix.gui.chart.MainPanel;
import talnorix.gui.chart.ZoomPanel;
import talnorix.util.DataHandler;

public class MainFrameTest {
    /**
     * Shared by all tests; each test closes the dialog it opened, so the next one starts with none
     * showing.
     */
    static MainFrame frame;

    @BeforeClass
    public static void startProgram() throws Exception {
        MainPanel panel = Fixture.start(Fixture.folder("a.txt", Fixture.spectrum("Alpha", "Star")));
        frame = (MainFrame)SwingUtilities.getWindowAncestor(panel);
    }

    /** Clicks a menu item later: the modal dialog it opens holds the event thread's caller. */
    static void open(JMenuItem item, JDialog dialog) throws Exception {
        SwingUtilities.invokeLater(() -> item.doClick());
        // Polls on the event thread every 50 ms, up to 200 times, so it fails after about ten
        // seconds.
        Fixture.waitFor(() -> dialog.isShowing());
    }

    @Test
    public void boltzmannToolComputesInRangeAndClearsOtherwise() throws Exception {
        BoltzmannDialog dialog = frame.mathDialog;
        open(frame.jMenuItemToolsItem, dialog);
        Fixture.onEdt(() -> {
            // The expected text uses the same three-decimal scientific format the result field
            // must show.
            String expected = new DecimalFormat("0.000E0").format(DataHandler.getN2population(10000));
            dialog.jTextFieldValue.setText("10000");
            dialog.jButtonCompute.doClick();
            assertEquals(expected, dialog.jTextFieldResult.getText());
            dialog.jTextFieldResult.setText("");
            // Firing the field's action, as Enter does, after clearing the result shows that Enter
            // alone recomputes it.
            dialog.jTextFieldValue.postActionEvent();
            assertEquals(expected, dialog.jTextFieldResult.getText());

            // Empty, non-numeric, one below 1000 and one above 100000: each must clear both the
            // input and the result.
            for (String text : new String[] {"", "hot", "999", "100001"}) {
                dialog.jTextFieldValue.setText(text);
                dialog.jButtonCompute.doClick();
                assertEquals("", dialog.jTextFieldValue.getText());
                assertEquals("", dialog.jTextFieldResult.getText());
            }
            dialog.jButtonClose.doClick();
            assertFalse(dialog.isVisible());
        });
    }

    @Test
    public void aboutBoxShowsVersionAndOkHidesIt() throws Exception {
        // The about dialog is opened from the Help menu item and is held by the frame.
        open(frame.jMenuHelpAbout, frame.dlg);
        Fixture.onEdt(() -> {
            assertEquals("Talnorix version 1.1", frame.dlg.labelTalnorixVersion.getText());
            frame.dlg.button1.doClick();
            assertFalse(frame.dlg.isVisible());
        });
    }

    @Test
    public void saveAsWritesPngOfTheChart() throws Exception {
        File file = new File(Files.createTempDirectory("talnorix").toFile(), "chart.png");
        // The save item opens a modal chooser, so its click is queued rather than run and waited
        // on.
        SwingUtilities.invokeLater(() -> frame.jMenuItemSave.doClick());
        JFileChooser[] chooser = new JFileChooser[1];
        // The test holds no reference to the chooser, so it scans all windows for a showing dialog
        // whose first content component is a JFileChooser.
        Fixture.waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog
                        && ((JDialog)window).getContentPane().getComponent(0) instanceof JFileChooser) {
                    chooser[0] = (JFileChooser)((JDialog)window).getContentPane().getComponent(0);
                }
            }
            return chooser[0] != null;
        });
        Fixture.onEdt(() -> {
            chooser[0].setSelectedFile(file);
            chooser[0].approveSelection();
        });
        // The image may not be on disk at once after approval, so this waits for a nonempty file
        // before reading it.
        Fixture.waitFor(() -> file.length() > 0);
        BufferedImage image = ImageIO.read(file);
        assertNotNull(image);
        // The PNG has the chart panel's width, so it is drawn at the size shown on screen.
        assertEquals(ZoomPanel.instance.getWidth(), image.getWidth());
    }
}
