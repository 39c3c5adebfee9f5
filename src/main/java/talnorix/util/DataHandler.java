package talnorix.util;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;

import org.jfree.data.XYDataItem;
import org.jfree.data.XYSeries;
import org.jfree.data.XYSeriesCollection;

import talnorix.gui.chart.MainPanel;

/**
 * Loads spectra from a path and keeps them by series name. Produces min/max screen envelopes,
 * integrals and black-body curves. The static instance is the one constructed last.
 */
public class DataHandler {
	private static DataHandler instance;
	private DataLoader loader;
	private Hashtable dataHash;
	private Hashtable normalHash;	
	private Hashtable areaHash;
	double start,end;
	static double KB = 1.381e-23;
	static double H = 6.626e-34, C = 3.0e8, ANGSTROM = 1.0e-10;
	
	public static int INTEGRATE_DATASET_NUM = 1, BLACKBODY_DATASET_NUM = 2;
	
	public DataHandler(String path) {
		dataHash = new Hashtable();
		normalHash = new Hashtable();
		areaHash = new Hashtable();		
		instance = this;
		loader = new DataLoader(new File(path),new String[] {".txt",".bin"});
		XYSeries [] series = loader.getXYSeries();
		for (int i = 0;i < series.length;i++) {
			String name = series[i].getName();
			XYSeries serie = series[i];
			System.out.println("Loaded "+name+" ("+serie.getItemCount()+" values)");
			XYSeriesCollection collection = new XYSeriesCollection(serie);
			// The key is the series name, so a later series with the same name replaces an earlier
			// one.
			dataHash.put(name,collection);
		}
	}
	
	
	public  Object[] getDataNames() {
		Object [] keys = dataHash.keySet().toArray();
		// Names are returned sorted, not in load order.
		Arrays.sort(keys);
		return keys;
	}
	
	public  XYSeries getOrgSerie() {
		return getOrgData().getSeries(0);
	}

	public double getMinXValue() {
		XYSeries serie = getOrgSerie();
		// The series is assumed to be sorted by ascending x, so the first and last items give the
		// x range.
		return serie.getXValue(0).doubleValue();
	}

	public double getMaxXValue() {
		XYSeries serie = getOrgSerie();
		return serie.getXValue(serie.getItemCount()-1).doubleValue();
	}	
	
	public  XYSeriesCollection getOrgData() {
		return getOrgData(MainPanel.getInstance().getCurrentComboValue());
	}
	
	public  XYSeriesCollection getOrgData(Object hashKey) {
		return (XYSeriesCollection)dataHash.get(hashKey);
	}

	public  XYSeriesCollection getData(Object hashKey) {
		XYSeriesCollection collection = (XYSeriesCollection)dataHash.get(hashKey);	
		return getScreenData(collection,1.0,100000.0,1000);
	}

	public  double getMaxY(double start, double end) {
		return getMaxY(getOrgSerie(),start,end);
	}

	public  double getMaxY(XYSeries serie,double start, double end) {
		int n = 0;
		while (n < serie.getItemCount() && serie.getXValue(n).doubleValue() < start) n++;
		// Takes the maximum y over points with start <= x < end. It is seeded with the first point
		// at or after start, or with the last point when none is.
		double maxFlux = serie.getYValue(Math.min(n, serie.getItemCount()-1)).doubleValue();
		while (n < serie.getItemCount() && serie.getXValue(n).doubleValue() < end) {
			double tempY = serie.getYValue(n).doubleValue();
			if (tempY > maxFlux) {
				maxFlux = tempY;
			}
			n++;
		}
		return maxFlux;
	}	
	
    public  double getMaxY(XYSeries serie) {
		double maxFlux = serie.getYValue(0).doubleValue();
	    for (int n = 1; n < serie.getItemCount();n++) {
			double tempY = serie.getYValue(n).doubleValue();
			if (tempY > maxFlux) {
				maxFlux = tempY;
			}
        }
        return maxFlux;
    }
    
    public  XYSeriesCollection getScreenData(XYSeriesCollection data,int numPixels) {
    	// Reuses the window stored by the last four-argument call.
    	return getScreenData(data,start,end,numPixels);
    }

