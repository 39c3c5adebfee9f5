/*
 * Shows a spectrum chart with horizontal-only drag zoom. It turns mouse pixel positions into axis
 * values and passes them to MainPanel and ZoomHandler. The constructor fixes both axis ranges,
 * removes the domain margins and installs a difference renderer in the curve colour. Pressing and
 * dragging report the start and end of a selection while it grows. A finished zoom rectangle
 * becomes a value range for ZoomHandler, and a resize resamples the current series to the plot's
 * pixel width.
 */
package talnorix.gui.chart;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.XYDifferenceRenderer;
import org.jfree.data.XYSeriesCollection;

import talnorix.Main;
import talnorix.util.DataHandler;

public class ZoomPanel extends ChartPanel implements ComponentListener {
    /**
     * Holds the most recently constructed panel and is set in the constructor.
     */
    public static ZoomPanel instance;
    private double zoomStartPoint;
    private boolean traceOn = true;
    public static Color CURVE_COLOR = Color.red;
    /**
     * Creates a new <code>ZoomPanel</code>.
     * @param chart  the chart.
     */
    public ZoomPanel(JFreeChart chart) {
        super(chart);
        instance = this;
        super.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        // With auto range off, both axes keep the bounds they are given instead of following the
        // data.
        getChart().getXYPlot().getDomainAxis().setAutoRange(false);
        getChart().getXYPlot().getRangeAxis().setAutoRange(false);
        setHorizontalZoom(true);
        setZoomTriggerDistance(2);
        getChart().getXYPlot().setRenderer(new XYDifferenceRenderer(CURVE_COLOR, CURVE_COLOR, false));
        if (Main.antialias_off) {
        	getChart().setAntiAlias(false);	
        }
        getChart().getXYPlot().getRenderer().setPaint(CURVE_COLOR);
        getChart().getXYPlot().getDomainAxis().setLowerMargin(0);
        getChart().getXYPlot().getDomainAxis().setUpperMargin(0);
    	BlackBodyHandler.getInstance().setRenderer();
    	IntegrationHandler.getInstance().setRenderer();
    }

    public void mousePressed(MouseEvent e) {
		zoomStartPoint = getXValueForPosition(e.getX());
		// A press left of the data area (-1) starts the selection at the axis lower bound, while a
		// press right of it (-2) reports no start value.
		if (zoomStartPoint == -1) {
			zoomStartPoint = getChart().getXYPlot().getDomainAxis().getLowerBound();
		}
		if (zoomStartPoint != -2)
			MainPanel.getInstance().setStartZoomValue(zoomStartPoint);
        super.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
		double xValue = getXValueForPosition(e.getX());
	    // A release at a value below the start point counts as a backward drag and clears the
	    // selection.
	    if (xValue != -2 && xValue < zoomStartPoint) {
	    	ZoomHandler.getInstance().clearSelection();
	    }
	    super.mouseReleased(e);    
    }
    
    public void mouseMoved(MouseEvent e) {
		double x = getXValueForPosition(e.getX());
		double y = getYValueForPosition(e.getY());
		MainPanel.getInstance().updateLabels(x,y);
	    super.mouseMoved(e);
    }
    
    public void mouseDragged(MouseEvent e) {
		double x = getXValueForPosition(e.getX());
		double y = getYValueForPosition(e.getY());
		MainPanel.getInstance().updateLabels(x,y);
        // A drag past the right edge is clamped to the axis upper bound, and a drag past the left
        // edge (-1) reports no end value.
        if (x == -2)
        	x = getChart().getXYPlot().getDomainAxis().getUpperBound();
        if (x != -1 && x > zoomStartPoint) {
        	MainPanel.getInstance().setEndZoomValue(x);
        }    
        super.mouseDragged(e);
    }

    public void zoom(Rectangle2D selection) {
        double minXSelectionValue = selection.getMinX();
        double maxXSelectionValue = selection.getMaxX();
		// The rectangle's pixel edges become axis values here instead of the chart zooming itself,
		// and an edge outside the data area passes its -1 or -2 on unchanged.
		double minValue = getXValueForPosition(minXSelectionValue);
		double maxValue = getXValueForPosition(maxXSelectionValue);
		ZoomHandler.getInstance().updateSelection(minValue,maxValue);
    }
    
    public double getGraphWidth() {
    	Rectangle2D dataArea = getScaledDataArea();
    	double minValue = dataArea.getMinX();
        double maxValue = dataArea.getMaxX();
        return maxValue-minValue;
    }
    
    // Returns -1 left of the data area and -2 right of it
    private double getXValueForPosition(double position) {
    	Rectangle2D dataArea = getScaledDataArea();
    	double minValue = dataArea.getMinX();
        double maxValue = dataArea.getMaxX();
        if (position < minValue) return -1;
        if (position > maxValue) return -2;
        double range = super.getChart().getXYPlot().getDomainAxis().getRange().getLength();
        double pixelWeight = range/dataArea.getWidth();
        double minAxisValue = super.getChart().getXYPlot().getDomainAxis().getLowerBound();
        // Example: a data area from pixel 50 to 450 with an axis from 4000 to 6000 gives 5 units
        // per pixel, so position 130 maps to 80*5+4000 = 4400.
        return (position-minValue)*pixelWeight + minAxisValue;
    }

    private double getYValueForPosition(double position) {
    	Rectangle2D dataArea = getScaledDataArea();
    	double minValue = dataArea.getMinY();
        double maxValue = dataArea.getMaxY();
        if (position < minValue || position > maxValue) return -1;
        double range = super.getChart().getXYPlot().getRangeAxis().getRange().getLength();
        double pixelWeight = range/dataArea.getHeight();
        double maxAxisValue = super.getChart().getXYPlot().getRangeAxis().getUpperBound();
        // Screen y grows downward, so the value is measured from the top edge: with an area from
        // 20 to 220 and an axis from 0 to 10, position 120 gives -100*0.05+10 = 5.
        return (minValue-position)*pixelWeight + maxAxisValue;
    }

	
    public void setTrace(boolean trace) {
        setVerticalAxisTrace(trace);
        setHorizontalAxisTrace(trace);
        // A repaint runs only when tracing switches from on to off, which erases the trace lines
        // left on screen.
        if (!trace && traceOn) 
            repaint();
        traceOn = trace;
    }
    
    public void componentShown(ComponentEvent arg0) {}
    public void componentHidden(ComponentEvent arg0) {}
    public void componentMoved(ComponentEvent arg0) {}
    
    public void componentResized(ComponentEvent arg0) {
		repaint();
		// The resampling is queued on the event thread after the repaint, and only the object's
		// run method executes there.
		SwingUtilities.invokeLater(new Thread() {
			public void run() {
				Object series = MainPanel.instance.getCurrentComboValue();
				if (series != null) {
					XYSeriesCollection col = DataHandler.getInstance().getOrgData(MainPanel.instance.getCurrentComboValue());
					int width = (int)getGraphWidth();
					// This overload reuses the start and end from DataHandler's previous
					// resampling, so the visible range stays the same and only the number of bins
					// follows the new width.
					XYSeriesCollection col2 = DataHandler.getInstance().getScreenData(col,width);
					MainPanel.getInstance().setData(col2);
				}
			}
		});
    }

}
