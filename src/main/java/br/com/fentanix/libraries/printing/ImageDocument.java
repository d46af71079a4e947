/*
 * Renders an ImageTemplate to an RGB_565 bitmap and prints it through the ESC/POS driver inherited
 * from PrinterDocument. generateBitmap sizes the bitmap, rotates the canvas for a 90-degree
 * template and builds one Paint per template font. It then has drawField draw each field in list
 * order, so later fields paint over earlier ones. drawField draws a border and an optional label,
 * then, by content type, a thresholded logo from the shared dictionary, a ZXing barcode, or text
 * built from a constant or from values read out of the data object.
 */
package br.com.fentanix.libraries.printing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import br.com.fentanix.libraries.printing.models.image.ImageField;
import br.com.fentanix.libraries.printing.models.image.ImageFont;
import br.com.fentanix.libraries.printing.models.image.ImageTemplate;
import br.com.fentanix.libraries.printing.utilities.FieldHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ImageDocument extends PrinterDocument {

    public ImageDocument(Printer printer, OutputStream outputStream, InputStream inputStream, Firmware firmware) {
        super(printer, DocumentType.IMAGE, outputStream, inputStream, firmware);
    }

    /**
     * Thresholds each pixel on HSV brightness: a value above 0.5 becomes white and anything else
     * black, in a new bitmap of the same size; pixels are read and written one at a time.
     */
    private Bitmap convertBW(Bitmap mBitmap) {
        Bitmap mBitmapWB = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.RGB_565);
        int mWidth = mBitmap.getWidth();
        int mHeight = mBitmap.getHeight();
        int BLACK = 0xFF000000;
        int WB;
        float[] HSVs = new float[3];

        for (int x = 0; x < mWidth; x++) {
            for (int y = 0; y < mHeight; y++) {
                Color.colorToHSV(mBitmap.getPixel(x, y), HSVs);
                if (HSVs[2] > 0.5f) {
                    WB = 0xFFFFFFFF;
                } else {
                    WB = BLACK;
                }

                mBitmapWB.setPixel(x, y, WB);
            }
        }

        return mBitmapWB;
    }

    /**
     * Works inside its own save/restore pair and recolours the stroke paint it shares with the
     * other fields. Null or empty content counts as CONSTANT; content starting with LOGO or
     * BARCODE, or equal to DATA or CONSTANT, draws inside the border, and any other value leaves
     * only the border and label.
     */
    private void drawField(Object data, Canvas canvas, Paint paint, Map<String, Paint> paints, ImageField field) {
        canvas.save();

        /* Rotation */
        int rotate = 0;
        int rotate90 = 0;

        int contentTopPadding = 2;
        int contentLeftPadding = 2;

        // 90 and 270 both take the 90-degree turn, and 180 and 270 both take the half turn about
        // the field centre, so 270 is built as 90 plus 180; any other value draws unrotated.
        switch (field.getRotation()) {
            case 90:
                rotate90 = 90;
                break;
            case 180:
                rotate = 180;
                break;
            case 270:
                rotate = 180;
                rotate90 = 90;
                break;
        }

        if (rotate90 > 0) {
            canvas.rotate(rotate90, field.getY() + field.getHeight() / 2f, field.getY() + field.getHeight() / 2f);
        }

        if (rotate > 0) {
            canvas.rotate(rotate, field.getX() + field.getWidth() / 2f, field.getY() + field.getHeight() / 2f);
        }

        // Colour 0 is fully transparent, so a borderless field still runs drawRect but leaves no
        // visible outline; the STROKE style set in generateBitmap means only the outline is ever
        // drawn.
        if (field.isBorderless()) {
            paint.setColor(0);
        } else {
            paint.setColor(Color.BLACK);
        }

        canvas.drawRect(new Rect(field.getX(), field.getY(), field.getWidth() + field.getX(), field.getHeight() + field.getY()), paint);

        // Stays 0 without a label; otherwise it shrinks the barcode area and pushes top-aligned
        // text down.
        int labelHeight = 0;

        /* Label */
        TextPaint textPaint = new TextPaint();
        if (!TextUtils.isEmpty(field.getLabel())) {
            canvas.save();

            textPaint.set(paints.get("boxLegend"));

            StaticLayout text = new StaticLayout(field.getLabel(), textPaint, field.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            canvas.translate(field.getX() + contentLeftPadding, field.getY() + contentTopPadding);
            text.draw(canvas);

            labelHeight = text.getHeight();

            canvas.restore();
        }

        String type = field.getContent() == null || field.getContent().isEmpty() ? "CONSTANT" : field.getContent();

        if (type.startsWith("LOGO")) {
            try {
                paint.setColor(Color.BLACK);

                // The field value is a key into the dictionary; a missing key yields null, the
                // conversion then throws, and the catch leaves the field with only its border and
                // label.
                Bitmap processed = convertBW((Bitmap) getDictionary().get(field.getValue()));

                int currentX = (field.getWidth() / 2) - (processed.getWidth() / 2);
                int currentY = (field.getHeight() / 2) - (processed.getHeight() / 2);

                canvas.drawBitmap(processed, field.getX() + currentX, field.getY() + currentY, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.startsWith("BARCODE")) {
            // Content such as BARCODE.QR_CODE carries a BarcodeFormat constant name after the dot;
            // a missing name throws outside the try and escapes generateBitmap, while an unknown
            // name fails in valueOf and is only logged.
            String args[] = type.split("\\.");

            if (args.length < 2) {
                throw new RuntimeException("Barcode Specification was not found");
            }

            MultiFormatWriter iWriter = new MultiFormatWriter();
            try {
                BarcodeFormat brc = BarcodeFormat.valueOf(args[1]);

                boolean autoCrop = true;
                boolean autoCenter = false;

                // QR codes are centred horizontally and left uncropped; every other format is
                // cropped to its dark modules and drawn flush with the field's left edge.
                if (args[1].equals("QR_CODE")) {
                    autoCrop = false;
                    autoCenter = true;
                }

                String rawData = (String) FieldHelper.getFieldValue(data, field.getValue());

                // The requested size leaves 4 pixels and twice the label height free: a 300x120
                // field with a 20-pixel label asks for 256x76.
                BitMatrix matrix = iWriter.encode(rawData, brc, (field.getWidth() - 4) - (labelHeight * 2), (field.getHeight() - 4) - (labelHeight * 2));
                Bitmap mBitmap = new BarcodeEncoder().createBitmap(matrix);

                if (autoCrop) {
                    // Bounds start inverted, with min at the matrix size and max at 0, so the
                    // first dark module sets all four.
                    int minX = matrix.getWidth();
                    int minY = matrix.getHeight();
                    int maxX = 0;
                    int maxY = 0;

                    for (int x = 0; x < mBitmap.getWidth(); x++) {
                        for (int y = 0; y < mBitmap.getHeight(); y++) {
                            if (matrix.get(x, y)) {
                                minX = Math.min(minX, x);
                                minY = Math.min(minY, y);
                                maxX = Math.max(maxX, x);
                                maxY = Math.max(maxY, y);
                            }
                        }
                    }

                    // Cropping runs only if a dark module was found and the box has width and
                    // height; the crop keeps the last row and column, since the bounds are
                    // inclusive.
                    if ((minX != matrix.getWidth() || minY != matrix.getHeight() || maxX != 0 || maxY != 0) && minX < maxX && minY < maxY) {
                        mBitmap = Bitmap.createBitmap(mBitmap, minX, minY, maxX - minX + 1, maxY - minY + 1);
                    }
                }

                int currentX = autoCenter ? (field.getWidth() / 2) - (mBitmap.getWidth() / 2) : 0;
                // Vertical centring applies to every format; a bitmap taller than the field gets a
                // negative offset and spills past both edges.
                int currentY = (field.getHeight() / 2) - (mBitmap.getHeight() / 2);

                paint.setColor(Color.BLACK);

                canvas.drawBitmap(mBitmap, field.getX() + currentX, field.getY() + currentY, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("DATA") || type.equals("CONSTANT")) {
            String rawData = null;

            if (type.equals("CONSTANT")) {
                rawData = field.getValue();
            } else {
                // DATA reads each comma-separated path from the data object; a lookup that throws
                // becomes "?" instead of aborting the field.
                String fields[] = field.getValue().split(",");
                Object values[] = new Object[fields.length];

                for (int i = 0; i < fields.length; i++) {
                    try {
                        values[i] = FieldHelper.getFieldValue(data, fields[i]);
                    } catch (Exception e) {
                        values[i] = "?";
                    }
                }

                if (field.getFormat() == null) {
                    // The default format joins one %s per path with spaces, e.g. "%s %s" for two
                    // paths; it is stored on the field, so it stays in the template for later
                    // renders.
                    field.setFormat(StringUtils.repeat("%s", " ", fields.length));
                }

                // A single path whose value is null gives no text; with several paths, null values
                // are formatted as "null".
                if(fields.length == 1 && values[0] == null){
                    rawData = null;
                }else{
                    rawData = String.format(field.getFormat(), values);
                }
            }

            if (!TextUtils.isEmpty(rawData)) {
                String family = "boxData";
                // The font name must match an ImageFont name registered in generateBitmap; without
                // a font the "boxData" paint is used.
                if (field.getFont() != null) {
                    family = field.getFont();
                }

                textPaint.set(paints.get(family));

                Layout.Alignment alignX;
                // AlignX and AlignY must be non-null, since a switch on a null String throws
                // NullPointerException; unknown values fall back to left and top.
                switch (field.getAlignX()) {
                    case "CENTER":
                        alignX = Layout.Alignment.ALIGN_CENTER;
                        break;
                    case "RIGHT":
                        alignX = Layout.Alignment.ALIGN_OPPOSITE;
                        break;
                    case "LEFT":
                    default:
                        alignX = Layout.Alignment.ALIGN_NORMAL;
                        break;
                }

                StaticLayout text;

                // A non-zero bufEnd lays out only rawData from bufStart up to bufEnd capped at the
                // text length: "ABCDEFGH" with bufStart 2 and bufEnd 20 shows "CDEFGH".
                if (field.getBufEnd() != 0) {

                    int end = rawData.length();

                    if (field.getBufEnd() < end) end = field.getBufEnd();

                    // Ellipsizing needs both a TruncateAt constant name and a non-zero width; an
                    // unknown name throws IllegalArgumentException from valueOf, which nothing
                    // here catches.
                    if (!TextUtils.isEmpty(field.getEllipsize()) && field.getEllipsizedWidth() != 0)
                        text = new StaticLayout(rawData, field.getBufStart(), end, textPaint, field.getWidth(), alignX, 1f, 0, false, TextUtils.TruncateAt.valueOf(field.getEllipsize()), field.getEllipsizedWidth());
                    else
                        text = new StaticLayout(rawData, field.getBufStart(), end, textPaint, field.getWidth(), alignX, 1f, 0, false);

                } else {
                    text = new StaticLayout(rawData, textPaint, field.getWidth(), alignX, 1f, 0, false);
                }

                int dX = field.getX();
                int dY = field.getY();

                switch (field.getAlignY()) {
                    case "BOTTOM":
                        // A 100-pixel field with 30 pixels of text moves down 70, putting the
                        // text's last line on the bottom edge.
                        dY += (field.getHeight() - text.getHeight());
                        break;
                    case "CENTER":
                        // Layout height already covers every line, so multi-line text centres as
                        // a whole.
                        dY += (field.getHeight() / 2) - (text.getHeight() / 2);
                        break;
                    case "TOP":
                    default:
                        // Top-aligned text starts below the label
                        dY += labelHeight;
                        break;
                }

                canvas.translate(dX, dY);

                text.draw(canvas);
            }

        }

        // Undoes the rotations and the unsaved text translate together, so nothing carries over to
        // the next field.
        canvas.restore();

    }

    /**
     * Builds a Paint from an ImageFont: the upper-cased family name picks a built-in typeface, or
     * the bundled font for BOLETO_FONT, with unknown names falling to DEFAULT; an unknown style
     * name gives NORMAL, and the font size becomes the text size.
     */
    private Paint parseFont(Context context, ImageFont font) {
        Typeface face;
        int style;
        String family = font.getFamilyName().toUpperCase();

        switch (family) {
            default:
            case "DEFAULT":
                face = Typeface.DEFAULT;
                break;
            case "DEFAULT_BOLD":
                face = Typeface.DEFAULT_BOLD;
                break;
            case "SANS_SERIF":
                face = Typeface.SANS_SERIF;
                break;
            case "SERIF":
                face = Typeface.SERIF;
                break;
            case "MONOSPACE":
                face = Typeface.MONOSPACE;
                break;
            case "BOLETO_FONT":
                face = ResourcesCompat.getFont(context, R.font.sans_bold);
                break;
        }

        switch (font.getStyle().toUpperCase()) {
            case "ITALIC":
                style = Typeface.ITALIC;
                break;
            case "BOLD":
                style = Typeface.BOLD;
                break;
            case "BOLD_ITALIC":
                style = Typeface.BOLD_ITALIC;
                break;
            default:
                style = Typeface.NORMAL;
                break;
        }

        Paint paint = new Paint(Color.BLACK);
        paint.setTypeface(Typeface.create(face, style));
        paint.setTextSize(font.getSize());

        return paint;
    }

    public Bitmap generateBitmap(ImageTemplate template, Object data, Context context) throws IOException {
        int h, w;

        // The bitmap is W wide and H tall for any rotation but 90, where it is H wide and W tall;
        // the 90-degree turn about (H/2, H/2) maps a template point (x, y) to (H - y, x), so a
        // 400x200 template becomes a 200x400 bitmap and its point (10, 30) lands at (170, 10).
        if (template.getRotation() == 90f) {
            h = template.getHeight();
            w = template.getWidth();
        } else {
            h = template.getWidth();
            w = template.getHeight();
        }

        Bitmap bitmap = Bitmap.createBitmap(h, w, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        if (template.getRotation() == 90f)
            canvas.rotate(template.getRotation(), template.getHeight() / 2f, template.getHeight() / 2f);
        else
            canvas.rotate(0f, template.getHeight() / 2f, template.getHeight() / 2f);

        Paint paint = new Paint();
        // Shared by every field's border, with its colour reset per field.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(template.getStrokeWidth());

        Map<String, Paint> paints = new HashMap<>();
        // Paints are keyed by font name, so a repeated name keeps the last one.
        for (ImageFont font : template.getFonts()) paints.put(font.getName(), parseFont(context, font));

        for (ImageField field : template.getFields()) {
            drawField(data, canvas, paint, paints, field);
        }

        return bitmap;
    }

    public void print(ImageTemplate template, Object data, Context context) throws IOException {
        Bitmap bitmap = generateBitmap(template, data, context);

        // The bitmap is finished before the first printer command, so an exception while rendering
        // sends nothing; the density is narrowed to a byte.
        getEscPosPrinter().initialize();
        getEscPosPrinter().setDensity((byte) template.getDensity());
        getEscPosPrinter().printImage(bitmap);
    }

}
