/*
 * Formats values for display according to a FormatType, using shared static formatters, and styles
 * TextViews with a typeface chosen from XML attributes. formatWithDecimals picks one of the static
 * format objects by type. For Decimal it can instead build a new pattern with a given number of
 * places through createDecimalFormat. decimalFormat and customCurrencyFormat are replaceable
 * statics, so setDecimalPlaces and setCustomCurrencyFormat change the output for every later
 * caller. The static block replaces the initial English decimalFormat with a '#,##0.00' pattern in
 * the default locale.
 */
package br.com.fentanix.libraries.ionviews.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TextFormatter
{
	/**
	 * Starts as the default-locale currency format and is replaced by setCustomCurrencyFormat.
	 */
	private static NumberFormat customCurrencyFormat = NumberFormat.getCurrencyInstance();
	public static final NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
	/**
	 * The comma in the pattern sets a grouping size of three with locale symbols. For example,
	 * 1234.5 prints as 1,234.50 in an English locale.
	 */
	public final static DecimalFormat currencyNoSymbolFormat = new DecimalFormat( ",##0.00", new DecimalFormatSymbols( Locale.getDefault() ) );
	/**
	 * getNumberInstance keeps up to three fraction digits, so 2.5 still prints as 2.5, with the
	 * locale's decimal separator.
	 */
	public static final DecimalFormat integerFormat = (DecimalFormat)NumberFormat.getNumberInstance( Locale.getDefault() );
	public static DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getNumberInstance( Locale.ENGLISH );
	private static final DecimalFormat englishDecimalFormat = new DecimalFormat( "0.00", new DecimalFormatSymbols( Locale.ENGLISH ) );
	private static NumberFormat percentCustomFormat;
	public static DecimalFormat percentFormat;
	private static final DateFormat dateTime2Format = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.MEDIUM );
	public static final DateFormat dateTimeFormat = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM );
	public static final DateFormat dateShortFormat = DateFormat.getDateInstance( DateFormat.SHORT );
	public static final DateFormat dateFormat = DateFormat.getDateInstance( DateFormat.MEDIUM );
	public static final DateFormat dateLongFormat = DateFormat.getDateInstance( DateFormat.LONG );
	public static final SimpleDateFormat dateTimeFormat2 = new SimpleDateFormat( "dd/MM/yyyy HH:mm", Locale.getDefault() );
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "dd/MMMM", Locale.getDefault() );
	
	static {
		// Static initialisers run in the order they appear, so this value replaces the English
		// instance assigned in the field declaration.
		decimalFormat = new DecimalFormat( "#,##0.00", new DecimalFormatSymbols( Locale.getDefault() ) );
		percentCustomFormat = new DecimalFormat( "#,##0.00", new DecimalFormatSymbols( Locale.getDefault() ) );
		percentFormat = new DecimalFormat( "#,##0.00", new DecimalFormatSymbols( Locale.getDefault() ) );
	}
	
	public static final String capitalize( String original ) {
		// Null and empty input are returned unchanged. Otherwise only the first character is
		// uppercased, so "abc" becomes "Abc".
		if ( original == null || original.length() == 0 ) { return original; }
		return String.valueOf( Character.toUpperCase( original.charAt( 0 ) ) ) + (original.length() > 1 ? original.substring( 1 ) : "");
	}
	
	public static String format( Context context, FormatType type, Object value ) {
		return formatWithDecimals( context, type, value, null );
	}
	
	public static String formatWithDecimals( Context context, FormatType type, Object value, Integer decimals ) {
		String retorno = "";
		// Each branch passes value straight to Format.format(Object). A value the formatter cannot
		// handle throws IllegalArgumentException, for example a String given to a number format.
		switch ( type ) {
			case Currency:
				retorno = currencyFormat.format( value );
				break;
			case Bool:
				retorno = formatBoolean( context, value );
				break;
			case Percent:
				// The value is not multiplied by 100, so 12.5 gives "12.50%".
				retorno = percentFormat.format( value ).concat( "%" );
				break;
			case PercentCustom:
				retorno = percentCustomFormat.format( value ).concat( "%" );
				break;
			case Decimal:
				if ( decimals == null || decimals < 0 ) {
					// HALF_UP is set again on every call because setDecimalPlaces can swap in a
					// new instance. With it, 0.125 prints as "0.13", where the default HALF_EVEN
					// would give "0.12".
					decimalFormat.setRoundingMode( RoundingMode.HALF_UP );
					retorno = decimalFormat.format( value );
				} else {
					// Builds a new format on each call, with no grouping and the default HALF_EVEN
					// rounding. For example, 3 decimals gives pattern "0.000", so 1234.5 becomes
					// "1234.500".
					DecimalFormat format = createDecimalFormat( decimals );
					retorno = format.format( value );
				}
				break;
			case Integer:
				retorno = integerFormat.format( value );
				break;
			case DateTime:
				// DateTime uses the fixed pattern dd/MM/yyyy HH:mm, not the locale-styled
				// dateTimeFormat.
				retorno = dateTimeFormat2.format( value );
				break;
			case Date:
				retorno = dateFormat.format( value );
				break;
			case DateLong:
				retorno = dateLongFormat.format( value );
				break;
			case DateShort:
				retorno = dateShortFormat.format( value );
				break;
			case NormalText:
				// A null value gives the text "null".
				retorno = String.valueOf( value );
				break;
			case CurrencyNoSymbol:
				retorno = currencyNoSymbolFormat.format( value );
				break;
			case CurrencyCustom:
				retorno = customCurrencyFormat.format( value );
				break;
			default:
				retorno = decimalFormat.format( value );
				break;
		}
		
		return retorno;
	}
	
	/**
	 * A Boolean maps to the yes or no string resource. An Integer maps to yes only when it is 1;
	 * any other integer maps to no. A one-character String maps to yes for S or Y and to no for N,
	 * in either case. Any other value, including null, is returned through String.valueOf.
	 */
	private static String formatBoolean( Context context, Object value ) {
		if ( value instanceof Boolean ) {
			if ( (Boolean)value ) {
				return context.getString( R.string.sim );
			} else {
				return context.getString( R.string.nao );
			}
		}
		
		if ( value instanceof Integer ) {
			if ( ((Integer)value).intValue() == 1 ) {
				return context.getString( R.string.sim );
			} else {
				return context.getString( R.string.nao );
			}
		}
		
		if ( value instanceof String ) {
			if ( String.valueOf( value ).length() == 1 ) {
				if ( String.valueOf( value ).toUpperCase().equals( "S" ) || String.valueOf( value ).toUpperCase().equals( "Y" ) ) {
					return context.getString( R.string.sim );
				} else if ( String.valueOf( value ).toUpperCase().equals( "N" ) ) { return context.getString( R.string.nao ); }
			}
		}
		
		return String.valueOf( value );
	}
	
	/**
	 * A negative decimals value makes new char[decimals] throw NegativeArraySizeException.
	 * formatWithDecimals filters out negatives before calling here, but setDecimalPlaces passes
	 * its argument straight through.
	 */
	public static DecimalFormat createDecimalFormat( int decimals ) {
		StringBuilder sb = new StringBuilder( "0" );
		if ( decimals > 0 ) { sb.append( "." ); }
		// Builds a string of decimals zeros; decimals 2 gives pattern "0.00", and 0 gives "0"
		// with no separator.
		String pattern = new String( new char[decimals] ).replace( "\0", "0" );
		sb.append( pattern );
		
		return new DecimalFormat( sb.toString(), new DecimalFormatSymbols( Locale.getDefault() ) );
	}
	
	public static NumberFormat getPercentCustomFormat() {
		return percentCustomFormat;
	}
	
	/**
	 * When attributes are given, sans_typeface is checked first and roboto_typeface second. If
	 * neither is set, the family, weight and style attributes are used, each defaulting to 0. With
	 * no attributes at all, typeface code 1 is used.
	 */
	public static void applyTextViewStyle( TextView tv, Context context, AttributeSet attrs ) {
		try {
			Typeface tf = null;
			if ( attrs != null ) {
				TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.TextViewIon );
				
				if ( typedArray.hasValue( R.styleable.TextViewIon_sans_typeface ) ) {
					tf = DimensionUtils.obtainTypeface( context, typedArray.getInt( R.styleable.TextViewIon_sans_typeface, 1 ) );
				} else if ( typedArray.hasValue( R.styleable.TextViewIon_roboto_typeface ) ) {
					tf = DimensionUtils.obtainTypeface( context, typedArray.getInt( R.styleable.TextViewIon_roboto_typeface, 1 ) );
				} else {
					int fontFamily = typedArray.getInt( R.styleable.TextViewIon_roboto_fontFamily, 0 );
					int textWeight = typedArray.getInt( R.styleable.TextViewIon_roboto_textWeight, 0 );
					int textStyle = typedArray.getInt( R.styleable.TextViewIon_roboto_textStyle, 0 );
					tf = DimensionUtils.obtainTypeface( context, fontFamily, textWeight, textStyle );
				}
				typedArray.recycle();
			} else {
				tf = DimensionUtils.obtainTypeface( context, 1 );
			}
			
			applyTypeface( tv, tf );
		} catch ( Exception e ) {
			// Styling failures are ignored.
		}
	}
	
	public static void setCustomCurrencyFormat( NumberFormat format ) {
		customCurrencyFormat = format;
	}
	
	public static void setDecimalPlaces( int decimals ) {
		decimalFormat = createDecimalFormat( decimals );
	}
	
	public static void applyTypeface( TextView textView, Typeface tf ) {
		// The flag is OR-ed in so the view's other paint flags are kept.
		textView.setPaintFlags( textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG );
		textView.setTypeface( tf );
	}
	
	/**
	 * Each constant has a fixed int code from 0 to 12. getValue returns the code, and getFormat
	 * turns a code back into the constant.
	 */
	public enum FormatType implements Serializable
	{
		Currency( 0 ),
		Percent( 1 ),
		NormalText( 2 ),
		Decimal( 3 ),
		Integer( 4 ),
		Date( 5 ),
		DateTime( 6 ),
		DateShort( 7 ),
		DateLong( 8 ),
		Bool( 9 ),
		CurrencyNoSymbol( 10 ),
		CurrencyCustom( 11 ),
		PercentCustom( 12 );
		
		private int formatValue;
		
		private FormatType( int value ) {
			formatValue = value;
		}
		
		/**
		 * Any code outside 0 to 12 falls back to NormalText. For example, getFormat(42) returns
		 * NormalText.
		 */
		public static FormatType getFormat( int value ) {
			switch ( value ) {
				case 0:
					return Currency;
				case 1:
					return Percent;
				case 2:
					return NormalText;
				case 3:
					return Decimal;
				case 4:
					return Integer;
				case 5:
					return Date;
				case 6:
					return DateTime;
				case 7:
					return DateShort;
				case 8:
					return DateLong;
				case 9:
					return Bool;
				case 10:
					return CurrencyNoSymbol;
				case 11:
					return CurrencyCustom;
				case 12:
					return PercentCustom;
				default:
					return NormalText;
			}
		}
		
		public int getValue() {
			return this.formatValue;
		}
	}
}
