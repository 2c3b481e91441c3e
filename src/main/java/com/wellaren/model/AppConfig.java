/*
 * Filled by ApplicationContext from the config file. forums starts empty and keeps file order, so
 * index 0 is the first listed forum.
 */
package com.wellaren.model;

import com.wellaren.model.forum.ForumModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's configuration, read from res/raw/config.json: its theme and its forum modules.
 */
public final class AppConfig {
	public Theme theme;
	public List<ForumModule> forums = new ArrayList<ForumModule>();
}
