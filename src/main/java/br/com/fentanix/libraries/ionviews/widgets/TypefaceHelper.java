/*
 * Provides two typefaces that are loaded on first use and kept for the life of the process. It
 * also wraps text in spans that apply a typeface or a foreground colour over the whole text.
 * Because the first loaded Typeface is kept, the context of the first call to each getter decides
 * which typeface is stored. Both span helpers treat null text as empty.
 */
package br.com.fentanix.libraries.ionviews.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;

public final class TypefaceHelper
{
	private static Typeface primaryTypeface;
	private static Typeface secondaryTypeface;
	
	public static Typeface getSecondaryTypeface( Context context ) {
		// The cached typeface is reused on every later call, whatever context is passed.
		if ( secondaryTypeface == null ) secondaryTypeface = DimensionUtils.obtainTypeface( context, 5 );
		return secondaryTypeface;
	}
	
	public static Typeface getPrimaryTypeface( Context context ) {
		if ( primaryTypeface == null ) primaryTypeface = DimensionUtils.obtainTypeface( context, 4 );
		return primaryTypeface;
	}
	
	public static SpannableString createTypefaceString( Context context, CharSequence text, Typeface typeface ) {
		if ( text == null ) text = "";
		SpannableString string = new SpannableString( text );
		
		TypefaceSpan2 tp = new TypefaceSpan2( context, typeface );
		// SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either end later is not styled. Empty
		// text gets a zero-length span.
		string.setSpan( tp, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		return string;
	}
	
	public static SpannableString colorize( Context context, CharSequence text, int color ) {
		if ( text == null ) text = "";
		SpannableString string = new SpannableString( text );
		// The colour is an ARGB int, not a resource id, so a value from getErrorColor or
		// getSuccessColor can be passed directly.
		string.setSpan( new ForegroundColorSpan( color ), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
		return string;
	}
	
	// The subtitle colour of the screens' coloured toolbars (showErrorSnackbar sets their subtitles): a light red that reads on them.
	public static int getErrorColor( Context context ) {
		return ContextCompat.getColor( context, R.color.red_100 );
	}
	
	// The title colour of the screens' coloured toolbars (showSuccessSnackbar sets their titles).
	public static int getSuccessColor( Context context ) {
		return ContextCompat.getColor( context, R.color.white );
	}
}
