/*
 * Pairs the id and url from the app config with the config, user and statistics that ForumManager
 * loads later. Each check is false until the config has loaded, and is true only for the exact
 * string "1", so "0", "true" or a missing flag all mean off. isSignedIn only tests whether
 * loadUser stored a user.
 */
package com.wellaren.model.forum;

/**
 * One configured forum and what has been loaded from it.
 */
public final class ForumModule {
	public long id;
	public String url;
	public ForumConfig config;
	public ForumUser user;
	public ForumStatistics statistics;

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean canSearch() {
		return config != null && "1".equals(config.searchEnabled);
	}

	public boolean canMessage() {
		return config != null && "1".equals(config.messagesEnabled);
	}

	public boolean canConverse() {
		return config != null && "1".equals(config.conversationsEnabled);
	}

	public boolean isRestricted() {
		return config != null && "1".equals(config.restricted);
	}
}
