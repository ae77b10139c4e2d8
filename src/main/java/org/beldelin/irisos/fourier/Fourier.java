package org.beldelin.irisos.fourier;

/**
 * 2D radix-2 FFT on float matrices, with twiddle and bit-reversal tables from BaseFourier.
 */
class Fourier {
    /**
     *  FFTSO
     *  attention : les donnees sont des affixes
     *
     * @param cr parite reelle
     * @param ci parite imaginaire
     * @param base reference sur la base
     */
    static public void ffts0(float cr[], float ci[], BaseFourier base) {
        int ia, k, j1, j2, iw;
        float xr, xi, yr, yi;
        int mex, isiz, ic, ib;

        // calcul du nombre d'iteration
        isiz = cr.length / 2;
        mex = 0;
        while (isiz != 0) {
            isiz /= 2;
            mex++;
        }

        ic = 1;
        int kl = cr.length;

        // Each stage halves the butterfly span kl and doubles both the block count and the twiddle
        // stride ic. The output is left in bit-reversed order for birv. The length must not exceed
        // isx, since only the x part of the tables is indexed.
        for (ia = 0; ia < mex; ia++) {
            kl /= 2;
            int ka = 0;

            for (ib = 1; ib <= ic; ib++) {
                int iw1 = 0;
                for (k = 0; k < kl; k++) {
                    j1 = ka + k;
                    j2 = j1 + kl;
                    iw = iw1;          // pour se recaler aux bons angles

                    xr = cr[j1];
                    xi = ci[j1];
                    yr = cr[j2];
                    yi = ci[j2];

                    //papillon
                    cr[j1] = xr + yr;
                    ci[j1] = xi + yi;
                    xr -= yr;
                    xi -= yi;
                    cr[j2] = xr * base.ct[iw] - xi * base.st[iw];
                    ci[j2] = xr * base.st[iw] + xi * base.ct[iw];
                    iw1 += ic;
                }

                ka += 2 * kl;
            }
            ic *= 2;
        }
    } // ffts0

