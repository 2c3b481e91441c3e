/*
 * Each execute call wraps a new android.os.AsyncTask and forwards its callbacks to the abstract
 * methods, so subclasses work with plain Object results instead of generic parameters. status
 * becomes RUNNING when execute is called, and FINISHED only after onPostExecute or onCancelled has
 * returned.
 */
package com.wellaren.task;

import android.os.AsyncTask;

/**
 * A background task: doInBackground on a worker thread, the other steps on the main thread. Tasks
 * run one after another in the order executed, as android.os.AsyncTask.execute runs them.
 */
public abstract class BaseAsyncTask {
	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	public Status status = Status.PENDING;

	/**
	 * A second call starts another AsyncTask instead of throwing, unlike executing the same
	 * android.os.AsyncTask twice.
	 */
	public final void execute(Void... params) {
		status = Status.RUNNING;
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				BaseAsyncTask.this.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... voids) {
				return BaseAsyncTask.this.doInBackground();
			}

			@Override
			protected void onPostExecute(Object result) {
				BaseAsyncTask.this.onPostExecute(result);
				status = BaseAsyncTask.Status.FINISHED;
			}

			@Override
			protected void onCancelled() {
				BaseAsyncTask.this.onCancelled();
				status = BaseAsyncTask.Status.FINISHED;
			}
		}.execute(params);
	}

	protected abstract void onPreExecute();

	protected abstract Object doInBackground();

	protected abstract void onPostExecute(Object result);

	protected abstract void onCancelled();
}
