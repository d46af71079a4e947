/*
 * Android service that drives the shared RealtimeServiceManager. Start and destroy work runs on
 * new threads that hold the RealtimeService class lock, so these requests apply one at a time.
 */
package br.com.fentanix.ionvendas.services.realtime;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.notification.NotificationsManager;

public class RealtimeService extends Service
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (RealtimeService.class)
				{
					RealtimeServiceManager.getInstance().disconnect();
				}
			}
		}).start();
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationsManager.getInstance().startForegroundService(this, 21, "realtime_channel", R.string.servico_realtime);
		}
		
		final boolean resetConnection = intent.getBooleanExtra("ResetConnection", false);
		final String companyKey = intent.getStringExtra("CompanyKey");
		
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (RealtimeService.class)
				{
					// The service disconnects first when asked to, or when CompanyKey differs from
					// the manager's stored token. A null key never forces this.
					boolean isAuthDiff = companyKey != null && !companyKey.equals(RealtimeServiceManager.getInstance().getAuthToken());
					
					if (resetConnection || isAuthDiff)
					{
						RealtimeServiceManager.getInstance().disconnect();
					}
					
					if (!RealtimeServiceManager.getInstance().isConnected())
					{
						RealtimeServiceManager.getInstance().connect(companyKey);
					}
				}
			}
		}).start();
		
		// Android redelivers the last intent after a kill, so CompanyKey arrives again.
		return RealtimeService.START_REDELIVER_INTENT;
	}
}
