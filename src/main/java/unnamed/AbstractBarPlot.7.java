/*
 * Draws rows of bar series as stacked segments, places the value bubble for a selected point, and
 * works out how much room to reserve beside the value axis and below the plot. drawStackedSeries
 * walks each row and collects the xPositions of every series that has a value there. It passes
 * values at or above zero to drawNegativeBars and values below zero to drawPositiveBars. Those
 * methods lay the segments end to end from the base offset and call placeLabelWithShift for a
 * selected point. Layout state is shared through layoutState and each SeriesInfo marker, and
 * layoutState.visible switches every routine between vertical bars and horizontal bars.
 */
package unnamed;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.font.FontRenderContext;
import java.util.Vector;

public abstract class AbstractBarPlot extends AnnotatedPanel {
	private Color axisLineColor = Color.black;
	private Color gridColor = Color.gray;
	private boolean inverted = false;
	private TimeAxisLabels axisLabels = new TimeAxisLabels(locale);
	private boolean fontsReady = false;
	/**
	 * Passed to barRenderer2.updateSizes each time computeBarOffset sees a series whose index is
	 * not 0.
	 */
	private double barHeightRatio = 10;
	private double[] rawValues;
	private int[] pixelPositions;
	private double[] scaledValues;
	private Color fillColor = new Color((float)0.8,(float)0.8,(float)0.8);
	private Color textColor2 = Color.black;
	private MediaTracker mediaTracker = new MediaTracker(this);
	private AxisTitle axisLabels2 = new AxisTitle();
	private boolean drawOverlayGrid = true;
	TitleStyle legend = new TitleStyle();
	private boolean visible = true;
	private int labelSpace;
	private boolean horizontal;
	/**
	 * Expected pixel step between neighbouring drawPoints; a larger or smaller step widens or
	 * narrows the bar in both bar painters.
	 */
	private int barOffset;
	private ChartText fontSpec;
	private BarBevelRenderer barRenderer2;
	/**
	 * Receives every placement result; the label methods write its fields but never draw.
	 */
	private LabelRenderer labelInfo;
	SeriesInfo currentSeries,activePanel;
	ChartState layoutState;
	private Vector labelVector;

