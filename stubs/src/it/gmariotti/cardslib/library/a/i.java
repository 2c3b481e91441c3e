// Stand-in for the card library's card header, under the shortened name the fragments use (stubs/).
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i {
	/**
	 * The header's title.
	 */
	public String A;
	/**
	 * The layout that the card view inflates for the header.
	 */
	public final int layoutId;

	public i(Context v, int layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * Binds the inflated header layout.
	 */
	public void a(View view) {
	}
}
