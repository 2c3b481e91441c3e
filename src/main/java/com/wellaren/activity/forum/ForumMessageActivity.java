package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/**
 * The forum's messages screen, which the account screen starts; its content is not part of this module.
 */
public final class ForumMessageActivity extends AppCompatActivity {
}
