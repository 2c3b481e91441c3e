/*
 * A label and a value, both held as display text rather than numbers.
 */
package com.wellaren.model;

/**
 * One row of the statistics screen.
 */
public final class StatisticEntry {
	public String label;
	public String value;
}
