package talnorix.gui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.Vector;

import org.jfree.chart.plot.IntervalMarker;
import org.jfree.data.XYSeries;
import org.jfree.data.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

import talnorix.util.DataHandler;
import talnorix.util.MetaHandler;

/**
 *  Zoom
 */
public class ZoomHandler
{
	
	private static ZoomHandler INSTANCE = new ZoomHandler();
	private Vector zoomVector = new Vector();
	/**
	 * The index of the next slot in zoomVector. It is -1 before startup and 0 after a reset.
	 */
	private int currentStep = -1;
	private boolean lastInVector = false;   // true when back() appended the current view as an extra step
	
	private static IntervalMarker selectionMarker;
	public static String DEFAULT_MARKER_TEXT = "selection";
	
	
	public static ZoomHandler getInstance()
	{
		return INSTANCE;
	}
	
	private IntervalMarker getMarker( double minValue, double maxValue )
	{
		return getMarker( minValue, maxValue, DEFAULT_MARKER_TEXT );
	}
	
	private IntervalMarker getMarker( double minValue, double maxValue, String text )
	{
		// Each call replaces the static marker that back() reads to capture the current selection.
		selectionMarker = new IntervalMarker( minValue,maxValue, new java.awt.Color(235,235,235), new BasicStroke(0.5f), java.awt.Color.black, null, 1.0f );
		
		if( text != null )
		{
			selectionMarker.setLabel(text);
			selectionMarker.setLabelAnchor(RectangleAnchor.BOTTOM_RIGHT);
			selectionMarker.setLabelFont(new Font("SansSerif", Font.BOLD, 10));
			selectionMarker.setLabelTextAnchor(TextAnchor.BASELINE_RIGHT);
		}
		
		return selectionMarker;
	}
	
	public void clearSelection()
	{
		MainPanel.getInstance().chart.getXYPlot().clearDomainMarkers();
		MainPanel.getInstance().clearSelectionFields();
		selectionMarker = null;
		
		MainPanel.getInstance().jButtonZoom.setEnabled(false);
		MainPanel.getInstance().jButtonZoomClear.setEnabled(false);
		MainPanel.getInstance().jButtonIntegrate.setEnabled(false);
	}
	
	/**
	 *  Updates current selection, if not in view zooms out to total range on
	 *  currently selected data serie
	 * 
	 * @param minValue min value for selection in x domain (not screenercoordinates )
	 * @param maxValue max value for selcetion in x domain (not screenercoordinates )
	 */
	public void updateSelection( double minValue, double maxValue )
	{
		
		MainPanel.getInstance().chart.getXYPlot().clearDomainMarkers();
		double maxAxisValue = MainPanel.getInstance().chart.getXYPlot().getDomainAxis().getUpperBound();
		double minAxisValue = MainPanel.getInstance().chart.getXYPlot().getDomainAxis().getLowerBound();
		// if new selection is outside view zoom out
		if( minValue < minAxisValue || maxValue > maxAxisValue )
		{
			// The view is widened only on the side or sides that the selection goes past.
			double zoomStart = ( minValue >= minAxisValue ) ? minAxisValue : minValue;
			double zoomEnd = ( maxValue <= maxAxisValue ) ? maxAxisValue : maxValue;
			zoom( zoomStart, zoomEnd, false );
		}
		IntervalMarker selectionMarker = getMarker( minValue, maxValue );
		MainPanel.getInstance().chart.getXYPlot().addDomainMarker( selectionMarker, Layer.BACKGROUND );
		
		MainPanel.getInstance().jButtonZoom.setEnabled(true);
		MainPanel.getInstance().jButtonZoomClear.setEnabled(true);
		MainPanel.getInstance().jButtonIntegrate.setEnabled(true);
	}
	
	/**
	 *   Get current graph data based on current combo value
	 * @return the dataset
	 */
	private XYSeriesCollection getCurrentGraphData()
	{
		return DataHandler.getInstance().getOrgData( MainPanel.instance.getCurrentComboValue() );
	}
	
	/**
	 * Get the current graph width in screenpixels
	 * @return width
	 */
	private int getGraphWidth()
	{
		return (int)ZoomPanel.instance.getGraphWidth();
	}
	
	/**
	 *   Do not use unless you know what you are doing,
	 *   use zoom( min, max )
	 * @param min in chart coordinates
	 * @param max in chart coordinates
	 */
	private void updateGraphXRange( double min, double max )
	{
		MainPanel.instance.chartPanel.getChart().getXYPlot().getDomainAxis().setRange(min,max);
	}
	
