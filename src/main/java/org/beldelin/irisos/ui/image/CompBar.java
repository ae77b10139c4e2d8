/*
 * Builds a 256x20 colour strip once, in the constructor, and paints it with the labels BF, MF and
 * HF. The byte buffer passed to Color.Hls2Rgb holds, for each of the 20 rows, three 256-byte
 * planes. Only the first plane varies across the width. The converted bytes are wrapped in ImgBil
 * and turned into an Image with channels 0, 1 and 2. draw serves both painting and printing.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;

import javax.swing.JComponent;

import org.beldelin.irisos.image.Color;
import org.beldelin.irisos.image.ImageFile;
import org.beldelin.irisos.image.ImgBil;

public class CompBar extends JComponent implements ColorBar {
    Image bar;
    int width;
    
    /** Creates a new instance of CompBar */
    public CompBar(int w) {
        byte [] img = new byte[256*20*3];
        int [] can = {0, 1, 2};
        for(int i = 0; i < 256; i++) {
            for(int j = 0; j < 3; j++) {
                for(int k = 0; k < 20; k++) {
                    // Row k's planes start at k*768, k*768+256 and k*768+512; the first plane
                    // holds (i+214)%256, so column 0 gets 214 and column 42 wraps to 0.
                    if(j == 0) img[k*256*3+i] = (byte)((i+214)%256);
                    else if(j == 1) img[k*256*3+256+i] = 127;
                    else if(j == 2) img[k*256*3+512+i] = (byte)255;
                }
            }
        }

        byte [] res = Color.Hls2Rgb(img, 256, 20);

        ImageFile im = new ImgBil(res, 256, 20, 3);
        
        bar = createImage(im.makeImage(true, can));
        width = w;
        setName("CompBar");
        setPreferredSize(new Dimension(260, 50));
        setMinimumSize(new Dimension(260, 50));
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        draw(g);
    }

    public void print(Graphics g, PageFormat pf, int p) {
        draw(g);
    }

    private void draw(Graphics g) {
        // The bar is drawn at most 256 pixels wide, its native width; a smaller width squeezes it,
        // e.g. 200 puts the MF label at x=90.
        int w = width < 256 ? width : 256;
        g.drawImage(bar, 0, 10, w, 20, this);
        g.setColor(java.awt.Color.WHITE);
        g.drawString("BF", 30, 25);
        g.drawString("MF", w/2-10, 25);
        g.drawString("HF", w-40, 25);
        g.setColor(java.awt.Color.BLACK);
    }
    
}
