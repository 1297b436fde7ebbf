package unnamed;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OswUtil {

	
    /**
     * Everything here is static, so the results of one run stay in these fields until the next run
     * overwrites them.
     */
    private static Date time = null;	
    private static int total = 0;
    private static String status = "UNKNOWN";
    private static int counter = 0;
    private static int level = 0;
    private static boolean marker = false;
    private static int size = 0;
    private static boolean cpu = false;
    private static boolean hugespace = false;
    private static int len = 0;
    private static boolean huge = false;
    private static boolean shortla = false;
    private static boolean penscale = false;
    private static ArrayList poolusage = new ArrayList();
    private static ArrayList xasis = new ArrayList();
    private static ArrayList runqueue = new ArrayList();
    private static ArrayList cpuplot1 = new ArrayList();
    private static ArrayList extravalues = new ArrayList();
    private static ArrayList totalproc = new ArrayList();
    private static ArrayList dataList;
    
    private static LinkedHashMap sortedmyoswhealth;
    private static LinkedHashMap cpuSortedmyoswhealth;
    private static LinkedHashMap pagingSortedmyoswhealth;
    private static LinkedHashMap firstMetricSorted;
    private static LinkedHashMap secondMetricSorted;
    private static LinkedHashMap memSortedmyoswhealth;
    /**
     * These maps and lists are declared without a value and start null. Every method that uses one
     * throws NullPointerException unless it has been assigned first.
     */
    private static HashMap cpuAverages;
    private static HashMap myoswhealth2;
    private static HashMap firstMetricAverages;
    private static HashMap secondMetricAverages;
    private static HashMap memAverages;
    private static HashMap myoswhealth3;
    private static HashMap villaCPUHashMap;
    private static HashMap alertsHashMap;
    private static HashMap yaxis;
    private static HashMap myoswhealth;
    private static HashMap alertFlags;
    private static HashMap cpuExcessData;
    private static HashMap checksMemory;
    private static HashMap diskExcessData;
    private static HashMap netstat;
    
    
    /**
     * Average of the CPU samples per key
     */
	 private static void computeAvgCpu() {
		   
		   Iterator it;
		   double total=0.0;
			it = yaxis.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				SampleSeries xyz = (SampleSeries)pairs.getValue();
				String tempkey2 = (String)pairs.getKey();
				total=0.0;
				for(int i=0; i<xyz.cpu.size(); i++) {
				total=total + ((Double)xyz.cpu.get(i)).doubleValue();
			    
			    }
				
				// A zero total stores 0 without dividing, which also covers an empty list.
				// Example: 12.0, 8.0 and 10.0 give 30.0 / 3 = 10.0.
				if(total==0)
					cpuAverages.put(tempkey2, new Double(0));
				else
				cpuAverages.put(tempkey2, new Double(total/xyz.cpu.size()));
				
			}
			// Each call replaces the previous sorted map with a fresh one built from the current
			// averages.
			sortedmyoswhealth =  sortByValue(cpuAverages,false);
		   return;
	   }
	 
	 private static void computeAvgLoad() {
			   
			   Iterator it;
			   double total=0.0;
				it = yaxis.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry pairs = (Map.Entry)it.next();
					SampleSeries xyz = (SampleSeries)pairs.getValue();
					String tempkey2 = (String)pairs.getKey();
					total=0.0;
					for(int i=0; i<xyz.disk.size(); i++) {
					total=total + ((Double)xyz.disk.get(i)).doubleValue();
				    
				    }
					
					if(total==0)
						myoswhealth2.put(tempkey2, new Double(0));
					else
					myoswhealth2.put(tempkey2, new Double(total/xyz.cpu.size()));
					
					
					
				}
				cpuSortedmyoswhealth =  sortByValue(myoswhealth2,false);
			   return;
		   }
	 
	 
	 private static void computeAvgPagingF() {
		   
		   Iterator it;
		   double total=0.0;
			it = yaxis.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				SampleSeries xyz = (SampleSeries)pairs.getValue();
				String tempkey2 = (String)pairs.getKey();
				total=0.0;
				for(int i=0; i<xyz.paging.size(); i++) {
				total=total + ((Double)xyz.paging.get(i)).doubleValue();
			    
			    }
				
				// No zero check here. With an empty cpu list, double division gives NaN for a zero
				// total and Infinity otherwise, and no exception is thrown.
				myoswhealth3.put(tempkey2, new Double(total/xyz.cpu.size()));
				
			
				 
		
			}
			pagingSortedmyoswhealth =  sortByValue(myoswhealth3,false);
		   
		   return;
	   }
	 
	 
	 private static void computeAvgFirstMetric() {
		   
		   Iterator it;
		   double total=0.0;
			it = yaxis.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				SampleSeries xyz = (SampleSeries)pairs.getValue();
				String tempkey2 = (String)pairs.getKey();
				total=0.0;
				for(int i=0; i<xyz.firstMetric.size(); i++) {
				total=total + ((Double)xyz.firstMetric.get(i)).doubleValue();
			    
			    }
				
				// Same divisor as the other averages. An empty cpu list yields NaN or Infinity
				// rather than an exception.
				firstMetricAverages.put(tempkey2, new Double(total/xyz.cpu.size()));
				
			}
			firstMetricSorted =  sortByValue(firstMetricAverages,false);
		   
		   return;
	   }
	 
	 
	 private static void computeAvgSecondMetric() {
		   
		   Iterator it;
		   double total=0.0;
			it = yaxis.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				SampleSeries xyz = (SampleSeries)pairs.getValue();
				String tempkey2 = (String)pairs.getKey();
				total=0.0;
				for(int i=0; i<xyz.secondMetric.size(); i++) {
				total=total + ((Double)xyz.secondMetric.get(i)).doubleValue();
			    
			    }
				
				secondMetricAverages.put(tempkey2, new Double(total/xyz.cpu.size()));
				
			}
			secondMetricSorted =  sortByValue(secondMetricAverages,false);
		   
		   return;
	   }
	 
	 
	 private static void computeAvgMem() {
		   
		   Iterator it;
		   double total=0.0;
			it = yaxis.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				SampleSeries xyz = (SampleSeries)pairs.getValue();
				String tempkey2 = (String)pairs.getKey();
				total=0.0;
				for(int i=0; i<xyz.memory.size(); i++) {
				total=total + ((Double)xyz.memory.get(i)).doubleValue();
			    
			    }
				
				memAverages.put(tempkey2, new Double(total/xyz.cpu.size()));
				
			}
			memSortedmyoswhealth =  sortByValue(memAverages,false);
		   
		   return;
	   }