	/**
	 *   Do not use unless you know what you are doing,
	 *   use zoom( min, max )
	 * @param min in chart coordinates
	 * @param max in chart coordinates
	 */
	private void updateGraphYRange( double min, double max )
	{
		MainPanel.instance.chartPanel.getChart().getXYPlot().getRangeAxis().setRange(min,max);
	}
	
	/**
	 * Sets the current graph data to screen graph
	 * @param minValue start in chart coordinates
	 * @param maxValue end in chart coordinates
	 * @param graphWidth graph width in screen pixels
	 * @return false if failed, true if ok
	 */
	private boolean updateGraphData( double minValue, double maxValue, int graphWidth )
	{
		XYSeriesCollection newCollection = DataHandler.getInstance().getScreenData( getCurrentGraphData(), minValue, maxValue, graphWidth );

		// if we have less then 2 values do not update
		int size = newCollection.getSeries(0).getItemCount();
		// Views with two or fewer points are refused, and the caller beeps.
		if( size <= 2 ) return false; // not ok to do update

		MainPanel.instance.setData( newCollection );
		updateGraphXRange( minValue, maxValue );
		double maxFlux = DataHandler.getInstance().getMaxY( minValue, maxValue );
		// 5% headroom is left above the highest y in the range, measured from zero.
		updateGraphYRange( 0d, maxFlux*1.05 );
		
		// update blackbody if available and enabled
		BlackBodyHandler.getInstance().update();
		
		return true; // update ok
	}
	
	
	/**
	 * Sets the current graph data to screen graph
	 * @param min in chart coordinates
	 * @param max in chart coordinates
	 * @return false if failed, true if ok
	 */
	private boolean updateGraphData( double min, double max )
	{
		return updateGraphData( min, max, getGraphWidth() );
	}
	
	public void startup()
	{
		Object spectrum = MainPanel.getInstance().getCurrentComboValue();
		if( spectrum != null )
		{
			XYSeriesCollection orgCollection = DataHandler.getInstance().getOrgData(spectrum);
			XYSeries serie = orgCollection.getSeries(0);
			// SHould we clear any integration data? Yes but that's not done atm
			
			
			// goes to first and last values from serie, since it's always ordered that will work
			double minValue = serie.getXValue( 0 ).doubleValue();
			double maxValue = serie.getXValue( serie.getItemCount() - 1 ).doubleValue();
			updateGraphData(minValue, maxValue, 1000);
			MetaHandler.getInstance().updateGraphPanel();
			
			ZoomPanel.instance.repaint();
			currentStep = 0;
		}
	}
	
	/**
	 * Zooms out to the full range of the current data serie and resets the zoom history
	 */
	public void zoom()
	{
		clearSelection();
		XYSeriesCollection orgCollection = getCurrentGraphData();
		XYSeries serie = orgCollection.getSeries(0);
		double minValue = serie.getXValue( 0 ).doubleValue();
		double maxValue = serie.getXValue( serie.getItemCount() - 1 ).doubleValue();
		double maxFlux = serie.getYValue(0).doubleValue();
		for( int n = 0; n < serie.getItemCount(); n++ )
		{
			double temp = serie.getYValue(n).doubleValue();
			if( temp > maxFlux ) maxFlux = temp;
		}
		// The history is emptied while currentStep is set to 0, so the full-range zoom that
		// follows is not recorded.
		zoomVector.clear();
		currentStep = 0;
		zoom( minValue, maxValue, false );
		updateGraphYRange( 0d, maxFlux*1.05 );
	}
	
	/**
	 * Zooms to current intervals and saves Zoom
	 * @param minValue
	 * @param maxValue
	 */
	public void zoom( double minValue, double maxValue )
	{
		zoom( minValue, maxValue, true );
	}
	
	public void zoom( double minValue, double maxValue, boolean updateStep )
	{
		// The axis bounds are read before the data update, so each recorded step stores the view
		// it was zoomed from.
		double maxAxisValue = MainPanel.getInstance().chart.getXYPlot().getDomainAxis().getUpperBound();
		double minAxisValue = MainPanel.getInstance().chart.getXYPlot().getDomainAxis().getLowerBound();
		
		boolean update = updateGraphData( minValue, maxValue );
		if( update && updateStep )
		{
			clearSelection();
			ZoomStep step = new ZoomStep(minValue, maxValue, minAxisValue, maxAxisValue );
			// Truncating to currentStep drops any forward history before the new step is appended.
			zoomVector.setSize( currentStep );
			zoomVector.add( step );
			currentStep = zoomVector.size();
			lastInVector = false;
		}
		if( update )
		{
			update();
		}
		else 
		{
			Toolkit.getDefaultToolkit().beep();
		}
	}
	