	public  XYSeriesCollection getScreenData(XYSeriesCollection data, double dStart, double dEnd,int numPixels) {
        // Remembers the window so later resizes can rebin the same range.
        start = dStart;
        end = dEnd;
        
        XYSeries serie = data.getSeries(0);
	    // Bin width in x. For example, 1.0 to 100000.0 over 1000 pixels gives about 99.999 per
	    // bin.
	    double dLambda = (dEnd - dStart)/numPixels,dPrevWave,dPrevFlux,dMaxFlux,dMinFlux,dFluxDensity;
		int orgSize = serie.getItemCount();
		// The step starts at a quarter of the size, is halved each round, and the index is clamped
		// into range.
		double dDelta = orgSize/4.0;
	    int iCurrentWave = (int)(2*dDelta + 0.5);
				
		// Binary search for the first point at or before dStart
		while (dDelta > 0.5) {
			if (serie.getXValue(iCurrentWave).doubleValue() > dStart)
			   iCurrentWave -= (int)(dDelta + 0.5);
			else
			   iCurrentWave += (int)(dDelta + 0.5);
			if (iCurrentWave >= orgSize)
			   iCurrentWave = orgSize - 1;
			else if (iCurrentWave < 0)
			   iCurrentWave = 0;
			dDelta = dDelta * 0.5;
		}
	
		if (iCurrentWave > 0 && serie.getXValue(iCurrentWave).doubleValue() > dStart)
			iCurrentWave = iCurrentWave - 1;
	
	    dPrevWave = serie.getXValue(iCurrentWave).doubleValue();
	
	    // If the data starts after dStart, interpolation begins from zero at dStart.
	    if (dPrevWave > dStart) {
	        dPrevWave = dStart;
	        dPrevFlux = 0;
	    } else {
	        dPrevFlux = serie.getYValue(iCurrentWave).doubleValue();
	    }
	    
		XYSeries screenDataMax = new XYSeries("max");
		XYSeries screenDataMin = new XYSeries("min");
	
	   // Each pixel is a bin centred at tempX. The min and max y in the bin form two series drawn
	   // as an envelope.
	   for (int iCount = 0;iCount < numPixels;iCount++) {
	       double tempX = (iCount + 0.5)*dLambda + dStart;
	       double dBinEnd = tempX + 0.5*dLambda;
	       double tempYmax,tempYmin;
	       // Special handling needed when multiple points fall inside or not enough points are in a given bin
	       if ((iCurrentWave + 1 > orgSize) || (serie.getDataItem(iCurrentWave).getX().doubleValue() > dBinEnd)) {   // no point in this bin
	           if (iCurrentWave < orgSize) {    // very coarse resolution, we will instead sample
	               // In sparse data, empty interior bins are skipped. Only the first and last
	               // pixels are interpolated so the edges stay anchored.
	               if (iCount > 0 && iCount < numPixels - 1)
	                   continue;
	               // First or last pixel: interpolate towards the next point
	               dBinEnd = serie.getXValue(iCurrentWave).doubleValue();
	               dFluxDensity = serie.getYValue(iCurrentWave).doubleValue();
	           } else {
	               dBinEnd = dEnd;     // we need to interpolate to zero
	               dFluxDensity = 0;
	           }
	           tempYmax = (tempX - dPrevWave) * (dFluxDensity - dPrevFlux) / (dBinEnd - dPrevWave)+dPrevFlux;
	           tempYmin = tempYmax;
	       } else {    //    point(s) in the bin.
	           dMaxFlux = dMinFlux = serie.getYValue(iCurrentWave).doubleValue();
	
	           while (++iCurrentWave < orgSize && serie.getXValue(iCurrentWave).doubleValue() < dBinEnd) {
	               dFluxDensity = serie.getYValue(iCurrentWave).doubleValue();
	               if (dFluxDensity > dMaxFlux) {
	                   dMaxFlux = dFluxDensity;
	               } else if (dFluxDensity < dMinFlux) {
	                   dMinFlux = dFluxDensity;
	               }
	           }
	
	           tempYmax = dMaxFlux;
	           tempYmin = dMinFlux;
	           // The last point consumed becomes the left end of any later interpolation.
	           dPrevWave = serie.getXValue(iCurrentWave-1).doubleValue();
	           dPrevFlux = serie.getYValue(iCurrentWave-1).doubleValue();
	       }
	       
	       // Bins whose centre lies outside the data's x span add no point.
	       if ((tempX < serie.getXValue(0).doubleValue()) || (tempX > serie.getXValue(orgSize-1).doubleValue()))
	           continue;
	       // Add value to the screen series
	       
	       screenDataMin.add(new XYDataItem(tempX,tempYmin));
	       screenDataMax.add(new XYDataItem(tempX,tempYmax));
	    }
	    
		XYSeriesCollection col = new XYSeriesCollection();
		col.addSeries(screenDataMin);
		col.addSeries(screenDataMax);
	    
	    return col;		
		
	
	}

