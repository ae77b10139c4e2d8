/*
 * Holds an 8-bit image as one byte array laid out band-interleaved-by-line, plus a 256-entry
 * lookup table per band that maps stored levels to displayed levels. Subclasses fill the sizes,
 * buffer and tables in loadImage. The pixel operations copy the buffer and return a new ImgBil.
 * The echant methods and etaleLin rewrite the tables in place, and makeImage reads them, so a
 * table change shows on the next makeImage call.
 */
package org.beldelin.irisos.image;

import java.awt.image.MemoryImageSource;
import java.io.FileInputStream;
import java.io.IOException;

import org.beldelin.irisos.utils.UByte;

//---------------------------------------------------------
// Classe : ImageFile
// Description : Classe abstraite de définition d'un
//               fichier image, avec ses méthodes de
//               visualisation et de traitement
//---------------------------------------------------------
public abstract class ImageFile
{
	/**
	 * Sample (row, band, col) sits at row*width*canal + band*width + col, so each row holds all
	 * its bands one after another.
	 */
	protected byte fich[];
	/**
	 * Display tables indexed conv[band][level], each entry in 0..255.
	 */
	protected int conv[][];
	protected int width, height, canal;
	protected String nameFile;
	public String name;
						
	ImageFile()
	{
		canal = height = width = 0;
		nameFile = name = "";
		conv = null;
	}
					
	/**
	 * Keeps img by reference and starts every band's table as the identity.
	 */
	ImageFile(byte img[], int w, int h, int c)
	{
		width = w;
		height = h;
		canal = c;
		nameFile = name = "";
		conv = new int[canal][256];
		etaleLin();
		fich = img;
	}

	//Méthodes abstraites à redéfinir dans les classes filles :
	public abstract void loadImage(String nom) throws IOException;
	public abstract void saveImage(String nom, String desc) throws IOException;

	//Méthodes:
	public int getWidth()
	{	return width;									  }

	public int getHeight()
	{	return height;									  }

	public int getNbCanal()
	{	return canal;									  }

	public String getNameFile()
	{	return nameFile;								  }

	public byte[] getMemImage()
	{	return fich;									  }

	public int[][] getConv()
	{	return conv;									  }

	/**
	 * Wraps the bytes returned by Color.Hls2Rgb in an ImgBil with the same size and band count.
	 */
	public ImageFile Hls2Rgb()
	{	byte res[];
		res = Color.Hls2Rgb(fich,width,height);
		return new ImgBil(res, width, height, canal);
	}

	/**
	 * Band c of the copy comes from band cImg of img, and the other bands come from this image.
	 * img may have a different band count because its stride uses can. Returns null when the sizes
	 * differ.
	 */
	public ImageFile rempCanal(int c, ImageFile img, int cImg)
	{	byte res[], mem[];
		int can, i, j, k;

		can = img.getNbCanal();
		mem = img.getMemImage();
		res = new byte[fich.length];

		if((width == img.getWidth())&&(height == img.getHeight()))
		{	for(i=0;i<height;i++)
				for(j=0;j<width;j++)
					for(k=0;k<canal;k++)
					{	if(k == c)
							res[i*width*canal+k*width+j] = mem[i*width*can+cImg*width+j];
						else
							res[i*width*canal+k*width+j] = fich[i*width*canal+k*width+j];
					}
			return new ImgBil(res,width,height,canal);
		}
		else
			return null;
	}

	/**
	 * Fills band c with v cut to a byte, e.g. v = 300 stores 44.
	 */
	public ImageFile setCanal(int c, int v)
	{	byte res[];
		int i, j;

		res = new byte[fich.length];
		for(i=0;i<res.length;i++)
			res[i] = fich[i];
		for(j=0;j<height;j++)
			for(i=0;i<width;i++)
				res[j*width*canal+width*c+i] = (byte)v;
		return new ImgBil(res,width,height,canal);
	}

	/**
	 * Where band 0 of img is at or below seuil, band 1 of the copy gets a fixed byte. Returns null
	 * when the sizes differ.
	 */
	public ImageFile masque(ImageFile img, int seuil)
	{	byte res[], mem[];
		int can, i, j;

		can = img.getNbCanal();
		mem = img.getMemImage();
		res = new byte[fich.length];

		if((width == img.getWidth())&&(height == img.getHeight()))
		{	for(i=0;i<fich.length;i++)
				res[i] = fich[i];
			for(j=0;j<height;j++)
				for(i=0;i<width;i++)
				{	if(UByte.conv(mem[j*width*can+i]) <= seuil)
					{	res[j*width*canal+width+i] = (byte)0xe6;
					}
				}
			return new ImgBil(res,width,height,canal);
		}
		else
			return null;
	}

