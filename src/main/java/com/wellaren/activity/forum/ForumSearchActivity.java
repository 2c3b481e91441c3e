package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/**
 * The forum's search screen, which the account screen starts; its content is not part of this module.
 */
public final class ForumSearchActivity extends AppCompatActivity {
}
