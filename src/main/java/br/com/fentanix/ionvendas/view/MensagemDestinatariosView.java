/*
 * Shows a searchable, sectioned list of message recipient groups whose selections are kept as ids.
 * After inflation, setup wires the search field so each text change starts a DelayedTask that
 * calls run. run reads the current text on the UI thread and calls search, which queries
 * MessageService and hands the result to setItems. setItems creates the adapter on first use and
 * afterwards only replaces its items. selectedIds is shared with the adapter and is what gets
 * saved and restored with the view state. The list, empty view and search field must be assigned
 * before onFinishInflate calls setup.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter.message.MessageAddressAdapter;
import br.com.fentanix.ionvendas.bll.facade.MessageService;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import app.loader.delay.DelayedTask;

import java.util.ArrayList;
import java.util.List;

public class MensagemDestinatariosView extends LinearLayout implements Runnable {

    /**
     * Handed to the adapter when the adapter is first created; setting a new listener later does
     * not reach an existing adapter.
     */
    MessageAddressAdapter.OnSelectionChangedListener selectionListener;
    /**
     * The same list instance serves the view's whole life. The adapter receives it at creation, so
     * it must be modified in place, never reassigned.
     */
    ArrayList<Integer> selectedIds = new ArrayList<>();

    PinnedSectionListView listView;

    EmptyView emptyView;

    IonMaterialEditText searchEditText;

    MessageAddressAdapter adapter;

    DelayedTask searchFilter;

    public MensagemDestinatariosView(Context context) {
        super(context);
    }

    public MensagemDestinatariosView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MensagemDestinatariosView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setup() {
        // Wraps this view's run method, so a text change leads to run being called through the
        // task.
        searchFilter = new DelayedTask(this);

        listView.setEmptyView(emptyView);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change calls start again, and run reads the field's text at that later
                // moment, not the text from this event.
                searchFilter.start();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // not interesting
            }

            @Override
            public void afterTextChanged(Editable s) {
                // not interesting
            }

        });

        // An initial load with an empty search term fills the list before the user types.
        search("");
    }

    void setItems(List<MessageAddressAdapter.AddressListItem> items) {
        // The adapter and empty view are set up only once; later results just swap the items,
        // keeping the shared selection list.
        if (adapter == null) {
            adapter = new MessageAddressAdapter(getContext(), items, selectedIds, selectionListener);
            listView.setAdapter(adapter);

            emptyView.setImage(R.drawable.ic_not_found);
            emptyView.setText(R.string.nenhum_setor_disponivel);
        } else {
            adapter.replaceItems(items);
        }
    }

    void search(String search) {
        MessageService mensagemService = new MessageService();

        try {
            // The search term fills both text arguments of findGroups, and buildAddressList turns
            // the result into list items.
            List<MessageAddressAdapter.AddressListItem> items = MessageAddressAdapter.buildAddressList(mensagemService.findGroups(search, search, true));

            setItems(items);
        } catch (Exception e) {
            // Failures are logged and the list is cleared so no stale results remain.
            Log.e("DestinatariosView", e.getMessage(), e);
            setItems(new ArrayList<MessageAddressAdapter.AddressListItem>());
        } finally {
            mensagemService.dispose();
        }
    }

    public MessageAddressAdapter.OnSelectionChangedListener getOnSelectedItemsChangedListener() {
        return selectionListener;
    }

    public ArrayList<MessageAddress> getSelectedItems() {
        // No adapter exists before the first setItems, so both getters return null rather than an
        // empty list.
        if (adapter != null) {
            return adapter.getSelectedAddresses();
        }

        return null;
    }

    public ArrayList<Integer> getSelectedItemsIds() {
        if (adapter != null) {
            return adapter.getSelectedIds();
        }

        return null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout editor skips setup, which would query services and needs bound child views.
        if (this.isInEditMode()) {
            return;
        }

        setup();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle instance = (Bundle) state;

            if (instance.containsKey("items_selecteds_key_extra")) {
                // Copied into the existing list, which the adapter shares since its creation.
                selectedIds.clear();
                selectedIds.addAll((ArrayList<Integer>) instance.getSerializable("items_selecteds_key_extra"));
                if (listView != null) {
                    // Redraws visible rows so their checked state reflects the restored ids.
                    // listView is null if the children are not bound yet.
                    listView.invalidateViews();
                }
            }

            super.onRestoreInstanceState(instance.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle instance = new Bundle();
        instance.putParcelable("instanceState", super.onSaveInstanceState());
        // Only the selected ids are saved; the list contents are queried again by setup.
        instance.putSerializable("items_selecteds_key_extra", selectedIds);

        return instance;
    }

    /**
     * Reached through the DelayedTask. Reading the field and searching are pushed onto the UI
     * thread via the activity, so the context must be a BaseActivity or the cast throws
     * ClassCastException.
     */
    @Override
    public void run() {
        ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                search(searchEditText.getText().toString());
            }
        });
    }

    public void setOnSelectedItemsChangedListener(MessageAddressAdapter.OnSelectionChangedListener listener) {
        selectionListener = listener;
    }
}
