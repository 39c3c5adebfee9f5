/*
 * Drives a blackbody overlay curve on the zoom chart from a slider, a text field and a checkbox
 * held by MainPanel. heatValueChanged builds the curve over the chart's visible x range from the
 * original data series and puts it in the plot's blackbody dataset slot. The text field feeds
 * values back into the slider within its bounds. The checkbox decides whether update redraws, and
 * setEnabled either rebuilds the curve or empties the slot. The dashed style applies only once
 * setRenderer has installed its renderer on that slot.
 */
package talnorix.gui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;

import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.renderer.DefaultXYItemRenderer;
import org.jfree.data.XYSeries;
import org.jfree.data.XYSeriesCollection;

import talnorix.util.DataHandler;

public class BlackBodyHandler
{
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static BlackBodyHandler INSTANCE = new BlackBodyHandler();
	
	/**
	 * Read only inside setRenderer, so a change shows on the curve only after the next setRenderer
	 * call.
	 */
	public static Color CURVE_COLOR = Color.black;
	
    public static BlackBodyHandler getInstance()
    {
    	return INSTANCE;
    }
    
	public void heatValueChanged(ChangeEvent e) 
	{
		// The curve is rebuilt on every tick while the slider is dragged.
		int value = MainPanel.getInstance().jSliderOverlay.getModel().getValue();
		MainPanel.getInstance().jTextFieldSlider.setText(String.valueOf(value));

		// The bounds come from the zoom chart's current domain axis, so the curve covers just the
		// visible range and has to be rebuilt after each zoom.
		double maxAxisValue = ZoomPanel.instance.getChart().getXYPlot().getDomainAxis().getUpperBound();
		double minAxisValue = ZoomPanel.instance.getChart().getXYPlot().getDomainAxis().getLowerBound();
		XYSeries currentSerie = DataHandler.getInstance().getOrgSerie();
		XYSeriesCollection data = DataHandler.getInstance().getBlackBody( currentSerie, minAxisValue, maxAxisValue, value, 25 );
	
		ZoomPanel.instance.getChart().getXYPlot().setDataset(DataHandler.BLACKBODY_DATASET_NUM,data);
	}
	public void textFieldActionPerformed(ActionEvent event) 
	{
		try
		{
			int value = Integer.parseInt(MainPanel.getInstance().jTextFieldSlider.getText());
			// Values outside the slider's inclusive bounds and unparsable text both clear the
			// field and leave the slider unchanged; with bounds 1000 to 10000, typing 500 leaves
			// an empty field.
			if( value >= MainPanel.getInstance().jSliderOverlay.getMinimum() && value <= MainPanel.getInstance().jSliderOverlay.getMaximum() )
			{
				MainPanel.getInstance().jSliderOverlay.setValue(value);
			}
			else
				MainPanel.getInstance().jTextFieldSlider.setText("");
		}
		catch( NumberFormatException ex )
		{
			ex.printStackTrace();
			MainPanel.getInstance().jTextFieldSlider.setText("");
		}
	}
	
	// -------------------------------------------------------------------------
	// Set the blackbody renderer
	// -------------------------------------------------------------------------	
	public void setRenderer()
	{
		DefaultXYItemRenderer renderer = new DefaultXYItemRenderer();
		// The dash array {10} draws 10-unit dashes separated by 10-unit gaps, with a line width of
		// 2.
		renderer.setStroke(new BasicStroke(2.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND,10.0f,new float[]{10.0f}, 0.0f));
		renderer.setPaint(CURVE_COLOR);
		ZoomPanel.instance.getChart().getXYPlot().setRenderer( DataHandler.BLACKBODY_DATASET_NUM, renderer );
		ZoomPanel.instance.getChart().getXYPlot().setDatasetRenderingOrder( DatasetRenderingOrder.REVERSE );
	}
	
	// -------------------------------------------------------------------------
	// Update current blackbody graph
	// -------------------------------------------------------------------------	
	public void update()
	{
		if( isEnabled())
			heatValueChanged(new ChangeEvent(this));
	}
	
	// -------------------------------------------------------------------------
	// Disable/enable component
	// -------------------------------------------------------------------------	
	public void setEnabled(boolean enabled )
	{
		MainPanel.getInstance().jSliderOverlay.setEnabled(enabled);
		MainPanel.getInstance().jTextFieldSlider.setEditable(enabled);
		if( enabled )
			heatValueChanged(new ChangeEvent(this));
		else {
			ZoomPanel.instance.getChart().getXYPlot().setDataset(DataHandler.BLACKBODY_DATASET_NUM,null);
		}
	}
	public boolean isEnabled()
	{
		return MainPanel.getInstance().jCheckBoxOverlay.isSelected();
	}
	
}
