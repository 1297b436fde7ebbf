/*
 * Loads date-based chart data and moves series between axes on top of AbstractBarPlot. setXDates
 * must run first: it needs layoutState.ready, records the date count in layoutState.startIndex and
 * sets showGrid, and setYValues and useSecondYAxis check those before adding or moving a series.
 * Each added series becomes a DataSeries in currentSeries.xPoints, widens the primary axis range
 * and gets a legend entry; useSecondYAxis later moves one to the secondary range and rebuilds the
 * primary range from the rest. Errors go through OswReportWriter.throwChtError or a thrown
 * ChtException, with texts from ChartMessages.
 */
package unnamed;

import java.awt.MediaTracker;
import java.util.Date;

public final class ChartPanel extends AbstractBarPlot
{

  public ChartPanel()
  {
    super();
    new MediaTracker(this);
  }

  /**
   * Rejects a null array before anything else and passes the full array length as the number of
   * dates to load.
   */
  public final void setXDates(final Date[] dateArray) throws ChtException
  {
    String methodName = "setXSeries";

    if (dateArray == null)
    {
      OswReportWriter.throwChtError(methodName,
          ChartMessages.getMessage("CHT-150"));
    }
    applyXDates(dateArray, dateArray.length);
  }

  /**
   * Loads the x dates once: it requires layoutState.ready and a zero startIndex, so a second call
   * after a successful one is reported, and it needs a non-empty array whose first element is
   * non-null.
   */
  private void applyXDates(final Date[] dateArray, final int size)
      throws ChtException
  {
    String methodName = "setXSeries()";

    if (!layoutState.ready)
    {
      OswReportWriter.throwChtError(methodName,
          ChartMessages.getMessage("CHT-162"));
    }
    if (layoutState.startIndex != 0)
    {
      OswReportWriter.throwChtError(methodName,
          ChartMessages.getMessage("CHT-149"));
    }

    if (dateArray.length == 0)
    {
      OswReportWriter.throwChtError(methodName,
          ChartMessages.getMessage("CHT-150"));
    }
    if (dateArray[0] == null)
    {
      OswReportWriter.throwChtError(methodName,
          ChartMessages.getMessage("CHT-146"));
    }
    // A fresh array of size entries replaces any earlier one; element 0 is stored here and
    // validateDates then receives the source array and size.
    layoutState.dates = new Date[size];

    layoutState.dates[0] = dateArray[0];
    validateDates(methodName, dateArray, size);

    // startIndex now holds the date count, for example 12 for a year of monthly dates; checkYCount
    // and checkIndexInRange compare later series against it.
    layoutState.startIndex = size;

    layoutState.showGrid = true;

    // indent is raised to the date count when it is unset or smaller, so 5 becomes 12 for 12
    // dates, while an indent of 20 is kept.
    if (layoutState.indent == 0
        || layoutState.indent < layoutState.startIndex)
    {
      layoutState.indent = size;
    }
    initArrays();

    // The range runs from the first to the last element in array order, not from the earliest to
    // the latest date.
    imageSource = new DateRange(dateArray[0], dateArray[size - 1]);
    loadImages();
  }

  /**
   * Routes on whether dates are loaded: with a non-zero startIndex the values are tied to
   * layoutState.dates starting at its first date; otherwise applyYValueSlice receives them.
   */
  public final void setYValues(final String key, final double[] valuesArray)
      throws ChtException
  {
    if (valuesArray == null)
    {
      OswReportWriter.throwChtError("setYSeries" + "()",
          ChartMessages.getMessage("CHT-140"));
    }

    checkYCount(valuesArray.length);

    if (layoutState.startIndex != 0)
    {
      applyYValues(key, valuesArray, layoutState.dates[0],
          valuesArray.length);
    }
    else
    {
      applyYValueSlice(key, valuesArray, 0, valuesArray.length);
    }
  }

  /**
   * Adds a date-based series after checking that the key is new and that there are no more values
   * than dates; 15 values against 12 dates is reported with "(15 > 12)" in the text.
   */
  private void applyYValues(final String key, final double[] valuesArray,
      final Date date, final int size) throws ChtException
  {
    String methodName = "setYSeries()";

    if (valuesArray == null)
    {

      OswReportWriter.throwChtError(methodName,
          ChartMessages.getMessage("CHT-140"));
    }

    checkYCount(valuesArray.length);

    checkSeriesAbsent(methodName, key);

    checkIndexInRange(methodName, key, size);

    addSeriesData(
        key,
        new DataSeries(key, layoutState.dates, false, valuesArray, date,
            size));

    layoutState.showLabels = true;
  }

