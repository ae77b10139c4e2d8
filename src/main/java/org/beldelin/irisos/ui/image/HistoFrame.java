/*
 * Window that wraps integer histogram counts in a Histogramme component, converting them to
 * doubles and putting the channel number in the title. The frame has a fixed size, clamps any
 * position it is given to the screen, and disposes itself when closed.
 */
package org.beldelin.irisos.ui.image;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;

public class HistoFrame extends JFrame {

    /**
     * Cette classe affiche l'histogramme dans une fenêtre
     * @param d : tableau de valeurs
     * @param nCan : numéro du canal
     */
    public HistoFrame(int[] d, int nCan) {
        initComponents();
        // Histogramme reads indices 0 to 255, so d needs at least 256 entries.
        double[] data = new double[d.length];
        for(int i=0; i<data.length; i++)
            data[i] = d[i];
        Histogramme h = new Histogramme(data);
        // 256 pixels wide gives one column per value; 330 high leaves room under the 300-pixel
        // bars for ticks and labels.
        h.setPreferredSize(new Dimension(256,330));
        getContentPane().add(h, BorderLayout.CENTER);
        setTitle("Histogramme du canal : " + nCan);
        pack();
    }

    private void initComponents() {
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });
    }

    /** Keeps the frame inside the screen bounds. */
    @Override
    public void setLocation(int x, int y) {
        Dimension d = getToolkit().getScreenSize();
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        // With a screen 1920 wide and a frame 300 wide, x = 1700 is moved to 1619.
        if (x >= d.width - getWidth()) {
            x = d.width - getWidth() - 1;
        }
        if (y >= d.height - getHeight()) {
            y = d.height - getHeight() - 1;
        }

        super.setLocation(x, y);
    }

    private void exitForm(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }

}
