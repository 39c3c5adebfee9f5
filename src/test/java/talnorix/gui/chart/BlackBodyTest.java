/*
 * Checks the black-body overlay on the fixture spectrum: the checkbox adds and removes the curve,
 * and the temperature field moves the slider and redraws it. curve() reads the overlay series from
 * the plot's black-body dataset slot, null while none is set. area() integrates a series by the
 * trapezoid rule, so each curve's area can be compared with the spectrum's.
 */
package talnorix.gui.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.jfree.data.XYSeries;
import org.jfree.data.XYSeriesCollection;
import org.junit.Test;

import talnorix.util.DataHandler;

public class BlackBodyTest {

    static XYSeries curve() {
        XYSeriesCollection data = (XYSeriesCollection)Fixture.plot().getDataset(DataHandler.BLACKBODY_DATASET_NUM);
        // A missing dataset means the overlay is off.
        return data == null ? null : data.getSeries(0);
    }

    /**
     * Each step adds the mean of two neighbouring y values times their x gap; points (0,10) and
     * (10,20) give 150.
     */
    static double area(XYSeries serie) {
        double area = 0;
        for (int i = 1; i < serie.getItemCount(); i++) {
            area += (serie.getYValue(i).doubleValue() + serie.getYValue(i - 1).doubleValue()) / 2
                    * (serie.getXValue(i).doubleValue() - serie.getXValue(i - 1).doubleValue());
        }
        return area;
    }

    @Test
    public void overlayFollowsCheckboxSliderAndTextField() throws Exception {
        MainPanel panel = Fixture.start(Fixture.folder("a.txt", Fixture.spectrum("Alpha", "Star")));
        Fixture.onEdt(() -> {
            assertNull(curve());
            panel.jCheckBoxOverlay.doClick();
            assertTrue(panel.jSliderOverlay.isEnabled());
            XYSeries cool = curve();
            // 25 points over 5000..6000, one every 1000/24 units.
            assertEquals(25, cool.getItemCount());
            assertEquals(5000, cool.getXValue(0).doubleValue(), 1e-9);
            assertEquals(6000, cool.getXValue(24).doubleValue(), 1e-9);
            // continuum 10..20 over 1000 gives 15000, the triangle 2000
            assertEquals(17000, area(cool), 1e-6);
            // At the starting temperature the curve rises across the range; at 20000 it falls, so
            // the slope flips.
            assertTrue(cool.getYValue(0).doubleValue() < cool.getYValue(24).doubleValue());

            panel.jTextFieldSlider.setText("20000");
            panel.jTextFieldSlider.postActionEvent();
            assertEquals(20000, panel.jSliderOverlay.getValue());
            XYSeries hot = curve();
            // A new series is built for the new temperature.
            assertNotSame(cool, hot);
            assertEquals(17000, area(hot), 1e-6);
            assertTrue(hot.getYValue(0).doubleValue() > hot.getYValue(24).doubleValue());

            // Non-numeric, below 1000 and above 100000 are refused: the field empties and the
            // slider keeps 20000.
            for (String text : new String[] {"abc", "999", "100001"}) {
                panel.jTextFieldSlider.setText(text);
                panel.jTextFieldSlider.postActionEvent();
                assertEquals("", panel.jTextFieldSlider.getText());
                assertEquals(20000, panel.jSliderOverlay.getValue());
            }

            panel.jCheckBoxOverlay.doClick();
            assertNull(curve());
        });
    }
}
