/*
 * Finds modules by id and makes every forum call through request. request joins the module url and
 * a path, attaches the shared session only when both parts are set, and maps the HTTP status to
 * JSON, to null or to an exception. loadConfig and loadUser write their results into the module
 * and let exceptions reach the caller. refreshStatistics instead catches every failure and stores
 * its message per module for getStatistics to report. The session fields serve all modules, so
 * restoreSession must run before any request that needs a session.
 */
package com.wellaren.service;

import com.wellaren.model.forum.ForumConfig;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.model.forum.ForumStatistics;
import com.wellaren.model.forum.ForumUser;
import com.wellaren.service.result.ServiceResult;
import com.wellaren.util.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Holds the configured forum modules and the session, and talks to each forum over HTTP with JSON.
 * The session travels on every request as the Cookie and X-Session-Token headers.
 */
public final class ForumManager {
	public String sessionToken;
	public String sessionCookie;
	private final List<ForumModule> modules;
	/**
	 * The message of each module's last failed statistics refresh.
	 */
	private final Map<Long, String> statisticsErrors = new HashMap<Long, String>();

	public ForumManager(List<ForumModule> modules) {
		this.modules = modules;
	}

	/**
	 * A linear scan that returns the first module with the id, or null for an unknown id.
	 */
	public ForumModule getModule(long moduleId) {
		for (ForumModule module : modules) {
			if (module.id == moduleId) {
				return module;
			}
		}
		return null;
	}

	public boolean hasSession() {
		return sessionToken != null && sessionCookie != null;
	}

	public void restoreSession(String token, String cookie) {
		sessionToken = token;
		sessionCookie = cookie;
	}

	public void loadConfig(long moduleId) throws IOException, JSONException {
		JSONObject json = request(moduleId, "GET", "/config");
		ForumConfig config = new ForumConfig();
		// optString with a null fallback keeps an absent key as null. The new object replaces the
		// module's config only after every field has been read.
		config.signUpEnabled = json.optString("signUpEnabled", null);
		config.peopleEnabled = json.optString("peopleEnabled", null);
		config.searchEnabled = json.optString("searchEnabled", null);
		config.messagesEnabled = json.optString("messagesEnabled", null);
		config.conversationsEnabled = json.optString("conversationsEnabled", null);
		config.restricted = json.optString("restricted", null);
		getModule(moduleId).config = config;
	}

	/**
	 * Sets the module's user to the session's user, or to null when the forum knows no session.
	 */
	public void loadUser(long moduleId) throws IOException, JSONException {
		JSONObject json = request(moduleId, "GET", "/user");
		ForumUser user = null;
		if (json != null) {
			user = new ForumUser();
			user.userId = json.optString("userId", null);
			user.userName = json.optString("userName", null);
			user.avatarUrl = json.optString("avatarUrl", null);
		}
		// The user is replaced even with null, which clears an earlier user once the forum stops
		// accepting the session.
		getModule(moduleId).user = user;
	}

	/**
	 * Ends the session on the forum; true when the forum had it.
	 */
	public boolean signOut(long moduleId) {
		try {
			// A 401 answer gives false, the same as a failed call. Other failures are logged
			// rather than thrown.
			return request(moduleId, "POST", "/signout") != null;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return false;
		}
	}

	/**
	 * Never throws: any failure, including an unknown module id or a non-numeric figure, is
	 * recorded as the module's message, and the last good statistics stay in place.
	 */
	public void refreshStatistics(long moduleId) {
		ForumModule module = getModule(moduleId);
		try {
			JSONObject json = request(moduleId, "GET", "/statistics");
			ForumStatistics statistics = new ForumStatistics();
			statistics.totalThreads = figure(json, "totalThreads");
			statistics.totalPosts = figure(json, "totalPosts");
			statistics.totalMembers = figure(json, "totalMembers");
			statistics.activeMembers = figure(json, "activeMembers");
			statistics.totalOnline = figure(json, "totalOnline");
			statistics.guestOnline = figure(json, "guestOnline");
			module.statistics = statistics;
			// Clearing the stored message lets getStatistics report success again after an earlier
			// failure.
			statisticsErrors.remove(moduleId);
		} catch (Exception ex) {
			// Overwrites any earlier message for the module. Because module.statistics is left as
			// it was, getStatistics can then return old data together with this message.
			statisticsErrors.put(moduleId, ex.getMessage());
		}
	}

	/**
	 * Reads only cached state, so refreshStatistics must run first. For example, figures from an
	 * earlier load plus a later failed refresh give data, a message and success false.
	 */
	public ServiceResult<ForumStatistics> getStatistics(long moduleId) {
		ServiceResult<ForumStatistics> result = new ServiceResult<ForumStatistics>();
		result.data = getModule(moduleId).statistics;
		result.message = statisticsErrors.get(moduleId);
		result.success = result.data != null && result.message == null;
		return result;
	}

	private static Integer figure(JSONObject json, String name) throws JSONException {
		// getInt also accepts a numeric string such as "3". A key that is present but not numeric
		// throws JSONException, which fails the whole refresh.
		return json.has(name) ? json.getInt(name) : null;
	}

	/**
	 * Sends a request with the session; gives the answer's JSON, or null when the forum answers 401
	 * (no session). Any other failure throws, with the forum's message when it sent one.
	 */
	private JSONObject request(long moduleId, String method, String path) throws IOException, JSONException {
		HttpURLConnection connection = (HttpURLConnection) new URL(getModule(moduleId).url + path).openConnection();
		try {
			connection.setRequestMethod(method);
			if (hasSession()) {
				connection.setRequestProperty("Cookie", sessionCookie);
				connection.setRequestProperty("X-Session-Token", sessionToken);
			}
			// getResponseCode sends the request and blocks until the answer arrives, so request
			// cannot run on Android's main thread.
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
				return null;
			}
			// getErrorStream gives null when there is no error body, which is why the "{}"
			// fallback below exists.
			InputStream stream = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
			JSONObject json = new JSONObject(stream == null ? "{}" : new Scanner(stream, "UTF-8").useDelimiter("\\A").next());
			if (code != HttpURLConnection.HTTP_OK) {
				// The forum's own message is used when it sent one. For example, a 500 answer
				// without a message key throws "HTTP 500". Any status other than 200 and 401,
				// including 204, ends here.
				throw new IOException(json.optString("message", "HTTP " + code));
			}
			return json;
		} finally {
			connection.disconnect();
		}
	}
}
