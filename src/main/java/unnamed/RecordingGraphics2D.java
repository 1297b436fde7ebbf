/*
 * Wraps another Graphics2D: every call is forwarded to the delegate, and most shape, line and text
 * calls, plus one image call, also append a command object to the commands vector, so a drawing is
 * both rendered and recorded. Metadata for the next recorded command arrives as rendering hints
 * under the five static keys. setRenderingHint and setRenderingHints hold it in fields, and the
 * recording calls read it and clear what they use. The delegate starts null, so setDelegate must
 * be called before any drawing or state call, which would otherwise throw NullPointerException.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import java.util.Vector;

public class RecordingGraphics2D
extends Graphics2D
{

	/* rendering hint keys that carry metadata for the next recorded command */
	public static final RenderingHints.Key idKey;
	static{
		// Indices 0 to 4 give each of the five keys its own number; the first three carry String
		// values and the last two double arrays, as the casts in setRenderingHint require.
		idKey = new StringTypeZero(0);
	}
	public static final RenderingHints.Key labelKey;
	static{
		labelKey = new StringTypeOne(1);
	}
	public static final RenderingHints.Key groupKey;
	static{
		groupKey = new StringHintKey(2);
	}
	public static final RenderingHints.Key dashKey;
	static{
		dashKey = new DoubleArrayHintKey(3);
	}
	public static final RenderingHints.Key matrixKey;
	static{
		matrixKey = new DoubleArrayHintKeyAlt(4);
	}

	/**
	 * Receives every call; it is null until setDelegate runs.
	 */
	private Graphics2D delegate;
	/**
	 * Holds the recorded commands in call order, mixing the command types added below; within this
	 * class only reset empties it.
	 */
	protected Vector commands;
	private String imageName;
	private String label;
	private String group;
	/**
	 * Holds the last line width taken from a BasicStroke and starts at 1, the BasicStroke default;
	 * drawLine, drawOval and drawPolyline pass it on.
	 */
	protected float lineWidth;
	private boolean recording;
	private int fontSize;
	/**
	 * dashArray and dashPhase come from the last BasicStroke, and only drawLine passes them on.
	 */
	private float[] dashArray;
	private float dashPhase;
	/**
	 * matrixValues holds the dashKey hint and otherValues the matrixKey hint; only drawPolyline
	 * reads and clears them.
	 */
	private double[] matrixValues;
	private double[] otherValues;

	public RecordingGraphics2D()
	{
		this(null);
	}

	/**
	 * The argument is ignored and the delegate starts null; within this class the public
	 * no-argument constructor is the only caller.
	 */
	private RecordingGraphics2D(final Graphics2D g2)
	{
		this.commands = new Vector();
		this.imageName = null;
		this.delegate = null;
		this.label = null;
		this.group = null;
		this.lineWidth = 1.0f;
		this.recording = false;
		this.fontSize = 13;
		final ChartElementTypeB cmd = new ChartElementTypeB();
		final GroupEndCommand cmd2 = new GroupEndCommand();
	}

	/**
	 * Replaces the delegate for all later calls; commands already recorded are kept.
	 */
	public final void setDelegate(final Graphics2D g2)
	{
		this.delegate = g2;
	}

	public final boolean isEnabled()
	{
		return false;
	}

	public final void setLayer(final int ui, final int ix, final int iy)
	{
	}

	/**
	 * Empties the recorded commands only; the delegate and the pending hint fields are left as
	 * they are.
	 */
	public final void reset()
	{
		this.commands.clear();
	}

	public final void setNote(final String ux)
	{
	}

	/**
	 * The name is not passed on; the appended ChartElementTypeB marks only a position in commands,
	 * and endGroup appends its GroupEndCommand the same way.
	 */
	public final void beginGroup(final String s)
	{
		final ChartElementTypeB cmd = new ChartElementTypeB();
		this.commands.addElement(cmd);
	}

	public final void endGroup()
	{
		final GroupEndCommand cmd = new GroupEndCommand();
		this.commands.addElement(cmd);
	}

	/**
	 * Records text without drawing it: nothing reaches the delegate, and the command gets the
	 * text, zeros in place of both alignment arguments, and the two paddings.
	 */
	public final void recordText(final String text, final int horizontalAlignment, final int verticalAlignment, final long verticalPadding, final long horizontalPadding)
	{	
		final SvgPathWriter cmd = new SvgPathWriter();
		cmd.setCoordinates(text, 0, 0, verticalPadding, horizontalPadding);
		this.commands.addElement(cmd);
	}

	/**
	 * Renders first, then records the shape with the pending group and the current color as hex
	 * and alpha strings, both null when the color is null. The pending label is cleared without
	 * being recorded.
	 */
	public void draw(final Shape shape)
	{		
		this.delegate.draw(shape);
		final SvgPathWriter cmd = new SvgPathWriter();
		final Color c = this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2 = OswReportWriter.alphaString(c);
		}
		cmd.setShapeAlt(this.group, shape, text, text2);
		this.label = null;
		this.group = null;
		this.commands.addElement(cmd);
	}

	/**
	 * Image calls other than the ten-argument one without a background are only forwarded and
	 * leave no command.
	 */
	public boolean drawImage(final Image image, final AffineTransform transform, final ImageObserver observer)
	{
		return this.delegate.drawImage(image, transform, observer);
	}

	public void drawImage(final BufferedImage image, final BufferedImageOp op, final int x, final int y) {
		this.delegate.drawImage(image, op, x, y);
	}

	public void drawRenderedImage(final RenderedImage image, final AffineTransform transform)
	{
		this.delegate.drawRenderedImage(image, transform);
	}

	public void drawRenderableImage(final RenderableImage image, final AffineTransform transform)
	{
		this.delegate.drawRenderableImage(image, transform);
	}

	/**
	 * Renders at (i, j) first; the position itself does not reach the command.
	 */
	public void drawString(final String str, final int i, final int j)
	{
		this.delegate.drawString(str, i, j);
		this.recordString();
	}

	/**
	 * Shared by both positional drawString overloads, the command carries only the current color.
	 * The pending label and group are cleared even though neither is recorded.
	 */
	private void recordString()
	{
		final ChartElementTypeA cmd = new ChartElementTypeA();
		final Color c = this.getColor();
		cmd.setColor(c);
		final Font f = this.getFont();
		f.getName();
		f.getSize();
		f.getStyle();		
		final AffineTransform af = this.getTransform();
		final double[] array = new double[6];
		af.getMatrix(array);
		this.commands.addElement(cmd);
		this.group = null;
		this.label = null;
	}

	/**
	 * The string is drawn at the exact float position and recorded as in the int overload.
	 */
	public void drawString(final String s, final float n, final float n2)
	{
		this.delegate.drawString(s, n, n2);
		this.recordString();
	}

	/**
	 * Builds a TextLayout from the delegate's render context and draws it onto this object, so its
	 * output goes through this class's overrides instead of straight to the delegate.
	 */
	public void drawString(final AttributedCharacterIterator iterator, final int x, final int y)
	{
		final FontRenderContext rc = this.getFontRenderContext();
		final TextLayout layout = new TextLayout(iterator, rc);
		layout.draw(this, x, y);
	}

	public void drawString(final AttributedCharacterIterator iterator, final float x, final float y)
	{
		final FontRenderContext rc = this.getFontRenderContext();
		final TextLayout layout = new TextLayout(iterator, rc);
		layout.draw(this, x, y);
	}

	/**
	 * Records the glyph outline placed at (x, y) with the pending group and label, which are then
	 * cleared; the current transform is not applied to the recorded outline.
	 */
	public void drawGlyphVector(final GlyphVector glyphs, final float x, final float y)
	{
		this.delegate.drawGlyphVector(glyphs, x, y);
		final SvgPathWriter cmd2 = new SvgPathWriter();
		final Color c = this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2 = OswReportWriter.alphaString(c);
		}
		cmd2.setShape(this.group, this.label, glyphs.getOutline(x, y), text, text2);
		this.group = null;
		this.label = null;
		final AffineTransform af = this.getTransform();
		if(!af.isIdentity()) {
			final double[] array = new double[6];
			af.getMatrix(array);
		}
		this.commands.addElement(cmd2);
	}

	/**
	 * Records the shape like draw does, but also passes the pending label before clearing both.
	 */
	public void fill(final Shape shape)
	{
		this.delegate.fill(shape);
		final SvgPathWriter cmd = new SvgPathWriter();
		final Color c = this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2 = OswReportWriter.alphaString(c);
		}
		cmd.setShape(this.group, this.label, shape, text, text2);
		this.group = null;
		this.label = null;
		this.commands.addElement(cmd);
	}

	public boolean hit(final Rectangle rect, final Shape shape, final boolean onStroke)
	{
		return this.delegate.hit(rect, shape, onStroke);
	}

	public GraphicsConfiguration getDeviceConfiguration()
	{
		return this.delegate.getDeviceConfiguration();
	}

	public void setComposite(final Composite composite)
	{
		this.delegate.setComposite(composite);
	}

	public void setPaint(final Paint paint)
	{
		this.delegate.setPaint(paint);
	}

	/**
	 * Only a BasicStroke updates the recorded width and dash settings; other strokes reach the
	 * delegate alone.
	 */
	public void setStroke(final Stroke stroke)
	{
		this.delegate.setStroke(stroke);
		if (stroke instanceof BasicStroke) {
			this.lineWidth = ((BasicStroke)stroke).getLineWidth();
			this.dashArray = ((BasicStroke)stroke).getDashArray();
			this.dashPhase = ((BasicStroke)stroke).getDashPhase();
		}
	}

	/**
	 * Casts the value according to its key, so a wrong type under one of the five keys throws
	 * ClassCastException before the delegate sees it. Every hint, captured or not, is still
	 * forwarded.
	 */
	public void setRenderingHint(final RenderingHints.Key key, final Object value)
	{
		// Keys are compared with ==, so an equal but distinct key object is only forwarded and
		// never captured.
		if (key == RecordingGraphics2D.idKey) {
			this.imageName = (String)value;
		}
		else if (key == RecordingGraphics2D.labelKey) {
			this.label = (String)value;
		}
		else if (key == RecordingGraphics2D.groupKey) {
			this.group = (String)value;
		}
		else if (key == RecordingGraphics2D.dashKey) {
			this.matrixValues = (double[])value;
		}
		else if (key == RecordingGraphics2D.matrixKey) {
			this.otherValues = (double[])value;
		}
		this.delegate.setRenderingHint(key, value);
	}

	public Object getRenderingHint(final RenderingHints.Key key)
	{
		return this.delegate.getRenderingHint(key);
	}

	/**
	 * Only non-null entries replace pending values, so a missing key keeps whatever an earlier
	 * hint set.
	 */
	public void setRenderingHints(final Map hints)
	{
		final String v = (String)hints.get(RecordingGraphics2D.idKey);
		if (v != null) {
			this.imageName = v;
		}
		final String v2 = (String)hints.get(RecordingGraphics2D.labelKey);
		if (v2 != null) {
			this.label = v2;
		}
		final String v3 = (String)hints.get(RecordingGraphics2D.groupKey);
		if (v3 != null) {
			this.group = v3;
		}
		final double[] v4 = (double[])hints.get(RecordingGraphics2D.dashKey);
		if (v4 != null) {
			this.matrixValues = v4;
		}
		final double[] v5 = (double[])hints.get(RecordingGraphics2D.matrixKey);
		if (v5 != null) {
			this.otherValues = v5;
		}
		this.delegate.setRenderingHints(hints);
	}

	/**
	 * Only forwards: unlike setRenderingHints, it does not capture the five metadata keys.
	 */
	public void addRenderingHints(final Map hints)
	{
		this.delegate.addRenderingHints(hints);
	}

	public RenderingHints getRenderingHints()
	{
		return this.delegate.getRenderingHints();
	}

	public void translate(final int x, final int y)
	{
		this.delegate.translate(x, y);
	}

	public void translate(final double tx, final double ty)
	{
		this.delegate.translate(tx, ty);
	}

	public void rotate(final double theta)
	{
		this.delegate.rotate(theta);
	}

	public void rotate(final double theta, final double x, final double y)
	{
		this.delegate.rotate(theta, x, y);
	}

	public void scale(final double sx, final double sy)
	{
		this.delegate.scale(sx, sy);
	}	

	public void shear(final double shx, final double shy)
	{
		this.delegate.shear(shx, shy);
	}

	public void transform(final AffineTransform transform)
	{
		this.delegate.transform(transform);
	}

	public void setTransform(final AffineTransform transform)
	{
		this.delegate.setTransform(transform);
	}

	public AffineTransform getTransform()
	{
		return this.delegate.getTransform();
	}

	public Paint getPaint()
	{
		return this.delegate.getPaint();
	}

	public Composite getComposite()
	{
		return this.delegate.getComposite();
	}

	public void setBackground(final Color color)
	{
		this.delegate.setBackground(color);
	}

	public Color getBackground()
	{
		return this.delegate.getBackground();
	}

	public Stroke getStroke()
	{
		return this.delegate.getStroke();
	}

	public void clip(final Shape shape)
	{
		this.delegate.clip(shape);
	}

	public FontRenderContext getFontRenderContext()
	{
		return this.delegate.getFontRenderContext();
	}

	/**
	 * Returns the delegate's own copy, so drawing on the result is not recorded.
	 */
	public Graphics create()
	{
		return this.delegate.create();
	}

	/**
	 * The recording calls read the color through here, so each command gets the color the delegate
	 * holds at that moment.
	 */
	public Color getColor()
	{
		return this.delegate.getColor();
	}

	public void setColor(final Color color)
	{
		this.delegate.setColor(color);
	}

	public void setPaintMode()
	{
		this.delegate.setPaintMode();
	}

	public void setXORMode(final Color color)
	{
		this.delegate.setXORMode(color);
	}

	public Font getFont()
	{
		return this.delegate.getFont();
	}

	public void setFont(final Font font)
	{
		this.delegate.setFont(font);
	}	

	public FontMetrics getFontMetrics(final Font font)
	{
		return this.delegate.getFontMetrics(font);
	}

	public Rectangle getClipBounds()
	{
		return this.delegate.getClipBounds();
	}

	public void clipRect(final int x, final int y, final int width, final int height)
	{
		this.delegate.clipRect(x, y, width, height);
	}

	public void setClip(final int x, final int y, final int width, final int height)
	{
		this.delegate.setClip(x, y, width, height);
	}

	public Shape getClip()
	{
		return this.delegate.getClip();
	}

	public void setClip(final Shape shape)
	{
		this.delegate.setClip(shape);
	}

	public void copyArea(final int x, final int y, final int width, final int height, final int dx, final int dy) {
		this.delegate.copyArea(x, y, width, height, dx, dy);
	}

	/**
	 * Records both endpoints with the stroke width, dash array and dash phase from the last
	 * BasicStroke; the pending group and label are neither used nor cleared.
	 */
	public void drawLine(final int x1, final int y1, final int x2, final int y2)
	{
		this.delegate.drawLine(x1, y1, x2, y2);
		final SvgPathWriter cmd = new SvgPathWriter();
		final Color c = RecordingGraphics2D.this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2 = OswReportWriter.alphaString(c);
		}
		cmd.setCoordinatesWithFloats(x1, y1, x2, y2, text, text2, RecordingGraphics2D.this.lineWidth, RecordingGraphics2D.this.dashArray, RecordingGraphics2D.this.dashPhase);
		RecordingGraphics2D.this.commands.addElement(cmd);
	}

	/**
	 * Records outline rectangles without group or label and leaves both pending.
	 */
	public void drawRect(final int x, final int y, final int width, final int height)
	{
		this.delegate.drawRect(x, y, width, height);
		final SvgPathWriter cmd = new SvgPathWriter();
		final Color c = this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2 = OswReportWriter.alphaString(c);
		}
		cmd.setCoordinates(x, y, width, height, text, text2);
		this.commands.addElement(cmd);
	}

	/**
	 * The filled rectangle takes the pending group and label and clears them after recording.
	 */
	public void fillRect(final int x, final int y, final int width, final int height)
	{
		this.delegate.fillRect(x, y, width, height);
		final SvgPathWriter cmd = new SvgPathWriter();
		final Color c = this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2 = OswReportWriter.alphaString(c);
		}
		cmd.setCoordinates(this.group, this.label, x, y, width, height, text, text2);
		this.label = null;
		this.group = null;
		this.commands.addElement(cmd);
	}

	/**
	 * Only forwarded, so no command is added; drawArc and fillArc behave the same way.
	 */
	public void clearRect(final int x, final int y, final int width, final int height)
	{
		this.delegate.clearRect(x, y, width, height);
	}

	/**
	 * Round rectangles and ovals are recorded with geometry and color only, never with the pending
	 * group or label.
	 */
	public void drawRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight)
	{
		this.delegate.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
		final SvgPathWriter cmd = new SvgPathWriter();			
		final Color c = this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2 = OswReportWriter.alphaString(c);
		}	
		cmd.setCoordinatesOffset(x, y, width, height, arcWidth, arcHeight, text, text2);
		commands.addElement(cmd);
	}

	public void fillRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight)
	{
		this.delegate.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
		final SvgPathWriter cmd = new SvgPathWriter();		
		final Color c = this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2= OswReportWriter.alphaString(c);
		}
		cmd.setCoordinatesRaw(x, y, width, height, arcWidth, arcHeight, text, text2);
		commands.addElement(cmd);
	}

	/**
	 * Unlike fillOval, it also passes the current line width.
	 */
	public void drawOval(final int x, final int y, final int width, final int height)
	{
		this.delegate.drawOval(x, y, width, height);
		final SvgPathWriter cmd = new SvgPathWriter();		
		final Color c  = this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2 = OswReportWriter.alphaString(c);
		}
		cmd.setCoordinatesHalf(x, y, width, height, text, text2, this.lineWidth);
		commands.addElement(cmd);
	}

	public void fillOval(final int x, final int y, final int width, final int height)
	{
		this.delegate.fillOval(x, y, width, height);
		final SvgPathWriter cmd = new SvgPathWriter();		
		final Color c = this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2 = OswReportWriter.alphaString(c);
		}
		cmd.setCoordinatesHalfRaw(x, y, width, height, text, text2);
		commands.addElement(cmd);
	}

	public void drawArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle)
	{
		this.delegate.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	public void fillArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle)
	{
		this.delegate.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	/**
	 * When a matrixKey hint is pending, it records both pending double arrays through
	 * setDoubleRanges; otherwise the integer points go through setIntRanges, and a dashKey hint on
	 * its own is ignored. All four pending fields are then cleared, so each hint pair applies to
	 * one polyline.
	 */
	public void drawPolyline(final int[] xPoints, final int[] yPoints, final int nPoints)
	{
		this.delegate.drawPolyline(xPoints, yPoints, nPoints);
		final SvgPathWriter cmd = new SvgPathWriter();
		final Color c = this.getColor();
		String text = null;
		String text2 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text2 = OswReportWriter.alphaString(c);
		}
		if(this.otherValues != null) {
			cmd.setDoubleRanges(this.group, this.label, this.matrixValues, this.otherValues, xPoints, yPoints, nPoints, text, text2, this.lineWidth);
		}
		else {
			cmd.setIntRanges(this.group, this.label, xPoints, yPoints, nPoints, text, text2, this.lineWidth);
		}
		this.label = null;
		this.group = null;
		this.matrixValues = null;
		this.otherValues = null;
		commands.addElement(cmd);
	}

	/**
	 * Records the polygon with the pending group but neither reads nor clears the pending values,
	 * so the group and label stay set for the next recording call.
	 */
	public void drawPolygon(final int[] xPoints, final int[] yPoints, final int nPoints)
	{
		this.delegate.drawPolygon(xPoints, yPoints, nPoints);
		final SvgPathWriter cmd = new SvgPathWriter();
		final Color c = this.getColor();
		String text = null;
		String text3 = null;
		if (c != null){
			text = OswReportWriter.colorToHex(c);
			text3 = OswReportWriter.alphaString(c);
		}
		cmd.setShapeAlt(this.group, new Polygon(xPoints, yPoints, nPoints), text, text3);
		commands.addElement(cmd);
	}

	/**
	 * Unlike drawPolygon, it passes the label too and clears both afterwards.
	 */
	public void fillPolygon(final int[] xPoints, final int[] yPoints, final int nPoints)
	{
		this.delegate.fillPolygon(xPoints, yPoints, nPoints);
		final SvgPathWriter cmd = new SvgPathWriter();
		final Color c = this.getColor();
		String text = null;
		String text3 = null;
		if(c != null) {
			text = OswReportWriter.colorToHex(c);
			text3 = OswReportWriter.alphaString(c);
		}
		cmd.setShape(this.group, this.label, new Polygon(xPoints, yPoints, nPoints), text, text3);
		this.label = null;
		this.group = null;
		this.commands.addElement(cmd);
	}

	public boolean drawImage(final Image image, final int i, final int j, final ImageObserver observer)
	{
		return this.delegate.drawImage(image, i, j, observer);
	}

	public boolean drawImage(final Image theImage, final int x, final int y, final int w, final int h, final ImageObserver observer)
	{
		return this.delegate.drawImage(theImage, x, y, w, h, observer);
	}

	public boolean drawImage(final Image image, final int x, final int y, final Color background, final ImageObserver observer)
	{
		return this.delegate.drawImage(image, x, y, background, observer);
	}

	public boolean drawImage(final Image image, final int x, final int y, final int width, final int height, final Color background, final ImageObserver observer)
	{
		return this.delegate.drawImage(image, x, y, width, height, background, observer);
	}

	/**
	 * The only recorded image call stores the pending image name with the destination corner and
	 * size; for example dx1=10 and dx2=60 give width 50. Source coordinates are not recorded. The
	 * name is cleared, so one idKey hint names one image.
	 */
	public boolean drawImage(final Image image, final int dx1, final int dy1, final int dx2, final int dy2, final int sx1, final int sy1, final int sx2, final int sy2, final ImageObserver observer)
	{
		final boolean ok = this.delegate.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
		final LayoutSpec spec = new LayoutSpec(this.imageName, dx1, dy1, dx2 - dx1, dy2 - dy1);
		this.commands.addElement(spec);
		this.imageName = null;
		return ok;
	}

	public boolean drawImage(final Image image, final int dx1, final int dy1, final int dx2, final int dy2, final int sx1, final int sy1, final int sx2, final int sy2, final Color background, final ImageObserver observer)
	{
		return this.delegate.drawImage(image, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, background, observer);
	}

	/**
	 * Disposes of the delegate; the recorded commands are left in place.
	 */
	public void dispose()
	{
		this.delegate.dispose();
	}
}
