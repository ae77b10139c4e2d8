/*
 * Keeps up to 50 string key/value pairs in a fixed array, filled in insertion order with no gaps.
 * Pairs come from newline-separated text, from a Hashtable, or from addEntree, which replaces the
 * value of an existing key. Lookups scan the array linearly, and the table exports as
 * tab-separated lines or as a Hashtable.
 */
package org.beldelin.irisos.utils;

import java.util.Enumeration;
import java.util.Hashtable;

public class TabString {

	private Entree tab[] = new Entree[MAXENTREE];
	private int nbEntree;

	private final static int MAXENTREE = 50;

	public TabString() {
		super();
		nbEntree = 0;
	}

	public TabString(String texte) {
		super();

		String[] t;

		nbEntree = 0;
		t = decoupeLigne(texte);
		for (int i = 0; i < nbEntree; i++)
			tab[i] = decoupeMot(t[i]);
		System.out.println("nbLigne : " + nbEntree);
	}

	public TabString(Hashtable h) {
		Enumeration k = h.keys();
		Enumeration v = h.elements();
		int res = 0;

		// Stops at the first add that fails because the table is full.
		while (k.hasMoreElements() && res == 0) {
			res = addEntree(k.nextElement().toString(), v.nextElement()
					.toString());
		}
	}

	public int addEntree(String cle, String val) {
		int i = 0;

		// The scan ends at a matching key or at the first empty slot, since slots fill without
		// gaps.
		while (i < MAXENTREE && tab[i] != null
				&& tab[i].cle.compareTo(cle) != 0)
			i++;
		// With 50 entries and an absent key, i reaches 50 and the method returns -1.
		if (i < tab.length && tab[i] != null)
			tab[i].val = val;
		else if (nbEntree < MAXENTREE)
			tab[nbEntree++] = new Entree(cle, val);
		else
			return -1;
		return 0;
	}

	public String valueOf(String cle) {
		int i = 0;

		while (i < MAXENTREE && tab[i] != null
				&& tab[i].cle.compareTo(cle) != 0)
			i++;
		if (i < tab.length && tab[i] != null) {
			return new String(tab[i].val);
		}
		// Null means the key is absent.
		return null;
	}

	public String getString() {
		String s = "";

		for (int i = 0; i < nbEntree; i++)
			s = s + tab[i].cle + '\t' + tab[i].val + '\n';
		return s;
	}

	public Hashtable getTable() {
		Hashtable h = new Hashtable();

		for (int i = 0; i < nbEntree; i++) {
			h.put(tab[i].cle, tab[i].val);
		}
		return h;
	}

	private String[] decoupeLigne(String s) {
		String[] t = new String[MAXENTREE];
		int i, k, j;

		k = 0;
		j = nbEntree;
		// Only text ending in '\n' becomes a line, so anything after the last newline is dropped.
		for (i = 0; i < s.length() && j < MAXENTREE; i++)
			if (s.charAt(i) == '\n') {
				t[j] = s.substring(k, i);
				t[j].trim();
				j++;
				k = i + 1;
			}
		nbEntree = j;
		return t;
	}

	/**
	 * Splits at the first tab, or at the first space if there is no tab; both sides are trimmed.
	 * A line with neither is a key with an empty value.
	 */
	private Entree decoupeMot(String s) {
		int i;

		if ((i = s.indexOf('\t')) == -1)
			i = s.indexOf(' ');
		if (i == -1)
			i = s.length();
		return (new Entree((s.substring(0, i)).trim(), (s.substring(i)).trim()));
	}

}
