/*
 * Binds the contact registration form to its widgets and routes several of the superclass's
 * methods onto the right thread. onCreate registers this object as a view-change listener, reads
 * the contact and the edit position from the intent extras, and restores the progress-dialog
 * state. It then sets the layout, and that call triggers onViewChanged, which binds the widgets
 * and runs setupFields. Loading and result-display methods are reposted to the UI thread, while
 * the vacation and business-hours checks run on a background executor. The nested IntentBuilder
 * starts this screen from a fragment, using the same extra keys that readIntentExtras reads.
 */
package br.com.fentanix.ionvendas.activity.cliente.cadastro;

import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.view.IonMaterialEditText;
import br.com.fentanix.ionvendas.view.IonMaterialEditTextDateTime;
import br.com.fentanix.ionvendas.view.IonSpinner;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ClienteCadastroNovoContatoActivity_
    extends ClienteCadastroNovoContatoActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Collects the listeners registered during onCreate. Each setContentView overload fires it, so
   * widget binding only happens once a view hierarchy exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public ClienteCadastroNovoContatoActivity_() {
    new HashMap<>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this activity's notifier the current one, so that registerOnViewChangedListener inside
    // injectAndRestore attaches to it. The previous notifier is put back after super.onCreate so
    // that later registrations don't land here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Extras and saved state are read before super.onCreate, so contato, editPosition and the
    // progress fields are already set when the superclass's onCreate runs.
    injectAndRestore(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // This call fires the notifier, which in turn calls onViewChanged. Until it runs, every widget
    // field is still null.
    setContentView(R.layout.activity_cliente_cadastro_contatos_novo);

  }

  private void injectAndRestore(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
    restoreState(savedInstanceState);
  }

  /**
   * A field is only overwritten when its key is present, so a missing key keeps the current value.
   * setIntent also calls this, so a replacement intent refreshes both fields.
   */
  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("mClienteContato")) {
        contato = ((ClienteContato) extras_.getSerializable("mClienteContato"));
      }
      if (extras_.containsKey("positionEdit")) {
        editPosition = extras_.getInt("positionEdit");
      }
    }
  }

  /**
   * On a fresh start there is no bundle and the three progress fields keep their defaults. The
   * keys read here must match the ones written in onSaveInstanceState.
   */
  private void restoreState(final Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      return ;
    }
    progressDialogWithMessage = savedInstanceState.getBoolean("progressShowing");
    progressDialogShown = savedInstanceState.getBoolean("progrableShowing");
    pendingMessage = savedInstanceState.getString("messageProgress");
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    super.onSaveInstanceState(bundle);
    bundle.putBoolean("progressShowing", progressDialogWithMessage);
    bundle.putBoolean("progrableShowing", progressDialogShown);
    bundle.putString("messageProgress", pendingMessage);
  }

  @Override
  public void setLoading(final boolean loading) {
    // Posts the superclass call to the UI thread with zero delay, so callers on background threads
    // can use it. The loading change takes effect after this method has returned, not during it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClienteCadastroNovoContatoActivity_.super.setLoading(loading);
      }
    }, 0L);
  }

  /**
   * Same UI-thread reposting as setLoading, with the cancelable flag passed through unchanged.
   */
  @Override
  public void setLoadingState(final boolean loading, final boolean cancelable) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClienteCadastroNovoContatoActivity_.super.setLoadingState(loading, cancelable);
      }
    }, 0L);
  }

  @Override
  protected void processVacations() {
    // Runs the superclass work on a background executor thread. A throwable is handed to the
    // default uncaught-exception handler, so it is reported instead of ending silently inside the
    // executor task.
    BackgroundExecutor.execute(
    new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ClienteCadastroNovoContatoActivity_.super.processVacations();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  protected void checkBusinessHours() {
    // Same background execution and exception forwarding as processVacations.
    BackgroundExecutor.execute(
    new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ClienteCadastroNovoContatoActivity_.super.checkBusinessHours();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  protected void checkWorkingDay() {
    // checkWorkingDay and showHoursResult are pushed to the UI thread, so code running in the
    // background checks can call them to update views.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClienteCadastroNovoContatoActivity_.super.checkWorkingDay();
      }
    }, 0L);
  }

  @Override
  protected void showHoursResult(final BusinessHours.HoursResult result) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ClienteCadastroNovoContatoActivity_.super.showHoursResult(result);
      }
    }, 0L);
  }

  /**
   * After each content change, listeners are notified so onViewChanged binds the fields against
   * the new hierarchy.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The casts must match the widget types in the layout, otherwise a ClassCastException is
    // thrown here. setupFields runs last, after every field below has been assigned.
    tipoContatoSpinner = ((IonSpinner) hasViews.internalFindViewById(R.id.spinnerTipoContato));
    nome = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextNome));
    cpf = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextCPF_CNPJ));
    dataNascimento = ((IonMaterialEditTextDateTime) hasViews.internalFindViewById(R.id.editTextDataNascimento));
    hobby = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextHobby));
    horario = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextTime));
    nomeConjuge = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextNomeConjugue));
    dataNascimentoConjuge = ((IonMaterialEditTextDateTime) hasViews.internalFindViewById(R.id.editTextDataNascimentoConjugue));
    cargo = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextCargo));
    telefone = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextTelefone));
    celular = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextCelular));
    email = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextEmail));
    obs = ((IonMaterialEditText) hasViews.internalFindViewById(R.id.editTextObs));
    setupFields();
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Extras are read again whenever the intent is replaced, so contato and editPosition follow
    // the newest intent.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public static ClienteCadastroNovoContatoActivity_.IntentBuilder intentBuilder(Fragment fragment) {
    return new ClienteCadastroNovoContatoActivity_.IntentBuilder(fragment);
  }

  public static class IntentBuilder
      extends ActivityIntentBuilder<ClienteCadastroNovoContatoActivity_.IntentBuilder> {

    private Fragment fragment;
    private android.app.Fragment nativeFragment;

    public IntentBuilder(Fragment fragment) {
      // Uses the fragment's host activity as the context for the intent.
      super(fragment.getActivity(), ClienteCadastroNovoContatoActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Starting from the fragment makes the result come back to that fragment. The fallbacks are
      // the platform fragment, then an Activity context; any other context starts the screen
      // without waiting for a result.
      if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        if (nativeFragment!= null) {
          nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity ctx = ((Activity) context);
            ActivityCompat.startActivityForResult(ctx, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public ClienteCadastroNovoContatoActivity_.IntentBuilder withClienteContato(ClienteContato value) {
      // The key matches the one readIntentExtras looks up for contato.
      return super.extra("mClienteContato", value);
    }

    public ClienteCadastroNovoContatoActivity_.IntentBuilder withPosition(int value) {
      // The key matches the one read into editPosition.
      return super.extra("positionEdit", value);
    }

  }

}
