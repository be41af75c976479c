package com.tumblr.erdaepfelsalat.imageops;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.LinkedList;
import java.util.List;

/**
 * Simpler Vektor ubersichtlicher Datenstruktur.
 */
public class VSimpleVectorGraphic {

    /**
     * Koordinatenbereich der gespeicherten Punkte; beim Zeichnen wird auf size
     * skaliert.
     */
    public static final int RESOLUTION = 1024;
    private static final int div = 10;
    private LinkedList<Point> codepoints = new LinkedList<>();
    /**
     * Ausgabegröße beim Zeichnen.
     */
    private int size;

    public VSimpleVectorGraphic() {
        // The default size equals RESOLUTION, so points are drawn at their stored coordinates
        // without scaling.
        this(RESOLUTION);
    }

    public VSimpleVectorGraphic(int size) {
        setSize(size);
    }

    public void clear() {
        codepoints.clear();
    }

    /**
     * @param p
     */
    public void addPoint(Point p) {
        codepoints.add(p);
    }

    /**
     * @return
     */
    public List<Point> getCodepoints() {
        // This returns the live list, so callers that change it change what draw() paints.
        return codepoints;
    }

    /**
     * Zeichnet die Punkte als geschlossenen Linienzug, skaliert von RESOLUTION
     * auf size.
     *
     * @param g
     * @param xpos
     * @param ypos
     */
    public void draw(Graphics2D g, int xpos, int ypos) {
        if (codepoints.isEmpty()) {
            return;
        }
        // Starting from the last point closes the outline: the first segment joins the last point
        // to the first. A single point draws one zero-length line.
        Point lp = codepoints.getLast();
        for (Point p : codepoints) {
            // Multiplying before dividing keeps integer precision. For example, x = 512 with size
            // = 256 gives 512 * 256 / 1024 = 128.
            g.drawLine(xpos + lp.x * size / RESOLUTION, ypos + lp.y * size / RESOLUTION, xpos + p.x * size / RESOLUTION, ypos + p.y * size / RESOLUTION);
            lp = p;
        }
    }

    /**
     * @param size
     */
    public final void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        return codepoints.toString();
    }
}
