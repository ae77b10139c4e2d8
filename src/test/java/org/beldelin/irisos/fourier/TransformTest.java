/*
 * Checks three Transform helpers on tiny hand-built arrays whose expected bytes are written out.
 */
package org.beldelin.irisos.fourier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransformTest {

    @Test
    public void disqueGardeSeulementLeDisque() {
        byte[] mod = new byte[64];
        java.util.Arrays.fill(mod, (byte) 1);
        byte[] d = Transform.disque(mod, 8, 2);
        int n = 0;
        for (byte v : d) n += v;
        // 13 is the number of integer points with x² + y² ≤ 4; the probes at row 4 and row 5 of
        // column 6 lie at 2 and √5 from (4, 4).
        assertEquals(13, n);                        // points du disque de rayon 2
        assertEquals(1, d[4 * 8 + 6]);
        assertEquals(0, d[5 * 8 + 6]);
    }

    @Test
    public void diffBorneeAutourDe128() {
        byte[] d = Transform.diff(new byte[] {10, (byte) 200, 5}, new byte[] {(byte) 200, 10, 5});
        // The expected bytes fit 128 plus second minus first, clamped: 128 + 190 gives 255, 128 −
        // 190 gives 0, equal bytes give 128.
        assertArrayEquals(new byte[] {(byte) 255, 0, (byte) 128}, d);
    }

    @Test
    public void composePlaceLeCanalMoinsUn() {
        byte[] dest = new byte[2 * 2 * 3];
        Transform.compose(dest, new byte[] {1, 2, 3, 4}, 3, 2, 2);
        // With rows of 2 × 3 bytes, the values land at offsets 2–3 and 8–9, band 1 of each row;
        // all other bytes stay 0.
        assertArrayEquals(new byte[] {0, 0, 1, 2, 0, 0, 0, 0, 3, 4, 0, 0}, dest);
    }
}
