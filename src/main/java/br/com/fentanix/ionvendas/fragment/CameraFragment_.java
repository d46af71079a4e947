/*
 * Wraps CameraFragment so its work is split between threads and its views are bound after
 * creation. A builder packs the compression quality and resize threshold into the arguments
 * bundle. onCreate copies those values, and any saved picture list, back into fields.
 * onViewCreated makes the injector call onViewChanged, which finds the layout's views, attaches
 * the button listeners and then calls initViews. openCamera runs the inherited body on a
 * background executor, savePicture and closeCamera are posted to the main thread, and
 * onDestroyView drops every view reference.
 */
package br.com.fentanix.ionvendas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.AutoFitTextureView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraFragment_ extends CameraFragment implements HasViews, OnViewChangedListener {
  /**
   * Holds this fragment as a registered listener from onCreate until onViewCreated fires it.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  public CameraFragment_() {
    new HashMap<>();
  }

  public static CameraFragmentBuilder newBuilder() {
    return new CameraFragmentBuilder();
  }

  /**
   * Must run while injector is the current notifier, or the registration would go to whichever
   * notifier was active instead.
   */
  private void injectArguments(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restoreQuality();
    restorePictureFiles(savedInstanceState);
  }

  /**
   * Each key is copied only when present, so a skipped builder call leaves the field at its
   * inherited value; withQuality(80) stores 80 under qualityToCompress and this sets the field to
   * 80.
   */
  private void restoreQuality() {
    Bundle args = getArguments();
    if (args != null) {
      if(args.containsKey("qualityToCompress")) {
        qualityToCompress = (Integer) args.getSerializable("qualityToCompress");
      }
      if(args.containsKey("thresholdRezize")) {
        thresholdRezize = (Integer) args.getSerializable("thresholdRezize");
      }

    }
  }

  private void restorePictureFiles(Bundle savedInstanceState) {
    // On a first start there is no saved state and mPictureFiles keeps its inherited value; after
    // recreation the list written by onSaveInstanceState is put back under the same key.
    if(savedInstanceState == null) return;
    mPictureFiles = (ArrayList<File>) savedInstanceState.getSerializable("mPictureFiles");
  }

  @Override
  void savePicture(final File file) {
    final String taskName = "" ;
    final long delay = 0 ;
    // Posts the inherited savePicture to the main thread with no delay, so callers on any thread
    // end up running it there.
    UiThreadExecutor.runTask(taskName, new Runnable() {
      @Override
      public void run() {
        CameraFragment_.super.savePicture(file);
      }
    }, delay);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's injector for the duration of setup and restores the previous one
    // afterwards, leaving the static notifier as it was found.
    OnViewChangedNotifier old$ = OnViewChangedNotifier.replaceNotifier(injector);
    injectArguments(savedInstanceState);
    // Arguments and saved pictures are copied before super.onCreate, so the fields already hold
    // them when the base onCreate runs.
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(old$);
  }

  @Override
  void openCamera() {
    final String taskName = "" ;
    final long timeOut = 0 ;
    final String errorMessage = "" ;
    // openCamera runs off the main thread; any Throwable is handed to the default uncaught
    // exception handler rather than being lost inside the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task(taskName, timeOut, errorMessage) {
      @Override
      public void execute() {
        try {
          CameraFragment_.super.openCamera();
        } catch(Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base may supply its own view; only when it returns null is the camera layout inflated
    // here, without attaching it to container.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_camera2_basic, container, false);
    }
    return rootView;
  }

  @Override
  void closeCamera() {
    final String taskName = "" ;
    final long delay = 0 ;
    UiThreadExecutor.runTask(taskName, new Runnable() {
      @Override
      public void run() {
        CameraFragment_.super.closeCamera();
      }
    }, delay);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Once rootView is null, internalFindViewById returns null until a new view is created.
    rootView = null;
    textureView = null;
    shotView = null;
    counterContainer = null;
    counterText = null;
    picturesContainer = null;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so the caller's expected type must match the view under id, or a
    // ClassCastException appears at the assignment.
    return rootView == null ? null : (T) rootView.findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    textureView = (AutoFitTextureView) finder.internalFindViewById(R.id.texture);
    shotView = finder.internalFindViewById(R.id.viewShot);
    counterContainer = finder.internalFindViewById(R.id.buttonCounterContainer);
    counterText = (TextView) finder.internalFindViewById(R.id.textCountPic);
    picturesContainer = (LinearLayout) finder.internalFindViewById(R.id.contentPictures);
    View _buttonPicture = finder.internalFindViewById(R.id.buttonPicture);
    // A button missing from the layout yields null and simply gets no listener.
    if (_buttonPicture != null) {
      _buttonPicture.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          CameraFragment_.this.buttonPicture();
        }
      });
    }
    View _buttonCancel = finder.internalFindViewById(R.id.buttonCancel);
    if (_buttonCancel != null) {
      _buttonCancel.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          CameraFragment_.this.buttonCancel();
        }
      });
    }
    View _buttonDone = finder.internalFindViewById(R.id.buttonDone);
    if (_buttonDone != null) {
      _buttonDone.setOnClickListener(new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          CameraFragment_.this.buttonDone();
        }
      });
    }
    // initViews runs last, after every view field and listener is in place.
    initViews();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written after super so the picture list survives recreation; restorePictureFiles reads it
    // back.
    outState.putSerializable("mPictureFiles",mPictureFiles);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    injector.notifyViewChanged(this);
  }

  public static class CameraFragmentBuilder extends FragmentBuilder<CameraFragmentBuilder, CameraFragment> {
    @Override
    public CameraFragment build() {
      // Builds this subclass so the threading and binding above apply; args is the bundle filled
      // by withQuality and withThreshold.
      CameraFragment fragment = new CameraFragment_();
      fragment.setArguments(args);
      return fragment;
    }

    public CameraFragmentBuilder withQuality(Integer qualityToCompress) {
      args.putSerializable("qualityToCompress", qualityToCompress);
      return this;
    }

    public CameraFragmentBuilder withThreshold(Integer thresholdRezize) {
      args.putSerializable("thresholdRezize", thresholdRezize);
      return this;
    }

  }
}
