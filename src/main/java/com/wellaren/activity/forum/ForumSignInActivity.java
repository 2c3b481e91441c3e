package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/**
 * The forum's sign-in screen, which the account screen starts; its content is not part of this module.
 */
public final class ForumSignInActivity extends AppCompatActivity {
}