	/**
	 * Places the value label of the selected point of a series.
	 *
	 * @param index int the selected point, -1 for none
	 * @param series DataSeries
	 * @param x int the x pixel position of the label
	 * @param height int the y pixel position used for series of line style 5
	 */
	private void placeLabelWithShift(Graphics2D g,int index,DataSeries series,int x,int height){
		// With -1 nothing is written, so labelInfo keeps whatever the previous call stored.
		if(index !=-1){
			int labelPos = index;
			// The base offset comes from the currentSeries field, not from the series argument.
			int shiftConst = getBaseOffset(currentSeries);
			SpeechBubble bubble = labelInfo.shape;
			bubble.setFont(legend.getFont());
			bubble.ensureMetrics(g);
			// The bubble starts 10 pixels before the point and moves 10 after it once the point
			// reaches the base offset; e.g. base 100 and position 120 give xshift 10.
			int xshift = -10;
			String label="";
			int xTemp=x;
			int xEnd=x;
			int ypt=0;
			int xpt=0;

			switch (series.lineStyle){
				case 0:
				case 1:
				case 4:
				case 5:
					label = Double.toString(series.yValues[labelPos]);
					bubble.layoutText(g,label);
					if(series.xPositions[labelPos]>=shiftConst){
						xshift= 10;
					}
					// Style 5 anchors on the height argument, which the bar painters pass as the
					// running end of the stack, instead of on the point's own position.
					if(series.lineStyle==5){
						ypt=height;
					}
					else{
						ypt = series.xPositions[labelPos];
					}
					// For example, ypt 120 with xshift 10 gives xpt 130.
					xpt=ypt+xshift;
					break;

				case 7:
				case 8:
				case 9:
					label = Double.toString(((double[]) null)[labelPos]);
					bubble.layoutText(g,label);
					ypt = ((int[]) null)[labelPos];
					xpt = ((int[]) null)[labelPos]-10;
					break;
				default:
					break;
			}
			int windowWidth = layoutState.width;
			int bubbleHeight = bubble.getBubbleHeight();
			bubble.getTopEdge(label,xTemp,ypt,xEnd,xpt);
			bubble.getBottomEdge(label,xTemp,ypt,xEnd,xpt);
			int borderOff = layoutState.height;
			int bubbleWidth = bubble.getBubbleWidth();
			//-- angle of the label, by the edge it would cross
			int angle_s=2;
			if(xTemp+bubbleWidth/2 >= borderOff)
			    angle_s=0;
			if(xTemp-bubbleWidth/2 <= 0)
		        angle_s=1;
			// If the bubble would pass either end of layoutState.width, xpt is rebuilt with the
			// shift negated, so the bubble moves to the other side. For example, ypt 490, xshift
			// 10, bubble height 20 and width 500 give 520 >= 500, so xpt becomes 490-10 = 480.
			if((ypt+xshift+bubbleHeight >= windowWidth) || (ypt+xshift-bubbleHeight <=0)){
				switch (series.lineStyle){
					case 0:
					case 1:
					case 4:
					case 5:
						xpt=series.xPositions[labelPos]+ -xshift;
						break;
					case 7:
					case 8:
					case 9:
						xpt=((int[]) null)[labelPos]+ -xshift;
						break;
					default:
						break;
				}
			}
			// labelWidth and labelHeight receive the coordinates xEnd and xpt, not sizes.
			labelInfo.label = label;
			labelInfo.labelX = xTemp;
			labelInfo.labelY = ypt;
			labelInfo.labelWidth = xEnd;
			labelInfo.labelHeight = xpt;
			labelInfo.angle = (short)angle_s;
		}
	}
	/**
	 * Places the label of a selected stacked point.
	 */
	private void placeLabel(Graphics2D g,int index,DataSeries series,int x){
		if(index !=-1){
			int labelPos = index;
			SpeechBubble bubble = labelInfo.shape;
			bubble.setFont(legend.getFont());
			bubble.ensureMetrics(g);
			String label = Double.toString(((double[]) null)[labelPos]);
			bubble.layoutText(g,label);
			int bubbleHeight = bubble.getBubbleHeight();
			int xTemp=x;
			int xshift = 10;
			int yTemp =((int[]) null)[labelPos];
			int xpt=((int[]) null)[labelPos]+bubbleHeight/2;
			int borderOff = layoutState.height;
			// Angle 4 puts the bubble 10 pixels after x; it changes to 3 with a shift of -10 when
			// x+10+bubbleWidth reaches layoutState.height. For example, x 480, width 20 and height
			// 500 give 510, so labelWidth becomes 470.
			int angle=4;

			if(xTemp+10+bubble.getBubbleWidth() >= borderOff){angle = 3;xshift= -10;}

			labelInfo.label = label;
			labelInfo.labelX = xTemp;
			labelInfo.labelY = yTemp;
			labelInfo.labelWidth = x+xshift;
			labelInfo.labelHeight = xpt;
			labelInfo.angle = (short)angle;
		}
	}
 
	/**
	 * Places the bubble for a selected point and picks its side from the sign of the value.
	 * Compared with placeLabelWithShift, the point position goes to labelX and the x argument goes
	 * to labelY.
	 */
	private void placeNegativeLabel(Graphics2D g,int index,DataSeries series,int x){
		if(index !=-1){
			int labelPos = index;
			SpeechBubble bubble = labelInfo.shape;
			bubble.setFont(legend.getFont());
			bubble.ensureMetrics(g);
			int xshift = 10;
			String label = Double.toString(series.yValues[labelPos]);
			bubble.layoutText(g,label);
			int angle=4;
			int bubbleHeight = bubble.getBubbleHeight();
			int yTemp=x;
			// Adding half the bubble height centres the bubble on x.
			int xpt=x+bubbleHeight/2;

			// Zero and negative values put the bubble before the point with angle 3.
			if(series.yValues[labelPos] <= 0){xshift= -10;angle=3;}
			int ypt=series.xPositions[labelPos];
			int xTemp =series.xPositions[labelPos]+xshift;
			int windowHeight = layoutState.height;
			int bubbleWidth = bubble.getBubbleWidth();

			// If the chosen side would leave the range 0 to layoutState.height, the shift is
			// reversed and the angle toggles between 3 and 4.
			if((ypt+xshift+bubbleWidth >= windowHeight) ||
				(ypt+xshift-bubbleWidth <=0)){
				xTemp=series.xPositions[labelPos]+-xshift;angle=(angle==4?3:4);
			}
			labelInfo.label = label;
			labelInfo.labelX = ypt;
			labelInfo.labelY = yTemp;
			labelInfo.labelWidth = xTemp;
			labelInfo.labelHeight = xpt;
			labelInfo.angle = (short)angle;
		}
	}

