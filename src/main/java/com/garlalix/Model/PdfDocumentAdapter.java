/*
 * Sends an already written PDF file to the print framework without re-rendering it. onLayout
 * reports one document of unknown page count, and onWrite copies the file's bytes into the
 * destination the framework supplies. The path is the only state. The file must exist and be
 * complete before printing starts.
 */
package com.garlalix.Model;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a PDF file already written (a receipt) to the print framework as it is.
 */
public class PdfDocumentAdapter extends PrintDocumentAdapter {

    private final String path;

    /**
     * The context is not kept. The path is read only when onWrite runs, so a missing file fails
     * there, not here.
     */
    public PdfDocumentAdapter(Context context, String path) {
        this.path = path;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // Passing true tells the framework the layout changed, so it goes on to call onWrite.
        // receipt.pdf is the document name the print UI shows.
        callback.onLayoutFinished(new PrintDocumentInfo.Builder("receipt.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(path);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks and stops early once the job is cancelled. The read returns -1
            // at the end of the file, which ends the loop.
            for (int n; (n = in.read(buf)) > 0 && !cancellationSignal.isCanceled(); ) {
                out.write(buf, 0, n);
            }
            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // Reports all pages as written, because the whole file is copied whatever ranges
                // were requested.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (IOException e) {
            // A missing source file or a failed write lands here and fails the print job with the
            // exception text.
            callback.onWriteFailed(e.toString());
        }
    }
}
