package com.midevex.featherphotoframes.crop;

import android.net.Uri;

/**
 * What the crop screen works on.
 */
public class CropParams
{
    /**
     * Where the photo handed to the crop screen came from.
     */
    public static Uri sourceUri;
}
