/*
 * Renders between one and five dated value series as charts on a ChartPanel and writes them out as
 * image files, and writes a single series as a text data file. Each plot method takes the same
 * path: optionally cut the date list and the value lists to the window from
 * numberOfSkippedObservations up to lastSkippedObservation, convert the Double values to double
 * arrays and the dates to a Date array, configure a panel of 1200x300 or 1000x250 pixels, draw it
 * into an off-screen image, strip every "/" from displayName, build a file path and write the
 * image. saveSingleSeriesPlot and createSingleSeriesPlot write through ImageIO as JPEG from an RGB
 * image, while the other plot methods draw into an indexed-colour image and hand it to
 * saveImageFile. The three show methods open the frame on screen instead of writing a file when
 * savePlotToGif is false. Every plot call adds its Frame to the shared static openFrames list,
 * which grows with each call until closeAllFrames disposes and clears it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.imageio.ImageIO;

/**
 *  This class builds series plots, saves them as image files and writes
 *  series data to individual data files.
 * 
 */
public final class PlotExporter
{
  /**
   * Shared by all plot methods: each call appends exactly one Frame, in call order, whether or not
   * that frame is ever shown. Nothing removes single entries; the list is only emptied by
   * closeAllFrames.
   */
  private static ArrayList openFrames = new ArrayList();

  /**
   * Saves a single series plot to a JPEG file.
   */
  public static void saveSingleSeriesPlot(String hostName,
                                          String displayName,
                                          ArrayList dateArray,
                                          ArrayList xArraySlider,
                                          String seriesName,
                                          String axisTitle,
                                          boolean useYPercent,
                                          boolean savePlotToGif,
                                          int numberOfSkippedObservations,
                                          int lastSkippedObservation,
                                          String filePath,
                                          boolean smallSize,
                                          boolean useBold,
                                          boolean theyAreUnix)
  {

    // The chart title is "Host=" followed by hostName, so "alpha" gives "Host=alpha" and a null
    // hostName gives "Host=null" through string concatenation.
    String hostLabel = "Host=" + hostName;

    ArrayList xArrayListTrimmed = new ArrayList();
    ArrayList timesArrayListTrimmed = new ArrayList();
    ArrayList timesArrayListShift = new ArrayList();

    // Keeps indices numberOfSkippedObservations through lastSkippedObservation - 1 of both lists.
    // For example, 10 and 50 keep the 40 points at indices 10 to 49. When last is not greater than
    // skip, the full lists are used. Both lists need at least lastSkippedObservation entries and a
    // start of zero or more, otherwise ArrayList.get throws IndexOutOfBoundsException, which is
    // not caught here.
    if (lastSkippedObservation > numberOfSkippedObservations)
    {
      for (int i = numberOfSkippedObservations; i < lastSkippedObservation; i++)
      {
        xArrayListTrimmed.add(xArraySlider.get(i));
        timesArrayListTrimmed.add(dateArray.get(i));
      }

      // Only the local parameters are rebound to the new lists, so the caller's lists keep all
      // their entries. Every later step reads the trimmed lists.
      xArraySlider = xArrayListTrimmed;
      dateArray = timesArrayListTrimmed;
    }

    Date[] dates = null;

    // Dates are matched to values by count. When the lengths are equal, every date is used as it
    // stands.
    if (dateArray.size() == xArraySlider.size())
    {
      // toArray with a Date[0] argument throws ArrayStoreException if any element of the list is
      // not a Date.
      dates = (Date[]) dateArray.toArray(new Date[0]);
    }
    else if (dateArray.size() - xArraySlider.size() == 1)
    {
      // One extra date: the loop skips index 0, so 11 dates for 10 values keep dates 1 to 10, and
      // the first value pairs with the second date.
      for (int i = 0; i < dateArray.size(); i++)
      {
        if (i > 0)
        {
          timesArrayListShift.add(dateArray.get(i));
        }
      }
      dates = (Date[]) timesArrayListShift.toArray(new Date[0]);
    }
    else
    {
      // Any other difference drops both the first and the last date. For example, 12 dates for 10
      // values keep indices 1 to 10, which is ten dates. The count equals the value count only
      // when there are exactly two more dates than values.
      for (int i = 0; i < dateArray.size() - 1; i++)
      {
        if (i > 0)
        {
          timesArrayListShift.add(dateArray.get(i));
        }
      }
      dates = (Date[]) timesArrayListShift.toArray(new Date[0]);
    }

    // The array has one slot per remaining value. Each element must be a Double: another type
    // throws ClassCastException and a null element throws NullPointerException at doubleValue.
    double[] vals0 = new double[xArraySlider.size()];
    Iterator xArrayListTrimmedIt = xArraySlider.iterator();
    int iX = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals0[iX] = thisx.doubleValue();
      iX += 1;
    }
    // The same width and height size the panel and the off-screen image, so the written file is
    // 1200x300 pixels, or 1000x250 with smallSize.
    int height = 300;
    int width = 1200;

    if (smallSize)
    {
      height = 250;
      width = 1000;
    }

    Frame frame = new Frame();

    // remember the frame so closeAllFrames can dispose it
    openFrames.add(frame);

    // The frame is 10 pixels wider and 40 taller than the chart, which is 1210x340 at full size or
    // 1010x290 with smallSize.
    frame.setSize(width + 10, height + 40);
    try
    {
      // The chart gets its x dates first, then its y values under seriesName. The same seriesName
      // string is used again below to attach the marker style, so both calls must use the
      // identical name.
      ChartPanel cpView1 = new ChartPanel();
      cpView1.setSize(width, height);

      cpView1.setXDates(dates);
      
      cpView1.setYValues(seriesName, vals0);      

      cpView1.setBackgroundColor(java.awt.Color.lightGray);

      // Style 0 with blue markers of size 2.0 is attached to the one series.
      SeriesStyle ss = new SeriesStyle();
      ss.setStyle(0);
      ss.setMarkerColor(Color.blue);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName, ss);      

      // Plain 16-point Serif is always set first. When useBold is true, the next call replaces it
      // with the bold face of the same size.
      cpView1.getLayoutResult().setFont(
                                 new Font("Serif", java.awt.Font.PLAIN, 16));

      if (useBold)
      {
         cpView1.getLayoutResult().setFont(new Font("Serif", java.awt.Font.BOLD, 16));
      }

      // The subtitle shows axisTitle and the main title shows the "Host=" label built at the top.
      cpView1.getSubtitleLabel().setText(axisTitle);
      cpView1.getTitleLabel().setText(hostLabel);

      // The panel is placed in the frame even though this method never shows the frame. The frame
      // stays in openFrames until closeAllFrames runs.
      frame.add(cpView1);

      // The file is written from this off-screen 24-bit RGB image of exactly width by height
      // pixels, not from the frame.
      BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

      cpView1.drawBuffer(bi.createGraphics());

      // Removes the "/" characters one at a time by rejoining the text on either side, so "a/b/c"
      // becomes "ab/c" and then "abc". The first indexOf only decides whether the loop runs at
      // all.
      int ii = displayName.indexOf("/");
      if (ii >= 0)
      {
         boolean done = false;
         while(done == false)
         {
            ii = displayName.indexOf("/");
            if (ii >= 0)
            {
               int len = displayName.length();
               String left = displayName.substring(0,ii);
               String right = displayName.substring(ii+1,len);
               displayName = left + right;
            }
            else
            {
               done = true;
            }
         }
      }

