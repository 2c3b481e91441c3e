// Stand-in for the card library's card (stubs/).
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class Card {
	protected Context mContext;

	/**
	 * Keeps only the context.
	 */
	public Card(Context context) {
		this.mContext = context;
	}
}
