package br.com.fentanix.ionvendas.activity.mensagem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Subclass of EnviarMensagemActivity that reads the "origin" and "reply" extras before the
 * parent's onCreate runs.
 */
@SuppressLint("Registered")
public final class EnviarMensagemActivity_ extends EnviarMensagemActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      origin = extras.getString("origin");
      reply = extras.getBoolean("reply");
    }
    super.onCreate(savedInstanceState);
  }

  public static IntentBuilder builder(Context context) {
    return new IntentBuilder(context);
  }

  public static IntentBuilder builder(Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, EnviarMensagemActivity_.class);
    }

    public IntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), EnviarMensagemActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder withOrigin(String origin) {
      return super.extra("origin", origin);
    }

    public IntentBuilder reply(boolean reply) {
      return super.extra("reply", reply);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
