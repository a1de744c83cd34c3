/*
 * Forwards each lifecycle hook of the base async task to a listener, and tags every event with the
 * integer mWhatTask so that one listener can tell several tasks apart. All four overrides route
 * through callback(), which looks up the listener through a weak reference and switches on a
 * command code. Each task also keeps its own HTTP client, which is built on first use and kept
 * until closeHttpClient() is called.
 */
package com.netease.util.task;

import android.content.Context;

import com.netease.util.HttpUtils;
import com.netease.util.http.AndroidHttpClient;

import java.lang.ref.WeakReference;

/**
 * 
 * AsyncTask 基础类
 */
public abstract class BaseDataAsyncTask<Params, Progress, Result> extends
		NeteaseAsyncTask<Params, Progress, Result> {

	public static interface DataAsyncCallback {

		void onCancelled(int whatTask);

		void onPreExecute(int whatTask);

		void onPostExecute(int whatTask, Object result);

		void onProgressUpdate(int whatTask, Object values);
	}

	protected static final int CMD_CALLBACK_CANCEL = 0;

	protected static final int CMD_CALLBACK_UPDATE = 1;

	protected static final int CMD_CALLBACK_PRE_EXECUTE = 2;

	protected static final int CMD_CALLBACK_POST_EXECUTE = 3;

	/**
	 * Held weakly so that the task does not keep the listener alive; a null field means events are
	 * dropped.
	 */
	private WeakReference<DataAsyncCallback> mCallback;

	protected Context mContext;

	protected int mWhatTask;

	private AndroidHttpClient mHttpClient;

	protected BaseDataAsyncTask(Context context, int whatTask,
			DataAsyncCallback callback) {
		mContext = context;
		mWhatTask = whatTask;
		mCallback = new WeakReference<BaseDataAsyncTask.DataAsyncCallback>(
				callback);
	}

	public void setCallback(DataAsyncCallback callback) {
		if (callback == null)
			mCallback = null;
		else
			mCallback = new WeakReference<BaseDataAsyncTask.DataAsyncCallback>(
					callback);
	}

	/**
	 * Built from mContext on the first call and reused after that, until closeHttpClient() sets it
	 * back to null.
	 */
	public AndroidHttpClient getHttpClient() {
		if (mHttpClient == null) {
			mHttpClient = HttpUtils.getAndroidHttpClient(mContext);
		}
		return mHttpClient;
	}

	public void closeHttpClient() {
		if (mHttpClient != null) {
			mHttpClient.close();
			mHttpClient = null;
		}
	}

	/**
	 * If recycleNow is true, the listener is dropped first, so no cancel event reaches it. The
	 * context is released unless the task is running, and super.cancel is skipped once the task
	 * has finished.
	 */
	public void cancel(boolean mayInterruptIfRunning, boolean recycleNow) {
		if (recycleNow) {
			mCallback = null;
		}
		if (getStatus() != Status.RUNNING) {
			mContext = null;
		}
		if (getStatus() != Status.FINISHED) {
			super.cancel(mayInterruptIfRunning);
		}
	}

	protected void callback(int cmd, Object data) {
		// A null field or a cleared reference both give null, and the event is then silently lost;
		// an unknown cmd falls to default and does nothing.
		DataAsyncCallback callback = mCallback == null ? null : mCallback.get();
		if (callback != null) {
			switch (cmd) {
			case CMD_CALLBACK_CANCEL:
				callback.onCancelled(mWhatTask);
				break;

			case CMD_CALLBACK_UPDATE:
				callback.onProgressUpdate(mWhatTask, data);
				break;

			case CMD_CALLBACK_PRE_EXECUTE:
				callback.onPreExecute(mWhatTask);
				break;

			case CMD_CALLBACK_POST_EXECUTE:
				callback.onPostExecute(mWhatTask, data);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onCancelled() {
		callback(CMD_CALLBACK_CANCEL, null);
	}

	@Override
	protected void onPreExecute() {
		callback(CMD_CALLBACK_PRE_EXECUTE, null);
	}

	@Override
	protected void onPostExecute(Result result) {
		callback(CMD_CALLBACK_POST_EXECUTE, result);
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		// Passes the whole varargs array as data, not just its first element.
		callback(CMD_CALLBACK_UPDATE, values);
	}
}
