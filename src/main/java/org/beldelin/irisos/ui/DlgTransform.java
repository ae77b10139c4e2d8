/*
 * Runs the Fourier processing of an analysis behind a modal progress dialog. When the window is
 * activated, it removes the analysis's previous images and calls transform(). That method computes
 * the module and phase of the source image and rebuilds one inverse image per threshold. It also
 * builds the differences between consecutive inverses and a three-channel composition of them,
 * with an HLS version and a final result. Each image is saved as a .bil file in the working
 * folder, and its file name is recorded in the AnalyseFile. The dialog closes with RET_OK on
 * success and with RET_CANCEL on an IOException or on Annuler.
 */
package org.beldelin.irisos.ui;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import org.beldelin.irisos.analyse.AnalyseFile;
import org.beldelin.irisos.fourier.Fft;
import org.beldelin.irisos.fourier.Transform;
import org.beldelin.irisos.image.Color;
import org.beldelin.irisos.image.ImageFile;
import org.beldelin.irisos.image.ImgBil;

public class DlgTransform extends javax.swing.JDialog {

  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;

  private AnalyseFile analyse;
  private String nomImg;
  private int[] seuil;
  private Frame parent;

  /**
   * The analysis and thresholds are stored after initComponents(). They are first read in
   * evtWindowActivated, which can only run once the dialog has been made visible.
   */
  public DlgTransform(java.awt.Frame parent, AnalyseFile a, int[] seuil) {
    super(parent, true);
    this.parent = parent;
    initComponents();
    pack();
    analyse = a;
    this.seuil = seuil;
  }

  public int getReturnStatus() {
    return returnStatus;
  }

  private void initComponents() {
    buttonPanel = new javax.swing.JPanel();
    cmdAnnuler = new javax.swing.JButton();
    progressBar = new javax.swing.JProgressBar();

    setTitle("Traitement en cours...");
    setResizable(false);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }

