/*
 * Builds a 256 by 20 three-band image, converts it with Color.Hls2RgbOld and Color.Hls2Rgb using
 * bands 0, 1, 2, and saves each result as a BIL image.
 */
package org.beldelin.irisos.image;

import java.io.IOException;

//---------------------------------------------------------
// Classe : Test
// Description : Classe permettant de tout les tests...
//---------------------------------------------------------
class Test
{
	/**
	 * Band 0 ramps from 224 and wraps, so column 31 holds 255 and column 32 holds 0. Bands 1 and 2
	 * are constant.
	 */
	public static byte[] creatFile()
	{	byte[] img;
		int i, j, k;

		img = new byte[20*256*3];
		for(i=0;i<256;i++)
			for(j=0;j<3;j++)
				for(k=0;k<20;k++)
				{	if(j==0)
						img[k*256*3+i] = (byte)((i+224)%256);		//H
					else if(j==1)
						img[k*256*3+256+i] = (byte)127;				//L
					else if(j==2)
						img[k*256*3+512+i] = (byte)0xFF;			//S
				}
		return img;
	}

	public static void main(String[] args) throws IOException
	{	byte[] img, res, res2;
		int[] can;
		ImageFile im;

		can = new int[3];
		can[0] = 0;
		can[1] = 1;
		can[2] = 2;

		img = creatFile();
		res  = Color.Hls2RgbOld(img,256,20,can);
		res2 = Color.Hls2Rgb(img,256,20,can);

		im = new ImgBil(res,256,20,3);
		im.saveImage("c:\\pure","pure");
	
		im = new ImgBil(res2,256,20,3);
		im.saveImage("c:\\coup","coup");
	}
}