      // No extension is added. With filePath "out" and displayName "cpu", the Unix branch gives
      // "out/cpu", and with a null filePath it gives "gif/cpu".
      String fileName = null;

      // On Unix the name is used as it stands, after the slashes are removed. The other branch
      // also passes it through OswUtil.fileSafeName. Paths are built with "/" or "\\" to match the
      // platform flag.
      if (theyAreUnix)
      {
          if (filePath != null)
          {
              fileName = filePath + "/" + displayName;
          }
          else
          {
              fileName = "gif/" + displayName;
          }
      }
      else
      {
          String displayNameSafe = OswUtil.fileSafeName(displayName);
          if (filePath != null)
          {
              fileName = filePath + "\\" + displayNameSafe;
          }
          else
          {
              fileName = "gif\\" + displayNameSafe;
          }
      }
      
      // Progress messages go to standard output, not to a log.
      System.out.println("Generating file " + fileName);
      try
      {
          // The image is written with ImageIO under the "JPEG" format name. An IOException prints
          // a message and a stack trace and ends the call, so no exception reaches the caller.
          File outFile = new File(fileName);
          ImageIO.write(bi, "JPEG", outFile);
      }
      catch (IOException ex)
      {
          System.out.println("Exception encountered when trying to create new analysis file.");
          ex.printStackTrace();
          return;
      }                                
    }
    catch (ChtException e)
    {
      // A ChtException from configuring or drawing the chart is reduced to its message on standard
      // output. No file is written after it, and the frame already added to openFrames stays
      // there.
      System.out.println(e.getMessage());
    }    
  }

  /**
   * Creates a single series plot and saves it to a JPEG file.
   */
  public static void createSingleSeriesPlot(String hostName,
                                            String displayName,
                                            ArrayList dateArray,
                                            ArrayList xArraySlider,
                                            String seriesName,
                                            String axisTitle,
                                            boolean useYPercent,
                                            boolean savePlotToGif,
                                            int numberOfSkippedObservations,
                                            int lastSkippedObservation,
                                            String filePath,
                                            boolean smallSize,
                                            boolean useBold,
                                            boolean theyAreUnix)
  {

    // Same title label as the other plot methods: "Host=" plus hostName.
    String hostLabel = "Host=" + hostName;

    ArrayList xArrayListTrimmed = new ArrayList();
    ArrayList timesArrayListTrimmed = new ArrayList();

    // Same window as in saveSingleSeriesPlot: indices from numberOfSkippedObservations up to, but
    // not including, lastSkippedObservation, taken from the values and the dates in step.
    if (lastSkippedObservation > numberOfSkippedObservations)
    {
      for (int i = numberOfSkippedObservations; i < lastSkippedObservation; i++)
      {
        xArrayListTrimmed.add(xArraySlider.get(i));
        timesArrayListTrimmed.add(dateArray.get(i));
      }

      xArraySlider = xArrayListTrimmed;
      dateArray = timesArrayListTrimmed;
    }

    // Here the dates go to the chart without any shifting, so after trimming dateArray must
    // already pair one to one with the values.
    Date[] dates = (Date[]) dateArray.toArray(new Date[0]);

    // Copies the boxed Double values into a primitive array. A non-Double element throws
    // ClassCastException, which is not caught.
    double[] vals0 = new double[xArraySlider.size()];
    Iterator xArrayListTrimmedIt = xArraySlider.iterator();
    int iX = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals0[iX] = thisx.doubleValue();
      iX += 1;
    }
    // Full size is 1200x300 and smallSize gives 1000x250. These values size the panel, the image
    // and the frame.
    int height = 300;
    int width = 1200;

    if (smallSize)
    {
      height = 250;
      width = 1000;
    }

    Frame frame = new Frame();

    // remember the frame so closeAllFrames can dispose it
    openFrames.add(frame);

    // The frame is sized 10 pixels wider and 40 taller than the chart, but this method never shows
    // it.
    frame.setSize(width + 10, height + 40);
    try
    {        
      // Configuration follows the same order as in the other methods: dates, values under
      // seriesName, background, optional range, style, fonts, then titles.
      ChartPanel cpView1 = new ChartPanel();
      cpView1.setSize(width, height);

      cpView1.setXDates(dates);
      
      cpView1.setYValues(seriesName, vals0);            

      cpView1.setBackgroundColor(java.awt.Color.lightGray);

      // Only when useYPercent is true is an AxisRange with minimum 0.0 and maximum 100.0 passed to
      // setChartAttributes2. When it is false, no range object is passed at all.
      if (useYPercent)
      {
        // percentage values range from 0 to 100
        AxisRange cr = new AxisRange();
        cr.setMinimum(0.0);
        cr.setMaximum(100.0);
        cpView1.setChartAttributes2(cr);
      }

      // One series with style 0 and blue markers of size 2.0.
      SeriesStyle ss = new SeriesStyle();
      ss.setStyle(0);
      ss.setMarkerColor(Color.blue);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName, ss);      

      // The bold face, when requested, overwrites the plain font set just before it. Both are
      // 16-point Serif.
      cpView1.getLayoutResult().setFont(
                                 new Font("Serif", java.awt.Font.PLAIN, 16));

      if (useBold)
      {
         cpView1.getLayoutResult().setFont(new Font("Serif", java.awt.Font.BOLD, 16));
      }

      cpView1.getSubtitleLabel().setText(axisTitle);
      cpView1.getTitleLabel().setText(hostLabel);

      // The frame holds the panel but is only disposed later by closeAllFrames, because it is
      // never made visible here.
      frame.add(cpView1);
    
      // An RGB image of the chart size is the drawing target. The JPEG written below is made from
      // it.
      BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

      cpView1.drawBuffer(bi.createGraphics());

      // Every "/" is dropped from displayName before it becomes part of the path, so "x/y" is
      // written as "xy".
      int ii = displayName.indexOf("/");
      if (ii >= 0)
      {
         boolean done = false;
         while(done == false)
         {
            ii = displayName.indexOf("/");
            if (ii >= 0)
            {
               int len = displayName.length();
               String left = displayName.substring(0,ii);
               String right = displayName.substring(ii+1,len);
               displayName = left + right;
            }
            else
            {
               done = true;
            }
         }
      }

      // The same path rules as saveSingleSeriesPlot: filePath or the relative "gif" directory,
      // with "/" when theyAreUnix is true and "\\" with OswUtil.fileSafeName otherwise. No suffix
      // is appended.
      String fileName = null;

      if (theyAreUnix)
      {
          if (filePath != null)
          {
              fileName = filePath + "/" + displayName;
          }
          else
          {
              fileName = "gif/" + displayName;
          }
      }
      else
      {
          String displayNameSafe = OswUtil.fileSafeName(displayName);
          if (filePath != null)
          {
              fileName = filePath + "\\" + displayNameSafe;
          }
          else
          {
              fileName = "gif\\" + displayNameSafe;
          }
      }
      
      System.out.println("Generating file " + fileName);
      try
      {
          // The "JPEG" writer of ImageIO encodes the RGB image. On IOException a message and a
          // stack trace are printed and the method returns.
          File outFile = new File(fileName);
          ImageIO.write(bi, "JPEG", outFile);
      }
      catch (IOException ex)
      {
          System.out.println("Exception encountered when trying to create new analysis file.");
          ex.printStackTrace();
          return;
      }                                
    }
    catch (ChtException e)
    {
      // Chart errors print only their message. No image is written in that case.
      System.out.println(e.getMessage());
    }

    
  }

  /**
   * Displays a single series plot, or saves it to an image file.
   */
  public static void showSingleSeriesPlot(String hostName,
                                          String displayName,
                                          ArrayList dateArray,
                                          ArrayList xArraySlider,
                                          String seriesName,
                                          String axisTitle,
                                          boolean useYPercent,
                                          boolean savePlotToGif,
                                          int numberOfSkippedObservations,
                                          int lastSkippedObservation,
                                          String filePath,
                                          boolean smallSize,
                                          boolean useBold,
                                          boolean theyAreUnix)
  {
    // The title reads "Host=" followed by hostName.
    String hostLabel = "Host=" + hostName;

    ArrayList xArrayListTrimmed = new ArrayList();
    ArrayList timesArrayListTrimmed = new ArrayList();

    // When lastSkippedObservation exceeds numberOfSkippedObservations, both lists are cut to that
    // half-open index window. Indices past the end of either list throw IndexOutOfBoundsException.
    if (lastSkippedObservation > numberOfSkippedObservations)
    {
      for (int i = numberOfSkippedObservations; i < lastSkippedObservation; i++)
      {
        xArrayListTrimmed.add(xArraySlider.get(i));
        timesArrayListTrimmed.add(dateArray.get(i));
      }

      xArraySlider = xArrayListTrimmed;
      dateArray = timesArrayListTrimmed;
    }

    // The dates are passed unaligned, so each value needs a date at the same position after
    // trimming.
    Date[] dates = (Date[]) dateArray.toArray(new Date[0]);

    // The boxed values become a double array of the same length, in list order.
    double[] vals0 = new double[xArraySlider.size()];
    Iterator xArrayListTrimmedIt = xArraySlider.iterator();
    int iX = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals0[iX] = thisx.doubleValue();
      iX += 1;
    }
    // The dimensions are chosen before the frame and the panel are built, because both depend on
    // them.
    int height = 300;
    int width = 1200;

    if (smallSize)
    {
      height = 250;
      width = 1000;
    }

    Frame frame = new Frame();

    // remember the frame so closeAllFrames can dispose it
    openFrames.add(frame);

    // Frame size example: full size is 1210x340 and smallSize is 1010x290.
    frame.setSize(width + 10, height + 40);
    try
    {        
      // The panel gets its data and styling before it is placed in the frame, whether it will be
      // shown or saved.
      ChartPanel cpView1 = new ChartPanel();
      cpView1.setSize(width, height);

      cpView1.setXDates(dates);
      
      cpView1.setYValues(seriesName, vals0);            

      cpView1.setBackgroundColor(java.awt.Color.lightGray);

      // A fixed 0 to 100 y range is applied only when useYPercent is set.
      if (useYPercent)
      {
        // percentage values range from 0 to 100
        AxisRange cr = new AxisRange();
        cr.setMinimum(0.0);
        cr.setMaximum(100.0);
        cpView1.setChartAttributes2(cr);
      }

      // A single blue marker style of size 2.0 is attached under seriesName, the same key used for
      // setYValues.
      SeriesStyle ss = new SeriesStyle();
      ss.setStyle(0);
      ss.setMarkerColor(Color.blue);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName, ss);      

      // The plain font is always set. useBold then swaps in a bold 16-point Serif.
      cpView1.getLayoutResult().setFont(
                                 new Font("Serif", java.awt.Font.PLAIN, 16));

      if (useBold)
      {
         cpView1.getLayoutResult().setFont(new Font("Serif", java.awt.Font.BOLD, 16));
      }

      cpView1.getSubtitleLabel().setText(axisTitle);
      cpView1.getTitleLabel().setText(hostLabel);

      // The panel is always put into the frame. That frame is what gets shown at the end when
      // savePlotToGif is false.
      frame.add(cpView1);

      // When savePlotToGif is true, the chart is written to a file and the frame is not shown.
      // When it is false, this whole block is skipped and no file is written.
      if (savePlotToGif == true)
      {        
         // The image uses the byte-indexed type of BufferedImage, which has a fixed default
         // palette of 256 colours, so the drawn colours are mapped onto that palette. Unlike the
         // JPEG methods, the image goes to saveImageFile rather than ImageIO.
         BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);

         cpView1.drawBuffer(bi.createGraphics());

         // All slashes are removed from displayName, for example "a/b" becomes "ab".
         int ii = displayName.indexOf("/");
         if (ii >= 0)
         {
            boolean done = false;
            while(done == false)
            {
               ii = displayName.indexOf("/");
               if (ii >= 0)
               {
                  int len = displayName.length();
                  String left = displayName.substring(0,ii);
                  String right = displayName.substring(ii+1,len);
                  displayName = left + right;
               }
               else
               {
                  done = true;
               }
            }
         }

         // The path is filePath, or the relative "gif" directory when filePath is null, joined
         // with "/" or "\\" according to theyAreUnix. No extension is added.
         String fileName = null;

         if (theyAreUnix)
         {
             if (filePath != null)
             {
                 fileName = filePath + "/" + displayName;
             }
             else
             {
                 fileName = "gif/" + displayName;
             }
         }
         else
         {
             String displayNameSafe = OswUtil.fileSafeName(displayName);
             if (filePath != null)
             {
                 fileName = filePath + "\\" + displayNameSafe;
             }
             else
             {
                 fileName = "gif\\" + displayNameSafe;
             }
         }
       
         System.out.println("Generating file " + fileName);
         // saveImageFile reports its own open, encode and close failures, so nothing from writing
         // the file reaches this method's catch.
         saveImageFile(bi, fileName);
      }
    }
    catch (ChtException e)
    {
      // On a ChtException only the message is printed. The show step below still runs because it
      // sits outside the try.
      System.out.println(e.getMessage());
    }

    // The frame is shown only in display mode. In save mode it is never made visible, though it
    // stays in openFrames.
    if (savePlotToGif == false)
    {
      frame.show();
    }
  }

  /**
   * Displays a two series plot, or saves it to an image file.
   */
  public static void showTwoSeriesPlot(String hostName,
                                       String displayName,
                                       ArrayList dateArray,
                                       ArrayList xArraySlider1,
                                       ArrayList xArraySlider2,
                                       String seriesName1,
                                       String seriesName2,
                                       String axisTitle,
                                       boolean useYPercent,
                                       boolean savePlotToGif,
                                       int numberOfSkippedObservations,
                                       int lastSkippedObservation,
                                       String filePath,
                                       boolean smallSize,
                                       boolean useBold,
                                       boolean theyAreUnix)
  {
    // The title reads "Host=" followed by hostName.
    String hostLabel = "Host=" + hostName;

    ArrayList xArrayListTrimmed1 = new ArrayList();
    ArrayList xArrayListTrimmed2 = new ArrayList();
    ArrayList timesArrayListTrimmed = new ArrayList();

    // Both value lists and the dates are trimmed in lockstep, so all three must have at least
    // lastSkippedObservation entries.
    if (lastSkippedObservation > numberOfSkippedObservations)
    {
      for (int i = numberOfSkippedObservations; i < lastSkippedObservation; i++)
      {
        xArrayListTrimmed1.add(xArraySlider1.get(i));
        xArrayListTrimmed2.add(xArraySlider2.get(i));
    
        timesArrayListTrimmed.add(dateArray.get(i));
      }

      xArraySlider1 = xArrayListTrimmed1;
      xArraySlider2 = xArrayListTrimmed2;

      dateArray = timesArrayListTrimmed;
    }

    // The first value list is copied to vals1. The iterator and the counter variables are then
    // reused for the second list.
    double[] vals1 = new double[xArraySlider1.size()];
    Iterator xArrayListTrimmedIt = xArraySlider1.iterator();
    int count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals1[count] = thisx.doubleValue();
      count += 1;
    }
    // The second series is copied the same way. Its length comes from its own list and is not
    // checked against vals1 or the dates.
    double[] vals2 = new double[xArraySlider2.size()];
    xArrayListTrimmedIt = xArraySlider2.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals2[count] = thisx.doubleValue();
      count += 1;
    }

    // The dates are converted after the values and are passed without any shifting.
    Date dates[] = (Date[]) dateArray.toArray(new Date[0]);

    // The chart is 1200x300 pixels, or 1000x250 with smallSize.
    int height = 300;
    int width = 1200;

    if (smallSize)
    {
      height = 250;
      width = 1000;
    }

    Frame frame = new Frame();

    // remember the frame so closeAllFrames can dispose it
    openFrames.add(frame);

    // The frame is 10 pixels wider and 40 taller than the chart.
    frame.setSize(width + 10, height + 40);
    try
    {
    
      ChartPanel cpView1 = new ChartPanel();
      cpView1.setSize(width, height);

      // Both series share this single date axis.
      cpView1.setXDates(dates);

      // Each series is registered under its own name. Those names are the keys used for the
      // second-axis and style calls that follow.
      cpView1.setYValues(seriesName1, vals1);
      cpView1.setYValues(seriesName2, vals2);      

      cpView1.setBackgroundColor(java.awt.Color.lightGray);

      // Only this two-series display method puts a series on the second y axis: the second one.
      cpView1.useSecondYAxis(seriesName2);

      // the range is always fixed to 0 to 100 here
      AxisRange cr = new AxisRange();
      cr.setMinimum(0.0);
      cr.setMaximum(100.0);
      cpView1.setChartAttributes2(cr);

      // The first series gets blue markers of size 2.0 and style 0. The same SeriesStyle object is
      // then set to green for the second series.
      SeriesStyle ss = new SeriesStyle();
      ss.setStyle(0);
      ss.setMarkerColor(Color.blue);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName1, ss);      

      ss.setStyle(0);
      ss.setMarkerColor(Color.green);
      ss.setMarkerSize(2.0);

      cpView1.setSeriesGraphic2(seriesName2, ss);      

      // The plain 16-point Serif is replaced by the bold face when useBold is true.
      cpView1.getLayoutResult().setFont(
                                 new Font("Serif", java.awt.Font.PLAIN, 16));

      if (useBold)
      {
         cpView1.getLayoutResult().setFont(new Font("Serif", java.awt.Font.BOLD, 16));
      }

      // axisTitle becomes the subtitle and the "Host=" label becomes the title.
      cpView1.getSubtitleLabel().setText(axisTitle);
      cpView1.getTitleLabel().setText(hostLabel);

      frame.add(cpView1);

      // Save mode: the chart is drawn off-screen and written to a file, and the frame is left
      // hidden.
      if (savePlotToGif == true)
      {

         // The byte-indexed image maps the blue and green markers onto its default 256-colour
         // palette before saveImageFile encodes it.
         BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);

         cpView1.drawBuffer(bi.createGraphics());

         // Every "/" is removed from displayName, one per pass, until none remain.
         int ii = displayName.indexOf("/");
         if (ii >= 0)
         {
            boolean done = false;
            while(done == false)
            {
               ii = displayName.indexOf("/");
               if (ii >= 0)
               {
                  int len = displayName.length();
                  String left = displayName.substring(0,ii);
                  String right = displayName.substring(ii+1,len);
                  displayName = left + right;
               }
               else
               {
                  done = true;
               }
            }
         }

         // The Unix branch joins filePath, or "gif" when it is null, with "/". The other branch
         // uses "\\" and the name after OswUtil.fileSafeName.
         String fileName = null;
  
         if (theyAreUnix)
         {
             if (filePath != null)
             {
                 fileName = filePath + "/" + displayName;
             }
             else
             {
                 fileName = "gif/" + displayName;
             }
         }
         else
         {
             String displayNameSafe = OswUtil.fileSafeName(displayName);
             if (filePath != null)
             {
                 fileName = filePath + "\\" + displayNameSafe;
             }
             else
             {
                 fileName = "gif\\" + displayNameSafe;
             }
         }
       
         System.out.println("Generating file " + fileName);
  
         // saveImageFile opens, encodes and closes the file and reports any failure itself.
         saveImageFile(bi, fileName);
      }
    }
    catch (ChtException e)
    {
      // Unlike the other plot methods, this one prints the stack trace as well as the message.
      System.out.println(e.getMessage());
      e.printStackTrace();
    }

    // In display mode the frame is shown, even if a ChtException cut the configuration short.
    if (savePlotToGif == false)
    {
        frame.show();
    }
  }

  /**
   * Saves a two series plot to an image file.
   */
  public static void saveTwoSeriesPlot(String hostName,
                                       String displayName,
                                       ArrayList dateArray,
                                       ArrayList xArraySlider1,
                                       ArrayList xArraySlider2,
                                       String seriesName1,
                                       String seriesName2,
                                       String axisTitle,
                                       boolean useYPercent,
                                       boolean savePlotToGif,
                                       int numberOfSkippedObservations,
                                       int lastSkippedObservation,
                                       String filePath,
                                       boolean smallSize,
                                       boolean useBold,
                                       boolean theyAreUnix)
  {
    // The title reads "Host=" followed by hostName.
    String hostLabel = "Host=" + hostName;

    ArrayList xArrayListTrimmed1 = new ArrayList();
    ArrayList xArrayListTrimmed2 = new ArrayList();
    ArrayList timesArrayListTrimmed = new ArrayList();

    // The two value lists and the dates are cut to the same index window, from
    // numberOfSkippedObservations up to lastSkippedObservation - 1.
    if (lastSkippedObservation > numberOfSkippedObservations)
    {
      for (int i = numberOfSkippedObservations; i < lastSkippedObservation; i++)
      {
        xArrayListTrimmed1.add(xArraySlider1.get(i));
        xArrayListTrimmed2.add(xArraySlider2.get(i));
    
        timesArrayListTrimmed.add(dateArray.get(i));
      }

      xArraySlider1 = xArrayListTrimmed1;
      xArraySlider2 = xArrayListTrimmed2;

      dateArray = timesArrayListTrimmed;
    }

    // The values of each list are copied into a double array of its own size, in iteration order.
    double[] vals1 = new double[xArraySlider1.size()];
    Iterator xArrayListTrimmedIt = xArraySlider1.iterator();
    int count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals1[count] = thisx.doubleValue();
      count += 1;
    }
    double[] vals2 = new double[xArraySlider2.size()];
    xArrayListTrimmedIt = xArraySlider2.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals2[count] = thisx.doubleValue();
      count += 1;
    }

    // The dates are converted without shifting, one per value position.
    Date dates[] = (Date[]) dateArray.toArray(new Date[0]);

    // The chart is 1200x300 pixels, or 1000x250 with smallSize.
    int height = 300;
    int width = 1200;

    if (smallSize)
    {
      height = 250;
      width = 1000;
    }

    Frame frame = new Frame();

    // remember the frame so closeAllFrames can dispose it
    openFrames.add(frame);

    // The frame is sized around the chart but never shown by this method.
    frame.setSize(width + 10, height + 40);
    try
    {
    
      // Both series are plotted against the same dates.
      ChartPanel cpView1 = new ChartPanel();
      cpView1.setSize(width, height);

      cpView1.setXDates(dates);

      cpView1.setYValues(seriesName1, vals1);
      cpView1.setYValues(seriesName2, vals2);      

      cpView1.setBackgroundColor(java.awt.Color.lightGray);

      // A 0 to 100 range is applied only when useYPercent is true. There is no second-axis call in
      // this method.
      if (useYPercent)
      {
        // percentage values range from 0 to 100
        AxisRange cr = new AxisRange();
        cr.setMinimum(0.0);
        cr.setMaximum(100.0);
        cpView1.setChartAttributes2(cr);
      }

      // Series one gets blue markers and series two gets green, both of style 0 and size 2.0.
      SeriesStyle ss = new SeriesStyle();
      ss.setStyle(0);
      ss.setMarkerColor(Color.blue);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName1, ss);      

      ss.setStyle(0);
      ss.setMarkerColor(Color.green);
      ss.setMarkerSize(2.0);

      cpView1.setSeriesGraphic2(seriesName2, ss);      

      // 16-point Serif: plain by default, bold when useBold is set.
      cpView1.getLayoutResult().setFont(
                                 new Font("Serif", java.awt.Font.PLAIN, 16));

      if (useBold)
      {
         cpView1.getLayoutResult().setFont(new Font("Serif", java.awt.Font.BOLD, 16));
      }

      cpView1.getSubtitleLabel().setText(axisTitle);
      cpView1.getTitleLabel().setText(hostLabel);

      // The panel goes into the frame before drawing, as in every plot method.
      frame.add(cpView1);

      // The drawing target is a byte-indexed image with the default palette, written later by
      // saveImageFile.
      BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);

      cpView1.drawBuffer(bi.createGraphics());

      // The slashes are stripped from displayName so that it cannot add directory levels to the
      // path, for example "p/q" becomes "pq".
      int ii = displayName.indexOf("/");
      if (ii >= 0)
      {
         boolean done = false;
         while(done == false)
         {
            ii = displayName.indexOf("/");
            if (ii >= 0)
            {
               int len = displayName.length();
               String left = displayName.substring(0,ii);
               String right = displayName.substring(ii+1,len);
               displayName = left + right;
            }
            else
            {
               done = true;
            }
         }
      }

       // The path is built without an extension. The Windows branch also passes the name through
       // OswUtil.fileSafeName.
       String fileName = null;

       if (theyAreUnix)
       {
           if (filePath != null)
           {
               fileName = filePath + "/" + displayName;
           }
           else
           {
               fileName = "gif/" + displayName;
           }
       }
       else
       {
           String displayNameSafe = OswUtil.fileSafeName(displayName);
           if (filePath != null)
           {
               fileName = filePath + "\\" + displayNameSafe;
           }
           else
           {
               fileName = "gif\\" + displayNameSafe;
           }
       }
       
       System.out.println("Generating file " + fileName);
       // The file is written unconditionally here, since this method has no display mode.
       saveImageFile(bi, fileName);
    }
    catch (ChtException e)
    {
      // A ChtException prints its message and skips writing the file.
      System.out.println(e.getMessage());
    }
  }

  /**
   * Displays a three series plot, or saves it to an image file.
   */
  public static void showThreeSeriesPlot(String hostName,
                                         String displayName,
                                         ArrayList dateArray,
                                         ArrayList xArraySlider1,
                                         ArrayList xArraySlider2,
                                         ArrayList xArraySlider3,
                                         String seriesName1,
                                         String seriesName2,
                                         String seriesName3,
                                         String axisTitle,
                                         boolean useYPercent,
                                         boolean savePlotToGif,
                                         int numberOfSkippedObservations,
                                         int lastSkippedObservation,
                                         String filePath,
                                         boolean smallSize,
                                         boolean useBold,
                                         boolean theyAreUnix)
  {
    // The title reads "Host=" followed by hostName.
    String hostLabel = "Host=" + hostName;

    ArrayList xArrayListTrimmed1 = new ArrayList();
    ArrayList xArrayListTrimmed2 = new ArrayList();
    ArrayList xArrayListTrimmed3 = new ArrayList();

    ArrayList timesArrayListTrimmed = new ArrayList();

    // All three value lists and the date list are trimmed together, so each must hold at least
    // lastSkippedObservation entries.
    if (lastSkippedObservation > numberOfSkippedObservations)
    {
      for (int i = numberOfSkippedObservations; i < lastSkippedObservation; i++)
      {
        xArrayListTrimmed1.add(xArraySlider1.get(i));
        xArrayListTrimmed2.add(xArraySlider2.get(i));
        xArrayListTrimmed3.add(xArraySlider3.get(i));

        timesArrayListTrimmed.add(dateArray.get(i));
      }

      xArraySlider1 = xArrayListTrimmed1;
      xArraySlider2 = xArrayListTrimmed2;
      xArraySlider3 = xArrayListTrimmed3;

      dateArray = timesArrayListTrimmed;
    }

    // The first of three identical conversions from boxed Doubles to a primitive array. Each array
    // has its own list's length.
    double[] vals1 = new double[xArraySlider1.size()];
    Iterator xArrayListTrimmedIt = xArraySlider1.iterator();
    int count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals1[count] = thisx.doubleValue();
      count += 1;
    }
    double[] vals2 = new double[xArraySlider2.size()];
    xArrayListTrimmedIt = xArraySlider2.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals2[count] = thisx.doubleValue();
      count += 1;
    }
    // The third series is copied last, reusing the same iterator variable and counter.
    double[] vals3 = new double[xArraySlider3.size()];
    xArrayListTrimmedIt = xArraySlider3.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals3[count] = thisx.doubleValue();
      count += 1;
    }

    // The dates are converted without shifting and are shared by all three series.
    Date dates[] = (Date[]) dateArray.toArray(new Date[0]);

    // The chart is 1200x300 pixels, or 1000x250 with smallSize.
    int height = 300;
    int width = 1200;

    if (smallSize)
    {
      height = 250;
      width = 1000;
    }

    Frame frame = new Frame();

    // remember the frame so closeAllFrames can dispose it
    openFrames.add(frame);

    // The frame is 10 pixels wider and 40 taller than the chart.
    frame.setSize(width + 10, height + 40);
    try
    {
    
      ChartPanel cpView1 = new ChartPanel();
      cpView1.setSize(width, height);

      cpView1.setXDates(dates);

      // The three series are registered by name. Each name is the key for the matching
      // setSeriesGraphic2 call below.
      cpView1.setYValues(seriesName1, vals1);
      cpView1.setYValues(seriesName2, vals2);      
      cpView1.setYValues(seriesName3, vals3);

      cpView1.setBackgroundColor(java.awt.Color.lightGray);

      // The 0 to 100 y range applies only with useYPercent.
      if (useYPercent)
      {
        // percentage values range from 0 to 100
        AxisRange cr = new AxisRange();
        cr.setMinimum(0.0);
        cr.setMaximum(100.0);
        cpView1.setChartAttributes2(cr);
      }

      // The marker colours are blue, green and red in series order, all with style 0 and size 2.0,
      // set on one reused SeriesStyle object between calls.
      SeriesStyle ss = new SeriesStyle();
      ss.setStyle(0);
      ss.setMarkerColor(Color.blue);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName1, ss);      

      ss.setStyle(0);
      ss.setMarkerColor(Color.green);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName2, ss);      

      ss.setStyle(0);
      ss.setMarkerColor(Color.red);
      ss.setMarkerSize(2.0);

      cpView1.setSeriesGraphic2(seriesName3, ss);      

      // The bold face, when requested, replaces the plain 16-point Serif that is always set first.
      cpView1.getLayoutResult().setFont(
                                 new Font("Serif", java.awt.Font.PLAIN, 16));

      
      if (useBold)
      {
         cpView1.getLayoutResult().setFont(new Font("Serif", java.awt.Font.BOLD, 16));
      }

      cpView1.getSubtitleLabel().setText(axisTitle);
      cpView1.getTitleLabel().setText(hostLabel);

      frame.add(cpView1);

      // The file is written only in save mode. Otherwise the frame is shown at the end of the
      // method.
      if (savePlotToGif == true)
      {
         // The indexed image maps the three marker colours onto its fixed 256-colour palette.
         BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);

         cpView1.drawBuffer(bi.createGraphics());

         // Every "/" is removed from displayName, so "a/b/c" becomes "abc".
         int ii = displayName.indexOf("/");
         if (ii >= 0)
         {
            boolean done = false;
            while(done == false)
            {
               ii = displayName.indexOf("/");
               if (ii >= 0)
               {
                  int len = displayName.length();
                  String left = displayName.substring(0,ii);
                  String right = displayName.substring(ii+1,len);
                  displayName = left + right;
               }
               else
               {
                  done = true;
               }
            }
         }

         // The path goes under filePath, or the relative "gif" directory, with a separator that
         // follows theyAreUnix, and no extension.
         String fileName = null;

         if (theyAreUnix)
         {
             if (filePath != null)
             {
                 fileName = filePath + "/" + displayName;
             }
             else
             {
                 fileName = "gif/" + displayName;
             }
         }
         else
         {
             String displayNameSafe = OswUtil.fileSafeName(displayName);
             if (filePath != null)
             {
                 fileName = filePath + "\\" + displayNameSafe;
             }
             else
             {
                 fileName = "gif\\" + displayNameSafe;
             }
         }
       
         System.out.println("Generating file " + fileName);
         // Any failure while writing is reported by saveImageFile itself.
         saveImageFile(bi, fileName);
      }
    }
    catch (ChtException e)
    {
      // A ChtException prints its message. The frame may still be shown below.
      System.out.println(e.getMessage());
    }

    // Display mode shows the frame. Save mode leaves it hidden but kept in openFrames.
    if (savePlotToGif == false)
    {
      frame.show();
    }
  }

  /**
   * Saves a four series plot to an image file.
   */
  public static void saveFourSeriesPlot(String hostName,
                                        String displayName,
                                        ArrayList dateArray,
                                        ArrayList xArraySlider1,
                                        ArrayList xArraySlider2,
                                        ArrayList xArraySlider3,
                                        ArrayList xArraySlider4,

                                        String seriesName1,
                                        String seriesName2,
                                        String seriesName3,
                                        String seriesName4,

                                        String axisTitle,
                                        boolean useYPercent,
                                        boolean savePlotToGif,
                                        int numberOfSkippedObservations,
                                        int lastSkippedObservation,
                                        String filePath,
                                        boolean smallSize,
                                        boolean useBold,
                                        boolean theyAreUnix)
  {
    // The title reads "Host=" followed by hostName.
    String hostLabel = "Host=" + hostName;

    ArrayList xArrayListTrimmed1 = new ArrayList();
    ArrayList xArrayListTrimmed2 = new ArrayList();
    ArrayList xArrayListTrimmed3 = new ArrayList();
    ArrayList xArrayListTrimmed4 = new ArrayList();
    ArrayList timesArrayListTrimmed = new ArrayList();

    // Four value lists and the dates are trimmed in step to the same window. Each list must reach
    // index lastSkippedObservation - 1.
    if (lastSkippedObservation > numberOfSkippedObservations)
    {
      for (int i = numberOfSkippedObservations; i < lastSkippedObservation; i++)
      {
        xArrayListTrimmed1.add(xArraySlider1.get(i));
        xArrayListTrimmed2.add(xArraySlider2.get(i));
        xArrayListTrimmed3.add(xArraySlider3.get(i));
        xArrayListTrimmed4.add(xArraySlider4.get(i));

        timesArrayListTrimmed.add(dateArray.get(i));
      }

      xArraySlider1 = xArrayListTrimmed1;
      xArraySlider2 = xArrayListTrimmed2;
      xArraySlider3 = xArrayListTrimmed3;
      xArraySlider4 = xArrayListTrimmed4;

      dateArray = timesArrayListTrimmed;
    }

    // Each of the four lists is converted to a double array of its own size. A non-Double element
    // throws ClassCastException.
    double[] vals1 = new double[xArraySlider1.size()];
    Iterator xArrayListTrimmedIt = xArraySlider1.iterator();
    int count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals1[count] = thisx.doubleValue();
      count += 1;
    }
    double[] vals2 = new double[xArraySlider2.size()];
    xArrayListTrimmedIt = xArraySlider2.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals2[count] = thisx.doubleValue();
      count += 1;
    }
    double[] vals3 = new double[xArraySlider3.size()];
    xArrayListTrimmedIt = xArraySlider3.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals3[count] = thisx.doubleValue();
      count += 1;
    }
    double[] vals4 = new double[xArraySlider4.size()];
    xArrayListTrimmedIt = xArraySlider4.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals4[count] = thisx.doubleValue();
      count += 1;
    }

    // The dates are converted unshifted after all the values.
    Date dates[] = (Date[]) dateArray.toArray(new Date[0]);

    // The chart is 1200x300 pixels, or 1000x250 with smallSize.
    int height = 300;
    int width = 1200;
    if (smallSize)
    {
      height = 250;
      width = 1000;
    }

    Frame frame = new Frame();

    // remember the frame so closeAllFrames can dispose it
    openFrames.add(frame);

    // The frame is sized around the chart and is never shown by this method.
    frame.setSize(width + 10, height + 40);
    try
    {
    
      ChartPanel cpView1 = new ChartPanel();
      cpView1.setSize(width, height);

      cpView1.setXDates(dates);

      // All four series share the one date axis and are registered under their names.
      cpView1.setYValues(seriesName1, vals1);
      cpView1.setYValues(seriesName2, vals2);      
      cpView1.setYValues(seriesName3, vals3);
      cpView1.setYValues(seriesName4, vals4);

      cpView1.setBackgroundColor(java.awt.Color.lightGray);

      // The marker colours are blue, green, red and cyan in series order, each with style 0 and
      // size 2.0.
      SeriesStyle ss = new SeriesStyle();
      ss.setStyle(0);
      ss.setMarkerColor(Color.blue);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName1, ss);      

      ss.setStyle(0);
      ss.setMarkerColor(Color.green);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName2, ss);      

      ss.setStyle(0);
      ss.setMarkerColor(Color.red);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName3, ss);      

      ss.setStyle(0);
      ss.setMarkerColor(Color.cyan);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName4, ss);      

      // 16-point Serif: plain by default, replaced by bold when useBold is set.
      cpView1.getLayoutResult().setFont(
                                 new Font("Serif", java.awt.Font.PLAIN, 16));

      
      if (useBold)
      {
         cpView1.getLayoutResult().setFont(new Font("Serif", java.awt.Font.BOLD, 16));
      }

      cpView1.getSubtitleLabel().setText(axisTitle);
      cpView1.getTitleLabel().setText(hostLabel);

      // The panel goes into the frame before it is drawn off-screen.
      frame.add(cpView1);

      // A byte-indexed image with the default 256-colour palette receives the chart and is then
      // passed to saveImageFile.
      BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);

      cpView1.drawBuffer(bi.createGraphics());

      // Each "/" is removed from displayName before it is used in the file name.
      int ii = displayName.indexOf("/");
      if (ii >= 0)
      {
         boolean done = false;
         while(done == false)
         {
            ii = displayName.indexOf("/");
            if (ii >= 0)
            {
               int len = displayName.length();
               String left = displayName.substring(0,ii);
               String right = displayName.substring(ii+1,len);
               displayName = left + right;
            }
            else
            {
               done = true;
            }
         }
      }

      // The path joins filePath, or "gif" when it is null, with the name. Windows-style paths use
      // "\\" and OswUtil.fileSafeName.
      String fileName = null;

      if (theyAreUnix)
      {
          if (filePath != null)
          {
              fileName = filePath + "/" + displayName;
          }
          else
          {
              fileName = "gif/" + displayName;
          }
      }
      else
      {
          String displayNameSafe = OswUtil.fileSafeName(displayName);
          if (filePath != null)
          {
              fileName = filePath + "\\" + displayNameSafe;
          }
          else
          {
              fileName = "gif\\" + displayNameSafe;
          }
      }
      
      System.out.println("Generating file " + fileName);
      // The image is always written, since this method has no display mode. Failures are reported
      // by saveImageFile.
      saveImageFile(bi, fileName);
    }
    catch (ChtException e)
    {
      // A chart error prints its message and no file is written.
      System.out.println(e.getMessage());
    }
  }

  /**
   * Saves a five series plot to an image file.
   */
  public static void saveFiveSeriesPlot(String hostName,
                                        String displayName,
                                        ArrayList dateArray,
                                        ArrayList xArraySlider1,
                                        ArrayList xArraySlider2,
                                        ArrayList xArraySlider3,
                                        ArrayList xArraySlider4,
                                        ArrayList xArraySlider5,

                                        String seriesName1,
                                        String seriesName2,
                                        String seriesName3,
                                        String seriesName4,
                                        String seriesName5,

                                        String axisTitle,
                                        boolean useYPercent,
                                        boolean savePlotToGif,
                                        int numberOfSkippedObservations,
                                        int lastSkippedObservation,
                                        String filePath,
                                        boolean smallSize,
                                        boolean useBold,
                                        boolean theyAreUnix)
  {
    // The title reads "Host=" followed by hostName.
    String hostLabel = "Host=" + hostName;

    ArrayList xArrayListTrimmed1 = new ArrayList();
    ArrayList xArrayListTrimmed2 = new ArrayList();
    ArrayList xArrayListTrimmed3 = new ArrayList();
    ArrayList xArrayListTrimmed4 = new ArrayList();
    ArrayList xArrayListTrimmed5 = new ArrayList();
    ArrayList timesArrayListTrimmed = new ArrayList();

    // Five value lists and the dates are cut to the same window. A list shorter than
    // lastSkippedObservation throws IndexOutOfBoundsException.
    if (lastSkippedObservation > numberOfSkippedObservations)
    {
      for (int i = numberOfSkippedObservations; i < lastSkippedObservation; i++)
      {
        xArrayListTrimmed1.add(xArraySlider1.get(i));
        xArrayListTrimmed2.add(xArraySlider2.get(i));
        xArrayListTrimmed3.add(xArraySlider3.get(i));
        xArrayListTrimmed4.add(xArraySlider4.get(i));
        xArrayListTrimmed5.add(xArraySlider5.get(i));

        timesArrayListTrimmed.add(dateArray.get(i));
      }

      xArraySlider1 = xArrayListTrimmed1;
      xArraySlider2 = xArrayListTrimmed2;
      xArraySlider3 = xArrayListTrimmed3;
      xArraySlider4 = xArrayListTrimmed4;
      xArraySlider5 = xArrayListTrimmed5;

      dateArray = timesArrayListTrimmed;
    }

    // The same copy loop runs once per series, reusing the iterator and the counter variables.
    double[] vals1 = new double[xArraySlider1.size()];
    Iterator xArrayListTrimmedIt = xArraySlider1.iterator();
    int count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals1[count] = thisx.doubleValue();
      count += 1;
    }
    double[] vals2 = new double[xArraySlider2.size()];
    xArrayListTrimmedIt = xArraySlider2.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals2[count] = thisx.doubleValue();
      count += 1;
    }
    double[] vals3 = new double[xArraySlider3.size()];
    xArrayListTrimmedIt = xArraySlider3.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals3[count] = thisx.doubleValue();
      count += 1;
    }
    double[] vals4 = new double[xArraySlider4.size()];
    xArrayListTrimmedIt = xArraySlider4.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals4[count] = thisx.doubleValue();
      count += 1;
    }

    // The fifth series is copied last. Its array length comes only from its own list.
    double[] vals5 = new double[xArraySlider5.size()];
    xArrayListTrimmedIt = xArraySlider5.iterator();
    count = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisx = (Double) xArrayListTrimmedIt.next();
      vals5[count] = thisx.doubleValue();
      count += 1;
    }

    // The dates are converted unshifted and shared by all five series.
    Date dates[] = (Date[]) dateArray.toArray(new Date[0]);

    // The chart is 1200x300 pixels, or 1000x250 with smallSize.
    int height = 300;
    int width = 1200;
    if (smallSize)
    {
        height = 250;
        width = 1000;
    }

    Frame frame = new Frame();

    // remember the frame so closeAllFrames can dispose it
    openFrames.add(frame);

    // The frame is 10 pixels wider and 40 taller than the chart, and it stays hidden.
    frame.setSize(width + 10, height + 40);
    try
    {
    
      ChartPanel cpView1 = new ChartPanel();
      cpView1.setSize(width, height);

      cpView1.setXDates(dates);

      // The five series are registered by name. The same names key the style calls below.
      cpView1.setYValues(seriesName1, vals1);
      cpView1.setYValues(seriesName2, vals2);      
      cpView1.setYValues(seriesName3, vals3);
      cpView1.setYValues(seriesName4, vals4);
      cpView1.setYValues(seriesName5, vals5);

      cpView1.setBackgroundColor(java.awt.Color.lightGray);

      // The marker colours are blue, green, red, cyan and black in series order, all with style 0
      // and size 2.0.
      SeriesStyle ss = new SeriesStyle();
      ss.setStyle(0);
      ss.setMarkerColor(Color.blue);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName1, ss);      

      ss.setStyle(0);
      ss.setMarkerColor(Color.green);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName2, ss);      

      ss.setStyle(0);
      ss.setMarkerColor(Color.red);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName3, ss);      

      ss.setStyle(0);
      ss.setMarkerColor(Color.cyan);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName4, ss);      
      
      ss.setStyle(0);
      ss.setMarkerColor(Color.black);
      ss.setMarkerSize(2.0);
      cpView1.setSeriesGraphic2(seriesName5, ss);      

      // The plain 16-point Serif is replaced by bold when useBold is true.
      cpView1.getLayoutResult().setFont(
                                 new Font("Serif", java.awt.Font.PLAIN, 16));      
      
      if (useBold)
      {
         cpView1.getLayoutResult().setFont(new Font("Serif", java.awt.Font.BOLD, 16));
      }

      cpView1.getSubtitleLabel().setText(axisTitle);
      cpView1.getTitleLabel().setText(hostLabel);

      // The panel is added to the frame, and the frame is kept in openFrames until closeAllFrames.
      frame.add(cpView1);

      // The byte-indexed image with the default palette is the target that saveImageFile encodes.
      BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);

      cpView1.drawBuffer(bi.createGraphics());

      // The slash-stripping loop removes one "/" per pass until indexOf finds none.
      int ii = displayName.indexOf("/");
      if (ii >= 0)
      {
         boolean done = false;
         while(done == false)
         {
            ii = displayName.indexOf("/");
            if (ii >= 0)
            {
               int len = displayName.length();
               String left = displayName.substring(0,ii);
               String right = displayName.substring(ii+1,len);
               displayName = left + right;
            }
            else
            {
               done = true;
            }
         }
      }

      // The path is filePath, or the relative "gif" directory, joined by the platform separator
      // chosen by theyAreUnix. No suffix is added.
      String fileName = null;

      if (theyAreUnix)
      {
          if (filePath != null)
          {
              fileName = filePath + "/" + displayName;
          }
          else
          {
              fileName = "gif/" + displayName;
          }
      }
      else
      {
          String displayNameSafe = OswUtil.fileSafeName(displayName);
          if (filePath != null)
          {
              fileName = filePath + "\\" + displayNameSafe;
          }
          else
          {
              fileName = "gif\\" + displayNameSafe;
          }
      }
      
      System.out.println("Generating file " + fileName);
      // saveImageFile handles its own open, encode and close errors.
      saveImageFile(bi, fileName);
    }
    catch (ChtException e)
    {
      // A ChtException prints its message and skips the file.
      System.out.println(e.getMessage());
    }
  }

  /**
   * Writes the dates and values of a series to a data file.
   */
  public static void writeDataFile(ArrayList dateArray,
                                   ArrayList xArrayObj,
                                   String displayName,
                                   int numberOfSkippedObservations,
                                   int lastSkippedObservation,
                                   String filePath,
                                   boolean theyAreUnix)
  {

    // Stays null until the path is built. It is also printed by the catch block below.
    String fileName = null;

    ArrayList xArrayListTrimmed = new ArrayList();
    ArrayList timesArrayListTrimmed = new ArrayList();

    // The values and the dates are trimmed to the same index window as in the plot methods. When
    // last is not greater than skip, all entries are written.
    if (lastSkippedObservation > numberOfSkippedObservations)
    {
      for (int i = numberOfSkippedObservations; i < lastSkippedObservation; i++)
      {
        xArrayListTrimmed.add(xArrayObj.get(i));
        timesArrayListTrimmed.add(dateArray.get(i));
      }

      xArrayObj = xArrayListTrimmed;
      dateArray = timesArrayListTrimmed;
    }

    // The dates are converted without shifting. Each element must be a Date, or toArray throws
    // ArrayStoreException.
    Date[] dates = (Date[]) dateArray.toArray(new Date[0]);
    double[] xArray = new double[xArrayObj.size()];
    Iterator xArrayListTrimmedIt = xArrayObj.iterator();
    int iX = 0;
    while (xArrayListTrimmedIt.hasNext())
    {
      Double thisDouble = (Double) xArrayListTrimmedIt.next();
      xArray[iX] = thisDouble.doubleValue();
      iX += 1;
    }

    // As in the plot methods, every "/" is removed from displayName (an NFS mount such as
    // "nfs1:/u01" would otherwise name a missing subdirectory).
    displayName = displayName.replace("/", "");

    try
    {
        // Every name gets a ".data" suffix. With filePath "out" and displayName "cpu", the result
        // is "out/cpu.data" on the Unix branch, or "out\\" plus the fileSafeName result plus
        // ".data" on the other branch.
        if (theyAreUnix)
        {
            if (filePath != null)
            {
                fileName = filePath + "/" + displayName + ".data";                            
            }
            else
            {
                // When filePath is null, the file goes into a relative "data" directory, which
                // must already exist. A ".data" suffix is always appended.
                fileName = "data/" + displayName + ".data";            
            }
        }
        else
        {
            String displayNameSafe = OswUtil.fileSafeName(displayName);
            if (filePath != null)
            {
                fileName = filePath + "\\" + displayNameSafe + ".data";                            
            }
            else
            {
                fileName = "data\\" + displayNameSafe + ".data";            
            }
        }
            
        // The file is not created ahead of time. FileWriter creates it, or truncates an existing
        // one, and throws IOException if the directory is missing.
        File odfile = new File(fileName);

        // FileWriter writes with the platform default character encoding.
        FileWriter fr = new FileWriter(odfile);
        try
        {

        // The loop walks the value list and looks up dates by the same counter, so dates must have
        // at least as many entries as values. Extra dates are ignored, and too few dates throw
        // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
        Iterator dateArrIt = xArrayObj.iterator();
        int dateCntr = 0;
        while (dateArrIt.hasNext())
        {
          Double xStr = (Double) dateArrIt.next();
          double xDouble = xStr.doubleValue();
          String xDbl = String.valueOf(xDouble);

          // Each line is the Date's toString text, then " , ", then String.valueOf of the value.
          // For example, 12.5 prints "12.5" and 3 prints "3.0". Lines always end in "\n" on both
          // platforms.
          fr.write(dates[dateCntr] + " , " + xDbl);
          fr.write("\n");
          dateCntr += 1;
        }

        }
        finally
        {
          // The writer is closed whether or not a write throws.
          fr.close();
        }
      }
      catch (IOException e)
      {
          // A failure to open or write the file prints the file name, the stack trace and a
          // message, then returns without rethrowing.
          System.out.println("Exception on filename= " + fileName);
          e.printStackTrace();
          System.out.println("Exception encountered when trying to create new analysis file.");
          return;
      }

  }

  /**
   * This helper writes the image with ImageEncoder. A failure to open the file or to encode the
   * image is reported and ends just this call. The output stream is closed before returning.
   */
  private static void saveImageFile(BufferedImage bi, String fileName)
  {

    // Stays null unless the file opens. The early return below keeps the finally block from ever
    // seeing a null stream.
    FileOutputStream out = null;

    try
    {
      // FileOutputStream creates or truncates the file. A missing directory raises
      // FileNotFoundException, which is an IOException and is caught below.
      File fl = new File(fileName);
      out = new FileOutputStream(fl);
    }
    catch (IOException ie)
    {
      System.err.println("Cannot create " + fileName);
      // Returning here keeps the encode step below from running with a null stream.
      return;
    }
    try
    {
      // ImageEncoder writes the encoded bytes of the image to the open stream.
      ImageEncoder encoder = new ImageEncoder(out);
      encoder.encode(bi);
    }
    catch (IOException ae)
    {
      // The encode failure message does not name the file. Errors here go to standard error, while
      // the plot methods write to standard output.
      System.err.println("I/O exception");
      // The return still runs the finally block, so the stream is closed after an encode failure
      // too.
      return;
    }
    finally
    {
      try
      {
        // Runs after a successful encode or a failed one. A close failure is reported but not
        // rethrown.
        out.close();
      }
      catch (IOException ce)
      {
        System.err.println("Cannot close " + fileName);
      }
    }
  }

  /**
   * Disposes all frames opened by the plot methods and forgets them.
   */
  public static void closeAllFrames()
  {
    // Each frame is disposed in creation order, which releases its native window resources,
    // whether or not it was ever shown.
    for (int i = 0; i < openFrames.size(); i++)
    {
       Frame f = (Frame) openFrames.get(i);
       f.dispose();
    }
    // Clearing the list means later plot calls start from an empty list, and a second call in a
    // row disposes nothing.
    openFrames.clear();
  }

}