	/**
	 * Both images are read as one band, and a pixel whose mask level is at or below seuil becomes
	 * 255.
	 */
	public ImageFile masqueNB(ImageFile img, int seuil)
	{	byte res[], mem[];
		int i, j;

		mem = img.getMemImage();
		res = new byte[fich.length];

		if((width == img.getWidth())&&(height == img.getHeight()))
		{	for(i=0;i<fich.length;i++)
				res[i] = fich[i];
			for(j=0;j<height;j++)
				for(i=0;i<width;i++)
				{	if(UByte.conv(mem[j*width+i]) <= seuil)
					{	res[j*width+i] = (byte)0xFF;
					}
				}
			return new ImgBil(res,width,height,1);
		}
		else
			return null;
	}

	/**
	 * Sets band 1 to 255 only where band 0 of img equals seuil.
	 */
	public ImageFile limite(ImageFile img, int seuil)
	{	byte res[], mem[];
		int can, i, j;

		can = img.getNbCanal();
		mem = img.getMemImage();
		res = new byte[fich.length];

		if((width == img.getWidth())&&(height == img.getHeight()))
		{	for(i=0;i<fich.length;i++)
				res[i] = fich[i];
			for(j=0;j<height;j++)
				for(i=0;i<width;i++)
				{	if(UByte.conv(mem[j*width*can+i]) == seuil)
						res[j*width*canal+width+i] = (byte)0xFF;
				}
			return new ImgBil(res,width,height,canal);
		}
		else
			return null;
	}
						
	public ImageFile limiteNB(ImageFile img, int seuil)
	{	byte res[], mem[];
		int i, j;

		mem = img.getMemImage();
		res = new byte[fich.length];

		if((width == img.getWidth())&&(height == img.getHeight()))
		{	for(i=0;i<fich.length;i++)
				res[i] = fich[i];
			for(j=0;j<height;j++)
				for(i=0;i<width;i++)
				{	if(UByte.conv(mem[j*width+i]) == seuil)
						res[j*width+i] = (byte)0xFF;
				}
			return new ImgBil(res,width,height,1);
		}
		else
			return null;
	}

	/**
	 * Stretches band 2 so that the level reached by seuil percent of the pixels maps to 255, and
	 * copies the other bands.
	 */
	public ImageFile sature(int seuil)
	{	byte res[];
		int i, j, nbVal[], v;
		boolean trouve;

		res = new byte[fich.length];
		nbVal = new int[256];

		for(i=0;i<res.length;i++)
			res[i] = fich[i];
		for(i=0;i<256;i++)
			nbVal[i] = 0;
		for(i=0;i<height;i++)			//Comptage
			for(j=0;j<width;j++)
			{	v = UByte.conv(fich[i*width*canal+2*width+j]);
				nbVal[v]++;
			}
		for(i=1;i<256;i++)
			nbVal[i] += nbVal[i-1];
		// The final i++ leaves i one past the first level whose running total reaches the
		// threshold.
		for(i=0,trouve=false;(i<256)&&!trouve;i++)
		{	if(nbVal[i] >= ((width*height*seuil/100)))
				trouve = true;
		}
		// Example: 1000 pixels, seuil 90, with the total first reaching 900 at level 199, gives v
		// = 200, so level 100 becomes 127 and anything above 200 becomes 255.
		v = i;
		i--;
		if(v == 0)
			v = 1;
		for(i=0;i<height;i++)
			for(j=0;j<width;j++)
			{	if(UByte.conv(res[i*width*canal+2*width+j])>v)
					res[i*width*canal+2*width+j] = (byte)0xFF;
				else
					res[i*width*canal+2*width+j] = (byte)((UByte.conv(res[i*width*canal+2*width+j])*255)/v);
			}
		return new ImgBil(res,width,height,canal);
	}

