/*
 * Filled by ForumManager.loadConfig; a flag the forum omits stays null, and ForumModule treats
 * null as off.
 */
package com.wellaren.model.forum;

/**
 * The forum's flags, each "1" when on.
 */
public final class ForumConfig {
	public String signUpEnabled;
	public String peopleEnabled;
	public String searchEnabled;
	public String messagesEnabled;
	public String conversationsEnabled;
	public String restricted;
}
