/*
 * Applies a 3x3 convolution kernel to an Android bitmap and returns a new bitmap with the same
 * size and config. A caller builds a matrix, fills its weights with applyConfig or setAll, and can
 * set divisor and offset. It then passes the matrix to computeConvolution3x3, which reads those
 * three public fields for every output pixel.
 */
package com.midevex.featherphotoframes;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionMatrix
{
    public double[][] matrix;
    /**
     * Each channel's weighted sum is divided by divisor, then offset is added, and the result is
     * clamped to 0..255.
     */
    public double divisor = 1.0d;
    public double offset = 1.0d;

    public ConvolutionMatrix(int size)
    {
        this.matrix = new double[size][size];
    }

    /**
     * Slides the 3x3 window over every position where it fits fully and writes only the centre
     * pixel, so the one-pixel border of the result is never written. A source narrower or shorter
     * than 3 pixels gives a result that is never written at all.
     */
    public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix)
    {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());
        int i;
        int[][] pixels = new int[3][3];
        for (int y = 0; y < height - 2; y++) {
            i = 0;
            while (i < width - 2) {
                for (int kx = 0; kx < 3; kx++) {
                    for (int ky = 0; ky < 3; ky++) {
                        // kx walks columns and ky walks rows, so matrix[kx][ky] weights the pixel
                        // kx to the right of and ky below the window's top-left corner.
                        pixels[kx][ky] = src.getPixel(i + kx, y + ky);
                    }
                }
                int alpha = Color.alpha(pixels[1][1]);
                int sumR = 0;
                int sumG = 0;
                int sumB = 0;
                for (int kx2 = 0; kx2 < 3; kx2++) {
                    for (int ky2 = 0; ky2 < 3; ky2++) {
                        // The running sum is truncated to int after every term, not only at the
                        // end.
                        sumR = (int) (sumR + Color.red(pixels[kx2][ky2]) * matrix.matrix[kx2][ky2]);
                        sumG = (int) (sumG + Color.green(pixels[kx2][ky2]) * matrix.matrix[kx2][ky2]);
                        sumB = (int) (sumB + Color.blue(pixels[kx2][ky2]) * matrix.matrix[kx2][ky2]);
                    }
                }
                // Example: sumR 600 with divisor 1 and offset 1 gives 601, which is clamped to
                // 255.
                int r = (int) (sumR / matrix.divisor + matrix.offset);
                if (r < 0) {
                    r = 0;
                } else if (r > 255) {
                    r = 255;
                }
                int g = (int) (sumG / matrix.divisor + matrix.offset);
                if (g < 0) {
                    g = 0;
                } else if (g > 255) {
                    g = 255;
                }
                int b = (int) (sumB / matrix.divisor + matrix.offset);
                if (b < 0) {
                    b = 0;
                } else if (b > 255) {
                    b = 255;
                }
                // Alpha is copied from the centre pixel, not convolved.
                result.setPixel(i + 1, y + 1, Color.argb(alpha, r, g, b));
                i++;
            }
        }
        return result;
    }

    /**
     * Copies only the top-left 3x3 entries, so both config and this matrix must be at least 3x3.
     */
    public void applyConfig(double[][] config)
    {
        for (int x = 0; x < 3; x++)
        {
            for (int y = 0; y < 3; y++)
            {
                this.matrix[x][y] = config[x][y];
            }
        }
    }

    public void setAll(double value)
    {
        for (int x = 0; x < 3; x++)
        {
            for (int y = 0; y < 3; y++)
            {
                this.matrix[x][y] = value;
            }
        }
    }
}