	/**
	 * Does nothing unless memImg.length equals w*h*c, and resets the tables to identity.
	 */
	public void setMemImage(byte memImg[], int w, int h, int c)
	{
		if(memImg.length == (w*h*c))
		{	fich = memImg;
			width = w;
			height = h;
			canal = c;
			conv = new int[canal][256];
			etaleLin();
		}
	}
						
	/**
	 * Pixels are opaque ARGB. In colour mode band can[k] goes through its table into byte 2-k, so
	 * can[0] gives red and can[2] gives blue, and a -1 entry leaves that component 0. In grey mode
	 * band can[0] fills all three components.
	 */
	public MemoryImageSource makeImage(boolean col, int can[])
	{	int i, j, v, pix[];
		int k;

		pix = new int[width*height];
		if(col)			//Couleur
			for(i=0;i<height;i++)
				for(j=0;j<width;j++)
				{	pix[i*width+j] = 0xFF000000;
					for(k=0;k<can.length;k++)
					{	if(can[k] != -1)
						{	v = UByte.conv(fich[i*width*canal+can[k]*width+j]);
							pix[i*width+j] = pix[i*width+j] | (conv[can[k]][v] << (2-k)*8);
						}
					}
				}
			else			//N&B
				for(i=0;i<height;i++)
					for(j=0;j<width;j++)
					{	if(can[0] != -1)
						{	v = UByte.conv(fich[i*width*canal+can[0]*width+j]);
							v = conv[can[0]][v];
							pix[i*width+j] = 0xFF000000 | (v << 16) | (v << 8) | v;
						}
					}
			return new MemoryImageSource(width,height,pix,0,width);
	}

	public void etaleLin()
	{	int i, j;

		for(j=0;j<conv.length;j++)
			for(i=0;i<256;i++)
				conv[j][i] = i;
	}

	public void etaleLin(int can)
	{	int i;

		if(can == -1)
			return;
		for(i=0;i<256;i++)
			conv[can][i]=i;
	}
						
	/**
	 * Histogram equalisation: each entry is the share of pixels at or below that level times 255,
	 * e.g. 100 of 400 pixels at or below 30 gives conv[can][30] = 63.
	 */
	public void echantAuto(int can)
	{	int i, j, v;
		int[] nbVal;

		nbVal = new int[256];
		if(can == -1)
			return;
		for(i=0;i<256;i++)
			nbVal[i] = 0;
		for(i=0;i<height;i++)			//Comptage
			for(j=0;j<width;j++)
			{	v = UByte.conv(fich[i*width*canal+can*width+j]);
				nbVal[v]++;
			}
		for(i=1;i<256;i++)
			nbVal[i] += nbVal[i-1];
		for(i=0;i<256;i++)
			conv[can][i] = (int)((double)nbVal[i] / (double)(width*height) * 255);
	}

	/**
	 * Linear ramp between min and max in steps of 254/(max-min+1), with 0 below and 255 above.
	 * Example: min 50, max 149 gives a step of 2.54, so 50 maps to 2 and 149 to 254.
	 */
	public void echantMan(int can, int min, int max)
	{	int i;
		double inc;

		inc = 254.0 / (Math.abs(max-min) + 1);
		if(can == -1)
			return;
		if((min == 0)&&(max == 255))
			etaleLin();
		else
		{	if(min > max)				//Inverse : min->max et max->min
			{	i = max;
				max = min;
				min = i;
			}
			for(i=0;i<min;i++)
				conv[can][i] = 0;
			for(i=min;i<=max;i++)
				conv[can][i] = (int)((double)(i-min+1)*inc);
			for(i=max+1;i<256;i++)
				conv[can][i] = 255;
		}
	}

	/**
	 * Equalises only the pixels inside min..max, scaling their running share by 254. Levels below
	 * min map to 0 and levels above max to 255.
	 */
	public void echantSeuilAuto(int can, int min, int max)
	{	int i, j, v, nb;
		int[] nbVal;

		nbVal = new int[256];
		if(can == -1)
			return;
		if((min == 0)&&(max == 255))
			echantAuto(can);
		else
		{	if(min > max)				//Inverse : min->max et max->min
			{	i = max;				//et max->min
				max = min;
				min = i;
			}
			for(i=0;i<nbVal.length;i++)
				nbVal[i] = 0;
			nb = 0;							//Comptage : histogram
			for(i=0;i<height;i++)
				for(j=0;j<width;j++)
				{	v = UByte.conv(fich[i*width*canal+can*width+j]);
					if((v < min)||(v > max))
						continue;
					nbVal[v]++;
					nb++;
				}
			for(i=1;i<256;i++)
				nbVal[i] += nbVal[i-1];
			for(i=0;i<min;i++)			//Histogramme cumulé
				conv[can][i] = 0;
			for(i=min;i<=max;i++)
				conv[can][i] = (int)(((double)nbVal[i] / (double)nb ) * 254);
			for(i=max+1;i<256;i++)
				conv[can][i] = 255;
		}
	}

