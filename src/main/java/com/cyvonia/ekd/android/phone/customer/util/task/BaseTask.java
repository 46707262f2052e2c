/*
 * Wraps one AsyncTask so subclasses override plain methods: onPreExecute and onPostExecute run on
 * the main thread and doInBackground on a worker thread, with results passed through as Object and
 * cast back.
 */
package com.cyvonia.ekd.android.phone.customer.util.task;

import android.os.AsyncTask;

/**
 * 后台任务：execute()返回任务本身，参数数组原样交给doInBackground
 */
public class BaseTask<Params, Result> {

	/**
	 * One AsyncTask per BaseTask, and an AsyncTask can run only once, so a second execute on the
	 * same object throws.
	 */
	private final AsyncTask<Object, Void, Object> task = new Worker();

	protected Result doInBackground(Params... params) {
		return null;
	}

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	/**
	 * Returns this so the call can be chained or the task kept for a later cancel.
	 */
	public BaseTask<Params, Result> execute(Params... params) {
		task.execute(params);
		return this;
	}

	public boolean isCancelled() {
		return task.isCancelled();
	}

	public void cancel() {
		// Passing true interrupts a running worker thread, and AsyncTask then skips onPostExecute.
		task.cancel(true);
	}

	final class Worker extends AsyncTask<Object, Void, Object> {

		@Override
		protected void onPreExecute() {
			BaseTask.this.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			// The array given to execute arrives unchanged, so the unchecked cast back to Params[]
			// holds.
			return BaseTask.this.doInBackground((Params[]) params);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			BaseTask.this.onPostExecute((Result) result);
		}
	}
}
