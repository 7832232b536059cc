/*
 * Shows one image at a height chosen by the caller, and lets the user leave the screen or send the
 * image to another app. onCreate reads the "uri" and "layoutHeight" extras, sizes the ImageView to
 * that height, and hands loading to the shared ImageLoader, passing this activity to an
 * ImageLoadListener. The back key and the back button both go through recycleAndFinish, so the
 * bitmap field is released before the activity finishes.
 */
package com.elvaren.noa.camera.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.elvaren.noa.camera.R;
import com.elvaren.noa.camera.util.ViewUtil;

public class ActivityViewer extends Activity{
    /**
     * Package-visible and never assigned in this class; recycleAndFinish recycles it only when it
     * is non-null, then nulls it so it cannot be recycled a second time.
     */
    Bitmap bitmap;
    private ImageView imageView;

    private String uri;

    public void recycleAndFinish(){
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        finish();
    }

    /**
     * Click handler set in the layout; it takes the same exit path as onBackPressed.
     */
    public void clickBack(View v){

        recycleAndFinish();
    }
    
    
  public void clickDel(View v){}
    public void clickShare(View v){}

    @Override
    public void onBackPressed() {

        recycleAndFinish();
    }

    public void clickFbm(View v){
        // setPackage limits the send to one target package, so no chooser appears; if that package
        // is not installed, startActivityForResult throws ActivityNotFoundException.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.facebook.orca");
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        shareIntent.putExtra("com.facebook.orca.extra.PROTOCOL_VERSION", 20141218);
        shareIntent.putExtra("com.facebook.orca.extra.APPLICATION_ID", "YOUR_FACEBOOK_APP_ID");
        startActivityForResult(shareIntent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewer);

        imageView = (ImageView) findViewById(R.id.image);



        // A missing extra yields 0, and the image view then gets a height of zero.
        final int layoutHeight = getIntent().getIntExtra("layoutHeight", 0);
        uri = getIntent().getStringExtra("uri");

        // change img layout height
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = layoutHeight;
        imageView.setLayoutParams(layoutParams);

        // Caching is off in memory and on disk, so each open decodes the image again. An empty or
        // failing URI shows a transparent drawable instead of an error image, EXIF orientation is
        // applied, and the image fades in over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();


        Log.e("Noa", uri);

        ImageLoader.getInstance().displayImage(uri, imageView, options, new ImageLoadListener(this));




    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtil.unbindDrawables(getWindow().getDecorView());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
