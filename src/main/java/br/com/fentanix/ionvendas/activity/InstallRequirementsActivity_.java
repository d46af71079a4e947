/*
 * Sets up the install-requirements screen. onCreate makes this instance's notifier current,
 * registers the activity and restores the progress-dialog flags before the parent's onCreate runs.
 * It then sets the layout, so onViewChanged binds the message, progress bar and OK button and
 * links the button to closeScreen. Every setContentView overload notifies again, which rebinds the
 * views. The loading and business-hours methods run the parent's versions on the UI thread or on a
 * background executor. The builder starts the screen through a fragment or an activity when either
 * is available.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint({"Registered", "NonConstantResourceId", "SetTextI18n"})
public final class InstallRequirementsActivity_ extends InstallRequirementsActivity implements HasViews, OnViewChangedListener {
   // Library registration goes to whichever notifier is current. onCreate makes this one current
   // while the activity registers itself.
   private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

   public InstallRequirementsActivity_() {
      new HashMap<>();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // This must come before injectAndRestore. The previous notifier is put back after
      // super.onCreate so later registrations do not land here.
      org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
      // No intent extras are read for this screen. Only registration and state restore happen
      // before the parent's onCreate.
      this.injectAndRestore(savedInstanceState);
      super.onCreate(savedInstanceState);
      org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // Setting the layout triggers onViewChanged, which binds the message, progress and OK views.
      this.setContentView(R.layout.activity_install_requirements);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // These keys must match restoreState's keys, otherwise the values come back as false or
      // null.
      outState.putBoolean("progressShowing", this.progressDialogWithMessage);
      outState.putBoolean("progrableShowing", this.progressDialogShown);
      outState.putString("messageProgress", this.pendingMessage);
   }

   private void injectAndRestore(Bundle savedInstanceState) {
      org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.restoreState(savedInstanceState);
   }

   public static InstallRequirementsActivity_.InstallRequirementsIntentBuilder intentBuilder(Context context) {
      return new InstallRequirementsActivity_.InstallRequirementsIntentBuilder(context);
   }

   private void restoreState(Bundle savedInstanceState) {
      // The bundle is null on a first launch, so the flags keep their defaults.
      if (savedInstanceState == null) {
         return;
      }

      this.progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
      this.progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
      this.pendingMessage = savedInstanceState.getString("messageProgress");
   }

   @Override
   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      // The notify call comes after inflation so that onViewChanged can find the three views.
      this.viewNotifier.notifyViewChanged(this);
   }

   @Override
   public void setLoading(final boolean loading) {
      // The parent's setLoading runs through the UI-thread executor, so onProviderInstalled and
      // other callers can use it from any thread.
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
         @Override
         public void run() {
            InstallRequirementsActivity_.super.setLoading(loading);
         }
      }, 0L);
   }

   @Override
   public void setLoadingState(final boolean loading, final boolean isDialog) {
      // Both flags are captured and handed to the parent's setLoadingState on the UI thread.
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
         @Override
         public void run() {
            InstallRequirementsActivity_.super.setLoadingState(loading, isDialog);
         }
      }, 0L);
   }

   @Override
   protected void processVacations() {
      // The parent's processVacations runs on a background executor, and any Throwable goes to the
      // default uncaught-exception handler.
      org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
         @Override
         public void execute() {
            try {
               InstallRequirementsActivity_.super.processVacations();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   protected void checkBusinessHours() {
      // The business-hours check runs in the background in the same way, with the same error
      // routing.
      org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
         @Override
         public void execute() {
            try {
               InstallRequirementsActivity_.super.checkBusinessHours();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   protected void checkWorkingDay() {
      // The parent's checkWorkingDay is posted to the UI thread with no delay.
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
         @Override
         public void run() {
            InstallRequirementsActivity_.super.checkWorkingDay();
         }
      }, 0L);
   }

   @Override
   protected void showHoursResult(final BusinessHours.HoursResult workingDay) {
      // The captured result is shown on the UI thread, so it can be computed elsewhere.
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
         @Override
         public void run() {
            InstallRequirementsActivity_.super.showHoursResult(workingDay);
         }
      }, 0L);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      // The View overloads notify as well, so any content change rebinds the fields.
      this.viewNotifier.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.viewNotifier.notifyViewChanged(this);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      // This is the lookup used by onViewChanged, with the type inferred from the caller.
      return this.findViewById(id);
   }

   @Override
   public void onViewChanged(HasViews finder) {
      // The cast assumes textMessage is a TextViewIon in the layout. The progress bar and button
      // need no cast because they are only shown or hidden.
      this.messageView = (TextViewIon)finder.internalFindViewById(R.id.textMessage);
      this.progressBar = finder.internalFindViewById(R.id.progressBar);
      this.okButton = finder.internalFindViewById(R.id.buttonOK);
      // The click listener is attached only when the layout contains buttonOK.
      if (this.okButton != null) {
         this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // closeScreen finishes the activity.
               InstallRequirementsActivity_.this.closeScreen();
            }
         });
      }

   }

   public static class InstallRequirementsIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<InstallRequirementsActivity_.InstallRequirementsIntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public InstallRequirementsIntentBuilder(Context context) {
         super(context, InstallRequirementsActivity_.class);
      }

      @Override
      public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
         // Requests go to the support fragment first, then the platform fragment, then an Activity
         // context. Any other context uses plain startActivity and ignores requestCode.
         if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, requestCode);
         } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
         } else {
            this.context.startActivity(this.intent, this.lastOptions);
         }

         return new org.androidannotations.api.builder.PostActivityStarter(this.context);
      }
   }
}
