/*
 * Shows the details of one critica. onCreate makes this instance's view notifier current, reads
 * the "critica" extra and restores the progress-dialog flags before the parent's onCreate runs. It
 * then sets the layout, which binds five views and calls showCritica. Every setContentView
 * overload notifies the listener again, so replacing the content rebinds the views and shows the
 * critica again. The loading and business-hours methods run the parent's versions on the UI thread
 * or on a background executor. The nested builder starts the screen with the critica attached
 * under the same key that readIntentExtras reads.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

@SuppressLint("Registered")
public final class CriticaDetalhesActivity_ extends CriticaDetalhesActivity implements HasViews, OnViewChangedListener {
   /**
    * Listener registration in the library is static and goes to whichever notifier is current.
    * onCreate makes this one current while injectAndRestore registers the activity.
    */
   private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

   public CriticaDetalhesActivity_() {
      new HashMap<>();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The swap has to come before injectAndRestore so the registration lands on this notifier.
      // The previous notifier is put back after super.onCreate, so registrations made later do not
      // reach this one.
      org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
      // The critica and the restored flags are already set by the time the parent's onCreate runs.
      this.injectAndRestore(savedInstanceState);
      super.onCreate(savedInstanceState);
      org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // Setting the layout triggers onViewChanged through the notifier, which binds the views and then shows
      // the critica.
      this.setContentView(R.layout.activity_critica_detalhes);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // These keys must match restoreState's keys exactly. A key renamed on one side only comes
      // back as false, or null for the message.
      outState.putBoolean("progressShowing", this.progressDialogWithMessage);
      outState.putBoolean("progrableShowing", this.progressDialogShown);
      outState.putString("messageProgress", this.pendingMessage);
   }

   private void injectAndRestore(Bundle savedInstanceState) {
      // This must happen before setContentView, whose notify call is what reaches onViewChanged.
      org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.readIntentExtras();
      this.restoreState(savedInstanceState);
   }

   private void readIntentExtras() {
      Bundle extras = this.getIntent().getExtras();
      if (extras != null) {
         // The field changes only when the key is present. If setIntent delivers an intent without
         // "critica", the earlier critica stays.
         if (extras.containsKey("critica")) {
            this.critica = (Critica)extras.getSerializable("critica");
         }

         if (extras.containsKey("mCriticaPedido")) {
            // the flag is read but not kept
            extras.getBoolean("mCriticaPedido");
         }
      }

   }

   public static CriticaDetalhesActivity_.CriticaDetalhesIntentBuilder intentBuilder(Context context) {
      return new CriticaDetalhesActivity_.CriticaDetalhesIntentBuilder(context);
   }

   private void restoreState(Bundle savedInstanceState) {
      // The bundle is null on a first launch, so the fields keep their defaults.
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
      // The notify call comes after inflation so that the lookups in onViewChanged find the new
      // views.
      this.viewNotifier.notifyViewChanged(this);
   }

   @Override
   public void setIntent(Intent newIntent) {
      super.setIntent(newIntent);
      // This only refreshes the fields and does not rebind views or call showCritica. The
      // displayed critica changes on the next setContentView.
      this.readIntentExtras();
   }

   @Override
   public void setLoading(final boolean loading) {
      // The parent's setLoading goes through the UI-thread executor with no delay, so callers on
      // any thread can use it.
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
         @Override
         public void run() {
            CriticaDetalhesActivity_.super.setLoading(loading);
         }
      }, 0L);
   }

   @Override
   public void setLoadingState(final boolean loading, final boolean isDialog) {
      // Both flags are captured as finals and handed to the parent's setLoadingState on the UI
      // thread.
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
         @Override
         public void run() {
            CriticaDetalhesActivity_.super.setLoadingState(loading, isDialog);
         }
      }, 0L);
   }

   @Override
   protected void processVacations() {
      // The parent's processVacations runs on a background executor. Any Throwable is passed to
      // the default uncaught-exception handler instead of vanishing inside the executor's thread.
      org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
         @Override
         public void execute() {
            try {
               CriticaDetalhesActivity_.super.processVacations();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   protected void checkBusinessHours() {
      // Same background handling as processVacations: the parent's check runs off the UI thread,
      // and failures go to the default handler.
      org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
         @Override
         public void execute() {
            try {
               CriticaDetalhesActivity_.super.checkBusinessHours();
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
            CriticaDetalhesActivity_.super.checkWorkingDay();
         }
      }, 0L);
   }

   @Override
   protected void showHoursResult(final BusinessHours.HoursResult workingDay) {
      // The result is captured and passed to the parent's showHoursResult on the UI thread, so it
      // can be produced on a background thread.
      org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
         @Override
         public void run() {
            CriticaDetalhesActivity_.super.showHoursResult(workingDay);
         }
      }, 0L);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      // This overload notifies too, so every way of setting content ends in onViewChanged.
      super.setContentView(view, params);
      this.viewNotifier.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.viewNotifier.notifyViewChanged(this);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      // This is the lookup onViewChanged uses. The view type is inferred from the caller's cast.
      return this.findViewById(id);
   }

   @Override
   public void onViewChanged(HasViews finder) {
      // Each cast assumes the id has that view type in the layout; a mismatch throws
      // ClassCastException here. An id that is absent gives null.
      this.dateView = (TextViewIon)finder.internalFindViewById(R.id.textViewData);
      this.timeView = (TextViewIon)finder.internalFindViewById(R.id.textViewHora);
      this.dataView = (TextView)finder.internalFindViewById(R.id.textPrevia);
      this.resultView = (TextViewIon)finder.internalFindViewById(R.id.textViewStatus);
      this.resultIcon = (ImageView)finder.internalFindViewById(R.id.imageStatus);
      // showCritica runs only after all five fields are assigned. Called any earlier, it would see
      // unbound views.
      this.showCritica();
   }

   /**
    * Builds the intent that starts this screen. In startForResult, the two fragment fields decide
    * who receives the result.
    */
   public static class CriticaDetalhesIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<CriticaDetalhesActivity_.CriticaDetalhesIntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public CriticaDetalhesIntentBuilder(Context context) {
         super(context, CriticaDetalhesActivity_.class);
      }

      @Override
      public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
         // The starter is chosen in this order: support fragment, platform fragment, then an
         // Activity context. Any other context, such as an application context, falls back to
         // plain startActivity and ignores requestCode. The support-fragment branch passes no
         // options.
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

      public CriticaDetalhesActivity_.CriticaDetalhesIntentBuilder setCritica(Critica critica) {
         // This uses the key "critica", which readIntentExtras reads back and casts to Critica.
         return (CriticaDetalhesActivity_.CriticaDetalhesIntentBuilder)super.extra("critica", critica);
      }
   }
}
