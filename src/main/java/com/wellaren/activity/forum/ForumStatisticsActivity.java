/*
 * Hosts the statistics fragment through MainActivity.show, which colours the action bar and passes
 * the module id. The 0 default applies only when the intent carries no ARG_MODULE_ID.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.activity.MainActivity;
import com.wellaren.forum.statistics.ForumStatisticsFragment;

/**
 * Shows the statistics screen of the forum module in the intent's ARG_MODULE_ID.
 */
public final class ForumStatisticsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.show(this, new ForumStatisticsFragment(), 0);
	}
}
