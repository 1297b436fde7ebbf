/*
 * Lays out and paints a chart legend as an AWT component. Entries are added by label and color;
 * they can be hidden from the end to respect a maximum height, or have their labels cut to fit a
 * width. They are then drawn in a grid of rows and columns, each with a swatch or a
 * line-and-marker before its label. An align method turns the available size, the insets and the
 * model's alignment and offsets into contentX/contentY. It must run before paintLegend, which
 * reads those coordinates and writes each entry's and each button's bounds back into the model's
 * xGrid and yGrid arrays. Every size derives from fontHeight, which several methods overwrite as a
 * side effect.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.text.AttributedString;
import java.util.Vector;

public final class Legend extends Component
{
  /**
   * Y coordinate at which paintLegend draws the model's buttons and records their bounds.
   */
  private int rowGap = 0;
  private boolean visible = true;
  private int maxLabelWidth = 0;
  private int fontHeight = 0;
  private MarkerRenderer symbolRenderer = new MarkerRenderer();
  private BasicStroke defaultStroke = new BasicStroke(1.0F, 0, 2);
  /**
   * -1 means no limit; hideOverflowEntries does nothing while it stays -1.
   */
  private int maxHeight = -1;
  private LayoutResult model = new LayoutResult();
  private int width = 0; private int height = 0;
  private int rightMargin = 0; private int leftMargin = 0;
  private int topMargin = 0; private int bottomMargin = 0;
  /**
   * Set by fitLabels once any label is cut, and cleared only by showAllEntries. While it is set,
   * widths and painting use truncatedLabel instead of label.
   */
  private boolean truncated = false;
  private boolean alignmentOverride = false;
  private Vector entries = new Vector();
  /**
   * Rebuilt from entries, in their order, at the start of each paintLegend call. Indices into
   * xGrid follow this list.
   */
  private Vector visibleEntries = new Vector();
  private boolean reversed = false;
  private int contentX = 0; private int contentY = 0;
  /**
   * Pixel gap between the symbol column and the label. It also adds to every entry's width through
   * getEntryHeight.
   */
  private int padding = 15;
  private int columns = 1;

  public final void setRowGap(int gap)
  {
    this.rowGap = gap;
  }

  public final LayoutResult getModel()
  {
    return this.model;
  }

  public final void setAvailableSize(int availableWidth, int availableHeight)
  {
    this.width = availableWidth;
    this.height = availableHeight;
  }

  public final void setInsets(int left, int right, int top, int bottom)
  {
    this.leftMargin = left;
    this.rightMargin = right;
    this.topMargin = top;
    this.bottomMargin = bottom;
  }

  public final void clearAlignmentOverride(boolean flag)
  {
    this.alignmentOverride = false;
  }

  private void updateFontHeight(Graphics2D g)
  {
    computeFontHeight(g);
  }

  /**
   * With no label attribute map, the height comes from the font's metrics. With a map, the text
   * "Temp" is laid out with those attributes and the ascent plus descent is rounded. The result is
   * stored in fontHeight as well as returned.
   */
  public final int computeFontHeight(Graphics2D g)
  {
    if (this.model.getLabelMap() == null)
      this.fontHeight = getFontMetrics(this.model.getFont()).getHeight();
    else
    {
      AttributedString text = new AttributedString("Temp", this.model.getLabelMap());
      TextLayout layout = new TextLayout(text.getIterator(), g.getFontRenderContext());
      this.fontHeight = Math.round(layout.getAscent() + layout.getDescent());
    }
    return this.fontHeight;
  }

  public final void hideLegend()
  {
    this.visible = false;
  }

  public final boolean isHidden()
  {
    return !this.visible;
  }

  public final void showLegend()
  {
    this.visible = true;
  }

  /**
   * Non-positive values are ignored, so the limit can never be reset to -1 through this method.
   */
  public final void setMaxHeight(int maxHeight)
  {
    if (maxHeight > 0)
      this.maxHeight = maxHeight;
  }

  /**
   * Used when no Graphics is at hand, so the legend width comes from getMinWidth and excludes the
   * model's buttons.
   */
  public final void reapplyAlignment()
    throws ChtException
  {
    alignContentNoFont(this.model.getAlignment());
  }

  /**
   * Width comes from getPreferredWidth(g), which also counts the button row returned by
   * getExtraWidth.
   */
  public final void applyAlignment(Graphics2D g)
    throws ChtException
  {
    alignContentWithFont(g, this.model.getAlignment());
  }

  /**
   * Works in two phases. First it checks that the alignment is allowed in the current mode
   * (override, non-inverted or inverted), reporting a ChtException through throwChtError
   * otherwise. Then it sets contentX/contentY.
   */
  private void alignContentNoFont(int alignment)
    throws ChtException
  {
    // validate the alignment for the current placement mode
    if (this.alignmentOverride)
    {
      switch (alignment)
      {
      case -1:
      case 2:
      case 3:
      case 4:
      case 7:
      case 10:
      case 11:
        break;
      case 0:
      case 5:
      case 6:
      case 8:
      case 9:
      default:
        OswReportWriter.throwChtError("setAlignment()", ChartMessages.getMessage("CHT-300"));
      }
    }
    else if (!this.model.isInverted())
    {
      switch (alignment)
      {
      case 3:
      case 4:
      case 10:
      case 11:
        break;
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      default:
        OswReportWriter.throwChtError("setAlignment()", ChartMessages.getMessage("CHT-301"));
      }
    }
    else
    {
      switch (alignment)
      {
      case -1:
      case 0:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        break;
      default:
        OswReportWriter.throwChtError("setAlignment()", ChartMessages.getMessage("CHT-302"));
      }
    }
    // In every case the model's tick count is added to x and its tick spacing to y as offsets. In
    // most cases only the inverted branch subtracts the right and bottom insets.
    switch (alignment)
    {
    case 5:
      if (this.model.isInverted())
      {
        // Alignment 5 puts the legend's right edge at the width and its bottom edge at the height,
        // inside the insets when inverted.
        this.contentX = (this.width - getMinWidth() - this.rightMargin + this.model.getTickCount());
        this.contentY = (this.height - getPreferredHeight() - this.bottomMargin + this.model.getTickSpacing());
      }
      else
      {
        this.contentX = (this.width - getMinWidth() + this.model.getTickCount());
        this.contentY = (this.height - getPreferredHeight() + this.model.getTickSpacing());
      }
      break;
    case 4:
      if (this.model.isInverted())
      {
        this.contentX = (this.leftMargin + this.model.getTickCount() + (this.width - this.leftMargin - this.rightMargin - getMinWidth()) / 2);
        this.contentY = (this.height - getPreferredHeight() - this.bottomMargin + this.model.getTickSpacing());
      }
      else
      {
        // For example, width 400, insets 20 and 30, minimum width 100 and offset 0: the available
        // width is 350, so x = 20 + (400 - 20 - 30 - 100) / 2 = 145.
        int available = this.width - this.rightMargin - this.leftMargin;
        if (getMinWidth() > available)
        {
          this.contentX = ((this.width - getMinWidth()) / 2);
          // When the legend is wider than the space, it is centered on the full width instead. For
          // example, width 400 and legend 500 give -50, which is clamped to 0 so the left edge
          // stays visible.
          if (this.contentX < 0) this.contentX = 0;
        }
        else
        {
          this.contentX = (this.leftMargin + this.model.getTickCount() + (this.width - this.leftMargin - this.rightMargin - getMinWidth()) / 2);
        }
        this.contentY = (this.height - getPreferredHeight() + this.model.getTickSpacing());
      }
      break;
    // For alignments 6, 2 and 8, the non-inverted mode leaves contentX/contentY at whatever they
    // held before.
    case 6:
      if (this.model.isInverted())
      {
        this.contentX = (this.leftMargin + this.model.getTickCount());
        this.contentY = (this.height - getPreferredHeight() - this.bottomMargin + this.model.getTickSpacing());
      }
      break;
    case 3:
      if (this.model.isInverted())
      {
        this.contentX = (this.width - getMinWidth() - this.rightMargin + this.model.getTickCount());
        // Centers vertically on the full height. For example, height 300 and preferred height 72
        // give y = offset + 114.
        this.contentY = (this.model.getTickSpacing() + (this.height - getPreferredHeight()) / 2);
      }
      else
      {
        this.contentX = (this.width - getMinWidth() + this.model.getTickCount());
        this.contentY = (this.model.getTickSpacing() + (this.height - getPreferredHeight()) / 2);
      }
      break;
    case 2:
      if (this.model.isInverted())
      {
        this.contentX = (this.leftMargin + this.model.getTickCount());
        this.contentY = (this.model.getTickSpacing() + (this.height - getPreferredHeight()) / 2);
      }
      break;
    case 9:
      if (this.model.isInverted())
      {
        this.contentX = (this.leftMargin + this.model.getTickCount());
        this.contentY = (this.topMargin + this.model.getTickSpacing());
      }
      else
      {
        // The non-inverted top-left placement uses only the model offsets and ignores the insets.
        this.contentX = this.model.getTickCount();
        this.contentY = this.model.getTickSpacing();
      }
      break;
    case 8:
      if (this.model.isInverted())
      {
        this.contentX = (this.width - getMinWidth() - this.rightMargin + this.model.getTickCount());
        this.contentY = (this.topMargin + this.model.getTickSpacing());
      }
      break;
    case 7:
      // Alignment 7 is placed the same way in both modes: centered between the left and right
      // insets, at the top inset.
      this.contentX = (this.leftMargin + this.model.getTickCount() + (this.width - this.leftMargin - this.rightMargin - getMinWidth()) / 2);
      this.contentY = (this.topMargin + this.model.getTickSpacing());
      break;
    case 11:
      this.contentX = (this.width - getMinWidth() + this.model.getTickCount());
      this.contentY = (this.model.getTickSpacing() + (this.height - getPreferredHeight()) / 2);
      break;
    case 10:
      this.contentX = (this.width - getMinWidth() + this.model.getTickCount());
      // The legend sits above the bottom inset when there is room, otherwise it is centered. For
      // example, height 300, preferred 100 and bottom inset 50: 200 >= 50, so y = offset + 150.
      if (this.height - getPreferredHeight() >= this.bottomMargin)
        this.contentY = (this.model.getTickSpacing() + this.height - getPreferredHeight() - this.bottomMargin);
      else
        this.contentY = (this.model.getTickSpacing() + (this.height - getPreferredHeight()) / 2);
      break;
    // -1 and 0 pass validation in some modes but keep the previous position.
    case -1:
    case 0:
      break;
    case 1:
    // 1 and any unlisted value reach this throw only after passing the checks above.
    default:
      throw new IllegalArgumentException(new StringBuffer("improper alignment: ").append(alignment).toString());
    }
  }

  /**
   * Same validation and placement rules as alignContentNoFont, except every width comes from
   * getPreferredWidth(g). A button row wider than the entries therefore moves the legend.
   */
  private void alignContentWithFont(Graphics2D g, int alignment)
    throws ChtException
  {
    // validate the alignment for the current placement mode
    if (this.alignmentOverride)
    {
      switch (alignment)
      {
      case -1:
      case 2:
      case 3:
      case 4:
      case 7:
      case 10:
      case 11:
        break;
      case 0:
      case 5:
      case 6:
      case 8:
      case 9:
      default:
        OswReportWriter.throwChtError("setAlignment()", ChartMessages.getMessage("CHT-300"));
      }
    }
    else if (!this.model.isInverted())
    {
      switch (alignment)
      {
      case 3:
      case 4:
      case 10:
      case 11:
        break;
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      default:
        OswReportWriter.throwChtError("setAlignment()", ChartMessages.getMessage("CHT-301"));
      }
    }
    else
    {
      switch (alignment)
      {
      case -1:
      case 0:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
        break;
      default:
        OswReportWriter.throwChtError("setAlignment()", ChartMessages.getMessage("CHT-302"));
      }
    }
    switch (alignment)
    {
    case 5:
      if (this.model.isInverted())
      {
        this.contentX = (this.width - getPreferredWidth(g) - this.rightMargin + this.model.getTickCount());
        this.contentY = (this.height - getPreferredHeight() - this.bottomMargin + this.model.getTickSpacing());
      }
      else
      {
        this.contentX = (this.width - getPreferredWidth(g) + this.model.getTickCount());
        this.contentY = (this.height - getPreferredHeight() + this.model.getTickSpacing());
      }
      break;
    case 4:
      if (this.model.isInverted())
      {
        this.contentX = (this.leftMargin + this.model.getTickCount() + (this.width - this.leftMargin - this.rightMargin - getPreferredWidth(g)) / 2);
        this.contentY = (this.height - getPreferredHeight() - this.bottomMargin + this.model.getTickSpacing());
      }
      else
      {
        int available = this.width - this.rightMargin - this.leftMargin;
        // Because the preferred width includes buttons, a wide button row alone can trigger the
        // clamped full-width centering.
        if (getPreferredWidth(g) > available)
        {
          this.contentX = ((this.width - getPreferredWidth(g)) / 2);
          if (this.contentX < 0) this.contentX = 0;
        }
        else
        {
          this.contentX = (this.leftMargin + this.model.getTickCount() + (this.width - this.leftMargin - this.rightMargin - getPreferredWidth(g)) / 2);
        }
        this.contentY = (this.height - getPreferredHeight() + this.model.getTickSpacing());
      }
      break;
    case 6:
      if (this.model.isInverted())
      {
        this.contentX = (this.leftMargin + this.model.getTickCount());
        this.contentY = (this.height - getPreferredHeight() - this.bottomMargin + this.model.getTickSpacing());
      }
      break;
    case 3:
      if (this.model.isInverted())
      {
        this.contentX = (this.width - getPreferredWidth(g) - this.rightMargin + this.model.getTickCount());
        this.contentY = (this.model.getTickSpacing() + (this.height - getPreferredHeight()) / 2);
      }
      else
      {
        this.contentX = (this.width - getPreferredWidth(g) + this.model.getTickCount());
        this.contentY = (this.model.getTickSpacing() + (this.height - getPreferredHeight()) / 2);
      }
      break;
    case 2:
      if (this.model.isInverted())
      {
        this.contentX = (this.leftMargin + this.model.getTickCount());
        this.contentY = (this.model.getTickSpacing() + (this.height - getPreferredHeight()) / 2);
      }
      break;
    case 9:
      if (this.model.isInverted())
      {
        this.contentX = (this.leftMargin + this.model.getTickCount());
        this.contentY = (this.topMargin + this.model.getTickSpacing());
      }
      else
      {
        this.contentX = this.model.getTickCount();
        this.contentY = this.model.getTickSpacing();
      }
      break;
    case 8:
      if (this.model.isInverted())
      {
        this.contentX = (this.width - getPreferredWidth(g) - this.rightMargin + this.model.getTickCount());
        this.contentY = (this.topMargin + this.model.getTickSpacing());
      }
      break;
    case 7:
      this.contentX = (this.leftMargin + this.model.getTickCount() + (this.width - this.leftMargin - this.rightMargin - getPreferredWidth(g)) / 2);
      this.contentY = (this.topMargin + this.model.getTickSpacing());
      break;
    case 11:
      this.contentX = (this.width - getPreferredWidth(g) + this.model.getTickCount());
      this.contentY = (this.model.getTickSpacing() + (this.height - getPreferredHeight()) / 2);
      break;
    case 10:
      this.contentX = (this.width - getPreferredWidth(g) + this.model.getTickCount());
      if (this.height - getPreferredHeight() >= this.bottomMargin)
        this.contentY = (this.model.getTickSpacing() + this.height - getPreferredHeight() - this.bottomMargin);
      else
        this.contentY = (this.model.getTickSpacing() + (this.height - getPreferredHeight()) / 2);
      break;
    case -1:
    case 0:
      break;
    case 1:
    default:
      throw new IllegalArgumentException(new StringBuffer("improper alignment: ").append(alignment).toString());
    }
  }

  /**
   * Duplicate labels are allowed; each gets its own entry, and the label-based setters below
   * update all of them.
   */
  public final void addEntry(String label, Color color)
  {
    this.entries.addElement(new LegendEntry(this, label, color));
  }

  /**
   * Keeps the order of entries, so reversed painting and bounds indices stay consistent with
   * addEntry order.
   */
  private void collectVisibleEntries()
  {
    this.visibleEntries.removeAllElements();
    for (int i = 0; i < this.entries.size(); i++)
    {
      LegendEntry entry = (LegendEntry)this.entries.elementAt(i);
      if (entry.shown)
        this.visibleEntries.addElement(entry);
    }
  }

  /**
   * Changes every entry whose label matches; if none matches, nothing changes.
   */
  public final void setEntryColor(String label, Color color)
  {
    for (int i = 0; i < this.entries.size(); i++)
    {
      LegendEntry entry = (LegendEntry)this.entries.elementAt(i);
      if (entry.label.equals(label))
        entry.color = color;
    }
  }

  /**
   * Any symbolType other than -1 makes paintLegend draw a line in this stroke with a marker in
   * lineColor, instead of a filled swatch.
   */
  public final void setEntryStyle(String label, Color color, int symbolType, Color lineColor, BasicStroke stroke)
  {
    for (int i = 0; i < this.entries.size(); i++)
    {
      LegendEntry entry = (LegendEntry)this.entries.elementAt(i);
      if (entry.label.equals(label))
      {
        entry.color = color;
        entry.symbolType = symbolType;
        entry.lineColor = lineColor;
        entry.stroke = stroke;
      }
    }
  }

  /**
   * Cuts each shown label to the longest prefix that fits. It returns false, leaving every label
   * unchanged, when the width cannot even hold the symbol area.
   */
  public final boolean fitLabels(int availableWidth)
  {
    // The symbol and spacing area from getEntryHeight is reserved first, so labels only get what
    // remains.
    int entryHeight = getEntryHeight();
    if (availableWidth <= entryHeight) return false;
    availableWidth -= entryHeight;
    this.maxLabelWidth = 0;
    FontMetrics metrics = getFontMetrics(this.model.getFont());
    for (int i = 0; i < this.entries.size(); i++)
    {
      LegendEntry entry = (LegendEntry)this.entries.elementAt(i);
      if (!entry.shown) continue;
      if (metrics.stringWidth(entry.label) > availableWidth)
      {
        this.truncated = true;
        String prefix = "";
        int end = 0;
        // Shortens one character at a time from the end. For example, "Revenue" tries "Revenu",
        // then "Reven" and so on. The empty prefix always fits because the remaining width is at
        // least 1, so the loop ends by end 0 at the latest.
        for (end = entry.label.length() - 1; end >= 0; end--)
        {
          // try successively shorter prefixes until one fits the available width
          prefix = entry.label.substring(0, end);
          int prefixWidth = metrics.stringWidth(prefix);
          if (prefixWidth <= availableWidth) {
            break;
          }
        }
        // Nothing but the empty prefix fitted, so the entry shows no text.
        if (end == 0)
          entry.truncatedLabel = "";
        else
          entry.truncatedLabel = prefix;
      }
      else {
        // Labels that already fit are copied unchanged. Hidden entries are skipped and keep
        // whatever truncatedLabel they had before.
        entry.truncatedLabel = entry.label;
      }
    }return true;
  }

  /**
   * Widest shown label in pixels: full labels normally, cut ones once truncated is set.
   */
  private void computeMaxLabelWidth()
  {
    this.maxLabelWidth = 0;
    FontMetrics metrics = getFontMetrics(this.model.getFont());
    for (int i = 0; i < this.entries.size(); i++)
    {
      LegendEntry entry = (LegendEntry)this.entries.elementAt(i);
      if (!entry.shown) continue;
      if (!this.truncated)
      {
        if (this.maxLabelWidth < metrics.stringWidth(entry.label))
          this.maxLabelWidth = metrics.stringWidth(entry.label);
      }
      else
      {
        // Entries never processed by fitLabels have a null truncatedLabel and are left out of the
        // maximum.
        if ((entry.truncatedLabel == null) || 
          (this.maxLabelWidth >= metrics.stringWidth(entry.truncatedLabel))) continue;
        this.maxLabelWidth = metrics.stringWidth(entry.truncatedLabel);
      }
    }
  }

  /**
   * The value is stored as the model's tick count, which the align methods add to contentX.
   */
  public final void setFontStyle(int style)
  {
    this.model.setTickCount(style);
  }

  /**
   * The value is stored as the model's tick spacing, which the align methods add to contentY.
   */
  public final void setFontSize(int size)
  {
    this.model.setTickSpacing(size);
  }

  private int getSymbolWidth()
  {
    return this.fontHeight / 3;
  }

  private int getTextOffset()
  {
    return this.fontHeight / 3;
  }

  private int getSpacing()
  {
    return this.fontHeight / 3;
  }

  /**
   * Width of an entry's symbol area. For example, fontHeight 16 gives 15 + 5 + 5 + 5 = 30; before
   * any measurement, fontHeight is 0 and this is just 15.
   */
  private int getEntryHeight()
  {
    return this.padding + getSymbolWidth() + getTextOffset() + getSpacing();
  }

  /**
   * For example, 2 columns, entry height 30 and a widest label of 60 give 2 * (30 + 60) = 180. The
   * result is 0 when the legend is hidden or the model's isVisible() is true.
   */
  public final int getMinWidth()
  {
    int sum = 0;
    if ((this.visible) && (!this.model.isVisible()))
    {
      computeMaxLabelWidth();
      sum = this.columns * (getEntryHeight() + this.maxLabelWidth);
    }
    return sum;
  }

  /**
   * The larger of the entry grid width and the button row width from getExtraWidth.
   */
  public final int getPreferredWidth(Graphics2D g)
  {
    int sum = 0;
    if ((this.visible) && (!this.model.isVisible()))
    {
      computeMaxLabelWidth();
      sum = this.columns * (getEntryHeight() + this.maxLabelWidth);
      if (getExtraWidth(g) > sum) {
        sum = getExtraWidth(g);
      }
    }
    return sum;
  }

  /**
   * Width of one column, used by paintLegend as the horizontal step between columns.
   */
  public final int getColumnWidth()
  {
    computeMaxLabelWidth();
    return getEntryHeight() + this.maxLabelWidth;
  }

  /**
   * Counts hidden entries too.
   */
  public final int getEntryCount()
  {
    return this.entries.size();
  }

  private int countVisibleEntries()
  {
    int count = 0;
    for (int i = 0; i < this.entries.size(); i++) {
      LegendEntry entry = (LegendEntry)this.entries.elementAt(i);
      if (entry.shown)
        count++;
    }
    return count;
  }

  /**
   * Ceiling of shown entries over columns. For example, 7 entries in 3 columns give 3 rows.
   */
  private int getRowCount()
  {
    int count = countVisibleEntries();
    if (this.columns == 1) {
      return count;
    }
    int rows = count / this.columns;
    if (count % this.columns != 0)
      rows++;
    return rows;
  }

  /**
   * Unlike getRowCount, this counts hidden entries as well. A column count of 0 gives 0 rows.
   */
  public final int getRowsForColumns(int columnCount)
  {
    if (columnCount == 0)
      return 0;
    if (columnCount == 1) {
      return this.entries.size();
    }
    int rows = this.entries.size() / columnCount;
    if (this.entries.size() % columnCount != 0)
      rows++;
    return rows;
  }

  /**
   * One line of height for a non-null, non-empty title, otherwise 0.
   */
  private int getTitleOffset(int lineHeight)
  {
    if (this.model.getTitle() == null)
      return 0;

    // An empty title counts as no title.
    if (this.model.getTitle().length() == 0)
      return 0;

    return 1 * lineHeight;
  }

  /**
   * Returns 0 under the same conditions as getMinWidth.
   */
  public final int getPreferredHeight()
  {
    if ((this.visible) && (!this.model.isVisible()))
    {
      // Overwrites fontHeight from plain font metrics, even when a label attribute map is set, so
      // any call here changes later sizes.
      this.fontHeight = getFontMetrics(this.model.getFont()).getHeight();
      int rows = getRowCount();
      // One title line, one line per row, then half a line. For example, fontHeight 16, a title
      // and 3 rows give 16 + 48 + 8 = 72.
      return getTitleOffset(this.fontHeight) + rows * this.fontHeight + this.fontHeight / 2;
    }
    return 0;
  }

  /**
   * Returns false when there is no limit or the legend already fits.
   */
  public final boolean hideOverflowEntries()
  {
    if (this.maxHeight == -1)
      return false;

    int currentHeight = getPreferredHeight();

    this.entries.size();
    if (currentHeight > this.maxHeight) {
      // hide entries from the last shown one backwards until the legend fits
      int index = -1;
      // Finds the last shown entry; hiding always starts from the end of the list.
      for (int i = this.entries.size() - 1; i >= 0; i--) {
        LegendEntry entry = (LegendEntry)this.entries.elementAt(i);
        if (!entry.shown) continue;
        index = i;
        break;
      }
      // Hides one entry at a time, measuring after each. For example, limit 60, fontHeight 16, no
      // title and 4 rows: 72 > 60, so the last entry is hidden, giving 56, and the loop stops.
      // Indices step down by one, so entries already hidden are passed again harmlessly.
      while ((currentHeight > this.maxHeight) && (index >= 0)) {
        LegendEntry entry = (LegendEntry)this.entries.elementAt(index);
        entry.shown = false;
        currentHeight = getPreferredHeight();
        index--;
      }
      // After any hiding, index has dropped below the last position, so this returns true.
      if (index < this.entries.size() - 1)
        return true;
    }
    else
    {
      return false;
    }
    return false;
  }

  /**
   * Also clears the truncated flag, so full labels are used again until fitLabels runs.
   */
  public final void showAllEntries()
  {
    this.truncated = false;
    for (int i = this.entries.size() - 1; i >= 0; i--) {
      LegendEntry entry = (LegendEntry)this.entries.elementAt(i);
      entry.shown = true;
    }
  }

  /**
   * Any negative value reverses the drawing order; zero or positive keeps addEntry order.
   */
  public final void setDirection(int direction)
  {
    this.reversed = direction < 0;
  }

  /**
   * Values below 1 are ignored, so columns is always at least 1.
   */
  public final void setColumns(int columns)
  {
    if (columns > 0)
      this.columns = columns;
  }

  /**
   * Positions come from contentX and contentY, so an align method must run first. Each call
   * rebuilds visibleEntries from the currently shown entries.
   */
  public final void paintLegend(Graphics2D g, ChartArea area, boolean recordBounds)
  {
    // Runs even when the model's isVisible() makes the method return straight away.
    collectVisibleEntries();
    if (this.model.isVisible()) {
      return;
    }
    // The group opened here is closed at the end only if area.isEnabled() still returns true then.
    if (area.isEnabled()) area.beginGroup("cb_legend");

    g.setFont(this.model.getFont());

    getFontMetrics(this.model.getFont());
    // This may measure with the label attribute map. The title offset and first row below use that
    // height, but getPreferredHeight later resets fontHeight from plain metrics.
    updateFontHeight(g);

    // Symbol column starts one third of a line in from contentX, and labels start padding pixels
    // after that.
    int symbolX = this.contentX + getSymbolWidth();
    int labelX = symbolX + this.padding;

    int titleOffset = getTitleOffset(this.fontHeight);

    int firstRowY = this.contentY + 2 * this.fontHeight / 3 + titleOffset;
    // Calling this resets fontHeight, so rowHeight and the symbol sizes from here on use the plain
    // metrics height.
    int legendHeight = getPreferredHeight();
    int legendWidth = getPreferredWidth(g);

    // Background is filled in the line color only when the model is inverted or auto-scaled. The
    // border below is drawn in the grid color when inverted, or when non-inverted with log scale.
    if ((this.model.isInverted()) || (this.model.isAutoScale()))
    {
      g.setColor(this.model.getLineColor());
      g.fillRect(this.contentX, this.contentY, legendWidth, legendHeight);
    }

    if ((this.model.isInverted()) && (!this.model.isVisible())) {
      g.setColor(this.model.getGridColor());
      g.drawRect(this.contentX, this.contentY, legendWidth, legendHeight);
    } else if ((!this.model.isInverted()) && (this.model.isLogScale())) {
      g.setColor(this.model.getGridColor());
      g.drawRect(this.contentX, this.contentY, legendWidth, legendHeight);
    }

    int rowHeight = this.fontHeight;

    // Always equals padding, 15 by default. Swatches are this width minus 4, and lines span from 2
    // to 13 pixels into it.
    int labelXStart = labelX - symbolX;

    int columnWidth = getColumnWidth();

    int rowCount = getRowCount();

    // Sized to the visible entries with empty rows. Rows are filled only when recordBounds is
    // true, so otherwise each stays zero-length.
    this.model.xGrid = new int[this.visibleEntries.size()][0];
    int entryIndex;
    if (titleOffset > 0) {
      int titleX = symbolX;
      int titleY = this.contentY + titleOffset;
      g.drawString(this.model.getTitle(), titleX, titleY);
    }

    // When there are more rows than columns, entries fill down each column first. For example, 7
    // entries in 2 columns give 4 rows, so row 1, column 1 takes entry 1 * 4 + 1 = 5. With 3
    // columns and 3 rows, they fill across instead.
    for (int row = 0; row < getRowCount(); row++) {
      for (int column = 0; column < this.columns; column++)
      {
        // entries run down the columns when there are more rows than columns
        if (rowCount > this.columns)
          entryIndex = column * rowCount + row;
        else {
          entryIndex = row * this.columns + column;
        }

        // Grid slots past the last entry are skipped. In the example above, the 8th slot (column
        // 1, row 3) stays empty.
        if (entryIndex < this.visibleEntries.size())
        {
          LegendEntry entry;
          // Reversed order maps slot i to the i-th entry from the end of visibleEntries.
          if (this.reversed)
            entry = (LegendEntry)this.visibleEntries.elementAt(this.visibleEntries.size() - entryIndex - 1);
          else {
            entry = (LegendEntry)this.visibleEntries.elementAt(entryIndex);
          }
          area.isEnabled();
          area.isEnabled();
          g.setColor(Color.green);
          // -1, the constructor default, draws a filled swatch with a black outline, inset 2
          // pixels inside the row. Any other type draws a line with a marker on it.
          if (entry.symbolType == -1) {
            g.setColor(entry.color);
            g.fillRect(symbolX + 2 + column * columnWidth, firstRowY + row * rowHeight - rowHeight / 2 + 2, labelXStart - 4, rowHeight - 4);

            g.setColor(Color.black);
            g.drawRect(symbolX + 2 + column * columnWidth, firstRowY + row * rowHeight - rowHeight / 2 + 2, labelXStart - 4, rowHeight - 4);
          }
          else {
            g.setStroke(entry.stroke);
            g.setColor(entry.color);

            int lineY = firstRowY + row * rowHeight + 1;
            int markerX = symbolX + 2 + column * columnWidth + labelXStart / 2 - 2;
            // Antialiasing is applied only while the line and marker are drawn; the saved hints
            // are restored afterwards.
            RenderingHints hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

            RenderingHints savedHints = g.getRenderingHints();
            g.setRenderingHints(hints);
            g.drawLine(symbolX + 2 + column * columnWidth, lineY, symbolX + 2 + column * columnWidth + labelXStart - 4, lineY);

            g.setStroke(this.symbolRenderer.getStroke(entry.symbolType));

            g.setColor(entry.lineColor);

            this.symbolRenderer.drawMarker(g, entry.symbolType, 1.0D, markerX, lineY);
            g.setStroke(this.defaultStroke);
            g.setRenderingHints(savedHints);
          }

          // firstRowY is the center of row 0, so the baseline sits a third of a line below each
          // row's center.
          int textX = labelX + getTextOffset() + column * columnWidth;
          int textY = firstRowY + row * rowHeight + rowHeight / 3;
          String text = entry.label;
          if (this.truncated)
            text = entry.truncatedLabel;
          // With an attribute map, the text is drawn as a TextLayout carrying those attributes.
          // Otherwise it is drawn plainly in the model's label color.
          if (this.model.getLabelMap() != null) {
            AttributedString attributedText = new AttributedString(text, this.model.getLabelMap());
            TextLayout layout = new TextLayout(attributedText.getIterator(), g.getFontRenderContext());
            layout.toString();
            area.isEnabled();
            layout.draw(g, textX, textY);
          }
          else {
            g.setColor(this.model.getLabelColor());
            area.isEnabled();
            g.drawString(text, textX, textY);
          }

          if (recordBounds)
          {
            // Bounds are stored at the entry's position in visibleEntries, so xGrid[i] always
            // describes visibleEntries[i] even when drawing is reversed.
            int boundsIndex = entryIndex;
            if (this.reversed)
              boundsIndex = this.visibleEntries.size() - entryIndex - 1;
            int left = symbolX + column * columnWidth;
            // Each rectangle is left, top, right, bottom. It spans the column width minus 4 and
            // one row centered on the row's middle.
            int right = left + columnWidth - 4;
            int top = firstRowY + row * rowHeight - rowHeight / 2;
            int bottom = top + rowHeight;
            this.model.xGrid[boundsIndex] = new int[4];
            this.model.xGrid[boundsIndex][0] = left;
            this.model.xGrid[boundsIndex][1] = top;
            this.model.xGrid[boundsIndex][2] = right;
            this.model.xGrid[boundsIndex][3] = bottom;
          }
          area.isEnabled();
        } }
    }
    // The model's buttons are drawn only when it has some, the model is not inverted and the
    // alignment is 3, 10 or 11, the same test getExtraWidth uses.
    if ((this.model.getXGrid() != null) && (!this.model.isInverted())) {
      switch (this.model.getAlignment())
      {
      case 3:
      case 10:
      case 11:
        RenderingHints buttonHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        buttonHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        RenderingHints savedButtonHints = g.getRenderingHints();
        g.setRenderingHints(buttonHints);

        ButtonSpec[] buttons = this.model.getXGrid();
        // Button widths are summed with 3-pixel gaps between them. For example, buttons 40 and 50
        // wide give 93, and a 200-wide legend then starts them at symbolX + 53.
        int totalWidth = 0;
        for (entryIndex = 0; entryIndex < buttons.length; entryIndex++) {
          totalWidth = (int)(totalWidth + OswReportWriter.getButtonDimension(g, buttons[entryIndex]).getWidth());
        }totalWidth += 3 * (buttons.length - 1);
        int buttonX = symbolX;
        if (totalWidth < legendWidth) {
          buttonX += (legendWidth - totalWidth) / 2;
        }
        // Replaced on every call that reaches here, with rows filled only when recordBounds is
        // true.
        this.model.yGrid = new int[buttons.length][0];
        for (entryIndex = 0; entryIndex < buttons.length; entryIndex++)
        {
          Dimension buttonSize = OswReportWriter.drawButton(g, area, buttonX, this.rowGap, 
            buttons[entryIndex]);

          if (recordBounds)
          {
            this.model.yGrid[entryIndex] = new int[4];
            this.model.yGrid[entryIndex][0] = buttonX;
            this.model.yGrid[entryIndex][1] = this.rowGap;
            this.model.yGrid[entryIndex][2] = (buttonX + (int)buttonSize.getWidth());
            this.model.yGrid[entryIndex][3] = (this.rowGap + (int)buttonSize.getHeight());
          }
          // Advances past the drawn button plus the same 3-pixel gap used in the total.
          buttonX = (int)(buttonX + (buttonSize.getWidth() + 3.0D));
        }
        g.setRenderingHints(savedButtonHints);
      }
    }
    if (area.isEnabled())
    {
      area.endGroup();
    }
  }

  /**
   * Width the button row needs: the button widths plus 3 per button plus 13. For example, 40 and
   * 50 give 90 + 6 + 13 = 109. It is 0 unless the same conditions that draw the buttons hold.
   */
  private int getExtraWidth(Graphics2D g)
  {
    int total = 0;
    if ((this.model.getXGrid() != null) && (!this.model.isInverted())) {
      switch (this.model.getAlignment())
      {
      case 3:
      case 10:
      case 11:
        ButtonSpec[] buttons = this.model.getXGrid();
        for (int i = 0; i < buttons.length; i++) {
          total = (int)(total + OswReportWriter.getButtonDimension(g, buttons[i]).getWidth());
        }total += buttons.length * 3;
        total += 13;
      }
    }
    return total;
  }
}
