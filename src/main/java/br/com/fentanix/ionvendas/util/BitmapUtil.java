/*
 * Decodes image files into smaller bitmaps and writes PNG thumbnails. saveThumbnail relies on
 * decodeSampled, which reads the bounds first and then decodes with a power-of-two sample size
 * from calculateInSampleSize. loadScaledBitmap instead decodes the whole file, caps the longer
 * side and asks Glide for a resized copy, falling back to the full bitmap.
 */
package br.com.fentanix.ionvendas.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * Doubles the sample size while the halved dimensions divided by it still meet both requested
	 * sizes, so the decoded image never falls below the request. For 4000x3000 with 500x500
	 * requested, the halves 2000x1500 pass at 1 and 2 but give a height of 375 at 4, so 4 is
	 * returned and the decode is 1000x750.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
											int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Half of the raw height and width
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;

			// Largest power of two that keeps both decoded dimensions
			// larger than or equal to the requested height and width.
			while ((heightRatio / inSampleSize) >= reqHeight
					&& (widthRatio / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Returns without writing when the destination exists and overwrite is false, or when the
	 * source cannot be decoded. The PNG goes to a sibling ".temp" file first and replaces the
	 * destination only after compression succeeds, so a failed write leaves any earlier thumbnail
	 * in place.
	 */
	public static void saveThumbnail(File source, File thumbDestination, int size, boolean overwrite) throws IOException {

		if (thumbDestination.exists() && !overwrite) {
			return;
		}

		Bitmap bmThumb = decodeSampled(source, size, size, Bitmap.Config.RGB_565);

		if (bmThumb == null) {
			return;
		}

		File temporario = new File(thumbDestination.getParent(), thumbDestination.getName() + ".temp");

		if (temporario.exists()) {
			if (!temporario.delete()) {
				throw new IOException("Não foi possivel excluir thumb temporario " + temporario.getName());
			}
		}

		FileOutputStream out = new FileOutputStream(temporario);
		boolean comprimido = bmThumb.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		if (!comprimido) {
			temporario.delete();
			throw new IOException("Não foi possivel gravar thumb temporario " + temporario.getName());
		}

		if (thumbDestination.exists()) {
			if (!thumbDestination.delete()) {
				throw new IOException("O arquivo " + temporario.getName() + " já existia no destino e não foi possível exclui-lo.");
			}
		}

		if (temporario.exists()) {
			if (!temporario.renameTo(thumbDestination)) {
				throw new IOException("Problemas ao renomear o arquivo temporario " + temporario.getName());
			}
		}

	}

	/**
	 * Makes two passes over separate streams. The first, with inJustDecodeBounds, only fills
	 * outWidth and outHeight; the second decodes pixels at the computed sample size. It returns
	 * null when the file is not a decodable image.
	 */
	public static Bitmap decodeSampled(File file, int reqWidth, int reqHeight, Bitmap.Config bitmapConfig) throws IOException {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		FileInputStream in = new FileInputStream(file);
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = bitmapConfig;
		in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	public static Bitmap loadScaledBitmap(File file, int maxSize) throws IOException {

		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = width;
		int newHeight = height;

		// The longer side is capped at maxSize and the other is scaled in proportion, so 3000x2000
		// with a maxSize of 1000 targets 1000x666. An image that already fits is returned as
		// decoded.
		if (width > height) {

			if (width > maxSize) {
				newWidth = maxSize;
				newHeight = (int) ((float)newHeight * newWidth / width);
			}

			if (width <= maxSize) {
				return bitmap;
			}
		}

		if (width < height) {

			if (height > maxSize) {
				newHeight = maxSize;
				newWidth = (int) ((float)newWidth * newHeight / height);
			}

			if (height <= maxSize) {
				return bitmap;
			}

		}

		if (width == height) {
			if (width > maxSize) {
				newWidth = maxSize;
				newHeight = maxSize;
			}

			if (width <= maxSize) {
				return bitmap;
			}
		}

        // Blocks until Glide delivers the resized bitmap, bypassing its memory cache. Any failure
        // is logged and the full-size bitmap is returned.
        try {
            BitmapTypeRequest request = Glide.with(IonApplication.getInstance())
                    .load(file)
                    .asBitmap();

            request.skipMemoryCache(true);

            return (Bitmap) request.into(newWidth, newHeight).get();

        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        return bitmap;
	}

}
