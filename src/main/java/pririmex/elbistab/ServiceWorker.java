/*
 * Starts SocketService from a WorkManager job and reports success as soon as the start request is
 * issued, without waiting for the service. From API 26 it uses startForegroundService, after which
 * the platform expects the service to call startForeground within a short time.
 */
package pririmex.elbistab;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * SocketService 를 시작하는 작업 (SDK 31 이상에서 ElbisTab 이 WorkManager 로 실행)
 */
public class ServiceWorker extends Worker
{
	public ServiceWorker(Context context, WorkerParameters workerParams)
	{
		super(context, workerParams);
	}

	@Override
	public Result doWork()
	{
		Intent intent = new Intent(getApplicationContext(), SocketService.class);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			getApplicationContext().startForegroundService(intent);
		else
			getApplicationContext().startService(intent);

		return Result.success();
	}
}
