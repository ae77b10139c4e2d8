/*
 * Shows a CoupeViewer in a window with a Fichier menu that prints or closes it. The constructor
 * builds the menu, adds the viewer, packs, and then prepares a landscape page format that every
 * print job reuses. Printing goes through print, which draws the title and then calls viewer.draw
 * with a width capped to the page. That way the same drawing code serves both the screen and
 * paper.
 */
package org.beldelin.irisos.ui.image;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;

public class CoupeFrame extends JFrame implements Printable {
    private CoupeViewer viewer;
    private PageFormat page;

    public CoupeFrame(int [][] data, String name) {
        initComponents();
        viewer = new CoupeViewer(data);
        getContentPane().add(viewer, BorderLayout.CENTER);
        setTitle(name);
        pack();
        // The format is created once, so the landscape orientation set here holds for every later
        // print from this frame.
        page = PrinterJob.getPrinterJob().defaultPage();
        page.setOrientation(PageFormat.LANDSCAPE);
    }

    private void initComponents() {
        jMenuBar1 = new javax.swing.JMenuBar();
        mnuFichier = new javax.swing.JMenu();
        mnuImprimer = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        mnuFermer = new javax.swing.JMenuItem();

        mnuFichier.setText("Fichier");
        mnuImprimer.setText("Imprimer...");
        mnuImprimer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuImprimerActionPerformed(evt);
            }
        });

        mnuFichier.add(mnuImprimer);

        mnuFichier.add(jSeparator1);

        mnuFermer.setText("Fermer");
        mnuFermer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuFermerActionPerformed(evt);
            }
        });

        mnuFichier.add(mnuFermer);

        jMenuBar1.add(mnuFichier);

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        setJMenuBar(jMenuBar1);
    }

    private void mnuFermerActionPerformed(java.awt.event.ActionEvent evt) {
        // The event argument is unused by exitForm, so null is passed.
        exitForm(null);

    }

    private void mnuImprimerActionPerformed(java.awt.event.ActionEvent evt) {
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(this, page);
        
        // printDialog returns false when the user cancels, and then nothing is printed; an
        // exception during printing is reported in a modal MsgBox.
        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch (Exception ex) {
                new org.beldelin.irisos.ui.MsgBox(this, "Erreur", "Erreur pendant l'impression.").show();
            }
        }

    }

    /**
     * Clamps the window so it stays on screen; on a 1920-wide screen a 600-wide frame asked for
     * x=1500 is placed at x=1319, and negative coordinates become 0.
     */
    public void setLocation(int x, int y) {
        Dimension d = getToolkit().getScreenSize();
        if(x < 0) x = 0;
        if(y < 0) y = 0;
        if(x >= d.width-getWidth())
            x = d.width-getWidth()-1;
        if(y >= d.height-getHeight())
            y = d.height-getHeight()-1;
        super.setLocation(x, y);
    }
  
    private void exitForm(java.awt.event.WindowEvent evt) {
        dispose();
    }

    public int print(Graphics g, PageFormat pf, int p) throws PrinterException {
        // Only page index 0 exists, so the print job stops after one page.
        if(p >= 1) return Printable.NO_SUCH_PAGE;

        int x = (int)pf.getImageableX();
        int y = (int)pf.getImageableY();
        int w = (int)pf.getImageableWidth();
        int h = (int)pf.getImageableHeight();
        int wi = viewer.getWidth();
        // wi is the viewer width capped to the printable width, and it is the width viewer.draw
        // scales to.
        if(wi > w) wi = w;
        
        g.setFont(g.getFont().deriveFont(14f));
        FontMetrics m = g.getFontMetrics();
        // The title is centred across the printable width, with its baseline one line height below
        // the top margin.
        g.drawString(getTitle(), x + (w-m.stringWidth(getTitle()))/2, y+m.getHeight());

        // A viewer wider than the page starts at the left margin and is compressed to the page
        // width; a narrower one is centred, e.g. w=500 and width 300 shift it by 100. It is always
        // placed 100 points below the top margin.
        if(wi == w)
            g.translate(x, y+100);
        else
            g.translate(x + (w-viewer.getWidth())/2, y+100);
        viewer.draw(g, wi);

        return Printable.PAGE_EXISTS;
    }
    
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenu mnuFichier;
    private javax.swing.JMenuItem mnuImprimer;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JMenuItem mnuFermer;

}
