/*
 * Draws a row of grey swatches, one per row of an int[][] table, with column 1 as the grey level
 * and column 0 as the label. The same draw method serves screen painting and printing, and
 * setClasse swaps the table and repaints.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;

import javax.swing.JComponent;

public class ClasseBar extends JComponent implements ColorBar {
    private int [][] classe;
    
    /** Creates a new instance of ClasseBar */
    public ClasseBar(int [][] cl) {
        classe = cl;
        setName("ClasseBar");
        setPreferredSize(new Dimension(260, 50));
        setMinimumSize(new Dimension(260, 50));
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        draw(g);
    }

    public void setClasse(int [][] cl) {
        classe = cl;
        repaint();
    }

    public void print(Graphics g, PageFormat pf, int p) {
        draw(g);
    }

    private void draw(Graphics g) {
        g.setFont(g.getFont().deriveFont(10f));
        for(int i = 0; i < classe.length; i++) {
            // The grey level is used for red, green and blue alike; Color throws
            // IllegalArgumentException for values outside 0..255.
            int c = classe[i][1];
            g.setColor(new Color(c, c, c));
            // Swatches are 35 pixels wide at a 40-pixel pitch, so entry 3 starts at x=120 and a
            // seventh entry runs past the 260-pixel preferred width.
            g.fillRect(i*40, 10, 35, 20);
            g.setColor(Color.BLACK);
            g.drawString(String.valueOf(classe[i][0]), i*40, 40);
        }

    }

}
