/*
 * Text span that sets a fixed typeface and the subpixel-text flag on the paint both when text is
 * drawn and when it is measured. Doing both keeps the measured widths the same as the glyphs
 * actually drawn.
 */
package br.com.fentanix.libraries.ionviews.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan2 extends MetricAffectingSpan
{
	private Typeface typeface;
	
	/**
	 * Uses the given {@link Typeface}, or the library's default one when it is null.
	 */
	public TypefaceSpan2( Context context, Typeface typeface ) {
		super();
		this.typeface = typeface;
		// With a null typeface, the code-4 typeface from DimensionUtils is used.
		if ( typeface == null ) this.typeface = DimensionUtils.obtainTypeface( context, 4 );
	}
	
	@Override
	public void updateDrawState( TextPaint ds ) {
		ds.setTypeface( typeface );
		// The flag is OR-ed in, so any flags already set on the paint are kept.
		ds.setFlags( ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG );
	}
	
	@Override
	public void updateMeasureState( TextPaint paint ) {
		paint.setTypeface( typeface );
		
		paint.setFlags( paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG );
	}
}