	/**
	 * cl rows are [start level, output] in ascending start order. Levels below cl[0][0] give 0,
	 * and each span up to the next start gives its row's output. Example: {{0,10},{128,200}} maps
	 * 0..127 to 10 and 128..255 to 200.
	 */
	public void echantClasse(int can, int cl[][])
	{	int i, j;

		if(can == -1)
			return;
		for(i=0;i<cl[0][0];i++)
			conv[can][i] = 0;
		for(i=0;i<(cl.length-1);i++)
			for(j=cl[i][0];j<cl[i+1][0];j++)
				conv[can][j] = cl[i][1];
		// i is now cl.length-1, so the last row runs to 255.
		for(j=cl[i][0];j<256;j++)
			conv[can][j] = cl[i][1];
	}
						
	/**
	 * Mirrors table can-1 end for end.
	 */
	public void inverse(int can)
	{	int i, x;

		if(can == -1)
			return;
		for(i=0;i<128;i++)
		{	x = conv[can-1][i];
			conv[can-1][i] = conv[can-1][255-i];
			conv[can-1][255-i] = x;
		}
	}

	public int[] freq(int can)
	{	int f[];
		int i, j;

		f = new int[256];
		if(can == -1)
			return null;

		for(i=0;i<256;i++)
			f[i] = 0;
		for(j=0;j<height;j++)
			for(i=0;i<width;i++)
				f[UByte.conv(fich[j*width*canal+(width*can)+i])]++;
		return f;
	}

	/**
	 * Copies the w by h window at (x, y) in every band. The caller must keep x+w ≤ width and y+h ≤
	 * height.
	 */
	public ImageFile extrait(int x, int y, int w, int h)
	{	int i, j, k;
		byte res[];

		res = new byte[w*h*canal];
		for(i=0;i<w;i++)
			for(j=0;j<h;j++)
				for(k=0;k<canal;k++)
					res[j*w*canal+k*w+i] = fich[(j+y)*width*canal+k*width+i+x];
		return new ImgBil(res,w,h,canal);
	}

	//--------------------------------------------
	//--------------------------------------------
	// METHODES STATIC
	//--------------------------------------------
	/**
	 * Ouvre une image IM ou BIL : ImageFile img = ImageFile.openImage("c:\\test");
	 * @param nomImg nom du fichier image
	 */
	public static ImageFile openImage(String nomImg) throws IOException
	{	int i;
		ImageFile img;
		
		//Ouverture en Im
		i = nomImg.lastIndexOf('.');
		// The match is case-sensitive. .im and .bil are stripped because each loader appends its
		// own extension; any other name reaches ImgBil unchanged.
		if((i >= 0)&&nomImg.substring(i).equals(".im"))
		{	nomImg = nomImg.substring(0,i);
			img = new ImgIm(nomImg);
		}
		else if((i >= 0)&&nomImg.substring(i).equals(".bil"))
		{	nomImg = nomImg.substring(0,i);
			img = new ImgBil(nomImg);
		}
		else
			img = new ImgBil(nomImg);
		return img;
	}

	public void done()
	{	fich = null;
		conv = null;
	}

	/**
	 * Reads headerless one-band data. A single read may fill fewer than w*h bytes, and the rest
	 * stay zero.
	 */
	public static ImageFile openImageBrut(String nom, int w, int h) throws IOException
	{	int c;
		ImageFile img;
		byte res[];

		c = 1;
		res = new byte[h*w*c];
		FileInputStream f = new FileInputStream(nom);
		try
		{	f.read(res);
		}
		finally
		{	f.close();
		}
		img = new ImgBil(res,w,h,c);
		img.nameFile = nom;
		img.name = nom;
		return img;
	}
}
