/*
 * Plots each row of an int table as a line graph with values from 0 to 255, between two vertical
 * axes and above a horizontal axis. The axes carry ticks every 20 units, and the ticks are longer
 * at multiples of 100. draw scales x positions by w/getWidth(), so painting passes the component's
 * own width and printing passes a narrower page width.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class CoupeViewer extends JComponent {
    private int [][] data;

    public CoupeViewer(int [][] d) {
        data = d;
        // The width is the sample count plus 20-pixel margins on each side; the height of 276 fits
        // y values 0..255 plus the tick marks below the axis.
        setPreferredSize(new Dimension(data[0].length+40, 276));
        setMinimumSize(new Dimension(data[0].length+40, 276));
    }

    public void paintComponent(Graphics g) {
        draw(g, getWidth());
    }
    
    public void draw(Graphics g, int w) {
        // X positions are computed as i*w/getWidth()+20 in integer arithmetic; with width 440 and
        // w=220, sample 100 lands at x=70.
        g.drawLine(20, 255, data[0].length * w / getWidth() + 20, 255);
        int i;
        for(i = 0; i < data[0].length; i+=20) {
            if(i%100 == 0)
                g.drawLine(i * w / getWidth() + 20, 255, i * w / getWidth() + 20, 260);
            else
                g.drawLine(i * w / getWidth() + 20, 255, i * w / getWidth() + 20, 257);
        }
        g.drawLine(20, 0, 20, 255);
        for(i = 0; i < 256; i+=20) {
            if(i%100 == 0)
                g.drawLine(20, 255-i, 15, 255-i);
            else
                g.drawLine(20, 255-i, 18, 255-i);
        }
        g.drawLine(data[0].length * w / getWidth() + 20, 0, data[0].length * w / getWidth() + 20, 255);
        for(i = 0; i < 256; i+=20) {
            if(i%100 == 0)
                g.drawLine(data[0].length * w / getWidth() + 20, 255-i, data[0].length * w / getWidth() + 25, 255-i);
            else
                g.drawLine(data[0].length * w / getWidth() + 20, 255-i, data[0].length * w / getWidth() + 22, 255-i);
        }

        for(int j = 0; j < data.length; j++) {
            // A row whose first value is -1 is skipped entirely.
            if(data[j][0] == -1) continue;
            // A single row is drawn in black; otherwise rows 0, 1 and 2 are red, green and blue,
            // and any further row gets (0,0,0), which is black.
            if(data.length == 1)
                g.setColor(Color.BLACK);
            else
                g.setColor(new Color(j == 0 ? 255:0, j == 1 ? 255 : 0, j==2 ? 255:0));
            for(i = 0; i < data[j].length-1; i++) {
                // Y is inverted so that value 255 is at the top (y=0) and 0 sits on the axis at
                // y=255.
                g.drawLine(i * w / getWidth() + 20, 255-data[j][i], (i+1) * w / getWidth() + 20, 255-data[j][i+1]);
            }
        }
    }
    
}
