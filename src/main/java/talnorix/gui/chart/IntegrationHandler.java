package talnorix.gui.chart;

import java.awt.Color;

import org.jfree.chart.renderer.XYDifferenceRenderer;
import org.jfree.data.XYDataItem;
import org.jfree.data.XYSeries;
import org.jfree.data.XYSeriesCollection;

import talnorix.util.DataHandler;

public class IntegrationHandler
{
	private static IntegrationHandler INSTANCE = new IntegrationHandler();
	
	public static Color HIGH_COLOR = Color.yellow;
	public static Color LOW_COLOR = Color.orange;
	
	// -------------------------------------------------------------------------
	// Singleton access
	// -------------------------------------------------------------------------	
    public static IntegrationHandler getInstance()
    {
    	return INSTANCE;
    }
    
    // -------------------------------------------------------------------------
    // Remove integration graph
    // -------------------------------------------------------------------------    
    public void removeIntegration()
    {
        ZoomPanel.instance.getChart().getXYPlot().setDataset(DataHandler.INTEGRATE_DATASET_NUM,null);
        MainPanel.getInstance().jTextFieldIntegrate.setText("");
        MainPanel.getInstance().jTextFieldContinuum.setText("");
    }
    
	// -------------------------------------------------------------------------
	// Set integration area renderer
	// -------------------------------------------------------------------------	
    public void setRenderer()
    {
        XYDifferenceRenderer integrateRenderer = new XYDifferenceRenderer(HIGH_COLOR, LOW_COLOR,false);
        integrateRenderer.setPaint(Color.black);
     	ZoomPanel.instance.getChart().getXYPlot().setRenderer(DataHandler.INTEGRATE_DATASET_NUM,integrateRenderer);
    }
    
    // -------------------------------------------------------------------------
    // Do the actual integration
    // -------------------------------------------------------------------------    
    public void integrate( double start, double end )
    {
    	// Series 0 of the primary dataset is taken as the displayed screen data.
    	XYSeriesCollection plotDataCollection = (XYSeriesCollection) ZoomPanel.instance.getChart().getXYPlot().getDataset();
    	XYSeries plotMinData = plotDataCollection.getSeries(0);
    	
    	XYSeries newSeries = new XYSeries("integrate");
        XYSeries newLowSeries = new XYSeries("integrate low");
    	
        int i;

        //skip until bigger then start
        for( i = 0; i < plotMinData.getItemCount() && plotMinData.getXValue(i).doubleValue() < start; i++ );
        double startY ;
        // When points exist on both sides, the boundary y is interpolated linearly; for example,
        // points (10,2) and (20,6) with start 15 give 4. If no point lies below start, the first
        // point's y is used, and past the last point the last y. An empty series throws here.
        if( i > 0 && i < plotMinData.getItemCount() )
        {
        	double prevX = plotMinData.getXValue(i-1).doubleValue();
        	double prevY = plotMinData.getYValue(i-1).doubleValue();
        	double nextX = plotMinData.getXValue(i).doubleValue();
        	double nextY = plotMinData.getYValue(i).doubleValue();
        	startY = ((nextY - prevY)*(start-prevX)/(nextX-prevX) + prevY );
        	newSeries.add(start, startY, false);
        }
        else
        {
        	startY = plotMinData.getYValue(Math.min(i, plotMinData.getItemCount()-1)).doubleValue();
        }
        
        //copy until bigger then end
        for(; i < plotMinData.getItemCount() && plotMinData.getXValue(i).doubleValue() < end; i++ )
        {
        	try 
        	{
				XYDataItem clonedItem = (XYDataItem) plotMinData.getDataItem(i).clone();
				newSeries.add(clonedItem,false);
			} 
        	catch (CloneNotSupportedException ex) 
			{
				ex.printStackTrace();
			}
        }
        
        //calculate last point OR take last point as is
        double endY ;
        // If the end falls beyond the last point, the last y is used and no end point is added,
        // and before the first point the first y. Otherwise the end y is interpolated the same way.
        if( i > 0 && i < plotMinData.getItemCount() )
        {
        	double prevX = plotMinData.getXValue(i-1).doubleValue();
        	double prevY = plotMinData.getYValue(i-1).doubleValue();
        	double nextX = plotMinData.getXValue(i).doubleValue();
        	double nextY = plotMinData.getYValue(i).doubleValue();
        	endY = ((nextY - prevY)*(end-prevX)/(nextX-prevX) + prevY );
        	newSeries.add(end, endY, false);
        }
        else
        {
        	endY = plotMinData.getYValue(Math.min(i, plotMinData.getItemCount()-1)).doubleValue();
        }

        // This is the slope of the straight continuum between the start and end points. Start
        // equal to end divides by zero.
        double diff = (endY-startY) / (end-start);
        
        //generate low series
        for( i = 0; i < newSeries.getItemCount(); i++ )
        {
        	double x = newSeries.getDataItem(i).getX().doubleValue();
        	newLowSeries.add(x,startY+(x-start)*diff,false);
        }
	      
        XYSeriesCollection newCollection = new XYSeriesCollection();
        newCollection.addSeries(newSeries);
        newCollection.addSeries(newLowSeries);

        ZoomPanel.instance.getChart().getXYPlot().setDataset(DataHandler.INTEGRATE_DATASET_NUM, newCollection );

        // no quite yet, need to integrate now

        XYSeries orgSerie = DataHandler.getInstance().getOrgSerie();
        
        // The numbers shown are computed from the original full-resolution series, not from the
        // reduced screen data drawn above.
        double value[] = DataHandler.getInstance().integrate( orgSerie, start, end, true );
        MainPanel.getInstance().jTextFieldIntegrate.setText( MainPanel.getInstance().labelFormat.format(value[0]) );
        MainPanel.getInstance().jTextFieldContinuum.setText( MainPanel.getInstance().labelFormat.format(value[1]) );
    }

	private void basicIntegration( double start, double end )
	{
		// source data
        XYSeriesCollection org = (XYSeriesCollection) ZoomPanel.instance.getChart().getXYPlot().getDataset();
    	XYSeries orgMin = org.getSeries(0);
        
    	// destination data
    	XYSeries newSeries = new XYSeries("integrate");
        XYSeries newLowSeries = new XYSeries("integrate low");
    	
        for( int i = 0; i < orgMin.getItemCount(); i++ )
        {
        	double x = orgMin.getDataItem(i).getX().doubleValue();
        	// Only points strictly inside the interval are kept. The low series is held at zero,
        	// so the whole area under the curve is filled.
        	if( x > start && x < end )
        	{
            	try 
            	{
            		// clone the minimum serie into our destination area
    				XYDataItem clonedItem = (XYDataItem) orgMin.getDataItem(i).clone();
    				newSeries.add(clonedItem,false);
    				
    				// clone the low serie as "null"
    				newLowSeries.add(x, 0.0);
                }
            	catch (CloneNotSupportedException ex)
    			{
    				ex.printStackTrace();
    			}
        	}
        }
        
        // construct the new dataset from the new series
        XYSeriesCollection newCollection = new XYSeriesCollection();
        newCollection.addSeries(newSeries);
        newCollection.addSeries(newLowSeries);

        // set the new collection 
        ZoomPanel.instance.getChart().getXYPlot().setDataset(DataHandler.INTEGRATE_DATASET_NUM, newCollection );
    	XYDifferenceRenderer integrateRenderer = new XYDifferenceRenderer(Color.orange, Color.yellow,false);
    	ZoomPanel.instance.getChart().getXYPlot().setRenderer(DataHandler.INTEGRATE_DATASET_NUM,integrateRenderer);
	}
}
