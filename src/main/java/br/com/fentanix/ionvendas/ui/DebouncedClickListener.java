/*
 * Click listener shared by several views that runs its callback on the first click and drops later
 * clicks until a delay has passed. bindView registers the listener on a view only once, and a
 * runnable posted to the main-thread Handler resets the clicking flag.
 */
package br.com.fentanix.ionvendas.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DebouncedClickListener implements View.OnClickListener{

    /**
     * In milliseconds. There is no setter, so every instance waits 500 ms.
     */
    private int debounceDelayMs = 500;
    private Handler handler = new Handler(Looper.getMainLooper());
    private DebouncedClickCallback callback = null;
    private List<View> views = new ArrayList<>();

    private boolean clicking  = false;

    public DebouncedClickListener(DebouncedClickCallback callback){
        this.callback = callback;
    }

    public void bindView(View view){
        if(this.views.contains(view)) return;
        view.setOnClickListener(this);
        this.views.add(view);
    }

    /**
     * Only empties the list. The views keep this listener, so they still debounce, and calling
     * bindView on them sets it again.
     */
    public void clearViews(){
        this.views.clear();
    }

    @Override
    public void onClick(View v) {
        // Ignore further clicks until the delay has passed
        if(this.clicking) return;
        // One flag serves all bound views, so a click on one view also blocks clicks on the others
        // during the delay.
        this.clicking = true;
        if(this.callback != null)this.callback.onDebouncedClick(this, v);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clicking = false;
            }
        }, this.debounceDelayMs);
    }

    public interface DebouncedClickCallback{
        void onDebouncedClick(DebouncedClickListener instance, View view);
    }
}
