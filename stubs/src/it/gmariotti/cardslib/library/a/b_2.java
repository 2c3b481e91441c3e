// Stand-in for the card library's card, under the shortened name the fragments use (stubs/).
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2 {
	protected Context v;

	public b_2(Context v) {
		this.v = v;
	}
}