  /**
   * Common last step for each new series: the primary axis range is widened by the series' minY
   * and maxY, the series is appended to currentSeries.xPoints and given a default SeriesStyle.
   * While layout is not ready, a series that is not connected also gets a default MarkerStyle and
   * its legend colour, and updateAxisFlags rechecks smoothing across all series.
   */
  private void addSeriesData(final String key, final DataSeries seriesData)
      throws ChtException
  {
    seriesData.validate();

    currentSeries.primaryStyle.range.includeRange(seriesData.minY,
        seriesData.maxY);

    currentSeries.xPoints.addElement(seriesData);
    applyMarkerStyle(seriesData, new SeriesStyle());
    if (!layoutState.ready)
    {
      if (!seriesData.connected)
      {
        applySeriesStyle(seriesData, new MarkerStyle());
        activePanel.attributes.setEntryColor(key, seriesData.lineColor);
      }
      updateAxisFlags();
    }
    // A legend entry is added only while the legend model reports itself not visible.
    if (!activePanel.attributes.getModel().isVisible())
    {
      activePanel.attributes.addEntry(key, seriesData.lineColor);
    }
  }

  private void applyYValueSlice(final String key, final double[] valuesArray,
      final int copy, final int truncate) throws ChtException
  {
    String methodName = "setYSeries()";
    OswReportWriter.throwChtError(methodName,
        ChartMessages.getMessage("CHT-115"));

    if (valuesArray == null)
    {
      OswReportWriter.throwChtError(methodName,
          ChartMessages.getMessage("CHT-140"));
    }

    if (valuesArray.length == 0)
    {
      OswReportWriter.throwChtError(methodName,
          ChartMessages.getMessage("CHT-140"));
    }

    checkSeriesAbsent(methodName, key);

    checkPositive(methodName, key, truncate);

    addSeriesData(key, new DataSeries(key, 0, false, valuesArray,
        0, truncate));
  }

  /**
   * Requires showGrid, which applyXDates sets, and an existing key. The series is flagged not
   * visible so it drops out of the primary axis, the secondary range is widened by its values, and
   * the secondary painter takes the component's foreground colour unless that axis is already
   * enabled.
   */
  public final void useSecondYAxis(final String key) throws ChtException
  {
    String methodName = "setYSeriesAxis2" + "()";

    if (!layoutState.showGrid)
    {
      OswReportWriter.throwChtError(methodName,
          ChartMessages.getMessage("CHT-114"));
    }

    int index = findColumn(key);

    if (index < 0)
    {
      throwUnknownSeries(methodName, key);
    }
    if (index >= 0)
    {
      DataSeries seriesData = (DataSeries) currentSeries.xPoints
          .elementAt(index);
      seriesData.visible = false;

      currentSeries.secondaryStyle.range.includeRange(seriesData.minY,
          seriesData.maxY);

      currentSeries.highlighted = true;
      if (!currentSeries.secondaryStyle.enabled)
      {
        currentSeries.secondaryStyle.painter.style
            .setColor(getForeground());
      }
      currentSeries.secondaryStyle.painter.style.setMode(1);
      // resetLimits runs only when at least one series is still on the primary axis; if none
      // remain, the primary range keeps its earlier limits.
      boolean isFirst = true;

      // rebuild the primary axis range from the series still on it
      for (int i = 0; i < currentSeries.xPoints.size(); i++)
      {
        DataSeries nextData = (DataSeries) currentSeries.xPoints
            .elementAt(i);
        if (nextData.visible == true)
        {
          if (isFirst)
          {
            currentSeries.primaryStyle.range.resetLimits();
          }
          currentSeries.primaryStyle.range.includeRange(nextData.minY,
              nextData.maxY);
          isFirst = false;
        }
      }
    }
  }

  /**
   * Always throws; the message joins the CHT-500 text, the method name, the CHT-100 text, the
   * quoted series name and the CHT-101 text.
   */
  static private void throwUnknownSeries(final String methodName,
      final String seriesName) throws ChtException
  {
    throw new ChtException(new StringBuffer().append(
        ChartMessages.getMessage("CHT-500")).append(methodName)
        .append(": ").append(ChartMessages.getMessage("CHT-100"))
        .append(" \"").append(seriesName).append("\" ").append(
            ChartMessages.getMessage("CHT-101")).toString());
  }

  /**
   * Throws when the key is already present; findColumn gives -1 for an absent key.
   */
  private void checkSeriesAbsent(final String methodName, final String key)
      throws ChtException
  {
    int index = findColumn(key);

    if (index != -1)
    {
      throw new ChtException(new StringBuffer().append(
          ChartMessages.getMessage("CHT-500")).append(methodName)
          .append(" ").append(ChartMessages.getMessage("CHT-111"))
          .append("\"").append(key).append("\"").toString());
    }
  }

  /**
   * Reports while no dates are loaded (startIndex 0) and for an empty value array; setYValues and
   * applyYValues each run it.
   */
  private void checkYCount(final int size) throws ChtException
  {
    if (layoutState.startIndex == 0)
    {
      OswReportWriter.throwChtError("setYSeries" + "()",
          ChartMessages.getMessage("CHT-114"));
    }

    if (size == 0)
    {
      OswReportWriter.throwChtError("setYSeries" + "()",
          ChartMessages.getMessage("CHT-140"));
    }
  }

