/*
 * Per-chart state that ChartPanel reads from layoutState.series: a name, primary and secondary
 * axis bundles each with its own range, a legend, raw vectors for points, colours and labels, and
 * scalar flags. Fields are package-visible and set directly, and name stays null until assigned.
 */
package unnamed;

import java.util.Vector;

public final class SeriesInfo
{
    AxisBundle primaryStyle = new AxisBundle() ;
    ErrorBars marker = new ErrorBars() ;

    protected Legend attributes = new Legend() ;
    Vector colors = new Vector<>() ;
    Vector yPoints = new Vector<>() ;
    Vector xPoints = new Vector<>() ;
    Vector labels = new Vector<>() ;
    AxisBundle secondaryStyle = new AxisBundle() ;

    String name ;
    int firstIndex = 0 ;
    int lastIndex = 0 ;
    double minValue = 0 ;
    double maxValue = 0 ;
    double offset = 0.0 ;
    double scale = 0 ;
    double zoom = 1 ;
    double shift = 0f ;
    boolean hasData =  false ;
    boolean highlighted = false ;
    boolean visible = false ;
    boolean filled = false ;
    boolean stacked = false ;
    boolean dirty = false ;
    boolean hidden = false ;
    boolean smooth = false ;
    boolean selected = false ;
    int groupIndex = 0 ;
    int columnCount = 0 ;

    public SeriesInfo(final AbstractBarPlot parent)
    {}

}
