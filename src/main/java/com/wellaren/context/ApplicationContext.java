/*
 * Builds the app-wide state once, at process start. It parses res/raw/config.json into an
 * AppConfig, then creates the ForumManager over that same forum list, then the Preferences store.
 * The manager keeps the list object it is given, so later edits to a module in config.forums (a
 * test changing its url, for example) are what the manager sees. Screens reach this state by
 * casting getApplication().
 */
package com.wellaren.context;

import android.app.Application;
import android.content.Intent;

import com.schedule.it.R;
import com.wellaren.model.AppConfig;
import com.wellaren.model.Theme;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.service.ForumManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Scanner;

/**
 * The application: the config from res/raw/config.json, the forum manager and the preferences.
 */
public final class ApplicationContext extends Application {
	public AppConfig config;
	public ForumManager forumManager;
	public Preferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		config = new AppConfig();
		try (Scanner scanner = new Scanner(getResources().openRawResource(R.raw.config), "UTF-8")) {
			// With the \\A delimiter, next() returns the whole resource as one token. An empty
			// resource makes next() throw, and the catch below turns that into the
			// IllegalStateException.
			JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
			JSONObject theme = json.getJSONObject("theme");
			config.theme = new Theme();
			config.theme.PrimaryBgColor = theme.getString("PrimaryBgColor");
			config.theme.ActionBarBgColor = theme.getString("ActionBarBgColor");
			JSONArray forums = json.getJSONArray("forums");
			for (int i = 0; i < forums.length(); i++) {
				JSONObject forum = forums.getJSONObject(i);
				ForumModule module = new ForumModule();
				module.id = forum.getLong("id");
				module.url = forum.getString("url");
				config.forums.add(module);
			}
		} catch (Exception ex) {
			// A missing key, malformed JSON or an unreadable resource stops start-up instead of
			// leaving config half filled.
			throw new IllegalStateException("res/raw/config.json", ex);
		}
		forumManager = new ForumManager(config.forums);
		preferences = new Preferences(this);
	}

	/**
	 * The fragments start every screen through the application, which needs a new task for it.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