	/**
	 * Builds the offset of the bars within their slot. The renderer is sized for any series whose
	 * index is not 0, and inverted only for index 2.
	 */
	private double computeBarOffset(DataSeries first,SeriesInfo panel,int pos,int start){
		if(first.index!=0)
			barRenderer2.updateSizes(barHeightRatio);
		if(first.index==2){
			barRenderer2.inverted = true;
		}else
			barRenderer2.inverted=false;
		double xOff = getBaseShift(panel,first);
		// With shifting disabled the base shift is dropped before computeBarPosition sees it.
		if(!layoutState.isShiftEnabled() )
			xOff = 0;
		xOff = computeBarPosition(first,pos,start,xOff);
		// Horizontal layout adds the panel shift as well.
		if(!layoutState.visible)
			xOff += (double)getShift(panel);
		// panel.visible moves the bars 2 pixels and panel.filled moves them 1 more, against the
		// axis direction in vertical layout and along it in horizontal layout. For example, 5 in
		// vertical layout with both flags set gives 5-2-1 = 2.
		if(panel.visible){
			if(layoutState.visible)
				xOff -= 2.0;
			else
				xOff += 2.0;
		}
		if(panel.filled ){
			if(layoutState.visible)
				xOff -= 1.0;
			else
				xOff += 1.0;
		}
		return xOff;
	}
	/**
	 * Draws the series, merged by a {@link SeriesMerger}, as bars.
	 *
	 * @param g Graphics2D
	 * @param panel SeriesInfo
	 * @param series DataSeries[]
	 */
	private void drawSeries(Graphics2D g,SeriesInfo panel,DataSeries[] series,int start,int numBins){
		DataSeries first = series[0];
		if(!layoutState.visible)
			getShift(panel);
		double xOff = computeBarOffset(first,panel,0,0);
		int shiftConst = getBaseOffset(panel);
		SeriesMerger sm = new SeriesMerger(this,series);
		boolean sort = true;
		// advance() is called before pendingCount is read, so points gathered in the step that
		// returns false are still drawn before the loop ends.
		while(sort){
			
			sort = sm.advance();

			if(sm.pendingCount>0){
				
				drawNegativeBars(g,null,series,sm.pendingCount,sm.sortedValues,sm.sourceIndex,sm.minIndex,shiftConst,xOff);
			}
		}
	}
	private void drawStackedSeries(Graphics2D g,SeriesInfo panel,int[] drawPoints,DataSeries[] series,int start,int numBins){
		DataSeries first = series[0];
		int yshift=0;
		if(!layoutState.visible)
			yshift=getShift(panel);
		double xOff = computeBarOffset(first,panel,0,0);
		// Each row adds at most one point per series, so arrays of series.length are enough; pos
		// counts the filled slots.
		int[] xPoints = new int[series.length];
		int[] sourceIndex = new int[series.length];
		int[] yPoints = new int[series.length];
		int[] yIndex = new int[series.length];
		int shiftConst = getBaseOffset(panel);
		int rows= layoutState.startIndex;
		if(rows==0)
			rows=0;
		// The first pass runs only when some value is above zero, and it takes zero values as
		// well.
		if(panel.primaryStyle.statistics.maxValue>0){
			for(int i=0;i<rows;i++){//-- over rows
				int pos = 0;
				for(int d=0;d<series.length;d++){
					int rowIndex = i;
					// A series that begins at start maps row i to i-start. For example, start 2
					// with 3 values gives -1 for rows 0 and 1, indices 0 to 2 for rows 2 to 4, and
					// -1 from row 5 on.
					if(series[d].start > 0){
						if(series[d].start > i)
							rowIndex = -1;
						else rowIndex = i-series[d].start;
					}
					if(series[d].yValues.length+series[d].start <=i)
						rowIndex = -1;
					if (rowIndex != -1 && series[d].yValues[rowIndex]>=0){
						xPoints[pos] = series[d].xPositions[rowIndex];
						sourceIndex[pos] = d;
						pos++;
					}
				}
				drawNegativeBars(g,drawPoints,series,pos,xPoints,sourceIndex,i,shiftConst,xOff);
				// In horizontal layout a label is drawn beside every row, offset by the template
				// width plus the panel shift.
				if(!layoutState.visible){
					drawLeftLabel(g,panel,drawPoints,i,measureTemplateOffset(g,panel)+yshift,shiftConst);
				}
			}//-- end drawing of stacked bars for positives
		}

		// The second pass takes only values below zero and stacks them with drawPositiveBars.
		if(panel.primaryStyle.statistics.minValue <0){
			for(int i=0;i<rows;i++){//-- over rows
				int pos = 0;
				for(int d=0;d<series.length;d++){
					int rowIndex = i;
					if(series[d].start > 0){
						if(series[d].start > i)
							rowIndex = -1;
						else rowIndex = i-series[d].start;
					}
					if(series[d].yValues.length+series[d].start <=i)
						rowIndex = -1;
					
					if (rowIndex != -1 && series[d].yValues[rowIndex]<0){
						yPoints[pos] = series[d].xPositions[rowIndex];
						yIndex[pos] = d;
						pos++;
					}
				}
				drawPositiveBars(g,drawPoints,series,pos,yPoints,yIndex,i,shiftConst,xOff);
				if(!layoutState.visible){
					int z = measureTemplateOffset(g,panel)+yshift;
					// shadow is set by layoutAxes when values of both signs share two or more
					// stacked series; it then keeps labels on the left for this pass too.
					if(layoutState.shadow)
						drawLeftLabel(g,panel,drawPoints,i,z,shiftConst);
					else
						drawRightLabel(g,panel,drawPoints,i,z,shiftConst);
				}
			}//-- end drawing of stacked bars for negatives
		}
	}

