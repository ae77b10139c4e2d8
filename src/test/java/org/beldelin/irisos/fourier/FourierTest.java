/*
 * Checks the 2-D transform against a direct sum on a small grid, and the byte-level forward and
 * inverse transforms against each other.
 */
package org.beldelin.irisos.fourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.beldelin.irisos.utils.UByte;
import org.junit.Test;

public class FourierTest {

    @Test
    public void ffts2EgaleLaTransformeeDirecte() {
        // A small 8 x 8 grid keeps the direct O(n²m²) sum cheap.
        int n = 8, m = 8;
        Random r = new Random(1);
        float[][] ar = new float[m][n], ai = new float[m][n];
        double[][] x = new double[m][n];
        for (int j = 0; j < m; j++)
            for (int i = 0; i < n; i++)
                ar[j][i] = (float) (x[j][i] = r.nextInt(256));

        // A return of 0 is expected; the arrays are transformed in place.
        assertEquals(0, Fourier.ffts2(ar, ai, new int[1], 1));

        for (int v = 0; v < m; v++)
            for (int u = 0; u < n; u++) {
                double re = 0, im = 0;
                for (int j = 0; j < m; j++)
                    for (int i = 0; i < n; i++) {
                        double a = -2 * Math.PI * ((double) u * i / n + (double) v * j / m);
                        re += x[j][i] * Math.cos(a);
                        im += x[j][i] * Math.sin(a);
                    }
                // The reference uses the exponent -2π(ui/n + vj/m) and divides by √(nm) = 8, so a
                // difference in scaling or sign fails here.
                assertEquals("re " + u + "," + v, re / Math.sqrt(n * m), ar[v][u], 1e-3);
                assertEquals("im " + u + "," + v, im / Math.sqrt(n * m), ai[v][u], 1e-3);
            }
    }

    @Test
    public void fftPuisFftInvRendLaSource() {
        int n = 64;
        byte[] src = new byte[n * n], mod = new byte[n * n], pha = new byte[n * n];
        for (int i = 0; i < src.length; i++)
            src[i] = (byte) (128 + 60 * Math.sin(i % n / 4.0) + 40 * Math.cos(i / n / 6.0));

        // fft fills mod and pha with the modulus and phase and returns zmax, which fftInv needs to
        // undo the scaling.
        float zmax = Fft.fft(src, n, mod, pha);
        byte[] inv = Fft.fftInv(mod, pha, n, zmax);

        double ecart = 0;
        for (int i = 0; i < src.length; i++)
            ecart += Math.abs(UByte.conv(src[i]) - UByte.conv(inv[i]));
        // A mean gap of up to 2 levels out of 255 is allowed for the byte rounding.
        assertEquals("ecart moyen", 0, ecart / src.length, 2);

        // un bord net filtre au rayon 16 : le depassement au-dessus de 255 reste blanc
        for (int i = 0; i < src.length; i++)
            src[i] = (byte) (i % n < n / 2 ? 255 : 0);
        zmax = Fft.fft(src, n, mod, pha);
        // After the radius-16 disc, each pixel that was 255 must stay above 150.
        inv = Fft.fftInv(Transform.disque(mod, n, 16), pha, n, zmax);
        for (int i = 0; i < src.length; i++)
            if (src[i] != 0) assertTrue("pixel " + i, UByte.conv(inv[i]) > 150);
    }
}
