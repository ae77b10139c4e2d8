package org.beldelin.irisos.ui.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.print.PageFormat;

import javax.swing.JComponent;

/**
 * Barre de presentation du seuillage/classage.
 */
public class SeuilBar extends JComponent implements ColorBar
{
	/** Valeur des bornes */
	private int[] seuil;
	/** Largeur du dessin */
	private int width;
	private Image bar;

	/**
	 * Creation d'une barre de seuillage/classage.
	 * @param s valeur des bornes
	 * @param w largeur de la barre
	 */
	public SeuilBar(int[] s, int w)
	{
		// 5120 = 256 * 20: a grey ramp 256 wide and 20 high, one row after another.
		int[] pix=new int[5120];
		seuil = s;
		width = w;

		for(int i=0; i < 256; i++)
		{
			for(int j=0; j < 20; j++)
			{
				pix[j*256+i] = 0xFF000000 | (i<<16) | (i<<8) | i;
			}
		}
		bar = createImage(new MemoryImageSource(256, 20, pix, 0, 256));
		setName("SeuilBar");

		setPreferredSize(new Dimension(260, 50));
		setMinimumSize(new Dimension(260, 50));
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		draw(g);
	}

	/**
	 * Modifie les seuils.
	 */
	public void setSeuil(int[] s)
	{
		seuil = s;
		repaint();
	}

	/**
	 * Affichage pour l'impression.
	 */
	public void print(Graphics g, PageFormat pf, int p)
	{
		draw(g);
	}

	private void draw(Graphics g)
	{
		// The bar is never stretched beyond 256. seuil must hold at least two values: the low one
		// at the left, the high one 10 pixels from the right end.
		int w = (width < 256 ? width : 256);
		g.drawImage(bar, 0, 10, w, 20, this);
		g.setFont(g.getFont().deriveFont(10f));
		g.drawString(String.valueOf(seuil[0]), 0, 40);
		g.drawString(String.valueOf(seuil[1]), w-10, 40);
	}
}
