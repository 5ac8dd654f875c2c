package com.pelreto.cedp;

/**
 * The Polygon class encapsulates a set of points describing an area
 * in a two-dimensional coordinate space. The total number of points
 * in the polygon must be between {4..512}.
 */
public class Polygon {
	/**
	 * The smallest number of points in a polygon.
	 */
	public static final int MIN_POINTS = 4;

	/**
	 * The largest number of points in a polygon.
	 */
	public static final int MAX_POINTS = 512;

	/**
	 * An array of the x coordinates in this Polygon. The value of this field is never null.
	 */
	public final int[] xx;

	/**
	 * An array of the y coordinates in this Polygon. The value of this field is never null.
	 */
	public final int[] yy;

	/**
	 * The number of points in this Polygon.
	 */
	public final int npoints;

	/**
	 * Constructs and initializes a Polygon from the specified parameters. A polygon
	 * must contain at least min points, or at most max points, or an
	 * IllegalArgumentException is thrown. 
	 * 
	 * @param xpoints an array of x coordinates
	 * @param ypoints an array of y coordinates
	 * @throws NullPointerException If xpoints or ypoints is null
	 * @throws IllegalArgumentException if arrays do not have the same length, or length is out of range.
	 */
	public Polygon(int[] xpoints, int[] ypoints) {
		if (xpoints == null || ypoints == null) {
			throw new NullPointerException();
		}
		if (xpoints.length != ypoints.length) {
			throw new IllegalArgumentException();
		}
		// Every path through these checks requires between 4 and 512 points, inclusive.
		if (xpoints.length < MIN_POINTS || xpoints.length > MAX_POINTS) {
			throw new IllegalArgumentException();
		}
		this.npoints = xpoints.length;
		this.xx = new int[npoints];
		this.yy = new int[npoints];
		// Copying the arrays keeps later changes by the caller from altering this polygon.
		System.arraycopy(xpoints, 0, this.xx, 0, npoints);
		System.arraycopy(ypoints, 0, this.yy, 0, npoints);
	}
}
