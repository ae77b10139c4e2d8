package org.beldelin.irisos.ui.image;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.print.PageFormat;
import java.io.IOException;

import javax.swing.JComponent;

import org.beldelin.irisos.image.ImageFile;
import org.beldelin.irisos.image.ImgBil;
import org.beldelin.irisos.utils.UByte;

/**
 * Composant qui presente une image.
 * Peut etre zoome.
 * Peut etre en couleur ou non.
 * Peut avoir un canaux a 1 ou plus.
 */
public class ImageViewer extends JComponent
{
	/**
	 * Source image; the displayed image is rebuilt from it by refresh().
	 */
	protected ImageFile img;
	/** Image en memoire */
	protected Image image;
	/** Fenetre de presentation */
	private Frame parent;
	/** La palette est elle utilise */
	protected boolean couleur;
	/** Les valeurs sont t'elles inverses */
	protected boolean inverse;
	/** L'image doit t'elle etre recalculee a chaque changement */
	protected boolean echantAuto;
	/** Liste des canaux a afficher */
	protected int[] canaux;
	/** Coefficient du zoom */
	private double coefZoom = 1.0;

	/**
	 * Creation d'un Image Viewer.
	 */
	public ImageViewer()
	{
		super();
		image = null;
	}

	/**
	 * Creation d'un Image Viewer.
	 * Charge les memoire l'image s'appelant <code>nom</code>.
	 */
	public ImageViewer(String nom, Frame p) throws IOException
	{
		super();
		parent = p;

		loadImage(nom);

		// The extra 5 pixels on each axis hold the rulers that draw() paints in the top and left
		// margin.
		setPreferredSize(new Dimension(img.getWidth()+5, img.getHeight()+5));
		setMinimumSize(new Dimension(img.getWidth()+5, img.getHeight()+5));
		
		addMouseMotionListener(new MouseMotionAdapter() {
			// The parent must be an ImageFrame, or a mouse event throws ClassCastException.
			public void mouseMoved(MouseEvent evt) {((ImageFrame)parent).mouseMove(evt);}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {((ImageFrame)parent).mouseClick(evt);}
		});
	}

