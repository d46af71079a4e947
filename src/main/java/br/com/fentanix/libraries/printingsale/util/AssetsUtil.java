/*
 * Loads app assets either as a decoded bitmap or as UTF-8 text. Each method closes the stream in a
 * finally block and swallows failures instead of throwing.
 */
package br.com.fentanix.libraries.printingsale.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    public static Bitmap getBitmap(Context context, String assetsPath) {
        try {
            InputStream in = context.getAssets().open(assetsPath);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Failing to open or decode the asset gives null, so callers must check the result.
            return null;
        }
    }

    public static String read(Context context, String assetsPath) {
        String result = "";
        try {
            InputStream in = context.getAssets().open(assetsPath);
            try {
                int size = in.available();
                byte[] data = new byte[size];
                in.read(data);
                result = new String(data, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Stays empty when the asset cannot be opened or read.
        return result;
    }

}
