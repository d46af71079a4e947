/*
 * Base row for list adapters: a LinearLayoutIon that remembers the list position it was last bound
 * to and an object id set by callers. Subclasses call bind first in their own bind methods so the
 * position is stored. The position survives instance-state saving because it is packed with the
 * parent's state in a Bundle.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.view.LinearLayoutIon;

public abstract class RowView<T> extends LinearLayoutIon {
    public RowView(Context context) {
        super(context);
    }

    public RowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts at 0 before any bind.
     */
    private Integer position = 0;
    private long objectId;

    /**
     * Unchecked cast, so a wrong target type fails with ClassCastException where the result is
     * used, not here.
     */
    public static <V extends RowView> V cast(View view) {
        return (V) view;
    }

    public void bind(T entity, int position) {
        setPosition(position);
    }

    public long getObjectID() {
        return objectId;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only Bundles made by onSaveInstanceState carry the parent state under instanceState; any
        // other Parcelable goes to the parent unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            if (bundle.containsKey("pos")) {
                setPosition(bundle.getInt("pos"));
            }
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // These keys must match those read in onRestoreInstanceState. objectId is not saved.
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("pos", getPosition());
        return bundle;
    }

    public void setObjectID(long id) {
        this.objectId = id;
    }

    protected void setPosition(int pos) {
        this.position = pos;
    }
}
