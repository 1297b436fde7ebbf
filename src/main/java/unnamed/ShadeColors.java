/*
 * Holds face, highlight, shadow and edge colours, whose fields BarBevelRenderer reads directly.
 * With usePaints, setColors derives them from a base colour by darker and brighter steps. Face
 * becomes the darker shade when brightening changes nothing, and edge becomes the brighter shade
 * when a second darkening changes nothing. Bases with every channel at most 0x33 get 0x66 grey
 * edge and highlight. Without usePaints only edgeColor changes, to borderColor.
 */
package unnamed;

import java.awt.Color;

public final class ShadeColors 
{
	private Color lightDefault = new Color(0x99, 0x99, 0x99);
	private Color darkDefault = new Color(0x33, 0x33, 0x33);

	protected Color faceColor = darkDefault;
	protected Color highlightColor = lightDefault;
	protected Color shadowColor = darkDefault;
	protected Color edgeColor = lightDefault;

	public final void setColors(Color basePaint, boolean usePaints, Color borderColor) {
		Color borderPaint;
		if ( usePaints )
		{
			Color darkerPaint = basePaint.darker();
			Color brighterPaint = basePaint.brighter();
			Color shadowPaint = darkerPaint.darker();
			faceColor = basePaint;
			highlightColor = brighterPaint;
			if ( highlightColor.equals(faceColor) )
				faceColor = darkerPaint;
			shadowColor = shadowPaint;
			edgeColor = darkerPaint;
			borderPaint = darkerPaint;
			if ( shadowColor.equals(borderPaint) )
				borderPaint = edgeColor = brighterPaint;
			int red = basePaint.getRed();
			int green = basePaint.getGreen();
			int blue = basePaint.getBlue();
			if ( red <= 0x33 && green <= 0x33 && blue <= 0x33 )
			{
				borderPaint = new Color(0x66, 0x66, 0x66);
				edgeColor = borderPaint;
				highlightColor = borderPaint;
			}
		}
		else
			edgeColor = borderColor;
	}
}
