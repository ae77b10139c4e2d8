package org.beldelin.irisos.ui.image;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.beldelin.irisos.analyse.AnalyseFile;
import org.beldelin.irisos.image.ImageFile;
import org.beldelin.irisos.ui.AnalyseFrame;
import org.beldelin.irisos.ui.MsgBox;

/**
 * Fenetre de visualisation du resultat de la fusion.
 * Derive de ImageFrame.
 * Contient les images HLS et RGB.
 */
public class ImageResFrame extends ImageFrame
{
	/** Image RGB */
	private ImageViewer imgComp;
	/** Image HLS */
	private ImageViewer imgHls;
	/** Resultat de la saturation */
	private ImageFile imgHlsSortie;
	private String imgSource; // nom de l'image source pour la fusion
	private int sat = 50; // valeur de sat
	
	protected JMenuItem mnuHistoHls;
	protected JMenuItem mnuFusion;
	protected JMenuItem mnuSatur;
	
	/**
	 * Creation d'une fenetre.
	 * @param resName nom du fichier de l'image resultat
	 * @param compName nom du fichier de l'image RGB
	 * @param hlsName nom du fichier de l'image HLS
	 * @param p fenetre parent
	 */
	public ImageResFrame(String resName, String compName, String hlsName, AnalyseFrame p) throws IOException
	{
		// The result viewer is built here and added to the content pane before initComponents()
		// builds the general menus.
		super();
		parent = p;

		fileMenu = new JMenu();
		mnuHistoHls = new JMenuItem("Histogrammes HLS...");
		mnuSortie = new JMenu("Sortie");
		mnuFusion = new JMenuItem("Fusion...");
		mnuSatur = new JMenuItem("Saturation...");

		mnuHistoHls.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mnuHistoHlsActionPerformed(evt);
			}
		});
		fileMenu.add(mnuHistoHls);
		
		img = new ImageViewer(resName, this);
		// The result is not rescaled channel by channel: false calls etaleLin() on the whole
		// image. refresh() then rebuilds the displayed image with that scaling.
		img.setEchantAuto(false);
		img.refresh();
		getContentPane().add(img, BorderLayout.CENTER);

		initComponents(); // creation des menus generaux

		mnuFusion.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mnuFusionActionPerformed(evt);
			}
		});
		mnuSortie.add(mnuFusion);
		
		mnuSatur.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mnuSaturActionPerformed(evt);
			}
		});
		mnuSortie.add(mnuSatur);

		menuBar.add(mnuSortie);

		lstHisto = new Vector<>();
		lstCoupe = new Vector<>();
System.out.println("1");
		setTitle(img.getName());