	/**
	 * Creation d'un Image Viewer.
	 */
	public ImageViewer(ImageFile im, Frame p)
	{
		super();
		parent = p;
		img = im;

		setPreferredSize(new Dimension(img.getWidth()+5, img.getHeight()+5));
		setMinimumSize(new Dimension(img.getWidth()+5, img.getHeight()+5));
		
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {((ImageFrame)parent).mouseMove(evt);}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {((ImageFrame)parent).mouseClick(evt);}
		});

		inverse = false;
		echantAuto = true; // par defaut echantillonage auto

		// A single channel is shown in grey; two or more use colour.
		if(img.getNbCanal() == 1)
			couleur = false;
		else
			couleur = true;

		// canaux always has 3 entries. The first min(3, nbCanal) map to channels 0, 1, 2, each
		// with automatic scaling, and the rest are -1 (no channel). A 2-channel image gives {0, 1,
		// -1}.
		canaux = new int[3];
		int i;
		for(i=0; i < canaux.length;i++)
		{
			if(i<img.getNbCanal())
			{
				canaux[i] = i;
				img.echantAuto(canaux[i]);
			}else
				break;
		}
		for(int j=i; j<canaux.length; j++)
			canaux[j] = -1;

		image = createImage(img.makeImage(couleur, canaux));
	}

	/**
	 * Charge une image nom dans l'image viewer.
	 */
	public void loadImage(String nom) throws IOException
	{
			// Any other extension is read as raw data whose size the user enters. Cancelling
			// throws an IOException with no message, which callers treat as a failed load.
			if(!nom.endsWith(".bil") && !nom.endsWith(".im") ) // ce n'est pas un .bil ou .im
			{
				DlgBrut dlg = new DlgBrut(parent);
				dlg.show();
				if(dlg.getReturnStatus() != DlgBrut.RET_OK)
					throw new IOException();
				else
				{
					int w = dlg.getLargeur();
					int h = dlg.getHauteur();
					img = ImageFile.openImageBrut(nom, w, h);
				}
			}
			else
				img = ImageFile.openImage(nom);

		inverse = false;
		echantAuto = true; // par defaut echantillonage auto

		if(img.getNbCanal() == 1)
			couleur = false;
		else
			couleur = true;

		canaux = new int[3];
		int i;
		for(i=0; i < canaux.length;i++)
		{
			if(i<img.getNbCanal())
			{
				canaux[i] = i;
				img.echantAuto(canaux[i]);
			}else
				break;
		}
		for(int j=i; j<canaux.length; j++)
			canaux[j] = -1;

		image = createImage(img.makeImage(couleur, canaux));
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Dimension d = getPreferredSize();

		// Drawing is clipped to the preferred size, which is the zoomed image plus its margin.
		g.setClip(0, 0, d.width, d.height);

		if(image != null)
			draw(g, d.width-5, d.height-5);
	}

	/**
	 * Recalcul l'image a partir de l'image source.
	 * Utilise une fois que les parametres de l'image
	 * ont ete modifie.
	 */
	public void refresh()
	{
		image = createImage(img.makeImage(couleur, canaux));
		repaint();
	}

	/**
	 * The image size in pixels, not the component's size or zoom.
	 */
	public int getHauteur()
	{
		return img.getHeight();
	}

	public int getLargeur()
	{
		return img.getWidth();
	}

	public boolean isColor()
	{
		return couleur;
	}

	public void setIsColor(boolean b)
	{
		couleur = b;
	}

	public int[] getCanal()
	{
		return canaux;
	}

	public void setCanal(int[] can)
	{
		canaux = can;
	}

	public int getNbCanal()
	{
		return img.getNbCanal();
	}

	/**
	 * Overrides Component.getName and returns the image name.
	 */
	public String getName()
	{
		return img.name;
	}

	public void setName(String s)
	{
		img.name = s;
	}

	public String getNameFile()
	{
		return img.getNameFile();
	}

	/**
	 * seuil needs one {low, high} row per entry of canaux.
	 */
	public void setEchantAuto(boolean b, int[][] seuil)
	{
		for(int i=0; i < canaux.length; i++)
		{
			if(b)
				img.echantSeuilAuto(canaux[i], seuil[i][0], seuil[i][1]);
			else
				img.echantMan(canaux[i], seuil[i][0], seuil[i][1]);
		}
		echantAuto=b;
	}

	public void setEchantAuto(boolean b)
	{
		if(b)
			for(int i=0; i < canaux.length; i++)
				img.echantAuto(canaux[i]);
		else
			img.etaleLin();
		echantAuto=b;
	}

	public boolean getEchantAuto()
	{
		return echantAuto;
	}

	public void setEchantAutoAll(boolean b, int[][] seuil)
	{
		for(int i=0; i < canaux.length; i++)
		{
			// Every channel uses the first row of seuil.
			if(b)
				img.echantSeuilAuto(canaux[i], seuil[0][0], seuil[0][1]);
			else
				img.echantMan(canaux[i], seuil[0][0], seuil[0][1]);
		}
		echantAuto=b;
	}

	public void setEchantMan(int[][] seuil)
	{
		for(int i=0; i < canaux.length; i++)
		{
			// Keeps the current mode and only changes the thresholds.
			if(echantAuto)
				img.echantSeuilAuto(canaux[i], seuil[i][0], seuil[i][1]);
			else
				img.echantMan(canaux[i], seuil[i][0], seuil[i][1]);
		}
	}

	public void setClasse(int[][] c)
	{
		img.echantClasse(canaux[0], c);
	}

	public void setInverse(boolean b)
	{
		// The channels are inverted only when the state changes, so repeating a value does not
		// undo the inversion.
		if(b != inverse)
		{
			for(int i=0; i < canaux.length; i++)
				img.inverse(canaux[i]);
			inverse = b;
		}
	}

	public ImageFile getImageFile()
	{
		return img;
	}

	public double getCoefZoom()
	{
		return coefZoom;
	}
	
	/**
	 * affiche l'image pour l'impression sur un PageFormat.
	 */
	public int print(Graphics g, PageFormat pf, int p)
	{
		int w = img.getWidth();
		int h = img.getHeight();

		// The image is scaled to fit the page, keeping its ratio, with 5 points kept for the
		// margin and 95 below. Example: 800x600 on an imageable width of 405 becomes 400x300. The
		// height is returned so the caller can place what follows.
		if(w > (pf.getImageableWidth()-5))
		{
			h = h*((int)pf.getImageableWidth()-5)/w;
			w = w*((int)pf.getImageableWidth()-5)/w;
		}
		if(h > (pf.getImageableHeight()-95))
		{
			w = w*((int)pf.getImageableHeight()-95)/h;
			h = h*((int)pf.getImageableHeight()-95)/h;
		}

		draw(g, w, h);

		return h;
	}

	private void draw(Graphics g, int w, int h)
	{
		g.drawImage(image, 5, 5, w, h, this);

		// on dessine les graduations
		int i;
		// A tick every 20 source pixels, 5 long every 100 and 2 long otherwise. Positions follow
		// the drawn size: for width 200 drawn at 400, tick 100 is at x = 100*400/200+5 = 205.
		for(i=0; i < img.getWidth(); i+=20)
		{
			if(i%100 == 0)
				g.drawLine(i*w/img.getWidth()+5, 0, i*w/img.getWidth()+5, 5);
			else
				g.drawLine(i*w/img.getWidth()+5, 3, i*w/img.getWidth()+5, 5);
		}
		for(i=0; i < img.getHeight(); i+=20)
		{
			if(i%100 == 0)
				g.drawLine(0, i*h/img.getHeight()+5, 5, i*h/img.getHeight()+5);
			else
				g.drawLine(3, i*h/img.getHeight()+5, 5, i*h/img.getHeight()+5);
		}
	}

	/**
	 * Retourne une ligne de l'image.
	 * Utilise pour le calcul d'une coupe.
	 * @param pos position de la ligne
	 * @return R,V,B ou N&B
	 */
	public int[][] getLine(int pos)
	{
		byte[] mem = img.getMemImage();
		int[][] res;

		if(couleur)
		{
			res = new int[3][getLargeur()];
			for(int i=0; i < res.length; i++)
			{
				if(canaux[i] != -1)
				{
					for(int j=0; j < res[i].length; j++)
						res[i][j] = UByte.conv(mem[pos*getLargeur()*img.getNbCanal()+canaux[i]*getLargeur()+j]);
				}
				else
				{
					// An unused channel is marked only by -1 in its first cell; the other cells
					// stay 0.
					res[i][0] = -1;
				}
			}
		}
		else
		{
			res = new int[1][getLargeur()];
			if(canaux[0] != -1)
			{
				for(int j=0; j < res[0].length; j++)
					res[0][j] = UByte.conv(mem[pos*getLargeur()*img.getNbCanal()+canaux[0]*getLargeur()+j]);
			}
			else
			{
				res[0][0] = -1;
			}
		}

		return res;
	}

	/**
	 * Retourne une colone de l'image.
	 * Utilise pour le calcul d'une coupe.
	 * @param pos position de la colone
	 * @return R,V,B ou N&B
	 */
	public int[][] getCol(int pos)
	{
		byte[] mem = img.getMemImage();
		int[][] res;

		if(couleur)
		{
			res = new int[3][getHauteur()];
			for(int i=0; i < res.length; i++)
			{
				if(canaux[i] != -1)
				{
					for(int j=0; j < res[i].length; j++)
						res[i][j] = UByte.conv(mem[j*getLargeur()*img.getNbCanal()+canaux[i]*getLargeur()+pos]);
				}
				else
				{
					res[i][0] = -1;
				}
			}
		}
		else
		{
			res = new int[1][getHauteur()];
			if(canaux[0] != -1)
			{
				for(int j=0; j < res[0].length; j++)
					res[0][j] = UByte.conv(mem[j*getLargeur()*img.getNbCanal()+canaux[0]*getLargeur()+pos]);
			}
			else
			{
				res[0][0] = -1;
			}
		}

		return res;
	}

	/**
	 * Sauve l'image en memoire.
	 * On sauve l'image avec ses classes actuelles,
	 * le resultat peut donc etre different du fichier source.
	 * @param name nom du nouveau fichier
	 */
	public void saveAs(String name) throws IOException
	{
		byte[] mem = img.getMemImage();
		int[][] conv = img.getConv();
		ImgBil bil;

		if(couleur)
		{
			byte[] res = new byte[3*getHauteur()*getLargeur()];
			for(int i=0; i < getHauteur(); i++)
				for(int j=0; j < getLargeur(); j++)
					for(int k=0;k<3; k++)
						if(canaux[k] != -1)
							res[i*getLargeur()*3+k*getLargeur()+j] = (byte)conv[canaux[k]][UByte.conv(mem[i*getLargeur()*img.getNbCanal()+canaux[k]*getLargeur()+j])];
			bil = new ImgBil(res, getLargeur(), getHauteur(), 3);
		}
		else
		{
			byte[] res = new byte[getHauteur()*getLargeur()];
			for(int i=0; i < getHauteur(); i++)
				for(int j=0; j < getLargeur(); j++)
					if(canaux[0] != -1)
						res[i*getLargeur()+j] = (byte)conv[canaux[0]][UByte.conv(mem[i*getLargeur()*img.getNbCanal()+canaux[0]*getLargeur()+j])];
			bil = new ImgBil(res, getLargeur(), getHauteur(), 1);
		}

		bil.saveImage(name, "");
	}

	/**
	 * Extrait une partie d'une image.
	 * <br><b>ATTENTION On extrait sur l'image
	 * avec ses palettes en memoire, qui peuvent
	 * etre differentes du fichier original.</b>
	 * @param x colonne de debut
	 * @param y ligne de debut
	 * @param width largeur de l'image
	 * @param height hauteur de l'image
	 */
	public void extrait(int x, int y, int width, int height)
	{
		img = img.extrait(x, y, width, height);
		// The sizes are reset to the new extent at zoom 1.
		coefZoom = 1.0;
		setPreferredSize(new Dimension(img.getWidth()+5, img.getHeight()+5));
		setMinimumSize(new Dimension(img.getWidth()+5, img.getHeight()+5));

		refresh();
	}

	/**
	 * Double le zoom.
	 * si le zoom est trop grand rien ne se passe
	 */
	public boolean zoomIn()
	{
		int w,h;
		w = h = 0;

		// Zoom steps from 1 to 2 to 4, then stops. Size example: 300 pixels at zoom 2 gives 605.
		if(coefZoom*2.0 <= 4.0) // ne pas faire de zoom trop grand
		{
			coefZoom *= 2.0;
			w = (int)(img.getWidth()*coefZoom+5.0);
			h = (int)(img.getHeight()*coefZoom+5.0);
			setMinimumSize(new Dimension(w, h));
			setPreferredSize(new Dimension(w, h));
			setSize(w, h);
			repaint();
			return true;
		}else
			return false;
		
	}

	/**
	 * divise le zoom par 2.
	 * Si le zoom est trop petit ne fait rien
	 */
	public boolean zoomOut()
	{
		int w,h;
		w = h = 0;

		// Zoom steps from 1 to 0.5 to 0.25, then stops.
		if(coefZoom/2.0 >= 0.25) // ne pas faire de zoom trop petit
		{
			coefZoom /= 2.0;
			w = (int)(img.getWidth()*coefZoom+5.0);
			h = (int)(img.getHeight()*coefZoom+5.0);
			setMinimumSize(new Dimension(w, h));
			setPreferredSize(new Dimension(w, h));
			setSize(w, h);
			repaint();
			return true;
		}else
			return false;
		
	}

	/**
	 * spécifie un zoom.
	 * si le zoom ne rentre pas entre 0.25 et 4.0 n'est pas pris en compte
	 */
	public boolean zoom(double coef)
	{
		// Bounds are inclusive: 0.25 and 4 are accepted.
		if(coef < 0.25 || coef > 4)
			return false;

		coefZoom = coef;
		int w = (int)(img.getWidth()*coefZoom+5.0);
		int h = (int)(img.getHeight()*coefZoom+5.0);
		setMinimumSize(new Dimension(w, h));
		setPreferredSize(new Dimension(w, h));
		setSize(w, h);
		repaint();

		return true;
	}
	
	/**
	 * Ferme l'image.
	 */
	public void done()
	{
		img.done();
		img = null;
		image = null;
	}
}
