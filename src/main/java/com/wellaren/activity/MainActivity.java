/*
 * Opens the app on the account screen. onCreate hands a new ForumAccountFragment to show and uses
 * the first configured forum as the default module. Other screens reuse show to host their
 * fragments. show colours the action bar, passes the module id to the fragment as ARG_MODULE_ID
 * and places the fragment in android.R.id.content. Results for request codes 3 and 7, which the
 * account screen's sign-in and sign-up rows use, make refresh call the fragment's onActivityResult
 * so its cards reload.
 */
package com.wellaren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.statistics.ForumAccountFragment;

/**
 * The launcher: shows the account screen of the forum module in the intent's ARG_MODULE_ID, or of
 * the first configured forum.
 */
public final class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationContext context = (ApplicationContext) getApplication();
		// forums.get(0) throws when the config lists no forum. An ARG_MODULE_ID in the intent
		// overrides this default inside show.
		show(this, new ForumAccountFragment(), context.config.forums.get(0).id);
	}

	/**
	 * Paints the action bar with the theme's colour and shows the fragment for the intent's module
	 * (or the given one when the intent names none).
	 */
	public static void show(AppCompatActivity activity, Fragment fragment, long defaultModuleId) {
		ApplicationContext context = (ApplicationContext) activity.getApplication();
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
		// theme's ActionBarBgColor must be in a form it accepts.
		activity.getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor(context.config.theme.ActionBarBgColor)));
		Bundle arguments = new Bundle();
		arguments.putLong("ARG_MODULE_ID", activity.getIntent().getLongExtra("ARG_MODULE_ID", defaultModuleId));
		fragment.setArguments(arguments);
		// replace, rather than add, keeps a single fragment in the content frame, so
		// findFragmentById(android.R.id.content) in refresh finds that fragment.
		activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	/**
	 * Has the account fragment reload its cards.
	 */
	public void refresh() {
		getSupportFragmentManager().findFragmentById(android.R.id.content).onActivityResult(111, RESULT_OK, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3 || requestCode == 7) {
			refresh();
		}
	}
}
