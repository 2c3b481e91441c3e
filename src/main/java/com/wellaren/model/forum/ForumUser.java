/*
 * Filled from the forum's /user answer; any field the answer omits is null.
 */
package com.wellaren.model.forum;

/**
 * The signed-in user of a forum.
 */
public final class ForumUser {
	public String userId;
	public String userName;
	public String avatarUrl;
}
