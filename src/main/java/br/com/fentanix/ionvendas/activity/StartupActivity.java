/*
 * Launch trampoline. When it is the only activity in the app's task it opens the splash, passing a
 * token from a VIEW intent's data URI (empty otherwise) and the exportingDatabase flag. In every
 * case it finishes itself at once.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.List;

@SuppressLint("Registered")
public class StartupActivity extends Activity
{
    boolean exportingDatabase;

    /**
     * Scans up to 1024 running tasks for the first whose base activity belongs to this package and
     * checks that it holds exactly one activity; with an empty list or no matching task it returns
     * true.
     */
    private boolean isOnlyActivityInTask() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1024);

        if (!tasks.isEmpty()) {
            String ourPkg = getPackageName();
            for (int i = 0, size = tasks.size(); i < size; i++) {
                ActivityManager.RunningTaskInfo taskInfo = tasks.get(i);
                if (ourPkg.equals(taskInfo.baseActivity.getPackageName())) {
                    return taskInfo.numActivities == 1;
                }
            }
        }

        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (isOnlyActivityInTask()) {
            final Intent intent = getIntent();
            // For a VIEW intent the token is the data URI's token query parameter, so ?token=abc
            // gives "abc"; any other action passes an empty string, which the splash treats as no
            // token.
            final String token = "android.intent.action.VIEW".equals(intent.getAction())
                    ? intent.getData().getQueryParameter("token") : "";
            SplashActivity_
                    .intentBuilder(this)
                    .setToken(token)
                    .setExportingDatabase(exportingDatabase)
                    .start();
        }
        // Finishes in both cases; when the app already has other activities in the task, no new
        // splash is started.
        finish();
    }
}
