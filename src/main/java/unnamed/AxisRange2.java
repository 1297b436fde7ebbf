package unnamed;

/**
 * Axis range and scale data.
 * Maintains the minimum and maximum values that are used
 * to scale the plot data so that it can be displayed within the
 * axis display area of the chart.
 */
public final
class AxisRange2
{
    /**
     * Dynamic maximum data value on which to scale chart elements.
     *
     * @see #resetLimits()
     * @see #includeRange(double,double)
     */
    public double max;

    /**
     * The largest value included so far; copied to
     * <code>max</code> by <code>commitLimits()</code>.
     *
     * @see #max
     */
    public double maxLimit=Double.NEGATIVE_INFINITY;

    /**
     * The smallest value included so far; copied to
     * <code>min</code> by <code>commitLimits()</code>.
     *
     * @see #min
     */
    public double minLimit=Double.MAX_VALUE;

    /**
     * Dynamic minimum data value on which to scale chart elements.
     *
     * @see #resetLimits()
     * @see #includeRange(double,double)
     */
    public double min;

    /**
     * Linear difference between <i>min</i> and <i>max</i>.
     */
    public double rawSpan=0;

    /**
     * If the axis is a log axis, then this is the logarithm of the span.
     *
     * @see #rawSpan
     */
    public double span=0;

    /**
     * An anchored end only grows outward as ranges are included. An unanchored end becomes
     * anchored the first time a range extends it.
     */
    public boolean minAnchored = true;
    public boolean maxAnchored = true;

    public AxisRange2()
    {
    } // AxisRange2()

    /**
     * The result only makes sense if min and max are nonzero wherever log10Value is taken. Across
     * zero, the two log magnitudes are added instead of subtracted.
     */
    public final
    void computeSpan()
    {
        if ( (min >= 0) || (max <= 0))
        {
            span = OswReportWriter.log10Value( max ) -
                OswReportWriter.log10Value( min );
        } // both values are on the same side of zero
        else
        {
            // the two values range across zero
            span = OswReportWriter.log10Value( max ) +
                Math.abs(OswReportWriter.log10Value( min ));
        }
    } // computeSpan()

    public final
    double getSpan( boolean logScale )
    {
        return ( logScale )
            ? (span) // get log range
            : (rawSpan); // get linear range
    } // getSpan()

    public final
    void resetLimits()
    {
        this.maxLimit = Double.NEGATIVE_INFINITY;
        // MAX_VALUE, not POSITIVE_INFINITY, is the empty start for the minimum, so any finite
        // value will replace it.
        this.minLimit = Double.MAX_VALUE;
    } // resetLimits()

	/**
	 * Widens the collected limits to cover [min, max] and commits them right away, so max and min
	 * always match the limits afterwards.
	 */
	public final
    void includeRange( double min, double max )
    {
        if ( maxAnchored == true )
        {
            if (this.maxLimit < max )
            {
                this.maxLimit = max;
            }
        }
        if ( minAnchored == true )
        {
            if (this.minLimit > min )
            {
                this.minLimit = min;
            }
        }
        if ( maxAnchored == false )
        {
            if (this.maxLimit < max )
            {
                maxAnchored=true;
                this.maxLimit = max;
            }
        }
        if ( minAnchored == false )
        {
            if (this.minLimit > min )
            {
                minAnchored=true;
                this.minLimit = min;
            }
        }
        // Without this commit, max and min would still hold the values from before this call.
        commitLimits();
    } // includeRange()

    public final
    void commitLimits()
    {
        this.max = this.maxLimit;
        this.min = this.minLimit;
    } // commitLimits()

} // class AxisRange2
