package unnamed;

/**
 * Per-panel plot geometry kept in SeriesInfo.marker, plus the error-bar extents TickBuilder reads
 * when error bars are requested. The plot window of a panel starts leftShift pixels right of the
 * left margin and is availableWidth pixels wide.
 */
public final class ErrorBars
{
    int leftShift = 0 ;
    int rightShift = 0 ;
    int leftSpace = 0 ;
    int rightSpace = 0 ;
    int topLeftSpace = 0 ;
    int topRightSpace = 0 ;
    int bottomLeftSpace = 0 ;
    int bottomRightSpace = 0 ;
    int padding = 0 ;
    int availableWidth = 0 ;
    int index = 0 ;
    double primaryUpper = 0 ;
    double primaryLower = 0 ;
    double secondaryUpper = 0 ;
    double secondaryLower = 0 ;

    public ErrorBars()
    {}

}
