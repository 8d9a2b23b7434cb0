/*
 * Runs as an AsyncTask, so the fetch and decode happen on a worker thread while onPostExecute
 * hands the result to MainClass.getBitmapFromURL on the main thread.
 */
package com.syvebex.hometown.heroes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Started with (url, isKakao as text): downloads and decodes the image in the background, then
 * hands the bitmap, null when that failed, to the game.
 */
public class BmpFromURL extends AsyncTask<String, Void, Bitmap> {
    int isKakao;

    @Override
    protected Bitmap doInBackground(String... params) {
        // The tag is parsed before the try, so it is already set when onPostExecute reports a
        // failed download with a null bitmap.
        isKakao=Integer.parseInt(params[1]);
        try {
            InputStream is=new URL(params[0]).openStream();
            Bitmap bmp=BitmapFactory.decodeStream(is);
            is.close();
            return bmp;
        } catch (Exception e) {
            Log.d("MAK", e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        MainClass.getBitmapFromURL(bmp, isKakao);
    }
}
