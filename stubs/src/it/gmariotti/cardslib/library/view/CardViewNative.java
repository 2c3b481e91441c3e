// Stand-in for the card library's card view, under the name the fragments use (stubs/): it shows
// a card with a list as its header and one row per list object; a tap on a row calls its listener.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.prototypes.a_2;

public class CardViewNative extends LinearLayout {
	private b_2 card;

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public b_2 getCard() {
		return card;
	}

	public void setCard(b_2 card) {
		this.card = card;
		removeAllViews();
		if (!(card instanceof a_2)) {
			return;
		}
		final a_2 list = (a_2) card;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View headerView = inflater.inflate(list.header.layoutId, this, false);
		list.header.a(headerView);
		addView(headerView);
		for (final a_2.c_2 object : list.listObjects) {
			View row = list.a(object, inflater.inflate(list.d(), this, false));
			if (object instanceof a_2.a_3 && ((a_2.a_3) object).listener != null) {
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						((a_2.a_3) object).listener.a(object);
					}
				});
			}
			addView(row);
		}
	}

	/**
	 * Shows the new card in place of the old one.
	 */
	public void a(b_2 card) {
		setCard(card);
	}
}