	public XYSeriesCollection getBlackBody(XYSeries orgData, double start, double end, double temp, int numPixels) {
		XYSeries serie = new XYSeries("blackbody");
		// Divides by numPixels-1 so both start and end are sampled. For example, 0 to 100 with 11
		// pixels gives a step of 10.
		double scale = (end - start)/(numPixels-1);
		double a = 2*Math.PI*H*C*C;
		double b = (H*C)/(KB*temp);
		for (int i = 0;i < numPixels;i++) {
			double x = start+i*scale;
			// The shape follows Planck's law with x in Angstrom. The 0.0001 factor changes only
			// the overall size, which the area normalisation below removes.
			double y = 1/(Math.pow(x*0.0001,5)*(Math.exp(b/(x*ANGSTROM))-1));
			serie.add(x,y);
		}
		double blackArea = integrate(serie);
		double specArea = integrate(orgData,start, end,false)[0];
		// Scale the curve to the area of the spectrum
		for (int i = 0;i < serie.getItemCount();i++) {
			// Rescales so the curve's trapezoid area equals the spectrum's area over the same
			// range.
			serie.getDataItem(i).setY(new Double(serie.getDataItem(i).getY().doubleValue()*specArea/blackArea));
		}
		return new XYSeriesCollection(serie);
	}


	public double [] integrate(XYSeries serie,double start, double end,boolean continuumDiff) {
		// The cache key combines the series hash code, range and flag. A cache hit returns the
		// stored array itself.
		String hashKey = ""+serie.hashCode()+"_"+start+"_"+end+"_"+continuumDiff;
		
		Object hashedValue = areaHash.get(hashKey);
		if (hashedValue != null) {
		    return (double [])hashedValue; 
		}
		int orgSize = serie.getItemCount();
		double dDelta = orgSize/4.0;
		int iCurrentWave = (int)(2*dDelta + 0.5);
		double x,y,y0,y1,x0,x1,area=0,startY,endY;
				
		// Binary search for the first point at or before start
		while (dDelta > 0.5) {
			XYDataItem xyData = serie.getDataItem(iCurrentWave);
			x = xyData.getX().doubleValue();
			if (x > start) 
			   iCurrentWave -= (int)(dDelta + 0.5);
			else
			   iCurrentWave += (int)(dDelta + 0.5);
			if (iCurrentWave >= orgSize)
			   iCurrentWave = orgSize - 1;
			else if (iCurrentWave < 0)
			   iCurrentWave = 0;
			dDelta = dDelta * 0.5;
		}

		x = serie.getDataItem(iCurrentWave).getX().doubleValue();
		// A start at or after the last point also steps back, so that a next point is there.
		if (iCurrentWave > 0 && (x > start || iCurrentWave == orgSize - 1))
		    iCurrentWave = iCurrentWave - 1;
		    
		x0 = serie.getXValue(iCurrentWave).doubleValue();
		y0 = serie.getYValue(iCurrentWave).doubleValue();
		x1 = serie.getXValue(iCurrentWave+1).doubleValue();
		y1 = serie.getYValue(iCurrentWave+1).doubleValue();

        if (start > x0) {
        	// When start falls between points, y is interpolated at start and that partial
        	// interval is added.
        	y0 = y0 + (y1 - y0) * (start - x0)/(x1 - x0);
        	// Like every trapezoid here, this is twice the area. A single halving at the end
        	// corrects all of them.
        	area = (y1 + y0)*(x1 - start);
        	iCurrentWave++; // Need one additional point to interpolate
        }        
        startY = y0;

		while(iCurrentWave < serie.getItemCount()-1 && 
				serie.getXValue(iCurrentWave+1).doubleValue() < end) {
			x0 = serie.getXValue(iCurrentWave).doubleValue();
			y0 = serie.getYValue(iCurrentWave).doubleValue();
			x1 = serie.getXValue(iCurrentWave+1).doubleValue();
			y1 = serie.getYValue(iCurrentWave+1).doubleValue();
			// Adds full intervals while the right point stays below end.
			area += (y1 + y0)*(x1 - x0);
			iCurrentWave++;
		}
		x0 = serie.getXValue(iCurrentWave).doubleValue();
		// Interpolate between last two points
		if (iCurrentWave < serie.getItemCount()-1 && end <= (x1 = serie.getXValue(iCurrentWave+1).doubleValue())) {
			y0 = serie.getYValue(iCurrentWave).doubleValue();
			y1 = serie.getYValue(iCurrentWave+1).doubleValue();
			// y is interpolated at end, and the partial last interval is added.
			y1 = y0 + (y1 - y0)*(end - x0)/(x1 - x0);
			area += (y1 + y0)*(end - x0);
		} 
		endY = y1;
        area *= .5 ;
		// Check to see if we want to subtract continuum
		if (continuumDiff) {
			// The continuum is a straight line between the interpolated end values, and its area
			// over the range is subtracted. For example, endpoint values 2 and 4 over a width of
			// 10 remove 30.
			double continuum = .5*(endY+startY);
			double [] returnValue = new double [] {area - continuum*(end - start),continuum};
			areaHash.put(hashKey,returnValue);
			return returnValue;
		} else {
			double [] returnValue = new double [] {area};
			areaHash.put(hashKey,returnValue);
			return returnValue;
		}
        
	}

