// Stand-in for the card library's card view, under the name the fragments use (stubs/): it shows
// a card with a list as its header and one row per list object; a tap on a row calls its listener.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.prototypes.CardWithList;

public class CardViewNative extends LinearLayout {
	private Card card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
		removeAllViews();
		// A card without a list leaves this view empty, where the library's card view shows any
		// card.
		if (!(card instanceof CardWithList)) {
			return;
		}
		final CardWithList list = (CardWithList) card;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View headerView = inflater.inflate(list.header.layoutId, this, false);
		list.header.setupInnerViewElements(headerView);
		addView(headerView);
		for (final CardWithList.ListObject object : list.listObjects) {
			View row = list.setupChildView(object, inflater.inflate(list.getChildLayoutId(), this, false));
			if (object instanceof CardWithList.DefaultListObject
					&& ((CardWithList.DefaultListObject) object).listener != null) {
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						((CardWithList.DefaultListObject) object).listener.onItemClick(object);
					}
				});
			}
			addView(row);
		}
	}

	/**
	 * Shows the new card in place of the old one.
	 */
	public void replaceCard(Card card) {
		setCard(card);
	}
}
