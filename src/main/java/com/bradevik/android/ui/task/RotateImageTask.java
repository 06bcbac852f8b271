package com.bradevik.android.ui.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Rotates a bitmap off the UI thread and hands the new bitmap, or the caught exception, to the
 * listener.
 */
public class RotateImageTask extends AsyncTask<Void, Void, Bitmap>{
  int rotation = 0;
  Bitmap source =null;
  Exception ex;
  
  public RotateImageTask(int rotation, Bitmap source){
    this.rotation = rotation;
    this.source = source;
  }
  
  @Override
  protected Bitmap doInBackground(Void... params) {
    Matrix matrix = new Matrix();
    Bitmap rotatedBitmap = null;
    
    Log.d("RotateImageTask", "rotating image");
    try{
      // Any rotation other than 90, 180 or 270 leaves the matrix as identity, so the bitmap is
      // copied unrotated.
      switch(rotation){
        case 90:
          matrix.postRotate(90);
          break;
        case 180:
          matrix.postRotate(180);
          break;
        case 270:
          matrix.postRotate(270);
          break;
      }
      // The source is recycled right after this, unless it was returned as the result, and must
      // not be used again by the caller.
      rotatedBitmap = Bitmap.createBitmap(source , 0, 0, source .getWidth(), source .getHeight(), matrix, true);
      
      //We no longer need the old world stuff
      if (rotatedBitmap != source){
        source .recycle();
      }
    }catch(Exception e){
      ex = e;
    }
    return rotatedBitmap;
  }
  
  RotCompListener listener;
  
  public void setListener(RotCompListener listener){
    this.listener = listener;
  }
  @Override
  protected void onPostExecute(Bitmap result){
    if (listener != null){
      // On failure result is null and ex holds the cause.
      listener.onRotationComplete(result, ex);
    }
  }
}
