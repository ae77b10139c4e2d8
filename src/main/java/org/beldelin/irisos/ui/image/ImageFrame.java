/*
 * Shows one image in a fixed-size window built around an ImageViewer, with menus for display mode
 * (normal, threshold, class), channel choice, zoom, histograms, line and column profiles,
 * extraction, saving, printing and output operations. imgSrc holds the image as loaded and
 * imgSortie the result of the output chain. Masking and inlaying build a new viewer over imgSortie
 * and carry the sampling mode, thresholds or classes and zoom across. The arrays seuil and classe
 * are shared with the bars, dialogs and viewer. A profile follows the call order
 * mnuCoupeActionPerformed, then mouseMove and mouseClick, then finCoupe, and done() closes the
 * child frames and reports to the parent.
 */
package org.beldelin.irisos.ui.image;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.IOException;

import javax.swing.JFileChooser;

import org.beldelin.irisos.image.ImageFile;
import org.beldelin.irisos.ui.MsgBox;
import org.beldelin.irisos.ui.ParentImageFrame;

public class ImageFrame extends javax.swing.JFrame implements Printable {

	/**
	 * Told about the closing in done(); null when the window is started from main.
	 */
	protected ParentImageFrame parent;
	/**
	 * Current viewer. The output handlers replace it, and done() sets it to null.
	 */
	protected ImageViewer img;
	/**
	 * Each mask or inlay is applied to this value and stored back, so operations accumulate until
	 * Defaut resets it to imgSrc.
	 */
	protected ImageFile imgSortie;
	protected ImageFile imgSrc;
	/**
	 * Bar shown at NORTH in threshold or class mode; null means normal display, and several
	 * handlers branch on that.
	 */
	protected javax.swing.JComponent bar;
	/**
	 * Histogram frames, disposed when histograms are reopened and in done().
	 */
	protected java.util.Vector<HistoFrame> lstHisto;
	/**
	 * Profile frames added by finCoupe and disposed in done().
	 */
	protected java.util.Vector<CoupeFrame> lstCoupe;
	/**
	 * One low/high pair per channel, up to three, each starting at 0..255. The same array
	 * reference is passed to SeuilBar (first row only), DlgSeuilCouleur and the viewer.
	 */
	private int[][] seuil = { { 0, 255}, { 0, 255}, {0, 255}};
	/**
	 * Class pairs, starting with a single {0, 0}; replaced by whatever DlgClasse returns.
	 */
	private int[][] classe = {{0, 0}};
	protected DlgCoupe dlgCoupe = null;
	/**
	 * True while the guide line follows the mouse; it is only set once dlgCoupe has been assigned.
	 */
	protected boolean coupe = false;
	protected boolean precHorizontal = true;
	/**
	 * Coordinate of the guide line currently drawn, with precHorizontal giving its orientation; -1
	 * means nothing is drawn, so there is nothing to erase.
	 */
	protected int precCoord = -1;

	protected javax.swing.JMenuBar menuBar;
	protected javax.swing.JMenu fileMenu;
	protected javax.swing.JMenuItem saveMenuItem;
	protected javax.swing.JSeparator jSeparator1;
	protected javax.swing.JMenuItem exitMenuItem;
	protected javax.swing.JMenu editMenu;
	protected javax.swing.JMenuItem mnuCanal;
	protected javax.swing.JMenuItem printMenuItem;
	protected javax.swing.JMenuItem propMenuItem;
	protected javax.swing.JMenuItem mnuHisto;
	protected javax.swing.JMenuItem mnuEchantMan;
	protected javax.swing.JCheckBoxMenuItem mnuInverse;
	protected javax.swing.JCheckBoxMenuItem mnuEchantAuto;
	protected javax.swing.JMenu mnuAff;
	protected javax.swing.JMenuItem mnuNormal;
	protected javax.swing.JMenuItem mnuSeuil;
	protected javax.swing.JMenuItem mnuClasse;
	protected javax.swing.JMenuItem mnuClasseMan;
	protected javax.swing.JMenuItem mnuCoupe;
	protected javax.swing.JMenuItem mnuExtrait;
	protected javax.swing.JMenuItem mnuZoomIn;
	protected javax.swing.JMenuItem mnuZoomOut;
	protected javax.swing.JMenu mnuSortie;
	protected javax.swing.JMenuItem mnuDefaut;
	protected javax.swing.JMenuItem mnuMasquage;
	protected javax.swing.JMenuItem mnuIncrust;
	
