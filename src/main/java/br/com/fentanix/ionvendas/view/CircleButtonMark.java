/*
 * Draws a round marker button over a catalog page image, with a translucent white ring. It places
 * the button at a CatalogMark's position, scaled from image pixels to the page's on-screen
 * rectangle. Each constructor calls super and then init, which sets a 32 dp square size, the cyan
 * color and the ring paint. onSizeChanged then works out the ring geometry that onDraw uses. setup
 * stores the mark, moves the view and picks an icon from the mark type.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CatalogMark;

public class CircleButtonMark extends CircleButtonIon {

  private Paint paint;

  private int centerX;
  private int centerY;
  private int radius;
  private int strokeWidth;

  /**
   * Set only by setup, so it is null until setup runs.
   */
  private CatalogMark catalogMark;

  public CircleButtonMark(Context context) {
    super(context);
    init(context, null);
  }

  /**
   * Fixes the view at 32x32 dp and a 4 dp ring; the cb_pressedRingWidth styled attribute
   * overrides the ring width when attributes are given.
   */
  void init(Context context, AttributeSet attrs) {
    int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
    int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());

    setLayoutParams(new FrameLayout.LayoutParams(w, h));

    setColor(getContext().getResources().getColor(R.color.cyan_600));

    strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
      strokeWidth = (int) ta.getDimension(R.styleable.CircleButton_cb_pressedRingWidth, strokeWidth);
      ta.recycle();
    }

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(Color.WHITE);
    // Alpha is set after setColor because setColor(Color.WHITE) also sets alpha to 255; 170 of 255
    // leaves the ring about two-thirds opaque.
    paint.setAlpha(170);
  }

  public CatalogMark getCatalogMark() {
    return catalogMark;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Drawn after super so the ring lies over the button content; before the first onSizeChanged
    // all three values are 0.
    canvas.drawCircle(centerX, centerY, radius, paint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w,h,oldw,oldh);
    centerX = w / 2;
    centerY = h / 2;
    // Half the stroke is taken off so the whole stroke stays inside the view: at 64 px square with
    // an 8 px stroke, radius is 32 - 4 = 28 and the outer edge reaches 32.
    radius = Math.min(w, h) / 2 - (strokeWidth / 2);
  }

  public void setup(CatalogMark mark, int[] page, int imgWidth, int imgHeight) {
    this.catalogMark = mark;

    int pageX = page[0];
    int pageY = page[1];
    int pageWidth = page[2];
    int pageHeight = page[3];

    // page holds the x, y, width and height of the page on screen and must have at least four
    // entries. With imgWidth 1000, pageWidth 500, pageX 40 and a mark x of 200, x is 200 * 0.5 +
    // 40 = 140.
    float x = (mark.getX() * (pageWidth / (float) imgWidth)) + pageX;
    float y = (mark.getY() * (pageHeight / (float) imgHeight)) + pageY;

    // setX and setY place the view's top-left corner on the scaled point, not its centre.
    setX(x);
    setY(y);

    // A switch on a String throws NullPointerException if the type is null; any other unmatched
    // type gets the plain dot icon.
    switch (mark.getMartType()) {
      case "Video":
        setImageResource(R.drawable.ic_videocam_white_18dp);
        break;
      case "Text":
        setImageResource(R.drawable.ic_subject_white_18dp);
        break;
      default:
        setImageResource(R.drawable.ic_fiber_manual_record_white_18dp);
        break;
    }
  }

  public CircleButtonMark(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public CircleButtonMark(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }
}
