/*
 * Holds an int minimum paired with an int colour value.
 */
package org.beldelin.irisos.ui.image;

/**
 * Couple valeur minimale / couleur.
 */
public class Val
{
	int min;
	int col;

	Val(int m, int c)
	{
		min = m;
		col = c;
	}

	/**
	 * Min 10 and col 3 give "10 3".
	 */
	public String toString()
	{
		return String.valueOf(min)+" "+String.valueOf(col);
	}
}
