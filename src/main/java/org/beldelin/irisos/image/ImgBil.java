/*
 * Reads and writes images stored as a text header with extension hdr plus a raw data file whose
 * extension is the header's LAYOUT value in lower case. loadImage parses the header through
 * TabString, checks the sizes against the data file length, then reads the samples straight into
 * fich. saveImage writes the data file first and then the header.
 */
package org.beldelin.irisos.image;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.beldelin.irisos.utils.TabString;

//---------------------------------------------------------
// Classe : ImgBil derivée de ImageFile
// Description : Classe permettant de traiter les image
//               de type BIL
//---------------------------------------------------------
public class ImgBil extends ImageFile
{
	private static final String EXTHDR     = "hdr";         //std HeaderInfo
	private static final String BYTEORDER  = "BYTEORDER";
	private static final String EXTIMG     = "LAYOUT";
	private static final String ROWS       = "NROWS";
	private static final String COLS       = "NCOLS";
	private static final String CAN        = "NBANDS";
	private static final String BIT        = "NBITS";
	private static final String BANDROWBYTE= "BANDROWBYTES";
	private static final String TOTALROWBYTE= "TOTALROWBYTES";
	private static final String BANDGAPBYTE= "BANDGAPBYTES";
	private static final String COMMENT    = "COMMENT";
	/**
	 * Buffer-built images use BIL, so they save to .bil.
	 */
	private String extImg;
						
	public ImgBil(byte img[], int w, int h, int c)
	{
		super(img, w, h, c);
		extImg = "BIL";						//Force format bil
	}
						
	public ImgBil(String nom) throws IOException
	{	loadImage(nom);
	}

	public void loadImage(String nom) throws IOException
	{
		FileInputStream f;
		byte buf[];
		int nb;

		nameFile = nom;			//Charge l'entete
		f = new FileInputStream(nom+'.'+EXTHDR);
		try
		{	nb = f.available();
			buf = new byte[nb];
			f.read(buf);
			String s = new String(buf);
			TabString ts = new TabString(s);
			height = Integer.parseInt(ts.valueOf(ROWS));
			width = Integer.parseInt(ts.valueOf(COLS));
			canal = Integer.parseInt(ts.valueOf(CAN));
			extImg = ts.valueOf(EXTIMG);
			// Without a COMMENT entry the name falls back to the base file name.
			name = ts.valueOf(COMMENT);
			if(name == null)
				name = nameFile;
		}
		finally
		{	f.close();
		}
		
		f = new FileInputStream(nom + "." + extImg.toLowerCase());
		long max = Math.min(f.getChannel().size(), (long)Integer.MAX_VALUE);
		// The sizes must be positive and height*width*canal must fit in the data file. The product
		// is checked in long and by division so it cannot overflow; e.g. 100x100x3 needs 30000
		// bytes.
		if((height <= 0)||(width <= 0)||(canal <= 0)||((long)height*width > max/canal))
		{	f.close();
			throw new IOException("Dimensions d'image invalides : " + width + " " + height + " " + canal);
		}
		System.out.println("Image : " + width + " " + height + " " + canal);
		fich = new byte[height*width*canal];		//Charge l'image
		f.read(fich);
		f.close();
		
		conv = new int[canal][256];
		etaleLin();
	}

	public void saveImage(String nom, String desc) throws IOException
	{
		FileOutputStream f;
		TabString ts = new TabString();
		name = desc;
		nameFile = nom;
		
		f = new FileOutputStream(nom + '.' + extImg.toLowerCase());
		f.write(fich);
		f.close();

		//Sauver le header
		ts.addEntree(ImgBil.BYTEORDER, "M");
		ts.addEntree(ImgBil.EXTIMG, extImg);
		ts.addEntree(ImgBil.ROWS, String.valueOf(height));
		ts.addEntree(ImgBil.COLS, String.valueOf(width));
		ts.addEntree(ImgBil.CAN, String.valueOf(canal));
		ts.addEntree(ImgBil.BIT, String.valueOf(8));
		ts.addEntree(ImgBil.BANDROWBYTE, String.valueOf(width));
		ts.addEntree(ImgBil.TOTALROWBYTE, String.valueOf(width * canal));
		ts.addEntree(ImgBil.BANDGAPBYTE, String.valueOf(0));
		ts.addEntree(ImgBil.COMMENT, name);

		f = new FileOutputStream(nom+'.'+EXTHDR);
		f.write((ts.getString()).getBytes());
		f.close();
	}
}