/**
 * Method to mark memory anomalies
 */
private static void markMemBands() {
	

	
	Iterator it;
	it = yaxis.entrySet().iterator();
	 while (it.hasNext()) {
		 Map.Entry pairs = (Map.Entry)it.next();
		 SampleSeries xyz = (SampleSeries)pairs.getValue();
		 String tempkey2 = (String)pairs.getKey();
		 // objclock is the sample index and keeps pace with i. The myoswhealth keys are these
		 // indices, shared by every series and by the CPU and disk passes, so all flags for one
		 // index collect in a single BandFlags.
		 int objclock=0;
		 boolean toggle=false;
		 ArrayList anomaly = new ArrayList();
		 ArrayList severe = new ArrayList();
		 ArrayList toggling = new ArrayList();
		 // This is the static total; the computeAvg methods use a local total instead. After the
		 // loop it holds the sample count of the last series visited.
		 total=xyz.memory.size();
	 for (int i=0; i<xyz.memory.size(); i++) {
		 Double vmvalue = (Double)xyz.memory.get(i);
				// The warning band is strictly between 80 and 90, so exactly 80 counts as normal
				// and resets the run. 90 and above is critical. Example: 85, 92, 70, 88 gives
				// anomaly [0,3], severe [1], toggling [1].
				if(vmvalue.doubleValue()>80 && vmvalue.doubleValue()<90) {
					// toggle is true only when the previous sample was also in a band. toggling
					// therefore lists the second and later indices of each run, never its first.
					if(toggle) {
						
						toggling.add(new Integer(objclock));
					} 					
					anomaly.add(new Integer(objclock));
					toggle=true;
					BandFlags tc = new BandFlags();
					 // Reusing the existing BandFlags keeps flags already set at this index by
					 // other series or other mark methods.
					 if( myoswhealth.containsKey(new Integer(objclock)) ) {
							
							tc = (BandFlags)myoswhealth.get(new Integer(objclock));
							tc.memWarning=true;
							myoswhealth.put(new Integer(objclock), tc); 
						} else {
							tc.memWarning=true;
							myoswhealth.put(new Integer(objclock), tc);
						}
					 
					 if( alertFlags.containsKey(new Integer(objclock)) ) {
							
							tc = (BandFlags)alertFlags.get(new Integer(objclock));
							tc.memWarning=true;
							myoswhealth.put(new Integer(objclock), tc); 
						}
					 
				} else if(vmvalue.doubleValue()>=90) {
					if(toggle) {
						
						toggling.add(new Integer(objclock));
					} 
					severe.add(new Integer(objclock));
					toggle=true;
					BandFlags tc = new BandFlags();
					 if( myoswhealth.containsKey(new Integer(objclock)) ) {
							
							tc = (BandFlags)myoswhealth.get(new Integer(objclock));
							tc.memCritical=true;
							myoswhealth.put(new Integer(objclock), tc); 
						} else {
							tc.memCritical=true;
							myoswhealth.put(new Integer(objclock), tc);
						}
					
					 if( alertFlags.containsKey(new Integer(objclock)) ) {
							
							tc = (BandFlags)alertFlags.get(new Integer(objclock));
							tc.memCritical=true;
							myoswhealth.put(new Integer(objclock), tc); 
						}
					 
				} else {
					toggle=false;
				} 
			
			objclock=objclock+1;
	 }
	 // A series with no band hits gets no checksMemory entry at all, not an empty one.
	 if(anomaly.size()>0 || severe.size()>0) {
		 MemParameters memParameters = new MemParameters();
		 memParameters.anomaly=anomaly;
		 memParameters.severe=severe;
		 memParameters.toggling=toggling;
		 // Set when severe hits exceed 30% of the samples. With 10 samples the threshold is 3.0,
		 // so 4 severe samples set marker and 3 do not. Nothing in this class sets marker back to
		 // false.
		 if(severe.size()>(objclock*0.30)) {
			 marker=true;
		 }
		 checksMemory.put(tempkey2, memParameters);
	 }
	 }
			
	
	
	return;
	
}


