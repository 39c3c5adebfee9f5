/*
 * Checks how a data folder is loaded: which files become spectra and under what names, how meta
 * lines reach the labels, that a converted binary file loads back with the same values, and what
 * choosing another spectrum resets. Each test builds its own folder with Fixture and either starts
 * the program on it or builds a DataHandler directly, then reads the loaded data through
 * DataHandler.getInstance().
 */
package talnorix.gui.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.jfree.data.XYSeries;
import org.junit.Test;

import talnorix.Main;
import talnorix.util.DataHandler;

public class DataTest {

    @Test
    public void folderGivesOneSeriesPerTextFileWithItsMeta() throws Exception {
        // b.txt adds a line that is not a number pair and a line with three numbers; notes.dat is
        // not a .txt file; c.bin is sixteen zero bytes.
        File dir = Fixture.folder(
                "b.txt", "comment: not a pair\n" + Fixture.spectrum("Beta", "Nebula") + "1 2 3\n",
                "a.txt", Fixture.spectrum("Alpha", "Star"),
                "notes.dat", "1 2\n",
                "c.bin", "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0");
        MainPanel panel = Fixture.start(dir);
        // a truncated binary file keeps its whole pairs and stops no other file from loading
        assertArrayEquals(new Object[] {"a.txt", "b.txt", "c"}, DataHandler.getInstance().getDataNames());
        assertEquals(1, DataHandler.getInstance().getOrgData("c").getSeries(0).getItemCount());
        XYSeries beta = DataHandler.getInstance().getOrgData("b.txt").getSeries(0);
        assertEquals("b.txt", beta.getName());
        // 101 points, 5000..6000 every 10: the comment line and the three-number line add none.
        assertEquals(101, beta.getItemCount());
        Fixture.onEdt(() -> {
            assertEquals("Alpha", panel.jLabelMetaDataName.getText());
            // The tooltip stacks name, type and reference on separate lines.
            assertEquals("<html>Alpha<br>Star<br>Ref Alpha</html>", panel.jLabelMetaDataName.getToolTipText());
        });
        // loading leaves no file open
        int open = new File("/proc/self/fd").list().length;
        new DataHandler(dir.getPath());
        assertEquals(open, new File("/proc/self/fd").list().length);
    }

    @Test
    public void convertWritesBinaryThatLoadsAsFloatsWithItsMeta() throws Exception {
        // an older, longer binary file is overwritten whole
        File dir = Fixture.folder("a.txt", Fixture.spectrum("Alpha", "Star"), "a.bin", new String(new char[4004]));
        // A static flag read while loading; reset in finally so later loads do not convert.
        Main.convert = true;
        try {
            new DataHandler(dir.getPath());
        } finally {
            Main.convert = false;
        }
        File binary = new File(dir, "a.bin");
        assertTrue(binary.exists());
        XYSeries text = DataHandler.getInstance().getOrgData("a.txt").getSeries(0);

        File later = Files.createTempDirectory("talnorix").toFile();
        // The binary file is moved alone into a new folder, so the next start loads only it.
        Files.move(binary.toPath(), new File(later, "a.bin").toPath());
        MainPanel panel = Fixture.start(later);
        // The binary spectrum is named without its extension.
        assertArrayEquals(new Object[] {"a"}, DataHandler.getInstance().getDataNames());
        XYSeries loaded = DataHandler.getInstance().getOrgData("a").getSeries(0);
        assertEquals(text.getItemCount(), loaded.getItemCount());
        for (int i = 0; i < text.getItemCount(); i++) {
            // Values are compared after narrowing to float, with no tolerance, since the binary
            // file keeps floats.
            assertEquals((float)text.getXValue(i).doubleValue(), loaded.getXValue(i).doubleValue(), 0);
            assertEquals((float)text.getYValue(i).doubleValue(), loaded.getYValue(i).doubleValue(), 0);
        }
        Fixture.onEdt(() -> {
            assertEquals("Alpha", panel.jLabelMetaDataName.getText());
            assertEquals("Star", panel.jLabelMetaDataType.getText());
        });
    }

    @Test
    public void choosingAnotherSpectrumShowsItWholeAndEmptiesTheHistory() throws Exception {
        MainPanel panel = Fixture.start(Fixture.folder("a.txt", Fixture.spectrum("Alpha", "Star"),
                "b.txt", Fixture.spectrum("Beta", "Nebula")));
        Fixture.onEdt(() -> {
            // Zooms directly through the handler to leave a history entry to be cleared.
            ZoomHandler.getInstance().zoom(5200, 5800);
            assertTrue(panel.jButtonZoomBack.isEnabled());
            panel.jComboBoxData.setSelectedItem("b.txt");
            // The newly chosen spectrum shows over its full 5000..6000 range, and both history
            // buttons are off.
            assertEquals(5000, Fixture.plot().getDomainAxis().getLowerBound(), 0);
            assertEquals(6000, Fixture.plot().getDomainAxis().getUpperBound(), 0);
            assertEquals("Beta", panel.jLabelMetaDataName.getText());
            assertEquals("Nebula", panel.jLabelMetaDataType.getText());
            assertFalse(panel.jButtonZoomBack.isEnabled());
            assertFalse(panel.jButtonZoomForward.isEnabled());
        });
    }
}