	private void drawPositiveBars(Graphics2D g,int[] drawPoints,DataSeries[] series,int pos,int[] yPoints,int[] yIndex,int i,int shiftConst,double barpos){
		if(pos <=0)
			return;
		int controlPoint = i;
		// Horizontal layout reads drawPoints from the end, so with 5 points row 0 uses index 4.
		if(!layoutState.visible)
			controlPoint = drawPoints.length-i-1;

		DataSeries first = series[0];
		// The bar thickness is gap, capped by baseline when baseline is positive and smaller; e.g.
		// gap 12 and baseline 8 give 8.
		double w = first.gap;
		if(first.baseline>0 && first.gap>first.baseline)
			w = first.baseline;
		// When canDraw is false and a next point exists, the thickness follows the real spacing.
		// For example, points 100 and 130 with barOffset 20 add 10.
		if(!layoutState.canDraw() && controlPoint+1 <drawPoints.length){
			if(drawPoints[controlPoint+1] - drawPoints[controlPoint] != barOffset)
				w+=(double)(drawPoints[controlPoint+1] - drawPoints[controlPoint] - barOffset);
		}
		int gt = shiftConst,lt=shiftConst,lw;
		ShadeColors color = new ShadeColors();
		int fnl_w=0;
		int lastPos = 0,beginPos=-1;
		// The pre-pass sums all lengths into fnl_w and finds the first and last segments of
		// positive length. It is skipped for index 0, leaving beginPos at -1 and lastPos at 0, so
		// only segment 0 is marked closed.
		if(first.index!=0){
			for(int a=0;a<pos;a++){//-- need last w
				if(layoutState.visible)
					lw=yPoints[a]-shiftConst;
				else
					lw=shiftConst-yPoints[a];
				fnl_w +=lw;
				if(lw >0)
					lastPos = a;
				if(beginPos==-1 && lw > 0)
					beginPos = a;
			}
		}
		for(int a=0;a<pos;a++){
			DataSeries current = series[yIndex[a]];
			if(layoutState.visible)
				lw=yPoints[a]-shiftConst;
			else
				lw=shiftConst-yPoints[a];
			// Vertical segments run from the previous end gt to lt; e.g. shiftConst 100 with
			// points 130 and 150 give spans 100-130 and 130-180. Horizontal ones grow toward
			// smaller x; e.g. points 70 and 80 give spans 70-100 and 50-70.
			if(layoutState.visible){
				gt=lt;
				lt+=lw;
			}else{
				lt=gt;
				gt-=lw;
			}
			boolean closed = false;
			boolean open = false;
			if(a==lastPos)
				closed = true;
			if(a==beginPos)
				open = true;
			int x=0;
			int y=0;
			int current_height=0;
			int current_width=0;
			if(layoutState.visible){
				x = drawPoints[controlPoint]+ (int)Math.round(barpos);//-- shift lines into place
				y=gt;
				current_width = (int)w;
				current_height=lw;
			}
			else{
				x=gt;
				y=drawPoints[controlPoint]+ (int)Math.round(barpos);
				current_width=lw;
				current_height = (int)w;
			}
			// Series with index 0 skip the renderer but are still filled below.
			if(!(current.index==0))
			{
				color.setColors(current.lineColor,current.showMarkers,current.markerColor);
				if(layoutState.visible)
					barRenderer2.paint(g,color,x,y,current_width,current_height,false,true,closed,open,fnl_w);
				else
					barRenderer2.paintFace(g,color,x,y,current_width,current_height,false,closed,open);
			}
			g.setColor(current.lineColor);
			if(current.selectedStart!=-1 || current.selectedEnd!=-1){
				int labelBase = controlPoint;
				// The bubble goes only on the row whose drawPoints index equals selectedEnd,
				// centred across the bar at startpt plus half its thickness.
				if(current.selectedEnd==labelBase){
					int startpt = drawPoints[controlPoint]+(int)Math.round(barpos);
					int labelPosition=startpt+(int)(w/2);
					placeLabelWithShift(g,current.selectedEnd,current,labelPosition,lt);
				}
				if(current.selectedStart==labelBase)
					g.setColor(null);
			}
			// Zero or negative lengths get no fill.
			if(lw>0)
				fillMaskedRect(g,x,y,current_width,current_height,null,i);
		}
	}