  /**
   * A count equal to the date count is allowed, and only a larger one is reported; the result is
   * true whenever the method returns, and callers ignore it.
   */
  private boolean checkIndexInRange(final String methodName_,
      final String key, final int size) throws ChtException
  {
    if (size > layoutState.startIndex)
    {
      OswReportWriter.throwChtError(methodName_,
          new StringBuffer().append(
              ChartMessages.getMessage("CHT-100")).append(" \"")
              .append(key).append("\" ").append(
                  ChartMessages.getMessage("CHT-230")).append(" (")
              .append(size).append(" > ").append(layoutState.startIndex)
              .append(")").toString());
    }
    return true;
  }

  private boolean checkPositive(final String methodName_, final String key,
      final int size) throws ChtException
  {
    if (size > 0)
    {
      OswReportWriter.throwChtError(methodName_,
          new StringBuffer().append(
              ChartMessages.getMessage("CHT-100")).append(" \"")
              .append(key).append("\" ").append(
                  ChartMessages.getMessage("CHT-231")).append(" (")
              .append(size).append(" > 0").append(")").toString());
    }
    return true;
  }

  /**
   * Replaces a series' style and then refreshes its legend entry; an unknown key goes to
   * throwUnknownSeries.
   */
  public final void setSeriesGraphic2(final String key,
      final SeriesStyle seriesGraphic_) throws ChtException
  {
    String methodName = "setSeriesGraphic" + "()";

    int index = findColumn(key);

    if (index < 0)
    {
      throwUnknownSeries(methodName, key);
    }
    if (index >= 0)
    {
      DataSeries seriesData = (DataSeries) currentSeries.xPoints
          .elementAt(index);
      applyMarkerStyle(seriesData, seriesGraphic_);

      // These fixed values override whatever applyMarkerStyle just set.
      seriesData.connected = true;

      seriesData.lineStyle = 1;

      // lineStyle was just set to 1, so which legend update runs depends only on what isSeriesType
      // gives for 1.
      if (isSeriesType(seriesData.lineStyle))
      {
        activePanel.attributes.setEntryColor(key, seriesData.lineColor);
      }
      else
      {
        activePanel.attributes.setEntryStyle(key, seriesData.lineColor,
            seriesData.yAxisIndex, seriesData.fillColor,
            seriesData.stroke);
      }

    }
  }

  // smoothing is turned off when more than one series uses line style 4
  private void updateAxisFlags()
  {
    // A lone style-4 series keeps its smooth flag; this pass only clears the flag and never sets
    // it.
    int stepCount = 0;

    for (int i = 0; i < currentSeries.xPoints.size(); i++)
    {
      DataSeries seriesData = (DataSeries) currentSeries.xPoints
          .elementAt(i);
      if (seriesData.lineStyle == 4)
      {
        stepCount += 1;
      }
    }
    if (stepCount > 1)
    {
      for (int i = 0; i < currentSeries.xPoints.size(); i++)
      {
        DataSeries seriesData = (DataSeries) currentSeries.xPoints
            .elementAt(i);
        if (seriesData.lineStyle == 4)
        {
          seriesData.smooth = false;
        }
      }
    }
  }

  /**
   * Applies the settings to the first SeriesInfo in layoutState.series; an empty list goes to
   * failWith with an empty name.
   */
  public final void setChartAttributes2(final AxisRange axroprops)
      throws ChtException
  {
    if (layoutState.series.size() <= 0)
    {
      failWith("setChartAttributes" + "()", "");
    }
    setChartAttributesFor(
        ((SeriesInfo) layoutState.series.elementAt(0)).name, axroprops);
  }

  private void setChartAttributesFor(final String objName,
      final AxisRange axroprops) throws ChtException
  {
    int index = findChartIndex(objName);

    if (index < 0)
    {
      failWith("setChartAttributes" + "()", objName);
    }

    SeriesInfo chartAttrObj = (SeriesInfo) layoutState.series
        .elementAt(index);

    AxisBundle axrStyle;

    // The grid flag picks the secondary axis bundle, otherwise the primary one, and the chosen
    // bundle is marked enabled before the range settings are copied in.
    if (axroprops.isGridEnabled())
    {
      axrStyle = chartAttrObj.secondaryStyle;
      chartAttrObj.secondaryStyle.enabled = true;
    }
    else
    {
      axrStyle = chartAttrObj.primaryStyle;
      chartAttrObj.primaryStyle.enabled = true;
    }
    applyAxisRange(axrStyle, axroprops);
  }

  /**
   * Linear scan comparing names with equals; returns the first matching position or -1, so with
   * duplicate names the earlier entry wins.
   */
  private int findChartIndex(final String objName)
  {
    SeriesInfo chartAttrObj = null;

    for (int i = 0; i < layoutState.series.size(); i++)
    {
      chartAttrObj = ((SeriesInfo) layoutState.series.elementAt(i));

      if (chartAttrObj.name.equals(objName))
      {
        return i;
      }
    }
    return -1;
  }

}
