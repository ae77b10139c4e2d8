package org.beldelin.irisos.fourier;

import org.beldelin.irisos.utils.UByte;

/**
 * cette classe donne acces a la fonction fft qui permet a partir de la valeur
 * des pixels de l'image de calculer le module ainsi que la phase
 */
public class Fft {

    /**
     * FFT
     *
     * Calcul les composantes reelles et complexes d'une image dans le domaine de Fourier en particulier
     * les deux composantes module et phase.
     *
     * @param img tableau contenant les donnees pixel de l'image
     * @param m2 taille de l'image carree (longueur sur x et sur y)
     * @param mod module de la FFT
     * @param pha phase de la FFT
     * @return facteur d'echelle
     */
    static public float fft(byte[] img, int m2, byte[] mod, byte[] pha) {
        // m2 must be a power of two. Otherwise ffts2 returns -1 without transforming, and that
        // code is not checked here.
        float ar[][] = new float[m2][m2];
        float ai[][] = new float[m2][m2];
        int lbr[] = new int[1];
        // transfert de donnees sous la forme reelle
        int m1 = m2;
        // img is read row-major as m2*m2 bytes, with a zero imaginary part.
        for (int j = 0; j < m1; j++) {
            for (int i = 0; i < m2; i++) {
                ar[j][i] = UByte.conv(img[j * m2 + i]);
                ai[j][i] = 0;
            } // for i
        } // for j

        // calcul FFT 2D suivant les deux copies ar et ai
        Fourier.ffts2(ar, ai, lbr, 2);

        // passage cartesien polaire
        // ar et ai sont remplaces depuis
        // ar : sequence des modules
        // ai : sequence des phases
        BaseFourier.fcpl(ar, ai);

        // calcul du facteur d'echelle
        float zmax = 0;
        for (int jj = 0; jj < m1; ++jj) { // saturation des donnees
            for (int ii = 0; ii < m2; ++ii) {
                // log(1+modulus) compresses the range and keeps a zero modulus at 0. zmax is the
                // largest log value.
                ar[jj][ii] = (float) Math.log(ar[jj][ii] + 1f);
                if (ar[jj][ii] > zmax) {
                    zmax = ar[jj][ii];
                }
            }
        }

        // transfert de ar et ai aux matrices int
        // mise de nouveau sous forme de tableau 1D
        // repasser a la saturation 255
        for (int j = 0; j < m1; j++) {
            for (int i = 0; i < m2; i++) {
                // Scaled so zmax maps to 255. Casting to byte keeps the unsigned bit pattern, so
                // 255 is stored as -1.
                mod[j * m2 + i] = (byte) (ar[j][i] * 255f / zmax);
                // Phase in [0, 2*pi) maps to [0, 255). For example pi gives 127.5, which is
                // truncated to 127.
                pha[j * m2 + i] = (byte) (ai[j][i] * 255f / (2 * Math.PI));
            } // for i
        } // for j
        // zmax must be kept and passed to fftInv to undo the module scaling.
        return zmax;
    } // fft

    /**
     * FTI
     *
     *  Transformee de Fourier inverse a partir d'un tableau 1D
     *
     * @param mod module de la FFT
     * @param pha phase de la FFT
     * @param m2 taille de l'image carree (longueur sur x et sur y)
     * @param zmax2 facteur d'echelle
     * @return tableau contenant les donnees pixel de l'image
     */
    static public byte[] fftInv(byte[] mod, byte[] pha, int m2, float zmax2) {
        float ar[][] = new float[m2][m2];
        float ai[][] = new float[m2][m2];
        byte ir[] = new byte[m2];
        int lbr[] = new int[1];
        int nang = 255;
        // imgr contraste
        byte res[] = new byte[m2 * m2];

        // initialisation d'un sinus du consinus pour 255 angles
        double ct[] = new double[256];
        double st[] = new double[256];
        // The step is 2*pi/255, matching the phase encoding in fft. Index 255 is 2*pi, the same
        // angle as 0.
        for (int i = 0; i < 256; i++) {
            ct[i] = Math.cos(2 * Math.PI * i / nang);
            st[i] = Math.sin(2 * Math.PI * i / nang);
        }

        int m1 = m2;        // images carrees

        // transfert des donnees (affixes) sous la forme reelle
        for (int j = 0; j < m1; j++) {
            for (int i = 0; i < m2; i++) {
                double armod, arpha;
                // Reverses the module encoding: byte v becomes v*zmax2/255 (the log value), then
                // exp(x)-1 restores the modulus.
                armod = UByte.conv(mod[j * m2 + i]) * zmax2 / 255f;
                armod = Math.exp(armod) - 1;
                arpha = UByte.conv(pha[j * m2 + i]);
                ar[j][i] = (float) (armod * ct[(int) arpha]);
                ai[j][i] = (float) (armod * st[(int) arpha]);
            } // for i
        } // for j

        // calcul TF inverse 2D sur les deux copies ar et ai
        Fourier.ffts2(ar, ai, lbr, -2);

        // passage cartesien polaire
        // ar et ai sont remplaces depuis
        // ar : sequence des modules
        // ai : sequence des phases
        BaseFourier.fcpl(ar, ai);

        // transfert de ar et ai aux matrices int
        // mise de nouveau sous forme de tableau 1D
        for (int jj = 0; jj < m1; ++jj) { // saturation des donnees
            for (int ii = 0; ii < m2; ++ii) {
                // The modulus is cast to byte without rescaling; above 255 it saturates at 255.
                res[jj * m2 + ii] = (byte) Math.min(ar[jj][ii], 255f);
            }
        }
        return res;
    }
} // class Fft
