/*
 * Hosts FrameFragment as the whole content of the activity.
 */
package com.midevex.featherphotoframes;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher activity: shows the frame screen.
 */
public class SplashScreen extends FragmentActivity
{
    /**
     * Whether the photo on its way to the crop screen came from the camera.
     */
    public static boolean fromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier FrameFragment, so adding one
        // here would stack a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new FrameFragment()).commit();
        }
    }
}
