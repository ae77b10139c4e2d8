package org.beldelin.irisos.fourier;

/**
 * One array per function holds both axes: indices 0..isx-1 are for x, and isx..isx+isy-1 are for
 * y.
 */
class BaseFourier {
    public float[] ct;
    public float[] st;

    public BaseFourier(int isx, int isy, int inv) {
        cstb(isx, isy, inv);
    }

    /**
     * BIRV
     *
     * renversement des bits en cours de calcul si les elements sont dans des emplacements differents de ceux
     * prevus :
     *   - references aux lignes puis aux colonnes tel que ia[j][i] = ia[lbr[i + nx] + lbr[j]]
     *   - indique comme bit renverses dans une table de nx elements de j=1 a j=nx-1
     *
     * @param ca vecteur contenant les colonnes de l'image traitees, renverse sur place
     * @param lb vecteur de bits renverses
     */
    static public void birv(float[] ca, int[] lb) {
        int ig;

        // The first and last elements are skipped, since their bit reversals are themselves.
        // Swapping only when ig > i exchanges each pair once. Only the first (x) part of lb is
        // read, so ca must be no longer than isx.
        for (int i = 1; i < ca.length - 1; i++) {
            // valeur de l'element prevu
            ig = lb[i];
            if (ig > i) {
                // interverti les elements
                float tmp = ca[i];
                ca[i] = ca[ig];
                ca[ig] = tmp;
            } // if
        } // for
    } // birv

    /**
     * BRTB
     *
     * calcul les bits renverses (table de bits renverses) disposes dans une meme table
     *
     * @param isx taille sur l'axe x
     * @param isy taille sur l'axe y
     * @return bits renverses
     */
    static public int[] brtb(int isx, int isy) {
        // Layout matches the cos/sin tables: x reversals first, then y reversals at offset isx.
        int[] lbr = new int[isx + isy];

        /* 1st treatment on Fx */
        int isiz = isx / 2;    // taille en puissance de 2
        // mex is log2 of the size for powers of two. For isx=8, isiz goes 4, 2, 1, 0, so mex=3.
        int mex = 0;           // nombre d'iteration en base 2
        while (isiz != 0) {
            isiz /= 2;
            mex++;
        }

        for (int ln = 0; ln < isx; ln++) {
            // bits de la ligne ne
            int j1 = ln;
            int ibitr = 0;
            for (int k = 0; k < mex; k++) {
                // dernier bit
                int j2 = j1 / 2;
                // succession des reste j1 de la division par 2
                // ( 1rst j1=(j1/2)*2+remainder(j1/2) )
                ibitr = 2 * ibitr + (j1 - 2 * j2);
                j1 = j2;
            }
            lbr[ln] = ibitr;
        }

        /* 2nd treatment on Fy */
        isiz = isy / 2;
        mex = 0;
        while (isiz != 0) {
            isiz /= 2;
            mex++;
        }

        for (int ln = 0; ln < isy; ln++) {
            // bits de la ligne ne
            int j1 = ln;
            int ibitr = 0;
            for (int k = 0; k < mex; k++) {
                // dernier bit
                int j2 = j1 / 2;
                // succession des reste j1 de la division par 2
                // ( 1rst j1=(j1/2)*2+remainder(j1/2) )
                ibitr = 2 * ibitr + (j1 - 2 * j2);
                j1 = j2;
            }
            lbr[ln + isx] = ibitr;
        }

        return lbr;
    } // brtb

    /**
     * CSTB
     *
     * sinus et cosinus disposes dans une meme table
     */
    public void cstb(int isx, int isy, int inv) {
        st = new float[isx + isy];
        ct = new float[isx + isy];

        // sinus et cosinus sur Fx
        float xx = (float) (-2.0 * Math.PI / isx);
        if (inv < 0) {
            xx = -xx;
        }

        for (int l = 0; l < isx; l++) {
            float arg = l * xx;
            st[l] = (float) Math.sin(arg);
            ct[l] = (float) Math.cos(arg);
        }

        // sinus et cosinus sur Fy
        xx = (float) (-2 * Math.PI / isy);
        if (inv < 0) {
            xx = -xx;
        }

        for (int l = 0; l < isy; l++) {
            float arg = l * xx;
            st[l + isx] = (float) Math.sin(arg);
            ct[l + isx] = (float) Math.cos(arg);
        }
    } // cstb

    /**
     * FCPL
     *
     * passage cartesien polaire sans test avec transposition des colonnes en lignes
     */
    static public void fcpl(float ba[][], float bp[][]) {
        float x, y, xy2, theta = 0;
        float pib2 = (float) (2 * Math.PI);
        float pid2 = (float) (Math.PI / 2);

        for (int iy = 0; iy < ba.length; iy++) {
            for (int ix = 0; ix < ba[0].length; ix++) {
                x = ba[iy][ix];
                y = bp[iy][ix];
                xy2 = x * x + y * y;
                ba[iy][ix] = (float) Math.sqrt(xy2);

                // atan2 returns (-pi, pi]; negative angles are shifted so phases lie in [0, 2*pi).
                // For example -pi/2 becomes 3*pi/2.
                if (x != 0) {
                    theta = (float) Math.atan2(y, x);
                    if (theta < 0) {
                        theta = pib2 + theta;
                    }
                    bp[iy][ix] = theta;
                } else {
                    // ici if sinon if sinon
                    if (y < 0) {
                        // With x=0 the same convention holds: negative y gives 3*pi/2.
                        theta = (float) Math.PI + pid2;
                    }
                    if (y == 0) {
                        theta = 0;
                    }
                    if (y > 0) {
                        theta = pid2;
                    }
                    bp[iy][ix] = theta;
                }
            }
        }
    } // fcpl

    /**
     *  OPTC
     *
     *  - reziproque du spectre pour canaliser les lignes paires/impaires
     *  - (-1)**(i+j) et (-1)**i*j suivant que l'on effectue la FFT ou la FFT inverse
     */
    static public void optc(float cr[][], float ci[][]) {
        int ite, ixs, iys, ixe, iye;

        // Pass 1 negates even rows at odd columns, and pass 2 negates odd rows at even columns.
        // Every cell with i+j odd changes sign, multiplying by (-1)^(i+j), which moves the zero
        // frequency to the centre. Sizes are expected to be even.
        for (ite = 1; ite <= 2; ite++) {
            ixs = 3 - ite;
            iys = ite;
            ixe = cr[0].length + 1 - ite;
            iye = cr.length - 2 + ite;
            for (int j = iys - 1; j < iye; j += 2) {
                for (int i = ixs - 1; i < ixe; i += 2) {
                    cr[j][i] = -cr[j][i];
                    ci[j][i] = -ci[j][i];
                }
            }
        }
    } // optc


} // class BaseFourier
