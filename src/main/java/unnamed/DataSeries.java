/*
 * Holds one chart series: its y values, the screen positions derived from them and many display
 * settings, mostly as public fields. The constructors size the position arrays and fix start, the
 * offset of the first value within the timeline, and check that the timeline is long enough.
 * validate scans the values through regionRange to set minY, maxY and the NaN and zero flags.
 * findMissingRuns records gap boundaries in missingIndices, which hasMissingAtStart and
 * isMissingIndex then read.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Date;

public class DataSeries 
{
	public String name;
	public ButtonSpec marker = null;
	public String label = null;

	public int lineStyle = 1;
	public int yAxisIndex = 0;
	public double alpha = 1;
	public boolean visible = true;
	public Color lineColor = Color.black;
	public Color[] colors = null;
	public int index = 0;
	public boolean showMarkers = true;
	public Color markerColor = Color.gray;
	public boolean connected = false;
	public boolean filled = false;
	public boolean dashed = false;
	public Color labelColor = new Color(0.4f, 0.4f, 0.4f);
	public float lineWidth = 1f;
	public Color fillColor = new Color(0.7f, 0.7f, 0.7f);
	public boolean smooth = true;
	public int markerSize = 1;
	public BasicStroke stroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

	public double minY = Double.MAX_VALUE;
	public double gap = 3;
	public double baseline = -1;

	public int precision = 3;
	public int startIndex = 0;
	public boolean isLogScale = false;
	public double ratio = 0.75;
	/**
	 * Number of values scanned by regionRange and findMissingRuns; both constructors set it to
	 * len.
	 */
	public int count;
	public int[] xPositions;
	public int[] basePositions;
	public double[] yValues;

	public double[] scaledValues;
	public int start = 0;
	public boolean allZero = false;
	public boolean hasNaN = false;
	public boolean allNaN = false;
	public boolean enabled = false;
	public boolean selected = false;
	public boolean highlighted = false;
	public Color textColor = Color.black;
	public Font font = new Font("sansserif", Font.PLAIN, 11);
	public FontMetrics fontMetrics;
	public boolean reversed = false;
	public double scaleX = 1.0;
	public double scaleY = 1.0;
	public int selectedStart = -1;
	public int selectedEnd = -1;
	public double maxY = Double.NEGATIVE_INFINITY;

	public int[][] xIndices;
	public int[][] yIndices;
	public int[] missingIndices;
	/**
	 * True when the first boundary recorded by findMissingRuns is 0, meaning the series opens with
	 * NaN.
	 */
	public final boolean hasMissingAtStart() {
		if ( missingIndices == null || missingIndices.length == 0 )
			return false;
		if ( missingIndices[0] == 0 )
			return true;
		return false;
	}
	// true if the last recorded run boundary is the given index
	public final boolean isMissingIndex(int i) {
		if ( missingIndices == null || missingIndices.length == 0 )
			return false;
		int last = missingIndices.length - 1;
		if ( missingIndices[last] == i )
			return true;
		return false;
	}

	public DataSeries() {
	}

	/**
	 * Copies the first len entries of yData, so yData needs at least len elements. start becomes
	 * the first timestamp not before percentBasedDate, stopping at the last timestamp. timestamps
	 * must be non-empty, since its first element is read before the bound test.
	 */
	public DataSeries(String name, Date[] timestamps, boolean usePartial, double[] yData,
			 Date percentBasedDate, int len) throws ChtException {
		this.name = name;
		yValues = new double[len];
		xPositions = new int[len];
		scaledValues = new double[len];
		if ( usePartial )
		{
			// usePartial gives each of the len rows an empty index array.
			xIndices = new int[len][0];
			yIndices = new int[len][0];
		}
		for (int i = 0; i < len; i++)
		{
			yValues[i] = yData[i];
		}
		count = len;
		int n_index = 0;
		while ( timestamps[n_index].before(percentBasedDate) && n_index < timestamps.length - 1 )
		{
			n_index++;
		}
		start = n_index;
		checkSeriesLength(timestamps.length, start, len);
	}

	/**
	 * Keeps yData itself rather than a copy, so the caller's later changes show here; start is
	 * taken as given.
	 */
	public DataSeries(String name, int tdlen, boolean usePartial, double[] yData,
			int start, int len) throws ChtException {
		this.name = name;
		xPositions = new int[len];
		scaledValues = new double[len];
		if ( usePartial )
		{
			xIndices = new int[len][0];
			yIndices = new int[len][0];
		}
		yValues = yData;
		count = len;
		this.start = start;
		checkSeriesLength(tdlen, start, len);
	}

	/**
	 * Throws through OswReportWriter when fewer than dlen timestamps remain after start. Example:
	 * 10 timestamps, start 3 and len 8 leave 7, so it throws, and the message shows 8 > 10.
	 */
	private void checkSeriesLength(int dtlen, int start, int dlen) throws ChtException {
		int len;
		if ( (len = dtlen - start) < dlen )
		{
			OswReportWriter.throwChtError("setYSeries()", ChartMessages.getMessage("CHT-100")
					+ " \"" + name + "\" " + ChartMessages.getMessage("CHT-230")
					+ " (" + dlen + " > " + dtlen + ")");
		}
	}

	/**
	 * Skips leading NaNs, seeds min and max from the first real value, then scans up to count and
	 * sets hasNaN on any NaN. Example: NaN, 2, 5, NaN gives min 2, max 5 and hasNaN true. If every
	 * value is NaN, both become 0 and allNaN and allZero are set. An empty array returns with the
	 * fields unchanged.
	 */
	private void regionRange(double[] points, boolean adjustStart) {
		int i;
		
		if ( points.length <= 0 )
			return;

		i = 0;
		allZero = false;
		hasNaN = false;
		allNaN = false;
		minY = Double.MAX_VALUE;
		maxY = Double.MIN_VALUE;
		while ( i < count && Double.isNaN(points[i]) )
		{
			i++;
			hasNaN = true;
		}

		if ( i < count )
		{
			minY = points[i];
			maxY = points[i];
			for (i++ ; i < count; i++)
				if ( !Double.isNaN(points[i]) )
				{
					if ( points[i] < minY )
						minY = points[i];
					else if ( points[i] > maxY )
						maxY = points[i];
				} else
					hasNaN = true;

		} else
		{
			minY = 0.0D;
			maxY = 0.0D;
			allNaN = true;
			allZero = true;
		}
		if ( minY == 0.0D && maxY == 0.0D )
			allZero = true;
	}

	/**
	 * Records where each NaN gap starts and ends: the last real index before it, the first real
	 * index after it, 0 for a leading gap and the last index for a trailing one. levelIndex[0]
	 * returns the boundary count. With needRegenerate it must already hold at least that count,
	 * because it sizes missingIndices; a call without regenerating can supply it. The return value
	 * counts only transitions. Example: NaN, 1, 2, NaN, NaN gives 0, 1, 2, 4, returns 2 and leaves
	 * levelIndex[0] at 4.
	 */
	public final int findMissingRuns(boolean needRegenerate, int levelIndex[]) {
		if ( needRegenerate )
			missingIndices = new int[levelIndex[0]];
		levelIndex[0] = 0;
		if ( yValues.length <= 0 )
			return 0;
		
		int numRegs = 0;
		int i = 0;
		boolean inGap = false;
		if ( yValues.length > 0 && Double.isNaN(yValues[0]) )
		{
			inGap = true;
			if ( needRegenerate )
				missingIndices[levelIndex[0]] = 0;
			levelIndex[0]++;
		}
		if ( count > 0 )
		{
			// The scan starts at index 1, since index 0 was handled above.
			for (i++; i < count; i++)
			{
				if ( !inGap && Double.isNaN(yValues[i]) )
				{
					if ( needRegenerate )
						missingIndices[levelIndex[0]] = i - 1;
					numRegs++;
					levelIndex[0]++;
				} else if ( inGap && !Double.isNaN(yValues[i]) )
				{
					if ( needRegenerate )
						missingIndices[levelIndex[0]] = i;
					numRegs++;
					levelIndex[0]++;
				}
				if ( Double.isNaN(yValues[i]) )
					inGap = true;
				else
					inGap = false;
			}

			if ( inGap )
			{
				if ( needRegenerate )
					missingIndices[levelIndex[0]] = i - 1;
				levelIndex[0]++;
			}
		}
		return numRegs;
	}

	/**
	 * Empty series are left alone, and an all-NaN series passes with range 0 to 0. A positive or
	 * negative infinite extreme raises the matching error.
	 */
	public final void validate() throws ChtException {
		if ( yValues.length <= 0 )
			return;

		regionRange(yValues, true);
		if ( minY == Double.POSITIVE_INFINITY || maxY == Double.POSITIVE_INFINITY )
			OswReportWriter.throwChtError("setYSeries()", ChartMessages.getMessage("CHT-155"));
		if ( minY == Double.NEGATIVE_INFINITY || maxY == Double.NEGATIVE_INFINITY )
			OswReportWriter.throwChtError("setYSeries()", ChartMessages.getMessage("CHT-156"));
	}
}
