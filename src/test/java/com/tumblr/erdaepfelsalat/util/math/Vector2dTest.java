/*
 * Tests that a Vector2d built in angle mode from a length and an angle gives back the original x
 * and y components.
 */
package com.tumblr.erdaepfelsalat.util.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Vector2dTest {

	@Test
	public void polarModeGivesBackTheComponents() {
		Vector2d v = new Vector2d(3, 4);
		Vector2d w = new Vector2d(Vector2d.MODE_ANG, v.abs, v.angle);
		assertEquals(3, w.x, 1e-12);
		assertEquals(4, w.y, 1e-12);
		Vector2d up = new Vector2d(Vector2d.MODE_ANG, 1, Math.PI / 2);
		assertEquals(0, up.x, 1e-12);
		assertEquals(1, up.y, 1e-12);
	}
}
