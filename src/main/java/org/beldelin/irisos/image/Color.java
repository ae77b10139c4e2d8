package org.beldelin.irisos.image;

import org.beldelin.irisos.utils.UByte;

//---------------------------------------------------------
// Classe : Color
// Description : Conversions RVB <-> TLS (HLS) sur des
//               images de 3 canaux rangees comme fich :
//               ligne r, canal b, colonne x en
//               r*w*3 + b*w + x. Chaque valeur va de 0 a 255,
//               la teinte de 0 a 360 degres est ramenee a
//               0..255 (rouge 0, vert 85, bleu 170).
//---------------------------------------------------------
public class Color
{
	/**
	 * Canaux R, V, B en entree ; canaux H, L, S en sortie.
	 */
	public static byte[] Rgb2Hls(byte img[], int w, int h)
	{	byte res[];
		int i, j, p;
		double r, g, b, max, min, d, hue, l, s;

		res = new byte[w*h*3];
		for(i=0;i<h;i++)
			for(j=0;j<w;j++)
			{	p = i*w*3+j;
				r = UByte.conv(img[p]) / 255.0;
				g = UByte.conv(img[p+w]) / 255.0;
				b = UByte.conv(img[p+2*w]) / 255.0;
				max = Math.max(r, Math.max(g, b));
				min = Math.min(r, Math.min(g, b));
				d = max - min;
				l = (max + min) / 2;
				hue = s = 0;						//Gris
				if(d > 0)
				{	s = (l <= 0.5) ? d / (max + min) : d / (2 - max - min);
					if(max == r)
						hue = (g - b) / d;
					else if(max == g)
						hue = 2 + (b - r) / d;
					else
						hue = 4 + (r - g) / d;
					hue *= 60;
					if(hue < 0)
						hue += 360;
				}
				res[p] = (byte)Math.round(hue * 255 / 360);
				res[p+w] = (byte)Math.round(l * 255);
				res[p+2*w] = (byte)Math.round(s * 255);
			}
		return res;
	}

	public static byte[] Hls2Rgb(byte img[], int w, int h)
	{	int can[] = {0, 1, 2};
		return Hls2Rgb(img, w, h, can);
	}

	/**
	 * can[0], can[1] et can[2] donnent les canaux de H, L et S ; canaux R, V, B en sortie.
	 */
	public static byte[] Hls2Rgb(byte img[], int w, int h, int can[])
	{	byte res[];
		int i, j, p;
		double hue, l, s, m1, m2;

		res = new byte[w*h*3];
		for(i=0;i<h;i++)
			for(j=0;j<w;j++)
			{	p = i*w*3;
				hue = UByte.conv(img[p+can[0]*w+j]) * 360.0 / 255;
				l = UByte.conv(img[p+can[1]*w+j]) / 255.0;
				s = UByte.conv(img[p+can[2]*w+j]) / 255.0;
				m2 = (l <= 0.5) ? l * (1 + s) : l + s - l * s;
				m1 = 2 * l - m2;
				res[p+j] = comp(m1, m2, hue + 120);
				res[p+w+j] = comp(m1, m2, hue);
				res[p+2*w+j] = comp(m1, m2, hue - 120);
			}
		return res;
	}

	/**
	 * Ancienne conversion par java.awt.Color.HSBtoRGB : le canal can[1] est lu comme la
	 * luminosite (brightness).
	 */
	public static byte[] Hls2RgbOld(byte img[], int w, int h, int can[])
	{	byte res[];
		int i, j, p, rgb;

		res = new byte[w*h*3];
		for(i=0;i<h;i++)
			for(j=0;j<w;j++)
			{	p = i*w*3;
				rgb = java.awt.Color.HSBtoRGB(UByte.conv(img[p+can[0]*w+j]) / 255f,
						UByte.conv(img[p+can[2]*w+j]) / 255f, UByte.conv(img[p+can[1]*w+j]) / 255f);
				res[p+j] = (byte)(rgb >> 16);
				res[p+w+j] = (byte)(rgb >> 8);
				res[p+2*w+j] = (byte)rgb;
			}
		return res;
	}

	/**
	 * Une composante, pour la teinte hue en degres.
	 */
	private static byte comp(double m1, double m2, double hue)
	{	double v;

		if(hue < 0)
			hue += 360;
		if(hue >= 360)
			hue -= 360;
		if(hue < 60)
			v = m1 + (m2 - m1) * hue / 60;
		else if(hue < 180)
			v = m2;
		else if(hue < 240)
			v = m1 + (m2 - m1) * (240 - hue) / 60;
		else
			v = m1;
		return (byte)Math.round(v * 255);
	}
}
