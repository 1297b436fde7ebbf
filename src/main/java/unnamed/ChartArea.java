/*
 * Queues drawing commands on the inherited commands list: marker objects for image links and group
 * ends, and filled rectangles as path writers. A static helper builds clip-path markup as text.
 */
package unnamed;

public final class ChartArea
extends RecordingGraphics2D
{

	private boolean clipped = false;

	public final boolean supportsAlpha() { return (false); }

	public final void addImageLink(String url)
	{
		UnusedMarkerA style;

		style = new UnusedMarkerA();
		/* Link text is built but not stored. */
		new StringBuffer("xlink:href=\"").append(url).append("\"");
		commands.addElement(style);
	}

	public final void endGroup2()
	{
		commands.addElement(new UnusedMarkerB());
	}

	public final void addFilledRect(int x, int y, int width, int height)
	{
		SvgPathWriter writer;

		writer = new SvgPathWriter();
		// The color and alpha strings are taken from getColor() when this method is called,
		// together with the current line width.
		writer.setCoordinatesHalf(x, y, width, height, OswReportWriter.colorToHex(getColor()),
		OswReportWriter.alphaString(getColor()), lineWidth);
		commands.addElement(writer);
	}

	public static String buildClipPath(String clipPathId, int x, int y,
	int width, int height)
	{
		StringBuffer buffer;

		buffer = new StringBuffer();
		// The result starts with a newline and ends with a blank line. For example, id "c" with 1,
		// 2, 3, 4 yields a clipPath wrapping <rect id="rect1" x="1" y="2" width="3" height="4"/>.
		buffer.append("\n<clipPath id=\""+clipPathId+"\">");
		buffer.append("\n<rect id=\"rect1\" x=\""+x+"\" y=\""+y+"\" width=\""+width+
			"\" height=\""+height+"\"/>");
		buffer.append("\n</clipPath>\n\n");
		return (buffer.toString());

	}

};