/**
 * Method to mark the anomalies for the disk area
 *
 *
 */

private static void markDiskBands() {
	
	
	Iterator it;
	it = yaxis.entrySet().iterator();
	while (it.hasNext()) {
		Map.Entry pairs = (Map.Entry)it.next();
		SampleSeries xyz = (SampleSeries)pairs.getValue();
		String tempkey2 = (String)pairs.getKey();
		int objclock=0;
		boolean toggle=false;
		ArrayList anomaly = new ArrayList();
		ArrayList severe = new ArrayList();
		ArrayList toggling = new ArrayList();
		total=xyz.memory.size();
		for (int i=0; i<xyz.disk.size(); i++) {
			Double vmvalue = (Double)xyz.disk.get(i);
			
			if(vmvalue.doubleValue()>500)
				hugespace=true;
			
			//section to mark anomalies
			if(vmvalue.doubleValue()>20) {
				len=2;
				if(toggle) {
					//creating the list for toggling events
					toggling.add(new Integer(objclock));
				} 
				anomaly.add(new Integer(objclock));
				toggle=true;
				BandFlags tc = new BandFlags();
				if( myoswhealth.containsKey(new Integer(objclock)) ) {
					// if we have an entry in the original hashmap the return it back
					tc = (BandFlags)myoswhealth.get(new Integer(objclock));
					tc.diskHigh=true;
					myoswhealth.put(new Integer(objclock), tc); 
				} else {
					tc.diskHigh=true;
					myoswhealth.put(new Integer(objclock), tc);
				}

				if( alertFlags.containsKey(new Integer(objclock)) ) {
					
					tc = (BandFlags)alertFlags.get(new Integer(objclock));
					tc.diskHigh=true;
					myoswhealth.put(new Integer(objclock), tc); 
				}
				
			} else {
				toggle=false;
			} 

			objclock=objclock+1;
		}
		if(anomaly.size()>0 || severe.size()>0) {
			MemParameters memParameters = new MemParameters();
			memParameters.anomaly=anomaly;
			memParameters.severe=severe;
			memParameters.toggling=toggling;
			
			if(severe.size()>(objclock*0.30)) {
				marker=true;
			}
			diskExcessData.put(tempkey2, memParameters);
		}
	}
	
	
	return;
	
}


    /**
     * Generic method to populate data structure
     */
