package talnorix.gui;

import java.awt.Graphics;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Horizontal slider whose model holds the real value while the knob, ticks and labels follow its
 * logarithm: equal distances on the track stand for equal ratios of the value. Tick spacings are
 * factors, so a spacing of 10 over 1000..100000 marks 1000, 10000 and 100000.
 */
public class LogarithmicJSlider extends JSlider {

    public LogarithmicJSlider() {
        super();
    }

    /**
     * JSlider's constructor calls updateUI, so the logarithmic UI is in place from the start and
     * is put back after each look-and-feel change.
     */
    public void updateUI() {
        setUI(new LogarithmicSliderUI(this));
    }

    /**
     * Labels stand at start, start*increment, ... up to the maximum.
     */
    public Hashtable createStandardLabels(int increment, int start) {
        Hashtable table = new Hashtable();
        // The loop ends only because start must be above zero and increment above one; a start of
        // 0 or a factor of 1 would never reach the maximum.
        for(int value = start; value > 0 && increment > 1 && value <= getMaximum(); value *= increment) {
            table.put(new Integer(value), new JLabel(String.valueOf(value), JLabel.CENTER));
        }
        return table;
    }

    class LogarithmicSliderUI extends BasicSliderUI {

        LogarithmicSliderUI(JSlider slider) {
            super(slider);
        }

        // Until the minimum is above zero (JSlider starts at 0..100) the linear mapping is kept.
        boolean isLogarithmic() {
            return slider.getMinimum() > 0;
        }

        /**
         * Only called once isLogarithmic holds, so the minimum here is above zero.
         */
        double getRatio() {
            return (double)slider.getMaximum() / slider.getMinimum();
        }

        protected int xPositionForValue(int value) {
            if(!isLogarithmic()) {
                return super.xPositionForValue(value);
            }
            // Over 1000..100000 the ratio is 100, so 10000 gives log(10)/log(100) = 0.5, the
            // middle of the track.
            double fraction = Math.log((double)value / slider.getMinimum()) / Math.log(getRatio());
            int xPosition = trackRect.x + (int)Math.round(fraction * (trackRect.width - 1));
            // Values outside the range are clamped to the track ends.
            return Math.max(trackRect.x, Math.min(trackRect.x + trackRect.width - 1, xPosition));
        }

        public int valueForXPosition(int xPos) {
            if(!isLogarithmic()) {
                return super.valueForXPosition(xPos);
            }
            double fraction = (double)(xPos - trackRect.x) / (trackRect.width - 1);
            // Positions left or right of the track give the minimum or maximum.
            fraction = Math.max(0.0, Math.min(1.0, fraction));
            return (int)Math.round(slider.getMinimum() * Math.pow(getRatio(), fraction));
        }

        // A click in the track moves a tenth of the track, as in the linear slider.
        public void scrollByBlock(int direction) {
            if(!isLogarithmic()) {
                super.scrollByBlock(direction);
                return;
            }
            // With a ratio of 100, one block multiplies or divides the value by 100^0.1, about
            // 1.585.
            double factor = Math.pow(getRatio(), direction > 0 ? 0.1 : -0.1);
            slider.setValue((int)Math.round(slider.getValue() * factor));
        }

        public void paintTicks(Graphics g) {
            g.setColor(slider.getForeground());
            g.translate(0, tickRect.y);
            // Minor ticks first, so a major tick at the same value is drawn over its minor one.
            paintTicks(g, slider.getMinorTickSpacing(), false);
            paintTicks(g, slider.getMajorTickSpacing(), true);
            g.translate(0, -tickRect.y);
        }

        void paintTicks(Graphics g, int factor, boolean major) {
            // In linear mode, or with a spacing of 0 or 1, no ticks are drawn at all.
            for(int value = slider.getMinimum(); isLogarithmic() && factor > 1 && value <= slider.getMaximum(); value *= factor) {
                if(major) {
                    paintMajorTickForHorizSlider(g, tickRect, xPositionForValue(value));
                }
                else {
                    paintMinorTickForHorizSlider(g, tickRect, xPositionForValue(value));
                }
            }
        }
    }
}
