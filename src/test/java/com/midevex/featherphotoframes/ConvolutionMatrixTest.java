/*
 * Checks ConvolutionMatrix.computeConvolution3x3 on a 3x3 bitmap. Only the centre pixel has a full
 * 3x3 neighbourhood, so it is the one output value checked, besides the border pixels that stay 0.
 */
package com.midevex.featherphotoframes;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConvolutionMatrixTest
{
    /**
     * 3x3 pixels: red 33 everywhere but 36 in the centre, green 200, blue 255 at the top right and
     * small elsewhere.
     */
    static Bitmap source(int centreAlpha)
    {
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 3; x++)
        {
            for (int y = 0; y < 3; y++)
            {
                // Blue is 10*x+y, so each pixel gets a distinct small value from 0 to 21, except
                // the top right, which gets 255.
                bitmap.setPixel(x, y, Color.argb(x == 1 && y == 1 ? centreAlpha : 255, x == 1 && y == 1 ? 36 : 33, 200, x == 2 && y == 0 ? 255 : 10 * x + y));
            }
        }
        return bitmap;
    }

    @Test
    public void sumsTheBlockThenDividesOffsetsAndClamps()
    {
        ConvolutionMatrix matrix = new ConvolutionMatrix(3);
        matrix.setAll(1);
        matrix.divisor = 2;
        // The red sum is 8*33+36 = 300, halved to 150. The matrix's offset brings it to 151, so
        // that offset starts at 1. Green is 9*200/2+1 = 901, which clamps to 255.
        Bitmap result = ConvolutionMatrix.computeConvolution3x3(source(255), matrix);
        int centre = result.getPixel(1, 1);
        assertEquals(151, Color.red(centre));
        assertEquals(255, Color.green(centre));
        // The one-pixel border is never written.
        assertEquals(0, result.getPixel(0, 0));
        assertEquals(0, result.getPixel(2, 1));

        // With every weight at -1, red gives -300/2+1 = -149, which clamps up to 0.
        matrix.setAll(-1);
        assertEquals(0, Color.red(ConvolutionMatrix.computeConvolution3x3(source(255), matrix).getPixel(1, 1)));
    }

    @Test
    public void firstIndexIsTheHorizontalOffsetAndAlphaComesFromTheCentre()
    {
        ConvolutionMatrix matrix = new ConvolutionMatrix(3);
        double[][] config = new double[3][3];
        // Indexes are config[x][y]. Only the top-right pixel, x=2, y=0, has blue 255, so 255 in
        // the output proves the first index is horizontal.
        config[2][0] = 1;
        matrix.applyConfig(config);
        matrix.offset = 0;
        // Only the top-right pixel of the block counts.
        int centre = ConvolutionMatrix.computeConvolution3x3(source(90), matrix).getPixel(1, 1);
        assertEquals(255, Color.blue(centre));
        // The centre pixel alone is given alpha 90, and the output keeps it.
        assertEquals(90, Color.alpha(centre));
    }
}
