/*
 * Subclass that supplies the child views and threading for MensagemDestinatariosView. On the first
 * onFinishInflate it inflates the recipients layout into itself and looks up the list, empty view
 * and search field by id. Only then does it let the parent run setup, which needs those views.
 * search is moved to a background executor and setItems back to the UI thread, so the query runs
 * off the UI thread while adapter changes run on it.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.message.MessageAddressAdapter;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MensagemDestinatariosView_ extends MensagemDestinatariosView implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating the layout a second time if onFinishInflate is called again.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public MensagemDestinatariosView_(Context context) {
        super(context);
        init();
    }

    public MensagemDestinatariosView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MensagemDestinatariosView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The global notifier is swapped for this instance's own just long enough to register the
        // listener, then restored, so the registration lands only in viewBinder.
        OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            LinearLayout.inflate(getContext(), R.layout.view_mensagem_destinatarios, this);
            // Binding happens before super.onFinishInflate, because the setup it calls uses the
            // bound fields.
            viewBinder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews provider) {
        this.listView = ((PinnedSectionListView) (provider.internalFindViewById(R.id.listViewDestinatarios)));
        this.emptyView = ((EmptyView) (provider.internalFindViewById(R.id.emptyView)));
        this.searchEditText = ((IonMaterialEditText) (provider.internalFindViewById(R.id.editTextPesquisa)));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (findViewById(id)));
    }

    @Override
    void setItems(final List<MessageAddressAdapter.AddressListItem> items) {
        // Posted to the UI thread with no delay, so the adapter and list are updated there even
        // when search produced the items in the background.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MensagemDestinatariosView_.super.setItems(items);
            }
        }, 0L);
    }

    @Override
    void search(final String search) {
        // Runs the parent's query on a background executor. Any throwable is handed to the default
        // uncaught exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MensagemDestinatariosView_.super.search(search);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