      public void windowActivated(java.awt.event.WindowEvent evt) {
        evtWindowActivated(evt);
      }
    });

    buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 5));

    cmdAnnuler.setText("Annuler");
    cmdAnnuler.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmdAnnulerActionPerformed(evt);
      }
    });

    buttonPanel.add(cmdAnnuler);

    getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

    progressBar.setPreferredSize(new java.awt.Dimension(150, 40));
    progressBar.setMinimumSize(new java.awt.Dimension(100, 40));
    getContentPane().add(progressBar, java.awt.BorderLayout.CENTER);

    pack();

    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    setSize(new java.awt.Dimension(300, 200));
    setLocation((screenSize.width - 300) / 2, (screenSize.height - 200) / 2);

  }


  /**
   * All the work runs inside the window-activation handler, so it begins as soon as the caller's
   * setVisible(true) shows the dialog. deleteImg() comes first so that images from an earlier run
   * do not remain alongside the new ones.
   */
  private void evtWindowActivated(java.awt.event.WindowEvent evt) {
    analyse.deleteImg();

    try {
      transform();
    } catch (IOException e) {
      System.out.println("Mauvais fichier pour transforme");

      doClose(RET_CANCEL);
      return;
    }

    new MsgBox(parent, "Message", "Traitement termin\ufffd.").show();
    doClose(RET_OK);

  }

  private void cmdAnnulerActionPerformed(java.awt.event.ActionEvent evt) {
    doClose(RET_CANCEL);
  }

  private void closeDialog(java.awt.event.WindowEvent evt) {
    doClose(RET_CANCEL);
  }

  private void doClose(int retStatus) {
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  private javax.swing.JPanel buttonPanel;
  private javax.swing.JButton cmdAnnuler;
  private javax.swing.JProgressBar progressBar;


  private int returnStatus = RET_CANCEL;

  /**
   * Needs at least four thresholds, because the header text always prints seuil[0] to seuil[3].
   * Each saved image gets the header "name : description : thresholds" followed by a suffix naming
   * its kind.
   */
  public void transform() throws IOException {
    String dosTrav = analyse.getVal(AnalyseFile.DOSTRAV).toString() + File.separator;
    String nomAnalyse = analyse.getName();
    String nomAnal = nomAnalyse + " : " + analyse.getVal(AnalyseFile.DESC).toString() + " : " + seuil[0] + " " + seuil[1]
        + " " + seuil[2] + " " + seuil[3];
    String nomImg = analyse.getVal(AnalyseFile.IMGSOURCE).toString();

    System.out.println(nomImg);

    ImageFile img = ImageFile.openImage(nomImg);
    nomImg = img.getNameFile();

    // Keeps only the part after the last separator, so a full path such as /data/img/eye.bil
    // becomes eye.bil.
    int i = nomImg.lastIndexOf(File.separatorChar);
    if (i != -1)
      nomImg = nomImg.substring(i + 1);

    byte[] fich = img.getMemImage();

    progressBar.setValue(5);
    progressBar.repaint();

    // Each output buffer has one byte per source byte, except res, which holds three bytes per
    // pixel for the three-channel composition.
    byte[] res = new byte[fich.length * 3];

    byte[] mod = new byte[fich.length];
    byte[] pha = new byte[fich.length];

    // fft fills the module and phase buffers and returns zmax. zmax is stored in the analysis and
    // passed back to every fftInv call.
    float zmax = Fft.fft(fich, img.getWidth(), mod, pha);
    analyse.setVal(AnalyseFile.ZMAX, String.valueOf(zmax));

    ImageFile bil = new ImgBil(mod, img.getWidth(), img.getHeight(), 1);
    bil.saveImage(dosTrav + nomAnalyse + "mod", nomAnal + " : module");
    analyse.setVal(AnalyseFile.IMGMOD, nomAnalyse + "mod.bil");

    bil = new ImgBil(pha, img.getWidth(), img.getHeight(), 1);
    bil.saveImage(dosTrav + nomAnalyse + "pha", nomAnal + " : phase");
    analyse.setVal(AnalyseFile.IMGPHA, nomAnalyse + "pha.bil");

    progressBar.setValue(20);
    progressBar.repaint();

    analyse.setVal(AnalyseFile.NBSEUIL, String.valueOf(seuil.length));
    analyse.setVal(AnalyseFile.SEUILN + 0, String.valueOf(seuil[0]));

    // The first threshold only produces an inverse image; a difference needs a previous inverse,
    // which invTmp keeps from here on.
    byte[] inv = Fft.fftInv(Transform.disque(mod, img.getWidth(), seuil[0]), pha, img.getWidth(), zmax);

    bil = new ImgBil(inv, img.getWidth(), img.getHeight(), 1);
    bil.saveImage(dosTrav + nomAnalyse + "inv" + seuil[0], nomAnal + " : inverse " + seuil[0]);
    // File names carry the threshold value rather than its index, so two equal thresholds write to
    // the same inverse file.
    analyse.setVal(AnalyseFile.IMGINVN + seuil[0], nomAnalyse + "inv" + seuil[0] + ".bil");

    byte[] invTmp = inv;
    progressBar.setValue(35);
    progressBar.repaint();

    // With four thresholds the loop runs for i = 1 to 3. It saves diff1 to diff3 and moves the
    // progress bar to 45/55, 65/75 and 85/95 before transform() sets the final 100.
    for (i = 1; i < seuil.length; i++) {
      analyse.setVal(AnalyseFile.SEUILN + i, String.valueOf(seuil[i]));
      inv = Fft.fftInv(Transform.disque(mod, img.getWidth(), seuil[i]), pha, img.getWidth(), zmax);

      bil = new ImgBil(inv, img.getWidth(), img.getHeight(), 1);
      bil.saveImage(dosTrav + nomAnalyse + "inv" + seuil[i], nomAnal + " : inverse " + seuil[i]);
      analyse.setVal(AnalyseFile.IMGINVN + seuil[i], nomAnalyse + "inv" + seuil[i] + ".bil");

      progressBar.setValue(35 + i * 20 - 10);

      // Each difference compares the inverse for threshold i-1 with the one for threshold i, and
      // it is then folded into res using the index i.
      byte[] diff = Transform.diff(invTmp, inv);
      bil = new ImgBil(diff, img.getWidth(), img.getHeight(), 1);
      bil.saveImage(dosTrav + nomAnalyse + "diff" + i, nomAnal + " : diff " + i);
      analyse.setVal(AnalyseFile.IMGDIFFN + i, nomAnalyse + "diff" + i + ".bil");

      Transform.compose(res, diff, 3, i, img.getWidth());

      progressBar.setValue(35 + i * 20);

      invTmp = inv;
    }


    bil = new ImgBil(res, img.getWidth(), img.getHeight(), 3);
    bil.saveImage(dosTrav + nomAnalyse + "comp", nomAnal + " : composition");
    analyse.setVal(AnalyseFile.IMGCOMP, nomAnalyse + "comp.bil");


    // The composition is converted from RGB to HLS and saved. That same HLS image then goes
    // through setCanal and sature before Hls2Rgb turns it back into the saved result.
    byte[] hls = Color.Rgb2Hls(res, img.getWidth(), img.getHeight());

    bil = new ImgBil(hls, img.getWidth(), img.getHeight(), 3);
    bil.saveImage(dosTrav + nomAnalyse + "hls", nomAnal + " : hls");
    analyse.setVal(AnalyseFile.IMGHLS, nomAnalyse + "hls.bil");


    bil = bil.setCanal(1, 127);
    bil = bil.sature(50);
    bil = bil.Hls2Rgb();

    bil.saveImage(dosTrav + nomAnalyse + "res", nomAnal + " : r\ufffdsultat");
    analyse.setVal(AnalyseFile.IMGRES, nomAnalyse + "res.bil");

    progressBar.setValue(100);

  }
}
