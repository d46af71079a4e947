/*
 * Spinner subclass whose three constructors only pass their arguments on to Spinner and add no
 * behavior of their own.
 */
package br.com.fentanix.libraries.ionviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class SpinnerIon extends Spinner {
   public SpinnerIon(Context context) {
      super(context);
   }

   public SpinnerIon(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SpinnerIon(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }
}
