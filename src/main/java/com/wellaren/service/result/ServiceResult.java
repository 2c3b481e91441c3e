/*
 * Built by ForumManager.getStatistics, where success needs data and no message.
 */
package com.wellaren.service.result;

/**
 * What a service call gave: its data when it succeeded, else the error's message.
 */
public final class ServiceResult<T> {
	public boolean success;
	public T data;
	public String message;
}
