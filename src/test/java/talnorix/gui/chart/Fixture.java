package talnorix.gui.chart;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.jfree.chart.plot.XYPlot;

import talnorix.Main;

/**
 * Test helper: a data folder that the test makes, the program started on it as Main does, and
 * work on the event thread.
 */
public class Fixture {

    /**
     * A straight continuum from 10 at x=5000 to 20 at x=6000, step 10, with a triangle of height
     * 20 and base 5400..5600 on it (area 2000).
     */
    public static String spectrum(String name, String type) {
        StringBuilder text = new StringBuilder("name=" + name + "\ntype=" + type + "\nreference=Ref " + name + "\n");
        for (int x = 5000; x <= 6000; x += 10) {
            // At x=5500 this gives 10 + 5 + 20 = 35; at x=5400 the triangle is 0 and y is 14.
            double y = 10 + 0.01 * (x - 5000) + Math.max(0, 20 - 0.2 * Math.abs(x - 5500));
            text.append(x).append(' ').append(y).append('\n');
        }
        return text.toString();
    }

    /** Makes a folder holding the files given as name, content, name, content... */
    public static File folder(String... files) throws Exception {
        File dir = Files.createTempDirectory("talnorix").toFile();
        // Arguments come in name, content pairs; an odd count throws on the last name.
        for (int i = 0; i < files.length; i += 2) {
            FileWriter writer = new FileWriter(new File(dir, files[i]));
            // FileWriter writes in the platform default charset.
            writer.write(files[i + 1]);
            writer.close();
        }
        return dir;
    }

    /** Starts the program on the folder and waits until the chart has been drawn once. */
    public static MainPanel start(File dir) throws Exception {
        // Main reads the static path when built, so it must be set first.
        Main.path = dir.getPath();
        onEdt(() -> new Main());
        // The scaled data area has a width only after the chart has been painted.
        waitFor(() -> ZoomPanel.instance.getScaledDataArea().getWidth() > 0);
        return MainPanel.getInstance();
    }

    public static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        boolean[] met = new boolean[1];
        // Up to 200 checks 50 ms apart, about 10 seconds in all.
        for (int i = 0; i < 200 && !met[0]; i++) {
            // The condition runs on the event thread, where the Swing state it reads belongs.
            onEdt(() -> {
                try {
                    met[0] = condition.call();
                } catch (Exception e) {
                    // Runnable cannot throw checked exceptions.
                    throw new RuntimeException(e);
                }
            });
            if (!met[0]) {
                Thread.sleep(50);
            }
        }
        if (!met[0]) {
            throw new AssertionError("condition not met in time");
        }
    }

    public static XYPlot plot() {
        return ZoomPanel.instance.getChart().getXYPlot();
    }
}
