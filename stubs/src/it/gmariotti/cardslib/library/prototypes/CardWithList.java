// Stand-in for the card library's card with a list (stubs/): a header and one row per list object,
// each row inflated from getChildLayoutId() and bound by setupChildView(object, view).
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card {
	public CardHeader header;
	public List<ListObject> listObjects;

	public CardWithList(Context context) {
		super(context);
	}

	/**
	 * Builds the card: its setup, its header and its list objects.
	 */
	public void init() {
		initCard();
		header = initCardHeader();
		listObjects = initChildren();
	}

	protected abstract CardHeader initCardHeader();

	protected abstract List<ListObject> initChildren();

	protected abstract void initCard();

	/**
	 * Whether the card shows an empty view when its list is empty: the card view of stubs/ shows
	 * none, so either way an empty card shows its header alone.
	 */
	public void setUseEmptyView(boolean useEmptyView) {
	}

	/**
	 * Gets only the object and the inflated row, where the library's method also receives the
	 * row's position and its parent.
	 */
	public abstract View setupChildView(ListObject object, View convertView);

	/**
	 * The row layout.
	 */
	public abstract int getChildLayoutId();

	/**
	 * A list object.
	 */
	public interface ListObject {
	}

	/**
	 * A list object with a click listener.
	 */
	public static class DefaultListObject implements ListObject {
		public OnItemClickListener listener;

		/**
		 * The parent card is ignored here; the library's list object keeps it.
		 */
		public DefaultListObject(Card parentCard) {
		}

		public void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * Called when a row is tapped.
	 */
	public interface OnItemClickListener {
		void onItemClick(ListObject object);
	}
}
