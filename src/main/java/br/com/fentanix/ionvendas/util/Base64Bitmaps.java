/*
 * Turns a Base64 image string, optionally prefixed by a header ending in a comma as in data URIs,
 * into an Android Bitmap.
 */
package br.com.fentanix.ionvendas.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64Bitmaps {
    public static Bitmap decodeBase64Bitmap(String imageAsString) {
        String actualData;

        // Everything up to and including the first comma is dropped, so
        // "data:image/png;base64,AAAA" leaves "AAAA"; a string with no comma is decoded whole.
        if (imageAsString.contains(",")) {
            actualData = imageAsString.substring(imageAsString.indexOf(",") + 1);
        } else {
            actualData = imageAsString;
        }

        byte[] decodedBytes = Base64.decode(actualData, Base64.DEFAULT);
        // BitmapFactory returns null when the decoded bytes are not an image format it can read.
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
