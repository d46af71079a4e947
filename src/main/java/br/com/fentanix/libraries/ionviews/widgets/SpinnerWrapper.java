/*
 * Wraps an Android Spinner, casts its adapter items to T and passes user selections to an
 * ItemSelectionListener with the position and item. The suppressNotify flag lets a change made in
 * code skip one callback. The constructor sets it by default, setAdapter sets it, and
 * selectPosition sets it when notify is false; the spinner's listener clears it after every
 * selection event. Each wrapper also gets a sequential id from a static counter.
 */
package br.com.fentanix.libraries.ionviews.widgets;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class SpinnerWrapper<T>
{
	private Spinner spinner;
	private ItemSelectionListener<T> listener;
	private boolean suppressNotify;
	private int spinnerId;
	
	/**
	 * This counter is shared by all wrappers and goes up once per construction, so the first
	 * wrapper gets id 1 and the second gets 2.
	 */
	private static int instanceCount = 0;
	
	public SpinnerWrapper( Spinner spinner ) {
		this( spinner, true );
	}
	
	public SpinnerWrapper( Spinner spinner, boolean suppressFirstSelection ) {
		this.spinner = spinner;
		this.suppressNotify = suppressFirstSelection;
		setSpinnerId( ++instanceCount );
		
		spinner.setOnItemSelectedListener( new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
				synchronized( SpinnerWrapper.this ) {
					if ( getListener() != null && ! isSuppressNotify() ) getListener().onItemSelected( position, getItemAt( position ) );
					// The flag is cleared whether or not the callback ran, so exactly one
					// selection event is swallowed per suppression.
					suppressNotify = false;
				}
			}
			
			@Override
			public void onNothingSelected( AdapterView<?> parent ) {
			}
		} );
	}
	
	public SpinnerAdapter getAdapter() {
		return spinner.getAdapter();
	}
	
	public int getSpinnerId() {
		return this.spinnerId;
	}
	
	@SuppressWarnings( "unchecked" )
	public T getItemAt( int position ) {
		// The cast is unchecked. An adapter item of another type only fails, with
		// ClassCastException, where the caller uses it as a T.
		return (T)spinner.getAdapter().getItem( position );
	}
	
	public ItemSelectionListener<T> getListener() {
		return this.listener;
	}
	
	@SuppressWarnings( "unchecked" )
	public T getSelectedItem() {
		return (T)spinner.getSelectedItem();
	}
	
	public int getSelectedPosition() {
		return spinner.getSelectedItemPosition();
	}
	
	public Spinner getSpinner() {
		return this.spinner;
	}
	
	public boolean isSuppressNotify() {
		return this.suppressNotify;
	}
	
	public void setAdapter( SpinnerAdapter adapter ) {
		// Setting an adapter makes the spinner report a selection. The flag keeps that first
		// report from reaching the listener.
		this.suppressNotify = true;
		this.spinner.setAdapter( adapter );
	}
	
	public void setSpinnerId( int spinnerId ) {
		this.spinnerId = spinnerId;
	}
	
	public void selectItem( T item ) {
		selectMatchingItem( item, false );
	}
	
	public void selectMatchingItem( T item, boolean notify ) {
		int i = 0;
		// This is a linear scan using equals. The first matching item is selected, and if nothing
		// matches the current selection is left as it is.
		while ( i < spinner.getAdapter().getCount() ) {
			if ( spinner.getAdapter().getItem( i ).equals( item ) ) {
				selectPosition( i, notify );
				return;
			}
			i++ ;
		}
	}
	
	public void setListener( ItemSelectionListener<T> listener ) {
		this.listener = listener;
	}
	
	public void selectPositionNotifying( int position ) {
		selectPosition( position, true );
	}
	
	public void selectPosition( int position, boolean notify ) {
		// The Spinner fires no event when the position does not change. Returning early keeps a
		// suppress flag from being left set, where it would swallow the user's next real
		// selection.
		if ( position == getSelectedPosition() ) return;
		this.suppressNotify = ! notify;
		spinner.setSelection( position );
	}
	
	public interface ItemSelectionListener<Item>
	{
		public void onItemSelected( int pos, Item item );
	}
}
