/*
 * Builds the framed picture from two inputs that arrive in different ways. The frame comes as a
 * serialized SampleData extra under "data". The photo comes from FrameFragment's static
 * capturedBitmap, which must be set before this activity starts.
 */
package com.midevex.featherphotoframes.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.ImageView;

import com.midevex.featherphotoframes.FrameFragment;
import com.midevex.featherphotoframes.R;
import com.midevex.featherphotoframes.SampleData;

/**
 * Crops the photo FrameFragment handed over to the chosen frame's width:height ratio around its
 * centre and shows it with the frame drawn over it.
 */
public class CropImageActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        SampleData frame = (SampleData) getIntent().getSerializableExtra("data");
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), frame.getDrawableId());
        Bitmap photo = FrameFragment.capturedBitmap;

        // The widest box of the frame's ratio that fits the photo.
        int width = photo.getWidth();
        // Tries the full photo width first. For the 100x160 frame1 and a 300x200 photo, the height
        // is 300*160/100 = 480, which is too tall. So the height becomes 200 and the width
        // 200*100/160 = 125.
        int height = width * frameBitmap.getHeight() / frameBitmap.getWidth();
        if (height > photo.getHeight())
        {
            height = photo.getHeight();
            width = height * frameBitmap.getWidth() / frameBitmap.getHeight();
        }
        Bitmap framed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        // Cuts the excess equally from both sides: (300-125)/2 = 87 px from the left. Integer
        // division drops any odd pixel.
        int left = (photo.getWidth() - width) / 2;
        int top = (photo.getHeight() - height) / 2;
        Rect box = new Rect(0, 0, width, height);
        // The photo's centre box is scaled onto the whole output. The frame is then stretched over
        // the same box, so it is drawn on top.
        canvas.drawBitmap(photo, new Rect(left, top, left + width, top + height), box, null);
        canvas.drawBitmap(frameBitmap, null, box, null);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(framed);
    }
}
