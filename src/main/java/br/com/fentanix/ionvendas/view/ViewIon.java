/*
 * A plain View whose three constructors pass straight to View's. It adds a getter for a stored
 * IonFragment class and no drawing or layout of its own.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.fragment2.IonFragment;

public class ViewIon extends View {
    private Class<IonFragment> ionFragmentClass;

    public ViewIon(Context context) {
        super(context);
    }

    public Class<IonFragment> getClassIonFragment(){
        return this.ionFragmentClass;
    }

    public ViewIon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewIon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
