/*
 * Checks the logarithmic slider UI on a 1000..100000 slider with factor-10 ticks. The slider()
 * helper builds, sizes and paints one so the UI has its track geometry; the first test then reads
 * pixel positions and values through the UI, and the second reads the label table from the slider.
 * Both run their checks on the event thread through Fixture.onEdt.
 */
package talnorix.gui;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;
import java.util.Dictionary;
import java.util.TreeSet;

import javax.swing.JLabel;

import org.junit.Test;

import talnorix.gui.chart.Fixture;

public class LogarithmicJSliderTest {

    /** Set up as MainPanel sets up its temperature slider, then laid out and painted. */
    static LogarithmicJSlider slider() {
        LogarithmicJSlider slider = new LogarithmicJSlider();
        slider.setMajorTickSpacing(10);
        slider.setMaximum(100000);
        // A minimum above zero is what turns the UI's logarithmic mapping on; the ratio is then
        // 100000 / 1000 = 100.
        slider.setMinimum(1000);
        slider.setMinorTickSpacing(10);
        // With no label table yet, turning labels on builds the standard labels from the major
        // spacing and the minimum at this moment, so this must come after setMinimum to start at
        // 1000.
        slider.setPaintLabels(true);
        slider.setPaintTicks(true);
        slider.setSize(420, 60);
        // Sizing and painting once gives the UI its track rectangle before any position is asked
        // for.
        slider.paint(new BufferedImage(420, 60, BufferedImage.TYPE_INT_RGB).getGraphics());
        return slider;
    }

    @Test
    public void positionFollowsTheLogarithmOfTheValueAndMapsBack() throws Exception {
        Fixture.onEdt(() -> {
            LogarithmicJSlider slider = slider();
            LogarithmicJSlider.LogarithmicSliderUI ui = (LogarithmicJSlider.LogarithmicSliderUI)slider.getUI();
            int left = ui.xPositionForValue(1000);
            int right = ui.xPositionForValue(100000);
            // log(10000/1000) / log(100) = 0.5, so 10000 sits halfway; the 1-pixel tolerance
            // covers rounding.
            assertEquals((left + right) / 2.0, ui.xPositionForValue(10000), 1);
            // 3162 is close to 1000 times the square root of 10, a fraction of about 0.25.
            assertEquals(left + (right - left) / 4.0, ui.xPositionForValue(3162), 1);
            assertEquals(1000, ui.valueForXPosition(left));
            assertEquals(100000, ui.valueForXPosition(right));
            // A point past the track end clamps the fraction to 1, giving the maximum.
            assertEquals(100000, ui.valueForXPosition(right + 50));
            // Each pixel covers a small ratio of values, so a round trip is only checked to within
            // 2%.
            assertEquals(10000, ui.valueForXPosition(ui.xPositionForValue(10000)), 10000 * 0.02);
            assertEquals(4000, ui.valueForXPosition(ui.xPositionForValue(4000)), 4000 * 0.02);
        });
    }

    @Test
    public void labelsStandAtPowersOfTheSpacingFromTheMinimum() throws Exception {
        Fixture.onEdt(() -> {
            Dictionary labels = slider().getLabelTable();
            // The label loop stops after 100000, since the next value, 1000000, exceeds the
            // maximum; the keys are compared as sorted sets, so table order does not matter.
            assertEquals(new TreeSet<Object>(Arrays.asList(1000, 10000, 100000)), new TreeSet<Object>(Collections.list(labels.keys())));
            assertEquals("10000", ((JLabel)labels.get(10000)).getText());
        });
    }
}
