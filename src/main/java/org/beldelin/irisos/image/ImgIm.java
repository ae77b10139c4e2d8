package org.beldelin.irisos.image;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

//---------------------------------------------------------
// Classe : ImgIm dérivée d'ImageFile
// Description : Classe permettant la lecture des images
//               de type IM.
//---------------------------------------------------------
public class ImgIm extends ImageFile
{
	public ImgIm(String nom) throws IOException
	{
		loadImage(nom);
	}

	public void loadImage(String nom) throws IOException
	{
		byte buf[];
		int i, j;
		FileInputStream f;
		DataInputStream d;
		
		nameFile = nom;
		f = new FileInputStream(nom+".im");
		d = new DataInputStream(f);

		try
		{	// The header is 4 bytes, then height, width and band count as big-endian ints, an
			// 80-byte name and 4 more bytes.
			d.skipBytes(4);				//Entete
			height = d.readInt();		//Lecteur au format DATA
			width = d.readInt();
			canal = d.readInt();
			// Same size check as for BIL, done before allocating.
			long max = Math.min(f.getChannel().size(), (long)Integer.MAX_VALUE);
			if((height <= 0)||(width <= 0)||(canal <= 0)||((long)height*width > max/canal))
			{	f.close();
				throw new IOException("Dimensions d'image invalides : " + width + " " + height + " " + canal);
			}
			buf = new byte[80];
			// Reading through f directly works because DataInputStream adds no buffering.
			f.read(buf);
			name = new String(buf).trim();
			System.out.println("Image : " + width + " " + height + " " + canal);
			f.skip(4);						//Fin entete
			
			fich = new byte[height*width*canal];
			buf = new byte[width];
			// Each band row is framed by 4 bytes before and after, and the height*canal rows fill
			// fich in order.
			for(i=0;i<(height*canal);i++) //Charge l'image
			{	f.skip(4);
				f.read(buf,0,width);
				for(j=0;j<width;j++)
					fich[i*width+j] = buf[j];
				f.skip(4);
			}
		}
		finally
		{	f.close();
		}
		conv = new int[canal][256];
		etaleLin();
	}

	public void saveImage(String nom, String desc) throws IOException
	{	;
	}
}
