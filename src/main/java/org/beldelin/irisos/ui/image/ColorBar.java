/*
 * Print hook shared by ClasseBar and CompBar, so either bar can be printed.
 */
package org.beldelin.irisos.ui.image;

import java.awt.Graphics;
import java.awt.print.PageFormat;

public interface ColorBar {

    public void print(Graphics g, PageFormat pf, int p);

}
