/*
 * Immutable 2D vector holding both Cartesian components and polar length and angle, computing the
 * missing pair from whichever pair the constructor receives.
 */
package com.tumblr.erdaepfelsalat.util.math;

public class Vector2d {
	
	public final double x, y;
	
	public final double abs, angle;
	
	public static final int MODE_COMP = 0,
							MODE_ANG = 1;
	
	public Vector2d(
			double x,
			double y) {
		this(MODE_COMP, x, y);
	}
	
	public Vector2d(
			int mode,
			double v1,
			double v2) {
		switch (mode) {
		case MODE_ANG:
			this.abs = v1;
			this.angle = v2;
			this.x = this.abs * Math.cos(this.angle);
			this.y = this.abs * Math.sin(this.angle);
			break;
		case MODE_COMP:
		default:
			this.x = v1;
			this.y = v2;
			this.abs = Math.sqrt(x*x + y*y);
			// atan2 gives radians from -π to π; for (0, 0) both abs and angle are 0.
			this.angle = Math.atan2(y, x);
			break;
		}
	}
}
