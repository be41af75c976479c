/*
 * Checks that a vector graphic draws its points as a closed outline, scaled to the size it was
 * built with, and leaves the inside unfilled.
 */
package com.tumblr.erdaepfelsalat.imageops;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class VSimpleVectorGraphicTest {

	@Test
	public void drawsAClosedOutlineScaledToItsSize() {
		VSimpleVectorGraphic v = new VSimpleVectorGraphic(256);
		v.addPoint(new Point(100, 100));
		v.addPoint(new Point(900, 100));
		v.addPoint(new Point(500, 900));
		BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		v.draw(g, 0, 0);
		g.dispose();

		// The expected pixels are the points times 256/1024, so (900,100) lands at (225,25).
		int white = Color.WHITE.getRGB();
		assertEquals(white, image.getRGB(25, 25));
		assertEquals(white, image.getRGB(225, 25));
		assertEquals(white, image.getRGB(125, 225));
		// the middle of the segment from the last point back to the first
		assertEquals(white, image.getRGB(75, 125));
		// The inside of the triangle keeps the image's initial black, so only the outline is
		// drawn.
		assertEquals(Color.BLACK.getRGB(), image.getRGB(100, 100));
	}
}