public static void addListValue(String key,String value) {

	
// Appends one value to the list for key. Keys not already in villaCPUHashMap are ignored. A null
// value throws NullPointerException at the contains checks, which sit outside the try.
boolean checkpenalty=false;	
if( villaCPUHashMap.containsKey(key) ) {
	
	ArrayList<Double> values = (ArrayList<Double>)villaCPUHashMap.get(key);
	// alertsHashMap must hold an Integer for every key present in villaCPUHashMap, or the unboxing
	// here throws NullPointerException.
	int allvalue=((Integer) alertsHashMap.get(key)).intValue();
	if(value.contains("H"))
		shortla=true;
	// Text holding "*" or "H" normally fails Double.valueOf. This flag decides which placeholder
	// the catch block stores.
	if(value.contains("*")) {
		checkpenalty=true;
		penscale=true;
	}
	try {
		
		Double myDouble = Double.valueOf(value);	
		// The alert level for a key only ever rises: 1 for a parsed value above 5, 2 for
		// unparsable text containing "*", 3 for other unparsable text. Example: a key at level 3
		// stays at 3 after a "*" failure.
		if(myDouble.doubleValue()>5) {
			huge=true;
			if(allvalue==0) {
				alertsHashMap.put(key, new Integer(1));
				
			}
		}
		
		values.add(myDouble);
		
	} catch (Exception e) {
		Double myDouble;
		if(checkpenalty) {
			// A negative placeholder keeps one list entry per call. -100 marks unparsable text
			// with "*", and -200 marks any other unparsable text.
			myDouble = new Double(-100);
			if(allvalue<2)
				alertsHashMap.put(key, new Integer(2));
		} else {
			myDouble = new Double(-200);
			if(allvalue<3)
				alertsHashMap.put(key, new Integer(3));
		}
		
		values.add(myDouble);
	}
	//put the list inside the hashmap again
	villaCPUHashMap.put(key, values);
	
}
	
	return;
}



  /**
   * Method to mark CPU bottlenecks
 *
 *
 */

  private static void markCpuBands() {
	

  	
  	Iterator it;
  	it = yaxis.entrySet().iterator();
  	while (it.hasNext()) {
  		Map.Entry pairs = (Map.Entry)it.next();
  		SampleSeries xyz = (SampleSeries)pairs.getValue();
  		String tempkey2 = (String)pairs.getKey();
  		int objclock=0;
  		boolean toggle=false;
  		ArrayList anomaly = new ArrayList();
  		ArrayList severe = new ArrayList();
  		ArrayList toggling = new ArrayList();
  		total=xyz.cpu.size();
  		for (int i=0; i<xyz.cpu.size(); i++) {
  			Double vmvalue = (Double)xyz.cpu.get(i);
  			
  			// Uses >= 500 here, while the disk pass uses > 500 for hugespace. Neither flag is
  			// cleared in this class.
  			if(vmvalue.doubleValue()>=500)
  				cpu=true;
  			//section to mark the anomalies for CPU
  			if(vmvalue.doubleValue()>10 && vmvalue.doubleValue()<20) {
  				size=1;
  				if(toggle) {
  					//creating the list for toggling events
  					toggling.add(new Integer(objclock));
  				}
  				//add the list
  				anomaly.add(new Integer(objclock));
  				toggle=true;
  				BandFlags tc = new BandFlags();
  				if( myoswhealth.containsKey(new Integer(objclock)) ) {
  					// if we have an entry in the original hashmap the return it back
  					tc = (BandFlags)myoswhealth.get(new Integer(objclock));
  					tc.cpuWarning=true;
  					myoswhealth.put(new Integer(objclock), tc); 
  				} else {
  					tc.cpuWarning=true;
  					myoswhealth.put(new Integer(objclock), tc);
  				}
  				
  				//mark the objclock in alert
  				if( alertFlags.containsKey(new Integer(objclock)) ) {
					
					tc = (BandFlags)alertFlags.get(new Integer(objclock));
					tc.cpuWarning=true;
					myoswhealth.put(new Integer(objclock), tc); 
				}
				
  			} else if(vmvalue.doubleValue()>=20) {
  				size=2;
  				if(toggle) {
  					//creating the list for toggling events
  					toggling.add(new Integer(objclock));
  				} 
  				severe.add(new Integer(objclock));
  				toggle=true;
  				BandFlags tc = new BandFlags();
  				if( myoswhealth.containsKey(new Integer(objclock)) ) {
  					// if we have an entry in the original hashmap the return it back
  					tc = (BandFlags)myoswhealth.get(new Integer(objclock));
  					tc.cpuCritical=true;
  					myoswhealth.put(new Integer(objclock), tc); 
  				} else {
  					tc.cpuCritical=true;
  					myoswhealth.put(new Integer(objclock), tc);
  				}
  				//mark the objclock in alert
  				if( alertFlags.containsKey(new Integer(objclock)) ) {
					
					tc = (BandFlags)alertFlags.get(new Integer(objclock));
					tc.cpuCritical=true;
					myoswhealth.put(new Integer(objclock), tc); 
				}
  				
  			} else {
  				toggle=false;
  			} 
  			
  			objclock=objclock+1;
  		}
  		if(anomaly.size()>0 || severe.size()>0) {
  			MemParameters memParameters = new MemParameters();
  			memParameters.anomaly=anomaly;
  			memParameters.severe=severe;
  			memParameters.toggling=toggling;
  			
  			if(severe.size()>(objclock*0.30)) {
  				marker=true;
  			}
  			cpuExcessData.put(tempkey2, memParameters);
  		}
  	}
  	
  	
  	return;
  	
  }
  
  
    