	/**
	 * Builds no viewer and no menus; only the fields with initialisers get values.
	 */
	public ImageFrame() {
	}

	public ImageFrame(String nom, ParentImageFrame p) throws IOException {
		parent = p;
		coupe = false;
		// fileMenu and mnuSortie must exist before initComponents, which adds items to them
		// without creating them; menuBar is only created there, so mnuSortie is appended
		// afterwards.
		fileMenu = new javax.swing.JMenu();
		mnuSortie = new javax.swing.JMenu("Sortie");
		img = new ImageViewer(nom, this);
		imgSrc = img.getImageFile();
                // The output chain starts from the loaded image itself.
                imgSortie = imgSrc;
		getContentPane().add(img,BorderLayout.CENTER);
		initComponents();
		menuBar.add(mnuSortie);
		lstHisto = new java.util.Vector<HistoFrame>();
		lstCoupe = new java.util.Vector<CoupeFrame>();
		this.setTitle(img.getName());
		
		mnuInverse.setEnabled(false);
		// Colour images get the display, output, class and threshold menus disabled; grey images
		// enable the threshold and class entries.
		if(img.isColor()) {
			mnuAff.setEnabled(false);
			mnuSortie.setEnabled(false);
			mnuClasseMan.setEnabled(false);
			mnuEchantMan.setEnabled(false);
		}
		else {
			mnuSeuil.setEnabled(true);
			mnuClasse.setEnabled(true);
			mnuClasseMan.setEnabled(true);
		}
		pack();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	protected void initComponents()
	{
		// Creates every menu item and wires each listener to its handler method.
		menuBar = new javax.swing.JMenuBar();


		saveMenuItem = new javax.swing.JMenuItem();
		printMenuItem = new javax.swing.JMenuItem();
		propMenuItem = new javax.swing.JMenuItem();
		jSeparator1 = new javax.swing.JSeparator();
		exitMenuItem = new javax.swing.JMenuItem();
		editMenu = new javax.swing.JMenu();
		mnuCanal = new javax.swing.JMenuItem();
		mnuEchantMan = new javax.swing.JMenuItem("Seuils...");
		mnuInverse = new javax.swing.JCheckBoxMenuItem("Inverse", false);
		mnuEchantAuto = new javax.swing.JCheckBoxMenuItem("Equipopulation", true);
		mnuHisto = new javax.swing.JMenuItem("Histogrammes...");
		mnuAff = new javax.swing.JMenu("Affichage");
		mnuNormal = new javax.swing.JMenuItem("Normal");
		mnuSeuil = new javax.swing.JMenuItem("Seuil");
		mnuClasse = new javax.swing.JMenuItem("Classe");
		mnuClasseMan = new javax.swing.JMenuItem("Classes...");
		mnuCoupe = new javax.swing.JMenuItem("Coupe...");
		mnuExtrait = new javax.swing.JMenuItem("Extrait...");
		mnuZoomIn = new javax.swing.JMenuItem("Zoom in");
		mnuZoomOut = new javax.swing.JMenuItem("Zoom out");
		mnuDefaut = new javax.swing.JMenuItem("Defaut");
		mnuMasquage = new javax.swing.JMenuItem("Masquage...");
		mnuIncrust = new javax.swing.JMenuItem("Incrustation...");

		// The window size changes only through the pack() calls made after each display change.
		setResizable(false);
		fileMenu.setText("File");


		// setLabel is the deprecated equivalent of setText, so this label replaces the one just
		// set; exitMenuItem works the same way.
		fileMenu.setLabel("Fichier");
		mnuHisto.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuHistoActionPerformed(evt);
			}
		});
		fileMenu.add(mnuHisto);
		mnuCoupe.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuCoupeActionPerformed(evt);
			}
		});
		fileMenu.add(mnuCoupe);
		mnuExtrait.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuExtraitActionPerformed(evt);
			}
		});
		fileMenu.add(mnuExtrait);
		saveMenuItem.setLabel("Enregistrer...");
		saveMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(saveMenuItem);
		printMenuItem.setLabel("Imprimer...");
		printMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				printMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(printMenuItem);
		propMenuItem.setLabel("Propri\ufffdt\ufffds");
		propMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				propMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(propMenuItem);
		fileMenu.add(jSeparator1);
		exitMenuItem.setText("Exit");


		exitMenuItem.setLabel("Fermer");
		exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exitMenuItemActionPerformed(evt);
			}
		});
		fileMenu.add(exitMenuItem);
		menuBar.add(fileMenu);
		editMenu.setText("Visualisation");

		mnuCanal.setText("Canaux...");
		mnuCanal.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuCanalActionPerformed(evt);
			}
		});
		editMenu.add(mnuCanal);
		mnuEchantMan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuEchantManActionPerformed(evt);
			}
		});

		editMenu.add(mnuEchantMan);
		mnuClasseMan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuClasseManActionPerformed(evt);
			}
		});

		editMenu.add(mnuClasseMan);
		mnuInverse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuInverseActionPerformed(evt);
			}
		});
		editMenu.add(mnuInverse);
		mnuEchantAuto.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuEchantAutoActionPerformed(evt);
			}
		});

		editMenu.add(mnuEchantAuto);
		mnuZoomIn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuZoomInActionPerformed(evt);
			}
		});
		editMenu.add(mnuZoomIn);
		mnuZoomOut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuZoomOutActionPerformed(evt);
			}
		});
		editMenu.add(mnuZoomOut);
		menuBar.add(editMenu);
		mnuNormal.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuNormalActionPerformed(evt);
			}
		});

		mnuAff.add(mnuNormal);
		mnuSeuil.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuSeuilActionPerformed(evt);
			}
		});
		mnuAff.add(mnuSeuil);
		mnuClasse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuClasseActionPerformed(evt);
			}
		});
		mnuAff.add(mnuClasse);
		menuBar.add(mnuAff);
		// Closing the window takes the same path as the Fermer item.
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});

		// The items of the Sortie menu, which the constructor created and adds to the bar after
		// this method.
		mnuDefaut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuDefautActionPerformed(evt);
			}
		});
		mnuSortie.add(mnuDefaut);
		mnuIncrust.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuIncrustActionPerformed(evt);
			}
		});
		mnuSortie.add(mnuIncrust);
		mnuMasquage.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuMasquageActionPerformed(evt);
			}
		});
		mnuSortie.add(mnuMasquage);
		setJMenuBar(menuBar);
	}
	
	/**
	 * Draws in XOR mode, so drawing the old line again erases it before the new one is drawn.
	 */
	public void mouseMove(MouseEvent evt) {
		Dimension d = img.getSize();
		if(coupe) {
			Graphics g = img.getGraphics();
			g.setXORMode(Color.WHITE);

			if(precCoord != -1) {
				if(precHorizontal)
					g.drawLine(0, precCoord, d.width, precCoord);
				else
					g.drawLine(precCoord, 0, precCoord, d.height);
			}

			// The coordinate is clamped to [5, size-1] and turned into an image position as
			// (coord-5)/zoom. For example y=45 at zoom 2.0 gives row 20, and y=3 is raised to 5,
			// giving row 0.
			if(dlgCoupe.isHorizontal()) {
				int y = evt.getY();
				if(y<5) y = 5;
				if(y>=d.height) y = d.height-1;
				g.drawLine(0, y, d.width, y);
				dlgCoupe.setPos((int) ((y-5)/img.getCoefZoom()));
				precHorizontal = true;
				precCoord = y;
			}
			else {
				int x = evt.getX();
				if(x<5) x = 5;
				if(x>=d.width) x = d.width-1;
				g.drawLine(x, 0, x, d.height);
				dlgCoupe.setPos((int) ((x-5)/img.getCoefZoom()));
				precHorizontal = false;
				precCoord = x;
			}
			g.setPaintMode();
			g.dispose();
		}
	}
	
	/**
	 * Only acts while the cut dialog is showing. Button 1 freezes the guide, so the dialog keeps
	 * that position; any other button resumes tracking and redraws at the click.
	 */
	public void mouseClick(MouseEvent evt) {
		if(dlgCoupe != null && dlgCoupe.isVisible()) {
			if((evt.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
				coupe = false;
			else {
				coupe = true;
				mouseMove(evt);
			}
		}
	}
	
	/**
	 * Does nothing when no bar is shown, so sampling is not re-applied in normal mode. The other
	 * handlers call it first so that at most one bar is at NORTH.
	 */
	private void mnuNormalActionPerformed(java.awt.event.ActionEvent evt) {
		if(bar != null) {
			getContentPane().remove(bar);
			bar = null;
			mnuEchantAuto.setEnabled(true);
			img.setEchantAuto(mnuEchantAuto.getState());
			img.refresh();
			repaint();
			pack();
		}
	}
	
	private void mnuSeuilActionPerformed(java.awt.event.ActionEvent evt) {
		mnuNormalActionPerformed(null);
		// The bar gets only the first channel's pair, plus the image width.
		bar = new SeuilBar(seuil[0], img.getLargeur());
		getContentPane().add(bar,BorderLayout.NORTH);
		mnuEchantAuto.setEnabled(true);
		img.setEchantAutoAll(mnuEchantAuto.getState(), seuil);
		img.refresh();
		repaint();
		pack();
	}
	
	private void mnuClasseActionPerformed(java.awt.event.ActionEvent evt) {
		mnuNormalActionPerformed(null);
		bar = new ClasseBar(classe);
		getContentPane().add(bar,BorderLayout.NORTH);
		// Auto sampling stays disabled while the class bar is shown; mnuNormalActionPerformed
		// enables it again.
		mnuEchantAuto.setEnabled(false);
		img.setClasse(classe);
		img.refresh();
		repaint();
		pack();
	}
	
	/**
	 * There is no return-status check: classe takes whatever the dialog returns, and class mode is
	 * always shown afterwards.
	 */
	private void mnuClasseManActionPerformed(java.awt.event.ActionEvent evt) {
		DlgClasse dlg = new DlgClasse(this, classe);
		dlg.show();
		classe = dlg.getClasse();
		this.mnuClasseActionPerformed(null);
	}
	
	private void mnuInverseActionPerformed(java.awt.event.ActionEvent evt) {
		img.setInverse(mnuInverse.getState());
		img.refresh();
		repaint();
	}
	
	/**
	 * With a bar present, the thresholds are passed along with the sampling flag.
	 */
	private void mnuEchantAutoActionPerformed(java.awt.event.ActionEvent evt) {
		if(bar==null)
			img.setEchantAuto(mnuEchantAuto.getState());
		else
			img.setEchantAutoAll(mnuEchantAuto.getState(), seuil);
		img.refresh();
		repaint();
	}
	
	private void mnuEchantManActionPerformed(java.awt.event.ActionEvent evt) {
		// The dialog gets the current channel and colour flag together with the shared seuil
		// array.
		DlgSeuilCouleur dlg = new DlgSeuilCouleur(this, img.getCanal(), seuil, img.isColor());
		dlg.show();
		// Thresholds are reapplied only on OK; the dialog is given the same seuil array.
		if(dlg.getReturnStatus() == DlgSeuilCouleur.RET_OK)
			mnuSeuilActionPerformed(null);
	}
	
	private void mnuCanalActionPerformed(java.awt.event.ActionEvent evt) {
		DlgCanal dlg = new DlgCanal(this, img.isColor(), img.getCanal(), img.getNbCanal());
		dlg.show();
		// Only OK applies the new channel choice. The menus are then re-enabled
		// or disabled to match the colour state, and any display bar is removed.
		if(dlg.getReturnStatus() == DlgCanal.RET_OK) {
			img.setIsColor(dlg.isColor());
			if(img.isColor()) {
				mnuAff.setEnabled(false);
				mnuClasseMan.setEnabled(false);
				mnuEchantMan.setEnabled(false);
			}
			else {
				mnuAff.setEnabled(true);
				mnuClasseMan.setEnabled(true);
				mnuEchantMan.setEnabled(true);
			}
			mnuNormalActionPerformed(null);
			img.refresh();
			repaint();
		}
	}
	
	/**
	 * precCoord is reset so the first mouseMove has no old line to erase.
	 */
	protected void mnuCoupeActionPerformed(java.awt.event.ActionEvent evt) {
		dlgCoupe = new DlgCoupe(this);
		dlgCoupe.show();
		coupe = true;
		precCoord = -1;
	}
	
	protected void mnuExtraitActionPerformed(java.awt.event.ActionEvent evt) {
		DlgExtrait dlg = new DlgExtrait(this);
		dlg.show();
		if(dlg.getReturnStatus() == DlgExtrait.RET_OK) {
			img.extrait(dlg.getNewX(), dlg.getNewY(), dlg.getNewWidth(), dlg.getNewHeight());
			// Each extraction adds the prefix again, so repeated extractions stack it.
			this.setTitle("Extrait de : "+getTitle());
			pack();
		}
	}
	
	private void propMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		new DlgProp(this, img).show();
		// The title is read again from the viewer once the dialog has closed.
		this.setTitle(img.getName());
	}
	
	/**
	 * Cancelling does nothing. Any exception while saving shows a message box instead of
	 * propagating.
	 */
	private void saveMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		JFileChooser fc = new JFileChooser();
		if(fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			try {
				if(fc.getSelectedFile() != null) {
                                String name = fc.getSelectedFile().getAbsolutePath();
                                // A trailing ".bil" is stripped before saveAs, so "/tmp/a.bil"
                                // becomes "/tmp/a".
                                if(name.endsWith(".bil")) name = name.substring(0, name.length()-4);
				img.saveAs(name);
				}
			}
			catch(Exception e) {
				new MsgBox(this, "Erreur", "Erreur pendant l'enregistrement.").show();
			}
		}            
	}
	
	/**
	 * Disposes the earlier histogram frames, then opens one frame per channel, numbered from 1.
	 * The frames are stacked to the right of this window, so channel index 2 sits at getY() + 2 *
	 * frame height.
	 */
	protected void mnuHistoActionPerformed(java.awt.event.ActionEvent evt) {
		int i;
		for(i=0; i<lstHisto.size(); i++)
			lstHisto.elementAt(i).dispose();

		for (i = 0; i < img.getNbCanal(); i++) {
			HistoFrame h = new HistoFrame(img.getImageFile().freq(i), i+1);
			lstHisto.addElement(h);
			h.show();
			h.setLocation(getX() + getWidth(), getY() + i * h.getHeight());
		}
	}
	
	protected void mnuZoomInActionPerformed(java.awt.event.ActionEvent evt) {
		// pack() runs only when the viewer reports that the zoom changed.
		if(img.zoomIn()) pack();
	}

	protected void mnuZoomOutActionPerformed(java.awt.event.ActionEvent evt) {
		if(img.zoomOut()) pack();
	}

	/**
	 * Drops all masks and inlays. The new viewer keeps the sampling flag and zoom, but the
	 * following mnuNormalActionPerformed removes any bar, so threshold or class mode ends.
	 */
	protected void mnuDefautActionPerformed(java.awt.event.ActionEvent evt) {
		imgSortie = imgSrc;
		ImageViewer tmpImg = new ImageViewer(imgSortie, this);

		tmpImg.setEchantAuto(img.getEchantAuto());
		tmpImg.zoom(img.getCoefZoom());
		getContentPane().remove(img);
		img = tmpImg;
		
		// Runs after img is replaced, so the sampling reset applies to the new viewer.
		mnuNormalActionPerformed(null);
		img.refresh();
		getContentPane().add(img,BorderLayout.CENTER);
		pack();
	}
	
	/**
	 * Cancelling leaves the output unchanged. Only IOException from opening the mask is reported;
	 * other exceptions propagate.
	 */
	protected void mnuMasquageActionPerformed(java.awt.event.ActionEvent evt) {
		DlgMasquage dlg = new DlgMasquage(this, "");
		dlg.show();
		if(dlg.getReturnStatus() == DlgMasquage.RET_OK) {
			try {
				ImageFile imgMasq = ImageFile.openImage(dlg.getText());
				// The mask image and the dialog threshold are applied to the current output, not
				// to the source.
				imgSortie = imgSortie.masqueNB(imgMasq, dlg.getSeuil());
				
				ImageViewer tmpImg = new ImageViewer(imgSortie, this);
				
				// Carries the display mode across by testing the bar's component name: no bar
				// keeps sampling only, a bar named "SeuilBar" adds the thresholds, and any other
				// bar restores the classes.
				if(bar==null)
					tmpImg.setEchantAuto(img.getEchantAuto());
				else if(bar.getName().equals("SeuilBar"))
					tmpImg.setEchantAuto(img.getEchantAuto(), seuil);
				else
					tmpImg.setClasse(classe);
				
				// The zoom is copied before the swap so the new viewer matches the old size.
				tmpImg.zoom(img.getCoefZoom());
				getContentPane().remove(img);
				img = tmpImg;
				img.refresh();
				getContentPane().add(img,BorderLayout.CENTER);
				pack();
			}
			catch(IOException e) {
				new MsgBox(this, "Erreur", "Mauvais fichier image.").show();
			}
		}
	}
	
	/**
	 * Same flow as masking, but combines the current output with the inlay image through limiteNB.
	 */
	protected void mnuIncrustActionPerformed(java.awt.event.ActionEvent evt) {
		DlgIncrust dlg = new DlgIncrust(this, "");
		dlg.show();
		if(dlg.getReturnStatus() == DlgIncrust.RET_OK) {
			try {
				ImageFile imgIncrust = ImageFile.openImage(dlg.getText());
				imgSortie = imgSortie.limiteNB(imgIncrust, dlg.getSeuil());
				
				ImageViewer tmpImg = new ImageViewer(imgSortie, this);
				
				if(bar==null)
					tmpImg.setEchantAuto(img.getEchantAuto());
				else if(bar.getName().equals("SeuilBar"))
					tmpImg.setEchantAuto(img.getEchantAuto(), seuil);
				else
					tmpImg.setClasse(classe);
				
				tmpImg.zoom(img.getCoefZoom());
				getContentPane().remove(img);
				img = tmpImg;
				img.refresh();
				getContentPane().add(img,BorderLayout.CENTER);
				pack();
			}
			catch(IOException e) {
				new MsgBox(this, "Erreur", "Mauvais fichier image.").show();
			}
		}
	}
	
	/**
	 * Printing runs only if the print dialog is accepted; any failure is reported in a message
	 * box.
	 */
	protected void printMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		PrinterJob printJob = PrinterJob.getPrinterJob();
		printJob.setPrintable(this);
		if (printJob.printDialog()) {
			try {
				printJob.print();
			}
			catch(Exception ex) {new MsgBox(this, "Erreur", "Erreur pendant l'impression.").show();}
		}
	}
	
	/**
	 * Prints a single page; any page index from 1 up returns NO_SUCH_PAGE.
	 */
	public int print(java.awt.Graphics g, java.awt.print.PageFormat pf, int p) throws java.awt.print.PrinterException {
		if (p >= 1)
			return NO_SUCH_PAGE;
		int x = (int) pf.getImageableX();
		int y = (int) pf.getImageableY();
		int w = (int) pf.getImageableWidth();
		int h = (int) pf.getImageableHeight();
		
		// The title is drawn at 14 pt, then the origin moves 40 below the top of the imageable
		// area.
		g.setFont(g.getFont().deriveFont(14.0F));
		FontMetrics m = g.getFontMetrics();
		g.drawString(getTitle(), x, y+m.getHeight());
		g.translate(x, y+40);
		// A bar, when present, is printed through ColorBar, so the bar must be one.
		if(bar != null)
			((ColorBar) bar).print(g, pf, p);
		// The image goes 50 further down; with imageable y = 72 the bar starts at 112 and the
		// image at 162.
		g.translate(0, 50);
		// The image height returned here places the 6 pt footer just below the image.
		int imgH = img.print(g, pf, p);
		g.setFont(g.getFont().deriveFont(6.0F));
		g.drawString("Logiciel Irisos - Image et Ville CNRS ULP", 5, 6+imgH+5);
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Called when the cut dialog ends; OK opens a profile frame of the chosen
	 * row or column, which is kept in lstCoupe so done() can close it.
	 */
	public void finCoupe() {
		if(dlgCoupe.getReturnStatus() == DlgCoupe.RET_OK) {
			CoupeFrame f;
			if(dlgCoupe.isHorizontal())
				f = new CoupeFrame(img.getLine(dlgCoupe.getPos()),
				"Coupe horizontale ligne " + dlgCoupe.getPos() + " de : " + getTitle());
			else
				f = new CoupeFrame(img.getCol(dlgCoupe.getPos()),
				"Coupe verticale colonne " + dlgCoupe.getPos() + " de : " + getTitle());
			lstCoupe.add(f);
			f.show();
			// The profile frame opens directly below this window.
			f.setLocation(getX(), getY() + getHeight());
		}
		// Redraws the last guide in XOR mode, over the same span as mouseMove, to erase it; this
		// has to run before coupe is cleared and uses precHorizontal and precCoord as mouseMove
		// left them.
		Graphics g = img.getGraphics();
		g.setXORMode(Color.WHITE);

		if(precCoord != -1) {
			if(precHorizontal)
				g.drawLine(0, precCoord, img.getWidth(), precCoord);
			else
				g.drawLine(precCoord, 0, precCoord, img.getHeight());
		}
		g.dispose();
		coupe = false;
	}
	
	/** Closes this window */
	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		done();
	}
	
	/** Closes this window */
	private void exitForm(java.awt.event.WindowEvent evt) {
		done();
	}
	
	/**
	 * Ferme la fenêtre
	 */
	public void done() {
		int i;
		for (i = 0; i < lstHisto.size(); i++)
			lstHisto.elementAt(i).dispose();
		for (i = 0; i < lstCoupe.size(); i++)
			lstCoupe.elementAt(i).dispose();
		
		setVisible(false);
		if (img != null) {
			img.done();
			img = null;
		}
		// The lone image window (main) has no parent to tell.
		if (parent != null)
			parent.doneImage(this);
		dispose();
	}
	
	/**
	 * Expects the image name as the first argument.
	 */
	public static void main(String[] args) throws IOException {
		new ImageFrame(args[0], null).show();
	}
	
}
