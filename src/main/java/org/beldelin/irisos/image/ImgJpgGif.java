package org.beldelin.irisos.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.IOException;

import javax.swing.ImageIcon;

//---------------------------------------------------------
// Classe : ImgJpgGif dérivée d'ImageFile
// Description : Classe permettant la lecture des images
//               de type JPEG ou GIF... Conversion vers
//               les image de la classe.
//---------------------------------------------------------
public class ImgJpgGif extends ImageFile
{
	public ImgJpgGif(String nom) throws IOException
	{
		loadImage(nom);
		name = nom;
	}

	public void loadImage(String nom) throws IOException
	{
		Image img;
		int i, j;
		int	pix[];
		PixelGrabber pg;
		
		img = Toolkit.getDefaultToolkit().getImage(nom);   //Lecture
		// ImageIcon loads the image fully, so the sizes read below are known.
		img = new ImageIcon(img).getImage();
		try
		{	img.wait();
		} catch (Exception e){};
	
		name = nom;
		nameFile = nom;
		height = img.getHeight(null); 	//Charge le header
		width = img.getWidth(null);
		// A colour picture is reduced to this single band.
		canal = 1;						//Force image à un canal
		
		pix = new int[width*height]; 	//Charge l'image
		pg = new PixelGrabber(img,0,0,width,height,pix,0,width);
		try
		{	pg.grabPixels();
		} catch (InterruptedException e){System.err.println("Erreur pendant grabPixels"); }

		System.out.println("Image : " + width + " " + height + " " + canal);
		fich = new byte[height*width*canal];	//Affecte à fich
		// Each ARGB pixel becomes its luminance: 0.299 red + 0.587 green + 0.114 blue.
		for(i=0;i<height;i++)
			for(j=0;j<width;j++)
				fich[i*width+j] = (byte)((299*((pix[i*width+j]>>16)&255) + 587*((pix[i*width+j]>>8)&255) + 114*(pix[i*width+j]&255))/1000);
		conv = new int[canal][256];
		etaleLin();
	}

	public void saveImage(String nom, String desc)
	{
	}
}
