/*
 * Callback contract for passing image data onward, either as a Bitmap or as a Uri, through two
 * separate methods.
 */
package com.soltador.viiva.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;

public interface TransferDataListener {
    void transferBitmapData(Bitmap data);
    void transferUriData(Uri data);
}
