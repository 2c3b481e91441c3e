/*
 * Filled by ForumManager.refreshStatistics. Integer rather than int lets a missing key stay null
 * instead of reading as zero.
 */
package com.wellaren.model.forum;

/**
 * The forum's figures; null where the forum does not report one.
 */
public final class ForumStatistics {
	public Integer totalThreads;
	public Integer totalPosts;
	public Integer totalMembers;
	public Integer activeMembers;
	public Integer totalOnline;
	public Integer guestOnline;
}
