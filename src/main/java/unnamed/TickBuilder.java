package unnamed;

import java.text.NumberFormat;

/**
 * Builds the tick values, positions and labels for an axis. Each call clears the three lists
 * first, so they hold only the latest build.
 */
public
final
class TickBuilder
{
	public java.util.Vector tickValues = new java.util.Vector();
	public java.util.Vector tickPositions = new java.util.Vector();
    public java.util.Vector tickLabels = new java.util.Vector();

    /**
     * Current locale for generating tick labels.
     */
    private java.util.Locale locale;

    public TickBuilder()
    {
    } // TickBuilder()

    public final
    void setLocale( java.util.Locale l )
    {
        this.locale = l;
    }

    /**
     * Generate the tick values, positions and labels for an axis and
     * widen the axis range so that it starts and ends on a tick.
     *
     * @param values A list of values handed on to the error bar check.
     * @param range <code>AxisRange2</code> values for the ticks list.
     * @param tickStep Distance between two ticks; nothing is done if 0.
     * @param keepZeros Keep zeros appearing in label values.
     * @param axis Axis properties; a log axis places its ticks in
     *   log ( base 10 ) space.
     * @param nf Number format for the labels, may be null.
     * @param ndivs Number of divisions used to pad the range.
     */
    public final
    void buildTicks( java.util.Vector values,
                     AxisRange2 range,
                     double tickStep,
                     boolean forceVisible,
                     boolean keepZeros,
                     AxisRange axis,
                     NumberFormat nf,
                     double ndivs,
                     double firstTick,
                     double startY,
                     boolean primaryErrorBars,
                     boolean secondaryErrorBars,
                     ErrorBars errorBars,
                     boolean synchErrorBarsToZero )
    {
        boolean tickVisible = axis.isVisible();
        // A supplied number format makes the axis count as visible for padding, even if the axis
        // is hidden.
        if ( nf != null )
        {
            /*
             * we want to show the formatted numbers on the axes
             */
            tickVisible = true;
        }
        // A zero step returns before anything is cleared, so the previous ticks are kept.
        if ( tickStep == 0 )
        {
            return;
        }

        tickValues.removeAllElements();
        tickLabels.removeAllElements();
        tickPositions.removeAllElements();

        // Padding starts from the collected limits, not the committed min and max, and the limits
        // are committed here first.
        double min = range.minLimit;
        double max = range.maxLimit;
        range.min = range.minLimit;
        range.max = range.maxLimit;

        if ( axis.isLogarithmic() == true )
        {
            min = OswReportWriter.log10Value(min);
            max = OswReportWriter.log10Value(max);
        }

        if ( ndivs <= 0 )
        {
            ndivs = 5;
        }
        double span = (max - min);
        // Example: span 100 with ndivs 5 gives a bump of 100, a whole span, and a gap of 30.
        double bump = span/ndivs*5;
        double gap = span*0.3;

        // pad the min and max of the range
        if ( range.minAnchored == true )
        {
            if ( min == 0 )
            {
                // always keep a set min of 0 as a min
            }
            else
            if ( min > 0 )
            {
                // we have a positive minimum
                if (tickVisible==true)
                {
                    // A positive minimum below 30% of the span is snapped to zero, so the axis
                    // starts at the origin.
                    if ( min < gap )
                    {
                        min = 0;
                    }
                    else
                    {
                        min -= bump;
                    }
                }
                else
                {
                    // a hidden axis starts at the origin
                    min = 0;
                }
            }
            else
            {
                min -= bump;
            }
        }
        if ( range.maxAnchored == true )
        {
            if ( max == 0 )
            {
                // we also want to honor a stated max of zero
            }
            else
            if ( max < 0 )
            {
                // we have a negative maximum
                if (tickVisible==true)
                {
                    if ( max > -gap )
                    {
                        // force the axis maximum to be the origin (0)
                        max = 0;
                    }
                    else
                    {
                    max += bump;
                    }
                }
                else
                {
                    max = 0;
                }
            }
            else
            {
                max += bump;
            }
        }

        if ( primaryErrorBars || secondaryErrorBars )
        {
            if ( synchErrorBarsToZero == true )
            {
                double bumpDelta =
                    bumpMaxScale(
                        values,
                        firstTick,
                        min,
                        max );

                if ( bumpDelta != 0 )
                {
                    if ( (range.maxAnchored == true) && (max > 0) )
                    {
                        max+=bumpDelta;
                    }

                    if ( (range.minAnchored == true) && (min < 0) )
                    {
                        min-=bumpDelta;
                    }
                }
            }
            else
            {
                // make sure that we at least observe the error bars
                if ( (range.maxAnchored == true) && (max > 0) )
                {
                    if ( primaryErrorBars )
                    {
                        max += bumpAxisScale( errorBars.primaryUpper,
                                              min, max, startY );
                    }
                    else
                    if ( secondaryErrorBars )
                    {
                        max += bumpAxisScale( errorBars.secondaryUpper,
                                              min, max, startY );
                    }
                }

                if ( (range.minAnchored == true) && (min < 0) )
                {
                    if ( primaryErrorBars )
                    {
                        min -= bumpAxisScale( errorBars.primaryLower,
                                              min, max, startY );
                    }
                    else
                    if ( secondaryErrorBars )
                    {
                        min -= bumpAxisScale( errorBars.secondaryLower,
                                              min, max, startY );
                    }
                }
            }
        }

        /*
         * number of decimal places used to round the tick values
         * and to format the labels
         */
        int logPower = 0;

        double mult;
        // mult turns a fractional step into a whole number, and logPower counts the decimal
        // places. Example: a step of 0.25 gives mult 100 and logPower 2.
        if ( (tickStep >= 1) &&
            (OswReportWriter.hasFraction( tickStep )==false) )
        {
            mult = 1;
        } // integer value
        else
        {
            // scale the step up to a whole number
            mult = 10;
            logPower=1;
            while ( (tickStep * mult) < 1 )
            {
            mult*=10;
            logPower++;
            }
            /*
             * take at most two more digits of a fractional step
             */
            for ( int i=0; (((tickStep * mult) -
                ((long)(tickStep * mult))) > 0) && (i < 2); i++ )
            {
            mult *= 10;
            logPower++;
            }
        } // fraction value

        double firstBox = tickStep * mult;
        double max_Primed = max * mult;
        double min_Primed = min * mult;
        double limit;
        if ( min_Primed ==0)
        {
            limit = 0;
        }
        else
        if ( min_Primed > 0)
        {
            if ( (range.minAnchored == false) && forceVisible )
            {
                // An unanchored, forced-visible positive minimum starts one step higher.
                limit = ((min_Primed + firstBox)/ firstBox);
            }
            else
            {
                limit = (min_Primed / firstBox);
            }
        }
        else
        if (range.minAnchored == true)
        {
            limit = ((min_Primed - firstBox)/ firstBox);
        }
        else
        {
            limit = (min_Primed / firstBox);
        }

        // compute a uniform firstBox max value
        double maxMultiplier;
        if ( max_Primed ==0 )
        {
            maxMultiplier = 0;
        }
        else
        if ( max_Primed < 0)
        {
            if ( range.maxAnchored == false )
            {
                maxMultiplier = (max_Primed - firstBox)/ firstBox;
            }
            else
            {
                maxMultiplier = max_Primed / firstBox;
            }
        }
        else
        if (range.maxAnchored == true)
        {
            maxMultiplier = (max_Primed + firstBox)/ firstBox;
        }
        else
        {
            maxMultiplier = (max_Primed / firstBox);
        }
        // Casting to long truncates toward zero, which rounds both bounds onto a whole multiple of
        // the step.
        long limMin = (long)limit;
        long limMax = (long)maxMultiplier;
        double minStart = (long)(limMin * firstBox);
        double maxStart = (long)(limMax * firstBox);
        double adjustedMin = minStart/mult;
        double adjustedMax = maxStart/mult;

        // On a log axis, adjustedMin and adjustedMax are exponents, so they are compared in log
        // space and the range is stored back as plain values.
        if ( axis.isLogarithmic() == true)
        {
            if ( adjustedMin < OswReportWriter.log10Value( range.min ) )
            {
                range.min = OswReportWriter.pow10Value( adjustedMin );
                range.span = OswReportWriter.log10Value( range.max ) -
                    OswReportWriter.log10Value( range.min );
            }
        }
        else
        if ( adjustedMin < range.min )
        {
            range.min = adjustedMin;
            range.rawSpan = range.max - range.min;
        }

        if ( axis.isLogarithmic() == true)
        {
            if ( adjustedMax > OswReportWriter.log10Value( range.max ) )
            {
                range.max = OswReportWriter.pow10Value(adjustedMax);
                range.span = OswReportWriter.log10Value( range.max ) -
                    OswReportWriter.log10Value( range.min );
            }
        }
        else
        if ( adjustedMax > range.max)
        {
            range.max = adjustedMax;
            range.rawSpan = range.max - range.min;
        }

        // This loop has no upper count. It ends only when a tick passes the stop test, so a
        // non-finite maximum would never end it.
        for ( long i=0; ; i++ )
        {
            // Rounding to logPower places removes float drift. Without it, 0.1 added three times
            // would give a label of 0.30000000000000004.
            Double tick = new Double(
                OswReportWriter.roundTo( adjustedMin + ( i * tickStep ), logPower ) );
            if ( axis.isLogarithmic() == true )
            {
                // we have a log axis
                if ( tick > max )
                {
                    break;
                }
                if ( tick >= min )
                {
                    if ( tick.doubleValue() != 0 )
                    {
                        // A negative exponent is turned into a negative value here, not a
                        // fraction.
                        if ( tick < 0 )
                        {
                            // negative log values are mirrored about zero
                            double p = -OswReportWriter.pow10Value( Math.abs( tick.doubleValue() ) );
                            tickValues.addElement(new Double( p ));
                        }
                        else
                        {
                            tickValues.addElement(new Double( OswReportWriter.pow10Value( tick.doubleValue() ) ));
                        }
                    }
                    else
                    {
                        tickValues.addElement( tick );
                    }
                }
            } // yes we are a log axis
            else
            {
                if ( (tick > range.max) )
                {
                    // stop once the tick passes the range maximum
                    break;
                }
                tickValues.addElement( tick );
            } // non log axes
        } // for the ticks that do display
        for ( int i=0; i<tickValues.size(); i++ )
        {
            tickPositions.addElement(tickValues.elementAt(i));

            // create a label for the tick
            java.lang.String tickLabel =
                OswReportWriter.formatValue( this.locale,
                    axis,
                    nf, // number format
                    ((java.lang.Double)(tickValues.elementAt(i))),
                    keepZeros,
                    logPower );
            tickLabels.addElement( tickLabel );
        } // for all ticks in the range set
    } // buildTicks()

    /**
     * Returns how far to widen one end so an error bar of the given size fits. Example: bar 10,
     * span 100 and stop 50 give 20, then 20 × 120/100 = 24. A zero bar returns 0.
     */
    private static
    double bumpAxisScale( double pendingErrorBar,
                        double min, double max,
                        double stop )
    {
        if ( pendingErrorBar == 0.0)
        {
            return( 0 );
        }

        double span = (max - min);
        double inc = ( pendingErrorBar * span ) / stop;
        inc = inc * ((span+inc)/span);

        return ( inc );
    } // bumpAxisScale()

    /*
     * walks the values but never adds anything to the range
     */
    private static
    double bumpMaxScale( java.util.Vector values,
                         double firstTick,
                         double min, double max )
    {
        for ( int i = 0; i < values.size(); i++ )
        {
            values.elementAt( i );
        } // for all values

        return( 0 );
    } // bumpMaxScale()
} // class TickBuilder
