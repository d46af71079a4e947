/*
 * Collects a title, message, custom view, button texts and a DialogActionListener, then builds and
 * immediately shows an AppCompat AlertDialog in create(). The setters only store values and return
 * the builder, so they can be called in any order. create() reads the fields when it runs.
 */
package br.com.fentanix.ionvendas.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;

public class AlertBuilder {

    @NonNull
    private final Context context;

    private DialogActionListener listener;

    private String positiveText;
    private String negativeText;

    private String title = "";
    private String message = "";

    private View customView;

    /**
     * Button labels start as the sim and nao string resources, so a builder that never calls
     * setPositiveText or setNegativeText gets those labels.
     */
    public AlertBuilder(@NonNull final Context context) {
        this.context = context;

        this.positiveText = context.getString(R.string.sim);
        this.negativeText = context.getString(R.string.nao);
    }

    public AlertBuilder setListener(final DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    public AlertBuilder setCustomView(final View customView) {
        this.customView = customView;
        return this;
    }

    /**
     * Resolves the resource through the context and delegates to the String overload.
     */
    public AlertBuilder setMessage(final @StringRes int message) {
        setMessage(context.getString(message));
        return this;
    }

    public AlertBuilder setMessage(final String message) {
        this.message = message;
        return this;
    }

    public AlertBuilder setNegativeText(final @StringRes int negativeText) {
        this.negativeText = context.getString(negativeText);
        return this;
    }

    public AlertBuilder setPositiveText(final @StringRes int positiveText) {
        this.positiveText = context.getString(positiveText);
        return this;
    }

    /**
     * Returns a dialog that is already on screen, because builder.show() both creates and displays
     * it. An empty title or message is left out, so a builder with only defaults shows just the
     * buttons.
     */
    public AlertDialog create() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);

        // The message is parsed as HTML, so tags in it are rendered rather than shown as text.
        if (!TextUtils.isEmpty(message))
            builder.setMessage(Html.fromHtml(message));

        if (customView != null) {
            builder.setView(customView);
        }

        // The lambda reads the listener field at click time, so a setListener call made after
        // create() still receives the click.
        builder.setPositiveButton(positiveText, (dialog, which) -> {
            if (listener != null)
                listener.onPositive();
        });

        // The negative button is only shown when it has a text
        if (!TextUtils.isEmpty(negativeText))
            builder.setNegativeButton(negativeText, (dialog, which) -> {
                if (listener != null)
                    listener.onNegative();
            });

        return builder.show();
    }

    public AlertBuilder setTitle(final @StringRes int title) {
        setTitle(context.getString(title));
        return this;
    }

    public AlertBuilder setTitle(final String title) {
        this.title = title;
        return this;
    }
}
