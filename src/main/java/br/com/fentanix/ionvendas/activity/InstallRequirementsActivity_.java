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

import p.a.a.d.a;
import p.a.a.d.b_2;

@SuppressLint({"Registered", "NonConstantResourceId", "SetTextI18n"})
public final class InstallRequirementsActivity_ extends InstallRequirementsActivity implements a, b_2 {
   private final p.a.a.d.c_2 viewNotifier = new p.a.a.d.c_2();

   public InstallRequirementsActivity_() {
      new HashMap<>();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Same order as the other generated activities: views are registered with this notifier only
      // during onCreate.
      p.a.a.d.c_2 previousNotifier = p.a.a.d.c_2.c(this.viewNotifier);
      this.injectAndRestore(savedInstanceState);
      super.onCreate(savedInstanceState);
      p.a.a.d.c_2.c(previousNotifier);
      // Setting the layout triggers u1, which binds the message, progress and OK views.
      this.setContentView(R.layout.activity_install_requirements);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // The keys must match restoreState for the progress state to survive recreation.
      outState.putBoolean("progressShowing", this.progressDialogWithMessage);
      outState.putBoolean("progrableShowing", this.progressDialogShown);
      outState.putString("messageProgress", this.pendingMessage);
   }

   private void injectAndRestore(Bundle savedInstanceState) {
      p.a.a.d.c_2.b(this);
      // This activity reads no intent extras, only the saved state.
      this.restoreState(savedInstanceState);
   }

   public static InstallRequirementsActivity_.InstallRequirementsIntentBuilder intentBuilder(Context context) {
      return new InstallRequirementsActivity_.InstallRequirementsIntentBuilder(context);
   }

   private void restoreState(Bundle savedInstanceState) {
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
      this.viewNotifier.a(this);
   }

   @Override
   public void setLoading(final boolean loading) {
      // Loading calls are posted to the handler rather than run in the caller.
      p.a.a.b_2.d("", new Runnable() {
         @Override
         public void run() {
            InstallRequirementsActivity_.super.setLoading(loading);
         }
      }, 0L);
   }

   @Override
   public void setLoadingState(final boolean loading, final boolean isDialog) {
      p.a.a.b_2.d("", new Runnable() {
         @Override
         public void run() {
            InstallRequirementsActivity_.super.setLoadingState(loading, isDialog);
         }
      }, 0L);
   }

   @Override
   protected void processVacations() {
      // Failures in the background task go to the default uncaught exception handler.
      p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
         @Override
         public void g() {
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
      p.a.a.a.e(new p.a.a.a.b_2("", 0L, "") {
         @Override
         public void g() {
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
      p.a.a.b_2.d("", new Runnable() {
         @Override
         public void run() {
            InstallRequirementsActivity_.super.checkWorkingDay();
         }
      }, 0L);
   }

   @Override
   protected void onTaskResult(final BusinessHours.HoursResult workingDay) {
      p.a.a.b_2.d("", new Runnable() {
         @Override
         public void run() {
            InstallRequirementsActivity_.super.onTaskResult(workingDay);
         }
      }, 0L);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.viewNotifier.a(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.viewNotifier.a(this);
   }

   @Override
   public <T extends View> T v(int id) {
      return this.findViewById(id);
   }

   @Override
   public void u1(a finder) {
      this.messageView = (TextViewIon)finder.v(R.id.textMessage);
      this.progressBar = finder.v(R.id.progressBar);
      this.okButton = finder.v(R.id.buttonOK);
      // The OK button is wired only if the layout has it; it closes the screen.
      if (this.okButton != null) {
         this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               InstallRequirementsActivity_.this.closeScreen();
            }
         });
      }

   }

   public static class InstallRequirementsIntentBuilder extends p.a.a.c.a<InstallRequirementsActivity_.InstallRequirementsIntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public InstallRequirementsIntentBuilder(Context context) {
         super(context, InstallRequirementsActivity_.class);
      }

      @Override
      public p.a.a.c.e_2 k(int requestCode) {
         // Launch order: support fragment, platform fragment, Activity context, then plain start,
         // where the request code is lost.
         if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.b, requestCode);
         } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.b, requestCode, this.c);
         } else if (this.a instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.a, this.b, requestCode, this.c);
         } else {
            this.a.startActivity(this.b, this.c);
         }

         return new p.a.a.c.e_2(this.a);
      }
   }
}
