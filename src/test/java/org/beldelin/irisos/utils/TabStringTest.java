/*
 * Tests TabString parsing of newline-terminated key/value lines split by tab or space,
 * tab-separated rewriting, and its fifty-entry cap.
 */
package org.beldelin.irisos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TabStringTest {

    @Test
    public void lignesAvecTabulationOuEspace() {
        TabString t = new TabString("A\t1\nB 2\nC\t trois mots \nD sans fin");
        assertEquals("1", t.valueOf("A"));
        assertEquals("2", t.valueOf("B"));
        assertEquals("trois mots", t.valueOf("C"));
        // An unterminated final line is dropped.
        assertNull(t.valueOf("D"));

        t.addEntree("B", "5");
        // The output is rewritten with tabs and trimmed values, and D is absent.
        assertEquals("A\t1\nB\t5\nC\ttrois mots\n", t.getString());

        t = new TabString("A\t1\n\nSEUL\nB 2\n");      // ligne vide, ligne sans separateur
        // A line with no separator yields an empty value.
        assertEquals("", t.valueOf("SEUL"));
        assertEquals("2", t.valueOf("B"));
    }

    @Test
    public void auPlusCinquanteEntrees() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 60; i++)
            s.append("k").append(i).append('\t').append(i).append('\n');
        TabString t = new TabString(s.toString());
        assertEquals("49", t.valueOf("k49"));
        // Only k0 to k49 of the sixty lines fit.
        assertNull(t.valueOf("k50"));

        // On a full table a new key gives -1, while an existing key gives 0.
        assertEquals(-1, t.addEntree("nouvelle", "x"));
        assertEquals(0, t.addEntree("k3", "x"));
        assertEquals("x", t.valueOf("k3"));
    }
}
