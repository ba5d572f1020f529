/*
 * Runs one job on a new thread between two callbacks. execute calls onPreExecute on the calling
 * thread, then doInBackground on a fresh thread, and posts the result to onPostExecute on the main
 * looper.
 */
package pririmex.elbistab;

import android.os.Handler;
import android.os.Looper;

/**
 * doInBackground 는 작업 스레드에서, onPreExecute/onPostExecute 는 메인 스레드에서 실행한다
 */
public abstract class ThreadTask<Params, Result>
{
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public final void execute(final Params arg)
	{
		onPreExecute();

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final Result result = doInBackground(arg);

				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						onPostExecute(result);
					}
				});
			}
		}).start();
	}

	protected abstract void onPreExecute();

	protected abstract Result doInBackground(Params arg);

	protected abstract void onPostExecute(Result result);
}