	private void drawNegativeBars(Graphics2D g,int[] drawPoints,DataSeries[] series,int pos,int[] xPoints,int[] sourceIndex,int i,int shiftConst,double barpos){
		if(pos <=0)
			return;
		int controlPoint = i;
		if(!layoutState.visible)
			controlPoint = drawPoints.length-i-1;

		DataSeries first = series[0];
		double w = first.gap;
		if(first.baseline>0 && first.gap>first.baseline)
			w = first.baseline;			
		if(!layoutState.canDraw() && controlPoint+1 <drawPoints.length){
			if(drawPoints[controlPoint+1] - drawPoints[controlPoint] != barOffset)
				w+=(double)(drawPoints[controlPoint+1] - drawPoints[controlPoint] - barOffset);
		}
		
		int gt = shiftConst,lw,st;
		ShadeColors color = new ShadeColors();
		int fnl_w=0;
		int lastPos = 0,beginPos=-1;
		if(first.index!=0){
			for(int a=0;a<pos;a++){//-- need last w
				if(layoutState.visible)
					lw=shiftConst-xPoints[a];
				else
					lw=xPoints[a]-shiftConst;
				fnl_w +=lw;
				if(lw >0)
					lastPos = a;
				if(beginPos==-1 && lw > 0)
					beginPos = a;
			}
		}
		for(int a=0;a<pos;a++){
			DataSeries current = series[sourceIndex[a]];
			// Vertical stacks grow upward from shiftConst (y = gt after subtracting); e.g. 300
			// with points 250 and 220 give y 250 height 50, then y 170 height 80. Horizontal
			// stacks grow rightward, with st holding each start.
			if(layoutState.visible){
				lw=shiftConst-xPoints[a];
				gt-=lw;
				st=gt;
			}
			else{
				st=gt;
				lw=xPoints[a]-shiftConst;
				gt+=lw;
			}
			int x=0;
			int y=0;
			int current_height=0;
			int current_width=0;
			if(layoutState.visible){
				x = drawPoints[controlPoint]+ (int)Math.round(barpos);//-- shift lines into place
				y=gt;
				current_width = (int)w;
				current_height=lw;
			}
			else{
				x=st;
				y=drawPoints[controlPoint]+ (int)Math.round(barpos);
				current_width=lw;
				current_height = (int)w;
			}
			boolean closed = false;
			boolean open = false;
			if(a==lastPos)
				closed = true;
			if(a==beginPos)
				open = true;
			// Here the renderer also requires a positive length, unlike drawPositiveBars.
			if(!(current.index ==0) && lw >0){
				color.setColors(current.lineColor,current.showMarkers,current.markerColor);
				if(layoutState.visible)
					barRenderer2.paint(g,color,x,y,current_width,current_height,true,true,closed,open,fnl_w);
				else{
					barRenderer2.paintFace(g,color,x,y,current_width,current_height,true,closed,open);
				}
			}
			g.setColor(current.lineColor);
			if(current.selectedStart!=-1 || current.selectedEnd!=-1){
				int labelBase = controlPoint;
				if(current.selectedEnd==labelBase){
					int startpt = drawPoints[controlPoint]+(int)Math.round(barpos);
					int labelPosition=startpt+(int)(w/2);
					placeLabelWithShift(g,current.selectedEnd,current,labelPosition,gt);
				}
				if(current.selectedStart==labelBase)
					g.setColor(null);
			}
			if(lw>0)
				fillMaskedRect(g,x,y,current_width,current_height,null,i);
		}
	}

