/*
 * Renders the launcher screen to a PNG. It starts SplashScreen in Robolectric, then repeatedly
 * draws the window's decor view into one bitmap while time advances, so the last draw shows the
 * settled screen, and writes that bitmap under target.
 */
package com.midevex.featherphotoframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, on Robolectric's stand-in phone, and writes what the
 * screen shows to target/screen.png. Run alone (see README); not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneLauncher
{
    @Test
    public void launch() throws Exception
    {
        View screen = Robolectric.buildActivity(SplashScreen.class).setup().get().getWindow().getDecorView();
        // setup() has already laid out the decor view, so its size sets the screenshot size.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Glide decodes on its own threads and then cross-fades for 300 ms from the first draw
        // after that, so the screen is drawn at every step, as a phone draws its frames.
        for (int i = 0; i < 50; i++)
        {
            // The real sleep gives Glide's threads time to run, and idleFor moves the looper clock
            // by the same step. Fifty steps cover 1000 ms, well past the 300 ms fade.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(new Canvas(shot));
        }
        // FileOutputStream does not create the target directory, so it must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png"))
        {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
