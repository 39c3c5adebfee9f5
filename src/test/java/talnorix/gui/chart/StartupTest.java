/*
 * Checks program start through Main: the first spectrum shown over its full range, -help printing
 * usage without making a window, and an unknown option reported while start goes on. runMain
 * captures System.out while Main.main runs and puts the old stream back even when main throws.
 */
package talnorix.gui.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.junit.Test;

import talnorix.Main;
import talnorix.gui.MainFrame;

public class StartupTest {

    static String runMain(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Auto-flush makes each println reach the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            Main.main(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void startShowsFirstSpectrumOverItsFullRange() throws Exception {
        MainPanel panel = Fixture.start(Fixture.folder("a.txt", Fixture.spectrum("Alpha", "Star"),
                "b.txt", "7000 1\n7100 2\n7200 3\n"));
        Fixture.onEdt(() -> {
            assertTrue(SwingUtilities.getWindowAncestor(panel) instanceof MainFrame);
            assertTrue(panel.isShowing());
            assertEquals("a.txt", panel.getCurrentComboValue());
            assertEquals(5000, Fixture.plot().getDomainAxis().getLowerBound(), 0);
            assertEquals(6000, Fixture.plot().getDomainAxis().getUpperBound(), 0);
            assertEquals("Alpha", panel.jLabelMetaDataName.getText());
            assertEquals("Star", panel.jLabelMetaDataType.getText());
        });
    }

    @Test
    public void helpPrintsUsageAndBuildsNoWindow() {
        // The window count is taken before and after, so -help must build none.
        int windows = Window.getWindows().length;
        String out = runMain("-help");
        assertTrue(out.contains("-path=<path>"));
        assertEquals(windows, Window.getWindows().length);
    }

    @Test
    public void unknownOptionIsReportedAndStartupGoesOn() throws Exception {
        File dir = Fixture.folder("a.txt", Fixture.spectrum("Alpha", "Star"));
        // The old panel is kept to tell the new start apart from earlier ones.
        MainPanel before = MainPanel.getInstance();
        String out = runMain("-bogus", "-path=" + dir.getPath());
        assertTrue(out.contains("Unrecognized option: -bogus"));
        // The window may appear after main returns, so this polls until a different panel is
        // showing.
        Fixture.waitFor(() -> MainPanel.getInstance() != before && MainPanel.getInstance().isShowing());
        assertNotSame(before, MainPanel.getInstance());
    }
}
