package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/**
 * The forum's people screen, which the account screen starts; its content is not part of this module.
 */
public final class ForumPeopleActivity extends AppCompatActivity {
}
