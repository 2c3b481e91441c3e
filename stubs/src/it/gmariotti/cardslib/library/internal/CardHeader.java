// Stand-in for the card library's card header (stubs/).
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class CardHeader {
	/**
	 * The header's title.
	 */
	public String mTitle;
	/**
	 * The layout that the card view inflates for the header.
	 */
	public final int layoutId;

	public CardHeader(Context context, int layoutId) {
		// The context is ignored here; the library's header keeps it.
		this.layoutId = layoutId;
	}

	/**
	 * Binds the inflated header layout.
	 */
	public void setupInnerViewElements(View view) {
	}
}
