/*
 * Holds one int identifier, which getId returns; nothing here sets it.
 */
package br.com.fentanix.libraries.ionviews.widgets;

public class IdHolder
{
	private int identifier;
	
	public int getId() {
		return identifier;
	}
}
