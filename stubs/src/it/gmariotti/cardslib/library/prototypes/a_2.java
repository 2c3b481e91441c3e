// Stand-in for the card library's card with a list, under the shortened names the fragments use
// (stubs/): a header and one row per list object, each row inflated from d() and bound by
// a(object, view).
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

public abstract class a_2 extends b_2 {
	public i header;
	public List<c_2> listObjects;

	public a_2(Context v) {
		super(v);
	}

	/**
	 * Builds the card: its setup, its header and its list objects.
	 */
	public void w() {
		b();
		header = a();
		listObjects = c();
	}

	protected abstract i a();

	protected abstract List<c_2> c();

	protected abstract void b();

	/**
	 * Whether the card shows an empty view when its list is empty: the card view of stubs/ shows
	 * none, so either way an empty card shows its header alone.
	 */
	public void a(boolean useEmptyView) {
	}

	public abstract View a(c_2 object, View convertView);

	/**
	 * The row layout.
	 */
	public abstract int d();

	/**
	 * A list object.
	 */
	public interface c_2 {
	}

	/**
	 * A list object with a click listener.
	 */
	public static class a_3 implements c_2 {
		public d_2 listener;

		public a_3(b_2 parentCard) {
		}

		public void a(d_2 listener) {
			this.listener = listener;
		}
	}

	/**
	 * Called when a row is tapped.
	 */
	public interface d_2 {
		void a(c_2 object);
	}
}
