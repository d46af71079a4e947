package br.com.fentanix.libraries.ionmodules;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ItemListAdapter is a generic implementation of {@link ArrayAdapter}.
 * You should use it when you don't want a complicated implementation.
 * To use it:
 * <ul/>
 * <li/> Create a public class to represent your model (T). The {@link ItemListAdapter} uses a generic model and
 * you have to implement it. Use it as a bridge between your model layer and your view components.
 * <li/> Create your own view for each item by inflating it via the open method {@link #getView}.
 * </ul>
 * <p/>
 * Take care of the following methods on your development:
 * {@link #replaceItems(List)}, {@link #addItems(List)} and {@link #removeItem(int)}.
 * <p/>
 * You can use {@link #getItems()} to obtain the complete list of items.
 *
 * @param <T> the type parameter
 */
public abstract class ItemListAdapter<T> extends ArrayAdapter<T> {

    /**
     * The Items.
     */
    protected List<T> items;
    /**
     * The Context.
     */
    Context context;
    private Resources resources;

    /**
     * Instantiates a new Item list adapter.
     *
     * @param context            the context
     * @param textViewResourceId the text view resource id
     * @param items              the items
     */
    public ItemListAdapter(Context context, int textViewResourceId, List<T> items) {
        super(context, textViewResourceId, items);
        // The same list is shared with ArrayAdapter, so changes made here through items are seen
        // by the base class too; the caller must pass a list that allows add, clear and remove.
        this.items = items;
        this.context = context;
        resources = context.getResources();
        // The inflater is fetched but never stored, so subclasses must obtain their own in
        // getView.
        LayoutInflater vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Add items.
     *
     * @param items the items
     */
    public void addItems(List<T> items) {
        // A null argument throws NullPointerException here; only replaceItems checks for null
        // first.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replace items.
     *
     * @param items the items
     */
    public void replaceItems(List<T> items) {
        // Rejects null because clear would already have emptied the list before addAll failed.
        if (items == null)
            throw new IllegalArgumentException("A lista de itens deve ser diferente de nulo. Informe ao menos uma lista vazia.");
        // Clearing first keeps the backing list instance, so the reference the base class holds
        // stays valid.
        this.items.clear();
        this.addItems(items);
    }

    /**
     * Gets items.
     *
     * @return the items
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Gets resources.
     *
     * @return the resources
     */
    public Resources getResources() {
        return resources;
    }

    /**
     * Remove item.
     *
     * @param position the position
     */
    public void removeItem(int position) {
        // Throws IndexOutOfBoundsException when the position is negative or not below getCount.
        this.getItems().remove(position);
        notifyDataSetChanged();
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Gets count.
     *
     * @return the count
     */
    @Override
    public int getCount() {
        // Counted from the shared list, so it agrees with the base adapter as long as the list is
        // only changed through this class.
        return items.size();
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