System.out.println("1");
		// The result keeps the scaling set above, so display options that would change it are
		// disabled. mnuEchantAuto is unchecked to match setEchantAuto(false).
		mnuInverse.setEnabled(false);
		mnuAff.setEnabled(false);
		mnuClasseMan.setEnabled(false);
		mnuEchantMan.setEnabled(false);
		mnuEchantAuto.setEnabled(false);
		mnuEchantAuto.setState(false);
		mnuCanal.setEnabled(false);

		// initialisation des images et de la barre de couleur
		imgComp = new ImageViewer(compName, this);
		imgHls = new ImageViewer(hlsName, this);
		// Default HLS output: channel 1 of the composition's HLS image is set to 127, then
		// saturation sat is applied. mnuDefautActionPerformed repeats these steps and must stay in
		// step with them.
		imgHlsSortie = imgHls.getImageFile().setCanal(1, 127);
		imgHlsSortie = imgHlsSortie.sature(sat);
		bar = new CompBar(img.getLargeur());
		getContentPane().add(bar, BorderLayout.NORTH);

		// If getVal returns null, toString() throws NullPointerException and construction fails.
		imgSource = p.getAnalyseFile().getVal(AnalyseFile.IMGSOURCE).toString();
		coupe = false;

		pack();
	}

	/**
	 * Creation des histogrammes.
	 * Creation d'une HistoFrame pour chaque histogramme.
	 */
	protected void mnuHistoActionPerformed(ActionEvent evt)
	{
		HistoFrame h;

		for(int i=0; i < img.getNbCanal(); i++)
		{
			// Values come from the RGB composition, but the channel count comes from the result
			// viewer.
			h = new HistoFrame(imgComp.getImageFile().freq(i), i+1);
			lstHisto.addElement(h);
			h.show();
			// Histogram i is placed to the right of the frame, i frame heights down, so the frames
			// stack without overlapping.
			h.setLocation(getX() + getWidth(), getY()+i*(h.getHeight()));
		}
	}

	/**
	 * Creation des histogrammes HLS.
	 * Creation d'une HistoFrame pour chaque histogramme.
	 */
	protected void mnuHistoHlsActionPerformed(ActionEvent evt)
	{
		HistoFrame h;

		for(int i=0; i < img.getNbCanal(); i++)
		{
			h = new HistoFrame(imgHls.getImageFile().freq(i), i+1);
			lstHisto.addElement(h);
			h.show();
			h.setLocation(getX() + getWidth(), getY()+i*(h.getHeight()));
		}
	}

	/**
	 * Recalcul l'image resultat par defaut.
	 * L'image HLS par defaut est l'image HLS de la composition dont
	 * le canal 1 est mis a 127, puis la saturation est appliquee.
	 */
	protected void mnuDefautActionPerformed(ActionEvent evt)
	{
		// This starts again from the HLS composition, so any fusion, masking or inlay already
		// applied to imgHlsSortie is lost.
		imgHlsSortie = imgHls.getImageFile().setCanal(1, 127);
		imgHlsSortie = imgHlsSortie.sature(sat);
		ImageFile imgTmp = imgHlsSortie.Hls2Rgb();
		try
		{
			// The result overwrites the current result's file and is reloaded from its .bil. The
			// new viewer copies the old scaling mode and zoom before replacing it. On IOException
			// the old viewer stays in place and a message tells of the error.
			imgTmp.saveImage(img.getNameFile(), img.getName());
			ImageViewer viewTmp = new ImageViewer(imgTmp.getNameFile() + ".bil", this);
			viewTmp.setEchantAuto(img.getEchantAuto());
			viewTmp.zoom(img.getCoefZoom());
			getContentPane().remove(img);
			img = viewTmp;
			img.refresh();
			getContentPane().add(img, BorderLayout.CENTER);
			pack();
		}catch(IOException e)
			{new MsgBox(this, "Erreur", "Erreur pendant l'enregistrement.").show();}
	}

	/**
	 * Creation d'une boite de dialogue pour la saturation.
	 * Une boite de dialogue est affichee pour rentrer la nouvelle
	 * valeur de la saturation.
	 */
	protected void mnuSaturActionPerformed(ActionEvent evt)
	{
		DlgSaturation dlg = new DlgSaturation(this, sat);
		dlg.show();
		if(dlg.getReturnStatus() == DlgSaturation.RET_OK)
		{
			sat = dlg.getVal();
			// The saturation is recomputed from the default image, not applied on top of the
			// current output.
			mnuDefautActionPerformed(null);
		}
	}

	protected void mnuMasquageActionPerformed(ActionEvent evt)
	{
		DlgMasquage dlg = new DlgMasquage(this, imgSource);
		dlg.show();
		if(dlg.getReturnStatus() == DlgMasquage.RET_OK)
		{
			// The name is kept even if opening fails, so the next dialog offers it again.
			imgSource = dlg.getText();
			try{
				ImageFile imgMasq = ImageFile.openImage(dlg.getText());
				// Masking applies to the current output, so successive operations add up.
				imgHlsSortie = imgHlsSortie.masque(imgMasq, dlg.getSeuil());

				ImageFile imgTmp = imgHlsSortie.Hls2Rgb();

				imgTmp.saveImage(img.getNameFile(), img.getName());
				ImageViewer viewTmp = new ImageViewer(imgTmp.getNameFile() + ".bil", this);
				viewTmp.setEchantAuto(img.getEchantAuto());
				viewTmp.zoom(img.getCoefZoom());
				getContentPane().remove(img);
				img = viewTmp;
				img.refresh();
				getContentPane().add(img, BorderLayout.CENTER);
				pack();
			}catch(IOException e)
			{
				new MsgBox(this, "Erreur", "Mauvais fichier image.").show();
			}
		}
	}

	protected void mnuFusionActionPerformed(ActionEvent evt)
	{
		DlgFusion dlg = new DlgFusion(this, imgSource);
		dlg.show();
		if(dlg.getReturnStatus() == DlgFusion.RET_OK)
		{
			imgSource = dlg.getText();
			try{
				ImageFile imgFusion = ImageFile.openImage(dlg.getText());
				// Arguments: HLS channel 1, the chosen image, and that image's channel 0.
				imgHlsSortie = imgHlsSortie.rempCanal(1, imgFusion, 0);

				ImageFile imgTmp = imgHlsSortie.Hls2Rgb();

				imgTmp.saveImage(img.getNameFile(), img.getName());
				ImageViewer viewTmp = new ImageViewer(imgTmp.getNameFile() + ".bil", this);
				viewTmp.setEchantAuto(img.getEchantAuto());
				viewTmp.zoom(img.getCoefZoom());
				getContentPane().remove(img);
				img = viewTmp;
				img.refresh();
				getContentPane().add(img, BorderLayout.CENTER);
				pack();
			}catch(IOException e)
			{
				new MsgBox(this, "Erreur", "Mauvais fichier image.").show();
			}
		}
	}


	protected void mnuIncrustActionPerformed(ActionEvent evt)
	{
		DlgIncrust dlg = new DlgIncrust(this, imgSource);
		dlg.show();
		if(dlg.getReturnStatus() == DlgIncrust.RET_OK)
		{
			imgSource = dlg.getText();
			try{
				ImageFile imgIncrust = ImageFile.openImage(dlg.getText());
				// Like masking, the inlay works on the current output.
				imgHlsSortie = imgHlsSortie.limite(imgIncrust, dlg.getSeuil());

				ImageFile imgTmp = imgHlsSortie.Hls2Rgb();

				imgTmp.saveImage(img.getNameFile(), img.getName());
				ImageViewer viewTmp = new ImageViewer(imgTmp.getNameFile() + ".bil", this);
				viewTmp.setEchantAuto(img.getEchantAuto());
				viewTmp.zoom(img.getCoefZoom());
				getContentPane().remove(img);
				img = viewTmp;
				img.refresh();
				getContentPane().add(img, BorderLayout.CENTER);
				pack();
			}catch(IOException e)
			{
				new MsgBox(this, "Erreur", "Mauvais fichier image.").show();
			}
		}
	}

	/**
	 * Creation d'une coupe a partir d'une boite de dialogue.
	 * L'image de coupe ou l'image originale est mise a jour.
	 */
	public void finCoupe()
	{
		CoupeFrame f;

		if(dlgCoupe.getReturnStatus() == DlgCoupe.RET_OK)
		{
			if(dlgCoupe.isHorizontal())
				f = new CoupeFrame(imgComp.getLine(dlgCoupe.getPos()), "Coupe horizontale ligne " + dlgCoupe.getPos() + " de : " + getTitle());
			else
				f = new CoupeFrame(imgComp.getCol(dlgCoupe.getPos()), "Coupe verticale colonne " + dlgCoupe.getPos() + " de : " + getTitle());
			lstCoupe.add(f);
			f.show();
			f.setLocation(getX(), getY() + getHeight());
		}

		Graphics g = img.getGraphics();
		// Drawing in XOR mode over the previous marker line restores the pixels beneath it.
		// precCoord -1 means no line was drawn. Lines span the whole viewer, as mouseMove draws
		// them.
		g.setXORMode(Color.WHITE);
		if(precCoord != -1)
		{
			if(precHorizontal)
				g.drawLine(0, precCoord, img.getWidth(), precCoord);
			else
				g.drawLine(precCoord, 0, precCoord, img.getHeight());
		}
		g.dispose();
		coupe = false;
	}

	/**
	 * Ferme l'image contenue dans cette fenetre.
	 */
	public void done()
	{
		// All three images are released and nulled before super.done(). The frame must not be used
		// after this.
		imgComp.done();
		imgHls.done();
		imgComp = null;
		imgHls = null;
		imgHlsSortie.done();
		imgHlsSortie = null;
		super.done();
	}
}
