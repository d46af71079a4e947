/*
 * Vertical container that keeps a single selected NavDrawerItem among its direct children. When
 * inflation finishes, it gives each such child the container's selection color, records the one
 * marked selected and wires a click handler. A click selects that item by its view id and then
 * notifies the item click listener. setSelectedItem can also be called directly, with an option to
 * fire the same callback.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

public class NavDrawerLayout extends LinearLayout {

    private NavDrawerItemClickListener itemClickListener;
    /**
     * Holds the last item chosen through setSelectedItem or found marked selected at inflation;
     * null until then.
     */
    private NavDrawerItem selectedItem;
    /**
     * Stays 0 when the layout is built from code without attributes.
     */
    private int selectionColor;

    public interface NavDrawerItemClickListener {
        void onItemClick(NavDrawerItem navDrawerItem);
    }

    public NavDrawerLayout(Context context) {
        super(context);
        this.readAttributes(null);
    }

    private void readAttributes(AttributeSet attrs) {
        // Forces vertical orientation after the superclass constructor has run, whatever the
        // layout declares.
        this.setOrientation(VERTICAL);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NavDrawerLayout, 0, 0);
            if (a != null) {
                try {
                    this.selectionColor = a.getColor(R.styleable.NavDrawerLayout_ndl_selectionColor, getResources().getColor(R.color.default_color_app));
                } finally {
                    a.recycle();
                }
            }
        }
    }

    public NavDrawerItemClickListener getOnNavDrawerItemClickListener() {
        return this.itemClickListener;
    }

    public NavDrawerItem getSelectedItem() {
        return this.selectedItem;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are examined, so deeper items get no color or click handler. If
        // several children are marked selected, the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof NavDrawerItem) {
                final NavDrawerItem item = (NavDrawerItem) getChildAt(i);
                item.setColorSelection(this.selectionColor);
                if (item.isSelected()) {
                    this.selectedItem = item;
                }
                item.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Selects by the clicked view's id, so each item needs an id. A secondary
                        // item is not selected, but the listener below still fires for it.
                        NavDrawerLayout.this.setSelectedItem(v.getId(), false);
                        if (NavDrawerLayout.this.itemClickListener != null) {
                            NavDrawerLayout.this.itemClickListener.onItemClick(item);
                        }
                    }
                });
            }
        }
    }

    public void setOnNavDrawerItemClickListener(NavDrawerItemClickListener navDrawerItemClickListener) {
        this.itemClickListener = navDrawerItemClickListener;
    }

    /**
     * Selects without firing the item click callback.
     */
    public void setSelectedItem(int id) {
        setSelectedItem(id, false);
    }

    public void setSelectedItem(int id, boolean shouldFireClickCallback) {
        // findViewById searches this whole subtree and returns the first view with that id.
        View itemContainer = findViewById(id);
        if (itemContainer == null) {
            throw new IonRuntimeException("O Id informado para setSelectedItem in NavDrawerLayout não existe");
        } else if (itemContainer instanceof NavDrawerItem) {
            NavDrawerItem item = (NavDrawerItem) itemContainer;
            // Secondary items never become the selected item
            if (!item.isSecondary()) {
                // Clears every direct NavDrawerItem child first so only one ends up selected;
                // secondary children receive false, which they accept.
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) instanceof NavDrawerItem) {
                        getChildAt(i).setSelected(false);
                    }
                }
                this.selectedItem = item;
                this.selectedItem.setSelected(true);
                // With shouldFireClickCallback true, the listener sees a selection made in code as
                // if it were a click.
                if (shouldFireClickCallback && this.itemClickListener != null) {
                    this.itemClickListener.onItemClick(this.selectedItem);
                }
            }
        } else {
            throw new IonRuntimeException("O Id informado para setSelectedItem in NavDrawerLayout deve ser um NavDrawerItem");
        }
    }

    public NavDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs);
    }

    public NavDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.readAttributes(attrs);
    }
}