	private void computeAvailableWidth(SeriesInfo panel){
		// For example, 500 - 40 - 10 - 0 - 30 = 420 pixels.
		panel.marker.availableWidth=layoutState.height - layoutState.marginLeft - layoutState.marginTop - panel.marker.leftShift - panel.marker.rightShift;
	}

	/**
	 * Maps a magnitude onto availableWidth in proportion to the statistics range, so
	 * computeAvailableWidth must run first; e.g. -25 with width 420 and range 100 gives 105.
	 */
	private static int scaleToPixels(SeriesInfo panel,double value){
		double max=Math.abs(value);
		int y_right_space = (int)Math.round(((max * panel.marker.availableWidth)/panel.primaryStyle.statistics.range));
		return y_right_space;
	}

	/**
	 * Counts the series of line style 4 or 5, which layoutAxes uses to decide stacking.
	 */
	private static int countStackedItems(SeriesInfo panel){
		int total_y_values=0;
		for(int a=0;a<panel.xPoints.size();a++){
			DataSeries s = (DataSeries)panel.xPoints.elementAt(a);
			switch(s.lineStyle){
				case 4:
				case 5:total_y_values++;break;
				default:break;
		   	}
		}
		return total_y_values;
	}
	private void layoutAxes(){
		SeriesInfo panel = (SeriesInfo)layoutState.series.elementAt(0);
		boolean positive=false;
		boolean negative =false;
		// When all values are 0 neither flag is set; then only two or more stacked series change
		// the shifts below.
		if(panel.primaryStyle.statistics.maxValue >0 && panel.primaryStyle.statistics.minValue >=0)
			positive=true;//- all positive values
		if(panel.primaryStyle.statistics.minValue <0 && panel.primaryStyle.statistics.maxValue <=0)
			negative = true;//- all negative values
		if(!positive && !negative){
			//--we have negative and positive values
			int y_values=countStackedItems(panel);
			// Mixed signs over two or more stacked series are laid out like all-positive data, and
			// shadow is raised for drawStackedSeries.
			if(y_values>=2){
				positive=true;
				layoutState.shadow = true;
			}
		}
		// All-positive data reserves leftSpace on the right and nothing on the left; all-negative
		// data mirrors this with rightSpace.
		if(positive){
			panel.marker.rightShift = panel.marker.leftSpace;
			panel.marker.leftShift = 0;
			panel.marker.topLeftSpace = computeLeadingMargin(true);
			panel.marker.topRightSpace = computeTrailingMargin(true);
			return;
		}
		if(negative){
			panel.marker.leftShift = panel.marker.rightSpace;
			panel.marker.rightShift = 0;
			panel.marker.bottomLeftSpace = computeLeadingMargin(false);
			panel.marker.bottomRightSpace = computeTrailingMargin(false);
			return;
		}
		// Reaching here with minValue below zero implies maxValue above zero, since the
		// all-negative case returned above, so the division is by a positive number.
		if(panel.primaryStyle.statistics.minValue<0){//--values are negative
			panel.marker.bottomLeftSpace = computeLeadingMargin(false);
			panel.marker.bottomRightSpace = computeTrailingMargin(false);
			panel.marker.rightShift = 0;
			computeAvailableWidth(panel);
			int negSpace = scaleToPixels(panel,panel.primaryStyle.statistics.minValue);
			// If the negative labels need more room than the negative span gives, the right side
			// takes the difference scaled by the ratio of the two extremes.
			if(panel.marker.leftSpace > negSpace){
				double max =layoutState.height - panel.marker.leftSpace - panel.marker.leftShift - super.getRightMargin()-super.getLeftMargin();
				double pos_space = max * Math.abs(panel.primaryStyle.statistics.minValue)/panel.primaryStyle.statistics.maxValue;
				panel.marker.rightShift = panel.marker.leftSpace - (int)pos_space;
			}
			else{//--there is plenty of space, no adjustment
				panel.marker.rightShift = 0;
			}
		}
		if(panel.primaryStyle.statistics.maxValue>0){
			panel.marker.topLeftSpace = computeLeadingMargin(true);
			panel.marker.topRightSpace = computeTrailingMargin(true);
			panel.marker.leftShift = 0;
			// The available width is recomputed here so it includes the rightShift set by the
			// negative branch.
			computeAvailableWidth(panel);
			int max_space = scaleToPixels(panel,panel.primaryStyle.statistics.maxValue);
			// For example, height 500, rightSpace 40, rightShift 0 and margins 10+10 give 440.
			// With maxValue 10 and minValue -100, neg_space is 44 and leftShift is 40-44 = -4.
			if(panel.marker.rightSpace > max_space){
				double max =layoutState.height - panel.marker.rightSpace - panel.marker.rightShift - super.getRightMargin()-super.getLeftMargin();
				double neg_space = max * panel.primaryStyle.statistics.maxValue/Math.abs(panel.primaryStyle.statistics.minValue);
				panel.marker.leftShift = panel.marker.rightSpace - (int)neg_space;
				return;
			}
			//--there is plenty of space, no adjustment
			panel.marker.leftShift = 0;
		}
	}

