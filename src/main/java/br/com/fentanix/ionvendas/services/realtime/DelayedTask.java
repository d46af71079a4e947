/*
 * Runs a Runnable once after a delay on its own java.util.Timer thread, and scheduling starts in
 * the constructor. cancel() only sets a flag that is checked when the timer fires, so a task
 * already running keeps going and a cancelled firing just logs. Exceptions thrown by the task are
 * logged and not rethrown. Each timer is cancelled after its single firing so its thread can end.
 */
package br.com.fentanix.ionvendas.services.realtime;

import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class DelayedTask
{
	private final String name;
	private final Runnable task;
	private final Integer repeatInterval;
	private final TimeUnit unit;
	private long lastRunMillis;
	/**
	 * Volatile because cancel() is called on other threads while the timer thread reads the flag.
	 */
	private volatile boolean cancelled;
	
	public DelayedTask(String name, Runnable task, int duration, TimeUnit unit)
	{
		this.name = name;
		this.task = task;
		this.unit = unit;
		this.repeatInterval = null;
		
		long millis = unit.toMillis(duration);
		
		schedule(millis);
	}
	
	private void schedule(final long millis)
	{
		// A non-daemon Timer per schedule; it is cancelled once its task has run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				if (!cancelled)
				{
					LogManager.debug("RealtimeServiceTask", "%s - Running after %d ms", name, (System.currentTimeMillis() - lastRunMillis));
					
					try
					{
						task.run();
					}
					catch (Exception ex)
					{
						LogManager.warn(ex, "RealtimeServiceTask", "%s - Problems while executing runnable", name);
					}
					
					if (repeatInterval != null)
					{
						schedule(unit.toMillis(repeatInterval));
					}
				}
				else
				{
					LogManager.debug("RealtimeServiceTask", "%s - Running interrupted", name);
				}
				
				timer.cancel();
			}
		}, millis);
		
		// Start time for the elapsed-milliseconds figure in the run log.
		lastRunMillis = System.currentTimeMillis();
		LogManager.debug("RealtimeServiceTask", "%s - Next execution scheduled for run in %d ms", name, millis);
	}
	
	public void cancel()
	{
		cancelled = true;
	}
}
