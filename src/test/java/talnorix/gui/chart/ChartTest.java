/*
 * Exercises selection, zoom history and integration on the chart of the fixture spectrum, whose
 * continuum runs from 10 at 5000 to 20 at 6000 with a triangle of area 2000 at 5400..5600. The
 * program starts once for the class, and each test begins from the state set up by chooseSpectrum.
 * Helpers type a range into the two zoom fields, read the background marker that shows the
 * selection, check which buttons are enabled, and turn data coordinates into mouse events on the
 * chart panel at the matching pixel.
 */
package talnorix.gui.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

import org.jfree.chart.plot.IntervalMarker;
import org.jfree.data.XYSeries;
import org.jfree.data.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import talnorix.util.DataHandler;

public class ChartTest {
    static MainPanel panel;

    @BeforeClass
    public static void startProgram() throws Exception {
        panel = Fixture.start(Fixture.folder("a.txt", Fixture.spectrum("Alpha", "Star")));
    }

    /** Choosing the spectrum again shows it whole, with no selection and no history. */
    @Before
    public void chooseSpectrum() throws Exception {
        Fixture.onEdt(() -> panel.jComboBoxData.setSelectedItem("a.txt"));
    }

    static double number(String text) throws Exception {
        // Parses with the panel's own format, so numbers shown with grouping or a locale decimal
        // sign read back correctly.
        return panel.labelFormat.parse(text).doubleValue();
    }

    /**
     * Firing the end field's action is enough for the selection to take both fields.
     */
    static void select(String start, String end) {
        panel.jTextFieldStartZoom.setText(start);
        panel.jTextFieldEndZoom.setText(end);
        panel.jTextFieldEndZoom.postActionEvent();
    }

    static IntervalMarker marker() {
        Collection markers = Fixture.plot().getDomainMarkers(Layer.BACKGROUND);
        // The first background domain marker is taken as the selection; null when there is none.
        return markers == null || markers.isEmpty() ? null : (IntervalMarker)markers.iterator().next();
    }

    static void assertSelectionButtons(boolean enabled) {
        assertEquals(enabled, panel.jButtonZoom.isEnabled());
        assertEquals(enabled, panel.jButtonZoomClear.isEnabled());
        assertEquals(enabled, panel.jButtonIntegrate.isEnabled());
    }

    static void assertView(double lower, double upper, boolean back, boolean forward) {
        assertEquals(lower, Fixture.plot().getDomainAxis().getLowerBound(), 0);
        assertEquals(upper, Fixture.plot().getDomainAxis().getUpperBound(), 0);
        assertEquals(back, panel.jButtonZoomBack.isEnabled());
        assertEquals(forward, panel.jButtonZoomForward.isEnabled());
    }

    static void mouse(int id, double x, double y) {
        // Data coordinates are mapped linearly onto the scaled data area; with the view
        // 5000..6000, x = 5500 lands at the middle of its width.
        Rectangle2D area = ZoomPanel.instance.getScaledDataArea();
        double lower = Fixture.plot().getDomainAxis().getLowerBound();
        double upper = Fixture.plot().getDomainAxis().getUpperBound();
        double top = Fixture.plot().getRangeAxis().getUpperBound();
        int px = (int)Math.round(area.getMinX() + (x - lower) / (upper - lower) * area.getWidth());
        // y is measured down from the range axis's upper bound, with the bottom of the data area
        // taken as zero.
        int py = (int)Math.round(area.getMinY() + (top - y) / top * area.getHeight());
        // Only the press carries a click count of 1, as a real drag does.
        ZoomPanel.instance.dispatchEvent(new MouseEvent(ZoomPanel.instance, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                px, py, id == MouseEvent.MOUSE_PRESSED ? 1 : 0, false, MouseEvent.BUTTON1));
    }