	private int computeLeadingMargin(boolean positive){
		SeriesInfo panel = (SeriesInfo)layoutState.series.elementAt(0);
		for(int a=0;a<panel.xPoints.size();a++){
			panel.xPoints.elementAt(a);
		}
		return 0;
	}

	private int computeTrailingMargin(boolean positive){
		SeriesInfo panel = (SeriesInfo)layoutState.series.elementAt(0);
		for(int a=0;a<panel.xPoints.size();a++){
			panel.xPoints.elementAt(a);
		}
		return 0;
	}

	private void measureLabelWidths(Graphics2D g){
		//-- widest label of positive and of negative values, added to the side spaces
		SeriesInfo panel = (SeriesInfo)layoutState.series.elementAt(0);

		int max_leftp=0,max_leftn=0;
		FontRenderContext frc = g.getFontRenderContext();
		ReportWriter.measureTextWidth(null,fontSpec.tooltip,frc,fontSpec.fontMetrics);
		for(int a=0;a<panel.xPoints.size();a++){
			DataSeries series2=(DataSeries)panel.xPoints.elementAt(a);
			int fastlength = Math.min(0,series2.yValues.length);
			for(int i=0;i<fastlength;i++){
				int str_len = ReportWriter.measureTextWidth(null,fontSpec.tooltip,frc,fontSpec.fontMetrics);
				if(series2.yValues[i]< 0){//-- do negatives
					if(str_len>max_leftn)
						max_leftn=str_len;
				}
				else{//- do positive values
					if(str_len>max_leftp)
						max_leftp=str_len;
				}
		  	}
		}
		// leftSpace holds the widest label of values at or above zero and rightSpace the widest of
		// negative values. Padding is added only to a side that is not zero, so an empty side
		// stays 0.
		panel.marker.leftSpace = max_leftp;
		panel.marker.rightSpace = max_leftn;
		if(panel.marker.leftSpace>0)
			 panel.marker.leftSpace += panel.marker.padding;//-- pad some space
		if(panel.marker.rightSpace>0)
			 panel.marker.rightSpace += panel.marker.padding;//-- pad some space
	}

private void layoutTitle(Graphics2D g,boolean shiftMargin){
	//adjust the margin by the title region
	if(!axisLabels.displaySettings.isEnabled())
		return;
	g.setFont(axisLabels.displaySettings.getFont());
	int textSize = axisLabels.fontMetrics.getAscent();
	int rowSize = axisLabels.fontMetrics.getHeight();
	// rows is set to half the tick font ascent.
	layoutState.rows = textSize/2;
	// In label mode 1 the bottom margin fits every tick label row, plus the secondary title height
	// when it has text; spacing then places that title under the rows.
	if(axisLabels.displaySettings.getLabelMode()==1){
		int rows = countLabelRows();
		layoutState.marginBottom = rows * rowSize;
		if(axisLabels2.primaryText.getText()!="") {
			int x = axisLabels2.primaryMetrics.getHeight();
			layoutState.marginBottom += x;
			axisLabels2.spacing = rows * rowSize;
		}
		// columns keeps the margin before the tick and title shifts below are added.
		layoutState.columns = layoutState.marginBottom;
	}
	int rightmosttickfontshift=0;
	if(shiftMargin){
		// Horizontal charts with theme kind 4 measure the last label. If its height fits in the
		// remaining width and there is no secondary title, the margin grows by rotation offset + 5
		// - rowSize, otherwise by rotation offset + 3. For example, offset 20 and rowSize 14 give
		// 11 or 23.
		if(horizontal && activePanel.attributes.getTheme().getKind() == 4){
			boolean wide_enough;
			int stringWidth = 0;
			//-- have width of string, subtract this off chart width to get remaining width
			stringWidth = axisLabels.measureLastLabel(getSeriesOrigin());
			int remainingWidth = layoutState.height - stringWidth;
			int height = getLabelHeight(g);
			wide_enough =true;
			if(height > remainingWidth)wide_enough =false;
			if(wide_enough && stringWidth!=-1 && axisLabels2.primaryText.getText()==""){
				rightmosttickfontshift = getRotationOffset()+5-rowSize;
				layoutState.marginBottom +=rightmosttickfontshift;
			}
			else{
				rightmosttickfontshift = getRotationOffset()+3;
				layoutState.marginBottom += rightmosttickfontshift;
			}
		}
		else{
			//--- standard ruler margins
			layoutState.marginBottom +=textSize;
		}
	}
	// Title height is added last. For horizontal charts with theme kind 4 and no ticks, only a
	// positive remainder after the tick shift is added.
	if(getSuperBounds(this).getText()!=""){
		if(horizontal && activePanel.attributes.getTheme().getKind()==4){
			if(layoutState.tickCount>0)
				reserveTitleSpace(g);
			else{
				int y = getSuperTicks(this).getHeight() + textSize - rightmosttickfontshift;
				if(y>0)
					layoutState.marginBottom += y;
			}
		}else{
			layoutState.marginBottom += getSuperLabel(this).getHeight();
		}
	}
	// The margin is pushed to the superclass before the layout flag is cleared.
	setBottomMargin(layoutState.marginBottom);
	clearLayoutFlag();
}

	/**
	 * Returns at least level rows, plus one when a separator is shown; e.g. 2 label rows, level 3
	 * and a separator give 4.
	 */
	private int countLabelRows(){
		 int rows = axisLabels.labelRows.size();
		 if(rows < axisLabels.level)
			 rows = axisLabels.level;
		 if(axisLabels.displaySettings.isShown() && axisLabels.hasSeparator)
			 rows += 1;
		 return(rows);
	 }
}
