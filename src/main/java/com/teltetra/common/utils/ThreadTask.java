/*
 * Runs a ThreadTask_OnThreadTask through an AsyncTask: beforeThreadRun on the UI thread,
 * onThreadRun in the background, then onAfterUIRun back on the UI thread.
 */
package com.teltetra.common.utils;

import android.os.AsyncTask;

/**
 * 异步任务
 */
public final class ThreadTask
{
	public void start(ThreadTask_OnThreadTask thread)
	{
		new SyncTaskSimpleWrap(thread).execute();
	}
	public class SyncTaskSimpleWrap extends AsyncTask<Void, Void, Void>
	{
		private ThreadTask_OnThreadTask thread;
		public SyncTaskSimpleWrap(ThreadTask_OnThreadTask thread)
		{
			this.thread = thread;
		}
		@Override
		protected void onPreExecute()
		{
			thread.beforeThreadRun();
		}
		@Override
		protected Void doInBackground(Void... arg0)
		{
			// An exception from onThreadRun is only printed, so onAfterUIRun still runs
			// afterwards.
			try
			{
				thread.onThreadRun();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void val)
		{
			thread.onAfterUIRun();
		}
	}
}
