package app.ads5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class BitmapLoader extends AsyncTask
{
    /**
     * Weak, so a pending download does not keep the callback alive. It must be set before execute,
     * or onPostExecute throws.
     */
    public WeakReference<BitmapCallback> callbackRef;
    
    // Downloads the image at the single given URL; null on any failure.
    @Override
    public final Object doInBackground(final Object[] array) {
        final String[] array2 = (String[])array;
        // Anything other than exactly one non-null URL yields null.
        if (array2.length != 1 || array2[0] == null) {
            return null;
        }
        final URL url;
        try {
            url = new URL(array2[0]);
        }
        catch (MalformedURLException ex) {
            ex.printStackTrace();
            return null;
        }
        HttpURLConnection httpURLConnection = null;
        BufferedInputStream inputStream = null;
        try {
            httpURLConnection = (HttpURLConnection)url.openConnection();
            // Only a 200 response is decoded. Any other status yields null.
            if (httpURLConnection.getResponseCode() != 200) {
                return null;
            }
            inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            // decodeStream itself returns null for undecodable data.
            return BitmapFactory.decodeStream(inputStream);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public final void onPostExecute(final Object o) {
        final Bitmap bitmap = (Bitmap)o;
        // If the callback was collected, the result is silently discarded. A failed load passes
        // null.
        if (this.callbackRef.get() != null) {
            this.callbackRef.get().onBitmapLoaded(bitmap);
        }
    }
    
    public interface BitmapCallback
    {
        void onBitmapLoaded(final Bitmap p0);
    }
}