	public double integrate(XYSeries serie) {
		double x0,y0,x1,y1;
		double area = 0;
		for (int i = 0; i < serie.getItemCount()-1;i++) {
            x0 = serie.getXValue(i).doubleValue();
            y0 = serie.getYValue(i).doubleValue();
            x1 = serie.getXValue(i+1).doubleValue();
            y1 = serie.getYValue(i+1).doubleValue();
			area += ((y1 + y0)*(x1 - x0));
		}
		area *= .5;
		return area;
	}

	// Returns relative population in 1st excited state as fraction of n(H)
	public static double getN2population(double temperature) {
		// Below 1000 K the population is treated as zero.
		if (temperature < 1000) return 0;  
		double kB = 8.617385e-5; // Boltzmann constant in eV per K
		double chiH = 13.59844;  // Ionization energy of H in eV
		double ntot = 1.00e15; // Guess for total density
		// Some temporaries: 
		double e, Z, n2, phiH, Xe, XH;
		// Calculate the partition function Z for n(2)/n(1) from energy ratio of levels
		e = chiH/(kB * temperature);
		Z = 0;
		// Hydrogen partition sum over levels 1 to 16 with weight 2j².
		for (int j = 1;j<=16;j++) Z +=  2 * j * j * Math.exp(-e * (1.0 - 1.0/(j * j)));
		n2 = 4.0 * 2.0 * Math.exp(-e * (1.0 - 1.0/(2 * 2)))/Z;
		// Calculate the quantity phiH(T) for the Saha equation
		// Solve Saha equation to get ne and x1(T)
		phiH = 2.07e-16 * Math.pow(temperature,(-3.0/2.0));
		phiH *= Math.exp(e);
		phiH *= Z;
		double nHold = 0;
		XH = 1;
		Xe = 0;
		double nH = ntot;	
		// Iterates the Saha balance until nH changes by less than 0.1%.
		while ((Math.abs(nH-nHold)/nH) > 0.001) {
			nHold = nH;
			Xe = (Math.sqrt(nH*phiH + 1) - 1) / (nH*phiH);
			XH = 1 - 2 * Xe;
			nH = ntot * (1 + 2 * Xe);
		}
		// Return  relative density of only 1st level to total in n=1
		return XH * n2;
	}

	public static DataHandler getInstance() {
		return instance;
	}
	

	

}