    /**
     *  FFTS2
     *
     *  Routine de calcul de TF avec les fonctions ffts0, birv, cstb, optc
     *
     * @param br parite reelle d'une image
     * @param bi parite imaginaire d'une image
     * @param lbr table des bits renverses (recalculee dans la routine)
     * @param inv orientation de la transformation (TF = 1, TFI = -1, reoriente le spectre = 2)
     * @return code d'erreur 0 si aucune
     */
    static public int ffts2(float br[][], float bi[][], int lbr[], int inv) {
        int ib, ic, ia, j, jg, jtr, i, kl, j1, j2, iw;
        int mex1, mex2, isx1, isy1;
        float xr, xi, yr, yi, anor;

        anor = 0;

        // isx is the column count (x) and isy the row count (y).
        int isx = br[0].length;
        int isy = br.length;

        // calcul du nombre d'iteration sur Fx
        isx1 = isx / 2;
        mex1 = 0;
        while (isx1 != 0) {
            isx1 /= 2;
            mex1++;
        }
        // test puissance exacte de 2
        if (isx != Math.pow(2, mex1)) {
            return -1;
        }

        // calcul du nombre d'iteration sur Fy
        isy1 = isy / 2;
        mex2 = 0;
        while (isy1 != 0) {
            isy1 /= 2;
            mex2++;
        }
        // test puissance exacte de 2
        if (isy != Math.pow(2, mex2)) {
            return -1;
        }

        System.out.println(1);

        // utilisation des tableaux de sinus et cosinus
        // remplis une fois pour toutes dans ct et st que l'on passe
        // en parametre dans les routines suivantes
        BaseFourier base = new BaseFourier(isx, isy, inv);
        // This rebinds only the local parameter, so the caller's lbr array is never filled.
        lbr = BaseFourier.brtb(isx, isy);

        // reziproque du spectre
        if (java.lang.Math.abs(inv) == 2.0) {
            BaseFourier.optc(br, bi);
        }

        int iw1;
        System.out.println(2);

        // 1- premieres FFT sur les lignes
        ic = 1;
        kl = isy / 2;
        int ka = 0;
        iw1 = isx;
        for (int k = 0; k < kl; k++) {
            j1 = ka + k;
            j2 = j1 + kl;
            iw = iw1;
            // classiques FFT sur chaque ligne
            ffts0(br[j1], bi[j1], base);
            ffts0(br[j2], bi[j2], base);
            // papillon
            for (i = 0; i < isx; ++i) {
                xr = br[j1][i];
                xi = bi[j1][i];
                yr = br[j2][i];
                yi = bi[j2][i];
                br[j1][i] = xr + yr;
                bi[j1][i] = xi + yi;
                xr -= yr;
                xi -= yi;
                br[j2][i] = xr * base.ct[iw] - xi * base.st[iw];
                bi[j2][i] = xr * base.st[iw] + xi * base.ct[iw];
            }
            iw1 += ic;
        }

        // 2- autres FFT sur les lignes
        System.out.println(3);
        ic *= 2;
        // The remaining mex2-1 y stages butterfly whole rows together, with the stride doubling as
        // in ffts0.
        for (ia = 1; ia < mex2; ia++) {
            kl /= 2;
            ka = 0;
            for (ib = 1; ib <= ic; ib++) {
                iw1 = isx;
                for (int k = 0; k < kl; k++) {
                    j1 = ka + k;
                    j2 = j1 + kl;
                    iw = iw1;
                    // FFTS0 sur chaque ligne
                    for (i = 0; i < isx; ++i) {
                        xr = br[j1][i];
                        xi = bi[j1][i];
                        yr = br[j2][i];
                        yi = bi[j2][i];
                        br[j1][i] = xr + yr;
                        bi[j1][i] = xi + yi;
                        xr -= yr;
                        xi -= yi;
                        br[j2][i] = xr * base.ct[iw] - xi * base.st[iw];
                        bi[j2][i] = xr * base.st[iw] + xi * base.ct[iw];
                    }
                    iw1 += ic;
                }
                ka += 2 * kl;
            }
            ic *= 2;
        }
        System.out.println(4);
        // 3- birv
        for (j = 1; j < isy - 1; ++j) {
            jtr = j + isx;
            jg = lbr[jtr];
            if (jg >= j) {
                // on se balade deux fois simultanement dans les deux tableaux
                // pour intervertir les colonnes
                BaseFourier.birv(br[j], lbr);
                BaseFourier.birv(bi[j], lbr);
                if (jg > j) {
                    BaseFourier.birv(br[jg], lbr);
                    BaseFourier.birv(bi[jg], lbr);
                    // delivrance des colonnes se trouvant dans les mauvais
                    // emplacements, la ligne centrale et la derniere ne posent
                    // pas de problemes
                    for (i = 0; i < isx; ++i) {
                        xr = br[j][i];
                        xi = bi[j][i];
                        br[j][i] = br[jg][i];
                        bi[j][i] = bi[jg][i];
                        br[jg][i] = xr;
                        bi[jg][i] = xi;
                    }
                }
            }
        }

        System.out.println(5);
        // 4- renversement des bits et dispositions des lignes centrales et
        // derniere
        BaseFourier.birv(br[0], lbr);
        BaseFourier.birv(bi[0], lbr);
        BaseFourier.birv(br[isy - 1], lbr);
        BaseFourier.birv(bi[isy - 1], lbr);
        // reziproque du spectre
        if (java.lang.Math.abs(inv) == 2.0) {
            BaseFourier.optc(br, bi);
        }

        // Both directions scale by 1/sqrt(isx*isy), so a forward then inverse transform restores
        // the input. For 256x256 the factor is 1/256.
        anor = (float) (1.0 / java.lang.Math.sqrt(1.0 * isx * isy));
        for (j = 0; j < isy; j++) {
            for (i = 0; i < isx; ++i) {
                br[j][i] *= anor;
                bi[j][i] *= anor;
            }
        }
        System.out.println(6);
        return 0;
    } // ffts2
} // class Fourier