/**
 * For each series, groups samples by the memory value into buckets 50, 60, 70, 80 and 90, each 10
 * wide, plus 100 and above. Each bucket records count and the min, max and average of received and
 * transmitted. Samples below 50 are skipped. received and transmitted must be at least as long as
 * memory, or get(i) throws IndexOutOfBoundsException.
 */
private static void computeNetBuckets() {
	   
	   Iterator it;
	   double usage150=0.0;
	   double usage160=0.0;
	   double usage170=0.0;
	   double usage180=0.0;
	   double usage190=0.0;
	   double usage1100=0.0;
	  
	   // 1000000 is the starting minimum and later stands for "no sample". A bucket whose samples
	   // are all at or above 1000000 therefore reports a minimum of 0.
	   double recvin150=1000000;
	   double recvin160=1000000;
	   double recvin170=1000000;
	   double recvin180=1000000;
	   double recvin190=1000000;
	   double recvin1100=1000000;
	
	   
	   double transout150=1000000;
	   double transout160=1000000;
	   double transout170=1000000;
	   double transout180=1000000;
	   double transout190=1000000;
	   double transout1100=1000000;

	   
	   double recvinmax150=0;
	   double recvinmax160=0;
	   double recvinmax170=0;
	   double recvinmax180=0;
	   double recvinmax190=0;
	   double recvinmax1100=0;
	   
	   double recvinavg150=0;
	   double recvinavg160=0;
	   double recvinavg170=0;
	   double recvinavg180=0;
	   double recvinavg190=0;
	   double recvinavg1100=0;
	   
	   double transoutmax150=0;
	   double transoutmax160=0;
	   double transoutmax170=0;
	   double transoutmax180=0;
	   double transoutmax190=0;
	   double transoutmax1100=0;
	   
	   double transoutavg150=0;
	   double transoutavg160=0;
	   double transoutavg170=0;
	   double transoutavg180=0;
	   double transoutavg190=0;
	   double transoutavg1100=0;
	   
	   
	   
		it = yaxis.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			SampleSeries xyz = (SampleSeries)pairs.getValue();
			String tempkey2 = (String)pairs.getKey();
			
			// Reset for every series so bucket figures never carry over from the previous key.
			usage150=0.0;
			usage160=0.0;
			usage170=0.0;
			usage180=0.0;
			usage190=0.0;
			usage1100=0.0;
			
			recvin150=1000000;
			recvin160=1000000;
			recvin170=1000000;
			recvin180=1000000;
			recvin190=1000000;
			recvin1100=1000000;
			
			transout150=1000000;
			transout160=1000000;
			transout170=1000000;
			transout180=1000000;
			transout190=1000000;
			transout1100=1000000;
			
			
			recvinmax150=0;
			recvinmax160=0;
			recvinmax170=0;
			recvinmax180=0;
			recvinmax190=0;
			recvinmax1100=0;
			   
			recvinavg150=0;
			recvinavg160=0;
			recvinavg170=0;
			recvinavg180=0;
			recvinavg190=0;
			recvinavg1100=0;
			   
			transoutmax150=0;
			transoutmax160=0;
			transoutmax170=0;
			transoutmax180=0;
			transoutmax190=0;
			transoutmax1100=0;
			   
			transoutavg150=0;
			transoutavg160=0;
			transoutavg170=0;
			transoutavg180=0;
			transoutavg190=0;
			transoutavg1100=0;
			

			
			total=xyz.memory.size();
			
			for(int i=0; i<xyz.memory.size(); i++) {
				
				double checkBucket = ((Double)xyz.memory.get(i)).doubleValue();
				double genstat = ((Double)xyz.received.get(i)).doubleValue();
				double transstat = ((Double)xyz.transmitted.get(i)).doubleValue();
				
				 if(checkBucket>=50 && checkBucket<60) {
					 usage150=usage150+1;
					 
					 if(genstat>recvinmax150)
						 recvinmax150=genstat;
					 
					 if(genstat<recvin150)
						 recvin150=genstat;
					 
					 recvinavg150=recvinavg150+genstat;
					 
					 if(transstat>transoutmax150)
						 transoutmax150=transstat;
					 
					 if(transstat<transout150)
						 transout150=transstat;
					 
					 transoutavg150=transoutavg150+transstat;
					 
					 
				 }
					 
				 else if(checkBucket>=60 && checkBucket<70) {
					 usage160=usage160+1;
					 
					 if(genstat>recvinmax160)
						 recvinmax160=genstat;
					 
					 if(genstat<recvin160)
						 recvin160=genstat;
					 
					 recvinavg160=recvinavg160+genstat;
					 
					 if(transstat>transoutmax160)
						 transoutmax160=transstat;
					 
					 if(transstat<transout160)
						 transout160=transstat;
					 
					 transoutavg160=transoutavg160+transstat;
					 
				 }
				 else if(checkBucket>=70 && checkBucket<80) {
					 usage170=usage170+1;
					 
					 if(genstat>recvinmax170)
						 recvinmax170=genstat;
					 
					 if(genstat<recvin170)
						 recvin170=genstat;
					 
					 recvinavg170=recvinavg170+genstat;
					 
					 if(transstat>transoutmax170)
						 transoutmax170=transstat;
					 
					 if(transstat<transout170)
						 transout170=transstat;
					 
					 transoutavg170=transoutavg170+transstat;
				 }
				  
				 else if(checkBucket>=80 && checkBucket<90) {
					 usage180=usage180+1;
					 
					 if(genstat>recvinmax180)
						 recvinmax180=genstat;
					 
					 if(genstat<recvin180)
						 recvin180=genstat;
					 
					 recvinavg180=recvinavg180+genstat;
					 
					 if(transstat>transoutmax180)
						 transoutmax180=transstat;
					 
					 if(transstat<transout180)
						 transout180=transstat;
					 
					 transoutavg180=transoutavg180+transstat;
				 }
				 else if(checkBucket>=90 && checkBucket<100){
					 usage190=usage190+1;
					 
					 if(genstat>recvinmax190)
						 recvinmax190=genstat;
					 
					 if(genstat<recvin190)
						 recvin190=genstat;
					 
					 recvinavg190=recvinavg190+genstat;
					 
					 if(transstat>transoutmax190)
						 transoutmax190=transstat;
					 
					 if(transstat<transout190)
						 transout190=transstat;
					 
					 transoutavg190=transoutavg190+transstat;
				 }
				  
				 else if(checkBucket>=100){
					 usage1100=usage1100+1;
					 
					 if(genstat>recvinmax1100)
						 recvinmax1100=genstat;
					 
					 if(genstat<recvin1100)
						 recvin1100=genstat;
					 
					 recvinavg1100=recvinavg1100+genstat;
					 
					 if(transstat>transoutmax1100)
						 transoutmax1100=transstat;
					 
					 if(transstat<transout1100)
						 transout1100=transstat;
					 
					 transoutavg1100=transoutavg1100+transstat;
				 }
				 
				
				
			}
			// Only series with at least one sample at or above 50 get a netstat entry. When
			// stored, all six buckets are present, in insertion order 50 to 100, and empty ones
			// hold zeros.
			if(usage150>0 || usage160>0 || usage170>0 || usage180>0 || usage190>0 || usage1100>0) {
			   LinkedHashMap<Integer, BucketStats> vccSortedmyoswhealth = new LinkedHashMap<Integer, BucketStats>();
			    	 
			    	 BucketStats bucketStats = new BucketStats();
					 bucketStats.count=usage150;
					 
					 if(recvin150==1000000)
						 recvin150=0;
					 
					 bucketStats.recvMin=recvin150;
					 bucketStats.recvMax=recvinmax150;
					 // Example: bucket 60 with received values 100 and 300 gives count 2, min 100,
					 // max 300 and average 200.
					 if(usage150>0)
					     bucketStats.recvAvg=recvinavg150/usage150;
					 else
						 bucketStats.recvAvg=0;
					 
					 if(transout150==1000000)
						 transout150=0;
					 
					 bucketStats.transMin=transout150;
					 bucketStats.transMax=transoutmax150;
					 
					 if(usage150>0)
					     bucketStats.transAvg=transoutavg150/usage150;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(50), bucketStats);
					 
					 
					 bucketStats = new BucketStats();
					 bucketStats.count=usage160;
					 
					 if(recvin160==1000000)
						 recvin160=0;
					 
					 bucketStats.recvMin=recvin160;
					 bucketStats.recvMax=recvinmax160;
					 if(usage160>0)
					     bucketStats.recvAvg=recvinavg160/usage160;
					 else
						 bucketStats.recvAvg=0;
					 
					 if(transout160==1000000)
						 transout160=0;
					 
					 bucketStats.transMin=transout160;
					 bucketStats.transMax=transoutmax160;
					 if(usage160>0)
					     bucketStats.transAvg=transoutavg160/usage160;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(60), bucketStats);
					 
					 
					 bucketStats = new BucketStats();
					 bucketStats.count=usage170;
					 
					 if(recvin170==1000000)
						 recvin170=0;
					 
					 bucketStats.recvMin=recvin170;
					 bucketStats.recvMax=recvinmax170;
					 if(usage170>0)
					     bucketStats.recvAvg=recvinavg170/usage170;
					 else
						 bucketStats.recvAvg=0;
					 
					 if(transout170==1000000)
						 transout170=0;
					 
					 bucketStats.transMin=transout170;
					 bucketStats.transMax=transoutmax170;
					 if(usage170>0)
					     bucketStats.transAvg=transoutavg170/usage170;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(70), bucketStats);
				
					 
					 bucketStats = new BucketStats();
					 bucketStats.count=usage180;
					 
					 if(recvin180==1000000)
						 recvin180=0;
					 
					 bucketStats.recvMin=recvin180;
					 bucketStats.recvMax=recvinmax180;
					 if(usage180>0)
					     bucketStats.recvAvg=recvinavg180/usage180;
					 else
						 bucketStats.recvAvg=0;
					 
					 
					 if(transout180==1000000)
						 transout180=0;
					 
					 bucketStats.transMin=transout180;
					 bucketStats.transMax=transoutmax180;
					 if(usage180>0)
					     bucketStats.transAvg=transoutavg180/usage180;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(80), bucketStats);
					 
					 
					 bucketStats = new BucketStats();
					 bucketStats.count=usage190;
				
					 
					 if(recvin190==1000000)
						 recvin190=0;
					 
					 bucketStats.recvMin=recvin190;
					 bucketStats.recvMax=recvinmax190;
					 if(usage190>0)
					     bucketStats.recvAvg=recvinavg190/usage190;
					 else
						 bucketStats.recvAvg=0;
					 
					 if(transout190==1000000)
						 transout190=0;
					 
					 bucketStats.transMin=transout190;
					 bucketStats.transMax=transoutmax190;
					 if(usage190>0)
					     bucketStats.transAvg=transoutavg190/usage190;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(90), bucketStats);
					 
					 
					 bucketStats = new BucketStats();
					 bucketStats.count=usage1100;
				
					 
					 if(recvin1100==1000000)
						 recvin1100=0;
					 
					 bucketStats.recvMin=recvin1100;
					 bucketStats.recvMax=recvinmax1100;
					 if(usage1100>0)
					     bucketStats.recvAvg=recvinavg1100/usage1100;
					 else
						 bucketStats.recvAvg=0;
					 
					 if(transout1100==1000000)
						 transout1100=0;
					 
					 bucketStats.transMin=transout1100;
					 bucketStats.transMax=transoutmax1100;
					 if(usage1100>0)
					     bucketStats.transAvg=transoutavg1100/usage1100;
					 else
						 bucketStats.transAvg=0;
					 
					 vccSortedmyoswhealth.put(new Integer(100), bucketStats);
					 
					 netstat.put(tempkey2, vccSortedmyoswhealth);
					
	
			}
		}
		
	
		return;
	}
    
}