    @Test
    public void zoomFieldsSetTheSelectionAndClearEmptiesIt() throws Exception {
        Fixture.onEdt(() -> {
            assertSelectionButtons(false);
            // The start 4000 lies left of the data, so the selection and the rewritten start field
            // are moved to the first point, 5000.
            select("4000", "5500");
            assertEquals(panel.labelFormat.format(5000), panel.jTextFieldStartZoom.getText());
            assertEquals(5000, marker().getStartValue(), 0);
            assertEquals(5500, marker().getEndValue(), 0);
            assertSelectionButtons(true);

            panel.jButtonZoomClear.doClick();
            assertEquals("", panel.jTextFieldStartZoom.getText());
            assertEquals("", panel.jTextFieldEndZoom.getText());
            assertEquals(null, marker());
            assertSelectionButtons(false);
        });
    }

    @Test
    public void mouseShowsValuesAndDragSelects() throws Exception {
        Fixture.onEdt(() -> {
            try {
                // Tolerances of 5 in x and 0.2 in y absorb the rounding to whole pixels.
                mouse(MouseEvent.MOUSE_MOVED, 5500, 20);
                assertEquals(5500, number(panel.jLabelXValue.getText()), 5);
                assertEquals(20, number(panel.jLabelYValue.getText()), 0.2);

                // Press, drag and release make a selection just as the fields do.
                mouse(MouseEvent.MOUSE_PRESSED, 5200, 10);
                mouse(MouseEvent.MOUSE_DRAGGED, 5700, 10);
                mouse(MouseEvent.MOUSE_RELEASED, 5700, 10);
                assertEquals(5200, number(panel.jTextFieldStartZoom.getText()), 5);
                assertEquals(5700, number(panel.jTextFieldEndZoom.getText()), 5);
                assertEquals(5200, marker().getStartValue(), 5);
                assertEquals(5700, marker().getEndValue(), 5);
                assertSelectionButtons(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void zoomKeepsHistoryAndRefusesAnEmptyRange() throws Exception {
        Fixture.onEdt(() -> {
            select("5200", "5800");
            // A zoom is added to the history: back turns on and forward stays off.
            panel.jButtonZoom.doClick();
            assertView(5200, 5800, true, false);
            select("5400", "5600");
            panel.jButtonZoom.doClick();
            assertView(5400, 5600, true, false);
            panel.jButtonZoomBack.doClick();
            assertView(5200, 5800, true, true);
            panel.jButtonZoomBack.doClick();
            // Two steps back return to the full 5000..6000 range, with only forward left.
            assertView(5000, 6000, false, true);
            panel.jButtonZoomForward.doClick();
            assertView(5200, 5800, true, true);

            // With points every 10 units, 5501..5509 holds none, so the zoom is refused and the
            // view and history stay as they were.
            select("5501", "5509");
            panel.jButtonZoom.doClick();
            assertView(5200, 5800, true, true);
            // a range right of the spectrum takes the last point's y
            assertEquals(20, DataHandler.getInstance().getMaxY(6500, 7000), 0);
        });
    }

    @Test
    public void integrateShowsAreaAboveStraightContinuum() throws Exception {
        Fixture.onEdt(() -> {
            // on data points, and between them
            for (String[] range : new String[][] {{"5300", "5700"}, {"5305", "5695"}}) {
                select(range[0], range[1]);
                panel.jButtonIntegrate.doClick();
                // Above the straight continuum only the triangle is left: 20 high by 200 wide,
                // halved, gives 2000; 15 is the continuum halfway, (13 + 17) / 2 for 5300..5700.
                assertEquals(panel.labelFormat.format(2000), panel.jTextFieldIntegrate.getText());
                assertEquals(panel.labelFormat.format(15), panel.jTextFieldContinuum.getText());
                XYSeries filled = ((XYSeriesCollection)Fixture.plot().getDataset(DataHandler.INTEGRATE_DATASET_NUM)).getSeries(0);
                // The filled area begins and ends exactly at the selection bounds, even when they
                // fall between data points.
                assertEquals(Double.parseDouble(range[0]), filled.getXValue(0).doubleValue(), 0);
                assertEquals(Double.parseDouble(range[1]), filled.getXValue(filled.getItemCount() - 1).doubleValue(), 0);
            }
            // at the last data point
            select("6000", "6000");
            panel.jButtonIntegrate.doClick();
            assertEquals(panel.labelFormat.format(0), panel.jTextFieldIntegrate.getText());
            assertEquals(panel.labelFormat.format(20), panel.jTextFieldContinuum.getText());
        });
    }
}
