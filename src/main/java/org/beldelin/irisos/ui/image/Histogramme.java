/*
 * Component that draws 256 counts as vertical bars, scaled so the largest one reaches 300 pixels.
 * Below them is an axis with a tick every 10 values, and a longer tick and a label every 50.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Graphics;

import javax.swing.JComponent;

public class Histogramme extends JComponent {

    private double[] data;
    private double max;

    /**
     * Ce composant affiche un histogramme
     * @param data : tableau de valeur de l'histogramme (nombre d'apparition de la valeur)
     */
    public Histogramme(double[] data) {
        this.data = data;
        max = data[0];
        // Only indices 0 to 255 are scanned and drawn, so data must hold at least 256 values.
        for (int i = 0; i < 256; i++) {
            if (data[i] > max) {
                max = data[i];
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        int i;
        for (i = 0; i < 256; i++) {
            // With max 1000, a count of 500 gives a bar 150 pixels high, running from y 150 down
            // to the axis at 300.
            g.drawRect(i, (int)(300 - data[i] * 300 / max), 1, (int)(data[i] * 300 / max));
        }

        g.drawLine(0, 300, 255, 300);
        for(i = 0; i < 256; i+=10) {
            if(i%50 == 0)
                g.drawLine(i, 300, i, 310);
            else
                g.drawLine(i, 300, i, 305);
        }

        g.drawString("0",   0, 320);
        g.drawString("50",  45, 320);
        g.drawString("100", 90, 320);
        g.drawString("150", 140, 320);
        g.drawString("200", 190, 320);
        g.drawString("250", 230, 320);
    }
}
