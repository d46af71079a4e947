/*
 * Lets the user pick markers (Mask entries) to filter a list, keeping the chosen set as a long sum
 * in checkedMasks. Callers set maskType, onlyMasks, excludedMasks and checkedMasks through the
 * setters, then call loadMasks. loadMasks queries on a worker thread and posts two things back to
 * the main thread: the full query result goes into masks, and the already-checked masks go to a
 * MaskFilterLoader. The view refuses external adapters, and only applyInternalAdapter can install
 * one. Saved state carries the type, checked and excluded values, and on restore the masks are
 * reloaded when a type was saved.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.adapter.MaskAdapter;
import br.com.fentanix.ionvendas.bll.MaskService;
import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmodules.ItemListAdapter;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * View para seleção de marcadores a serem filtrados em uma lista.<br />
 * Esta view tem seu adapter pré-determinado e nenhum outro adapter customizado poderá ser atrelado a ela.
 */
public class MaskFilterView extends ViewGroupDynamic {

    /**
     * When nonzero, this value alone drives the query in loadMasks and excludedMasks is ignored.
     */
    private long onlyMasks;
    private long excludedMasks;
    /**
     * Sum of the mask values the user has checked. Zero means nothing is checked, and loadMasks
     * then skips the lookup of selectable masks.
     */
    long checkedMasks;
    private Mask.MaskType maskType;
    private Mask.MaskOption maskOption = Mask.MaskOption.FILTROS;

    MaskAdapter maskHelper;
    /**
     * Replaced on the main thread by loadMasks. updateCheckedMasks iterates it, so it must have
     * been loaded first.
     */
    List<Mask> masks;

    AlertDialog alertDialog;
    View emptyView;

    public MaskFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaskFilterView(Context context) {
        super(context);
    }

    public MaskFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Atribui o adapter interno sem passar pela restrição de {@link #setAdapter(ItemListAdapter)}.
     */
    static void applyInternalAdapter(MaskFilterView view, ItemListAdapter adapter) {
        // Goes through the private superSetAdapter so the call reaches the parent implementation
        // rather than the overriding setAdapter, which always throws.
        view.superSetAdapter(adapter);
    }

    public long getCheckedMasks() {
        return checkedMasks;
    }

    public long getExcludedMasks() {
        return excludedMasks;
    }

    public Mask.MaskType getMaskType() {
        return maskType;
    }

    public long getOnlyMasks() {
        return onlyMasks;
    }

    /**
     * Soma os marcadores da lista em checkedMasks e recarrega os marcadores.
     */
    public void updateCheckedMasks() {
        // Reset first so repeated calls do not accumulate; with mask values 1 and 4 in the list,
        // the result is 5. The reload then runs with the new sum.
        checkedMasks = 0;
        for (Mask mask : masks) {
            checkedMasks += mask.getMask();
        }
        loadMasks();
    }

    public void loadMasks() {
        // Queries run off the UI thread; masks is reassigned on the main thread once the worker
        // finishes.
        final Mask.MaskType type = maskType;
        // The fields are copied into locals before the thread starts, so the worker uses one
        // consistent snapshot even if a setter changes a field meanwhile.
        final long only = onlyMasks;
        final long excluded = excludedMasks;
        final long checked = checkedMasks;
        final Mask.MaskOption option = maskOption;
        new Thread(() -> {
            MaskService maskService = new MaskService();
            try {
                List<Mask> loaded;
                // A nonzero onlyMasks takes precedence and is passed with false as the flag;
                // otherwise excludedMasks is passed with true.
                if (only != 0) {
                    loaded = maskService.queryMasks(type, only, false, option);
                } else {
                    loaded = maskService.queryMasks(type, excluded, true, option);
                }

                ArrayList<Mask> selectableMasks = new ArrayList<>();
                // The test is greater than zero, so a zero or negative sum leaves the selectable
                // list empty.
                if (checked > 0) {
                    selectableMasks.addAll(maskService.listMasksWithOption(type, checked, option));
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // Both posts go to the same main looper and run in posting order, so masks is
                // already replaced when the loader runs. Inside the lambda, this refers to the
                // view.
                handler.post(() -> masks = loaded);
                handler.post(new MaskFilterLoader(this, selectableMasks));
            } catch (Exception e) {
                ErrorLogger.logException(e);
            } finally {
                maskService.dispose();
            }
        }).start();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle instanceState = (Bundle) state;
            if (instanceState.containsKey("mask_type")) {
                maskType = (Mask.MaskType) instanceState.getSerializable("mask_type");
                checkedMasks = instanceState.getLong("checked_masks");
                excludedMasks = instanceState.getLong("excluded_masks");

                // Reloading only happens when a type was saved, since the query needs it.
                if (maskType != null) {
                    loadMasks();
                }
            }
            // The parent state is unwrapped from the same key used in onSaveInstanceState, so the
            // parent receives exactly the state it produced.
            super.onRestoreInstanceState(instanceState.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle instanceState = new Bundle();
        instanceState.putParcelable("instanceState", super.onSaveInstanceState());
        instanceState.putSerializable("mask_type", maskType);
        instanceState.putLong("checked_masks", checkedMasks);
        instanceState.putLong("excluded_masks", excludedMasks);

        return instanceState;
    }

    @Override
    public void setAdapter(ItemListAdapter adapter) {
        // Always throws; the view's own adapter is installed through applyInternalAdapter instead.
        throw new RuntimeException("This view can not have any custom adapter because it manages its own adapter.");
    }

    public void setAlertDialog(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    /**
     * These setters only store values; nothing reloads until loadMasks or updateCheckedMasks is
     * called.
     */
    public void setCheckedMasks(long checked) {
        this.checkedMasks = checked;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setExcludedMasks(long excludeMasks) {
        this.excludedMasks = excludeMasks;
    }

    public void setMaskType(Mask.MaskType maskType) {
        this.maskType = maskType;
    }

    public void setOnlyMasks(long onlyMasks) {
        this.onlyMasks = onlyMasks;
    }

    private void superSetAdapter(ItemListAdapter adapter) {
        super.setAdapter(adapter);
    }
}
