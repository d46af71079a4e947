/*
 * Streams an existing file, byte for byte, to the Android print framework. The framework calls
 * onLayout before onWrite: onLayout reports a document named after the file with an unknown page
 * count, and onWrite copies the file into the descriptor the framework supplies in 16 KB chunks.
 * Cancellation is checked before layout and between chunks, and the matching cancelled, finished
 * or failed callback is invoked.
 */
package br.com.fentanix.ionvendas.util.print;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePrintAdapter extends PrintDocumentAdapter {

    private File file;

    public FilePrintAdapter(String file) {
        this.file = new File(file);
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         PrintDocumentAdapter.LayoutResultCallback callback,
                         Bundle metadata) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            PrintDocumentInfo.Builder printDocumentInfoBuilder = new PrintDocumentInfo.Builder(file.getName());
            printDocumentInfoBuilder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                    .build();

            // The second argument tells the framework whether the layout changed; it is true
            // whenever the new attributes differ from the old ones, so a change such as a new
            // media size leads to another write.
            callback.onLayoutFinished(printDocumentInfoBuilder.build(), !newAttributes.equals(oldAttributes));
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor,
                        CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
        try {
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(parcelFileDescriptor.getFileDescriptor())) {

                byte[] buf = new byte[16384];
                int bytesRead;

                // The read happens before the cancellation test, so after a cancel one chunk may
                // be read but never written; a read of -1 marks the end of the file.
                while ((bytesRead = in.read(buf)) >= 0 && !cancellationSignal.isCanceled()) {
                    out.write(buf, 0, bytesRead);
                }

                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                } else {
                    // The whole file is always written, so ALL_PAGES is reported whatever page
                    // ranges were requested.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
            }
        } catch (Exception e) {
            // Any exception, including failure to open the file or to close either stream, is
            // reported as a failure carrying only its message.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