	public void update()
	{
		IntegrationHandler.getInstance().removeIntegration();
		// An empty history disables both buttons.
		if( zoomVector.size() == 0 )
		{
			MainPanel.getInstance().setZoomButtonsEnable(false,false);
		}
		else
		{
			
			int position = currentStep;
			// The extra view appended by back() counts as one more position.
			if( lastInVector )
			{
				position++;
			}
			if( position != zoomVector.size() && position > 1 )
			{
				MainPanel.getInstance().setZoomButtonsEnable(true, true);
			}
			else if ( currentStep < zoomVector.size()-1 )
			{
				MainPanel.getInstance().setZoomButtonsEnable(false, true);
			}
			else
			{
				MainPanel.getInstance().setZoomButtonsEnable(true, false);
			}
		}
	}
	
	public void back()
	{
		// When going back from the newest position, the current view is appended first if it
		// differs from the last step, so forward() can return to it.
		boolean isLast = currentStep == zoomVector.size();
		currentStep--;
		ZoomStep previousStep = (ZoomStep) zoomVector.get(currentStep);
		
		double maxAxisValue = MainPanel.getInstance().chart.getXYPlot().getDomainAxis().getUpperBound();
		double minAxisValue = MainPanel.getInstance().chart.getXYPlot().getDomainAxis().getLowerBound();
		

		ZoomStep lastZoomStep = (ZoomStep) zoomVector.get( zoomVector.size()-1 );
		if( isLast && ( lastZoomStep.getMin() != minAxisValue || lastZoomStep.getMax() != maxAxisValue ))
		{
			// check if the current value is identical to this
			double startMarked = -1;
			// A value of -1 means no selection, and activate() checks for it. A real selection at
			// exactly -1 would be taken as none.
			double endMarked = -1;
			if( selectionMarker != null )
			{
				startMarked = selectionMarker.getStartValue();
				endMarked = selectionMarker.getEndValue();
			}

			ZoomStep newStep = new ZoomStep(startMarked, endMarked, minAxisValue, maxAxisValue );
			zoomVector.add( newStep );
			previousStep.activate( false );
			lastInVector = true;
			update();
		}
		else
		{
			previousStep.activate( false );
			update();
		}
	}
	
	public void forward()
	{
		currentStep++;
		// There is no bounds check. The callers rely on the button state set by update().
		ZoomStep step = (ZoomStep) zoomVector.get(currentStep);
		step.activate( false );
		update();
	}
	
	class ZoomStep
	{
		private String graphData;
		
		private double min;
		private double max;
		private double markedMin;
		private double markedMax;
		
		public ZoomStep( double markedMin, double markedMax, double minValue, double maxValue )
		{
			this.markedMin = markedMin;
			this.markedMax = markedMax;
			this.min = minValue;
			this.max = maxValue;
		}

		public void activate( boolean addStep )
		{
			// The selection is restored before zooming. zoom() with addStep false does not clear
			// it.
			if( markedMin != -1 && markedMax != -1 )
			{
				MainPanel.getInstance().setStartZoomValue(markedMin);
				MainPanel.getInstance().setEndZoomValue(markedMax);
				updateSelection( markedMin, markedMax );
			}
			else 
				clearSelection();
			
			zoom( min, max, addStep );
		}
		public double getMin() { return min; }
		public double getMax() { return max; }
		public double getMarkedMin() { return markedMin; }
		public double getMarkedMax() { return markedMax; }
		
		public boolean equals(Object o)
		{
			if( this == o ) 
				return true;
			if( o instanceof ZoomStep )
			{
				ZoomStep o2 = (ZoomStep)o;
				if( o2.getMin() == getMin() &&
					o2.getMax() == getMax() &&
					o2.getMarkedMin() == getMarkedMin() &&
					o2.getMarkedMax() == getMarkedMax() )
					return true;
			}
			return false;
		}
		public String toString()
		{
			return new StringBuffer( "ZoomStep , minaxis = ").append( min ).append( " maxaxis = ").append( max ).append(" markedmin = ").append(markedMin).append(" markedmax = ").append(markedMax).toString();
		}
	}
}
