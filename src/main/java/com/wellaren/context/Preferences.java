/*
 * Keeps each forum module's session values in the private SharedPreferences file named forum. Each
 * key is a prefix plus the module id, for example session_token_5 for module 5, so two modules
 * never share a session. The getters return null when nothing is stored. apply() writes to disk in
 * the background, but a later get on the same object already sees the new value.
 */
package com.wellaren.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.model.forum.ForumModule;

/**
 * The stored session token and cookie of each forum module, one key per module id.
 */
public final class Preferences {
	private final SharedPreferences preferences;

	public Preferences(Context context) {
		preferences = context.getSharedPreferences("forum", Context.MODE_PRIVATE);
	}

	public String getSessionToken(ForumModule module) {
		return preferences.getString("session_token_" + module.id, null);
	}

	public String getSessionCookie(ForumModule module) {
		return preferences.getString("session_cookie_" + module.id, null);
	}

	public void setSessionToken(ForumModule module, String token) {
		preferences.edit().putString("session_token_" + module.id, token).apply();
	}

	public void setSessionCookie(ForumModule module, String cookie) {
		preferences.edit().putString("session_cookie_" + module.id, cookie).apply();
	}
}
