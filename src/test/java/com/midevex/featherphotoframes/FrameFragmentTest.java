/*
 * Drives the real frame screen through Robolectric. Each test starts SplashScreen, finds the grid
 * and acts as a user would: it taps cells with touch events and clicks dialog buttons. It then
 * checks the started intents, the statics and the app's preferences. FrameFragment and CropParams
 * keep state in statics that outlive an activity, so setUp clears them before each test. The fixed
 * 360x640 dp xhdpi screen keeps the grid's layout stable.
 */
package com.midevex.featherphotoframes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.midevex.featherphotoframes.crop.CropImageActivity;
import com.midevex.featherphotoframes.crop.CropParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The frame screen as the launcher starts it: SplashScreen showing FrameFragment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = FrameFragmentTest.PhoneMediaStore.class)
public class FrameFragmentTest
{
    /** Takes the place of Robolectric's MediaStore shadow, so getBitmap decodes as a phone does. */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneMediaStore
    {
    }

    /**
     * The keys tested later count frames without separators. Position 13 comes after the separator
     * at 10, so it is frame 12, "twelve", and position 18 is "seventheen".
     */
    static final List<Integer> LOCKED_POSITIONS = Arrays.asList(2, 7, 13, 18);
    /**
     * galleryPhoto registers the photo bytes under this Uri in the shadow content resolver.
     */
    static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

    ActivityController<SplashScreen> controller;
    SplashScreen activity;
    RecyclerView grid;
    SharedPreferences preferences;

    @Before
    public void setUp()
    {
        // Statics survive from test to test in the same JVM. Without this reset, an earlier test's
        // bitmap or Uri would satisfy later assertions.
        FrameFragment.needsRefresh = false;
        FrameFragment.capturedBitmap = null;
        CropParams.sourceUri = null;
        Context context = RuntimeEnvironment.getApplication();
        // These are the preferences the app keeps unlock flags in, so tests can seed them and read
        // them back.
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    void start()
    {
        // setup() creates, starts, resumes and shows the activity, so the fragment's grid is laid
        // out.
        controller = Robolectric.buildActivity(SplashScreen.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.card_recycler);
    }

    void idle()
    {
        // The paused main looper holds posted work, such as layout passes and the stub ad's failed
        // load, until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View cell(int position)
    {
        // scrollToPosition only requests a layout, so the looper is idled before the view is
        // looked up.
        grid.scrollToPosition(position);
        idle();
        return grid.getLayoutManager().findViewByPosition(position);
    }

    boolean overlayShown(int position)
    {
        return cell(position).findViewById(R.id.frame_img_adapter22).getVisibility() == View.VISIBLE;
    }

    /** A finger's tap on the grid cell at this position. */
    void tap(int position)
    {
        View cell = cell(position);
        // getLeft and getTop are relative to the grid, which is the coordinate space the grid's
        // own touch events use.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point is a single tap, far short of a long
        // press.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A 300x200 photo: green in the middle 200 columns, black at both sides. */
    static byte[] photo()
    {
        // A centred crop narrower than 200 px is all green. A wider one shows black at its sides.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        for (int x = 50; x < 250; x++)
        {
            for (int y = 0; y < 200; y++)
            {
                bitmap.setPixel(x, y, Color.GREEN);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so decoded pixels can be compared exactly with Color.GREEN.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps the unlocked first frame and picks this picture through the gallery. */
    ShadowActivity.IntentForResult pickFromGallery(Uri picture)
    {
        // Position 0 holds the unlocked frame1, so the tap opens the source dialog rather than the
        // ad flow.
        tap(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.OpenGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Clearing the pick request means the next started activity a test reads is the crop
        // screen.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        return pick;
    }

    /** The gallery's part: the photo behind the Uri it hands back. */
    Uri galleryPhoto()
    {
        shadowOf(activity.getContentResolver()).registerInputStream(PICKED, new ByteArrayInputStream(photo()));
        return PICKED;
    }

    /** The intent that started the crop screen, checked to hand over this frame. */
    Intent cropStartedWith(int frame)
    {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The frame is handed over as a serialized SampleData under "data", the extra
        // CropImageActivity reads.
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(frame, ((SampleData) crop.getSerializableExtra("data")).getDrawableId());
        return crop;
    }

    @Test
    public void startShowsTheGridWithSeparatorsAndLockedFrames()
    {
        start();
        // The 26 items are 24 frames plus separators at positions 10 and 21.
        assertEquals(26, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        for (int position = 0; position < 26; position++)
        {
            boolean separator = position == 10 || position == 21;
            // Separators span both columns, and frames span one.
            assertEquals("span at " + position, separator ? 2 : 1, spans.getSpanSize(position));
            if (!separator)
            {
                assertEquals("overlay at " + position, LOCKED_POSITIONS.contains(position), overlayShown(position));
            }
        }
    }

    @Test
    public void tapOnUnlockedFrameOpensTheDialogAndCloseDismissesIt()
    {
        start();
        // A separator tap must open nothing.
        tap(10);
        assertNull(ShadowDialog.getLatestDialog());
        tap(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelimagegall).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void galleryPickGoesToTheCropScreenWithTheFrameAndPhoto()
    {
        start();
        ShadowActivity.IntentForResult pick = pickFromGallery(galleryPhoto());
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Requests started from a fragment carry its index in the upper 16 bits, so the code the
        // fragment used is in the low 16 bits.
        assertEquals(212, pick.requestCode & 0xffff);
        assertEquals(300, FrameFragment.capturedBitmap.getWidth());
        // The picked Uri is kept alongside the decoded 300-wide photo.
        assertEquals(PICKED, CropParams.sourceUri);
        cropStartedWith(R.drawable.frame1);
    }

    @Test
    public void unreadableGalleryImageStaysOnTheFrameScreen()
    {
        start();
        // A file Uri to a file that does not exist cannot be decoded, so no crop screen may start.
        pickFromGallery(Uri.fromFile(new File("missing.png")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraWritesFrameJpgThroughTheProviderAndGoesToTheCropScreen() throws Exception
    {
        start();
        tap(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.OpenCamera).performClick();
        assertNull("no camera app, nothing happens", shadowOf(activity).getNextStartedActivity());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        // Once an activity resolves ACTION_IMAGE_CAPTURE, the same button starts it instead of
        // doing nothing.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.OpenCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(121, capture.requestCode & 0xffff);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo target is a content Uri under the app's "<package>.provider" authority, not a
        // file Uri.
        assertEquals("content", output.getScheme());
        assertEquals(activity.getPackageName() + ".provider", output.getAuthority());

        // The camera app's part: it writes the photo into the Uri it was given.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output))
        {
            out.write(photo());
        }
        // Writing through the Uri lands in frame.jpg at the root of external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "frame.jpg").isFile());
        // The camera covers the app, which saves its state.
        Bundle state = new Bundle();
        // The state saved while the camera covers the app is the Bundle the recreated activity
        // below is given.
        controller.pause().saveInstanceState(state).stop();
        // A capture result carries no data intent, so the photo must be read from the file the
        // camera wrote.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(200, FrameFragment.capturedBitmap.getHeight());
        assertTrue(SplashScreen.fromCamera);
        cropStartedWith(R.drawable.frame2);

        // Had the phone killed the app meanwhile, its statics would be gone and the saved state back.
        FrameFragment.cameraFile = null;
        FrameFragment.capturedBitmap = null;
        activity = Robolectric.buildActivity(SplashScreen.class).setup(state).get();
        // The new activity never started the capture, so onActivityResult is called directly with
        // the full request code, fragment bits included.
        ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ClassParameter.from(int.class, capture.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        assertEquals(200, FrameFragment.capturedBitmap.getHeight());
        cropStartedWith(R.drawable.frame2);
    }

    @Test
    public void cropScreenShowsThePhotoCutToTheFrameRatioUnderTheFrame()
    {
        start();
        pickFromGallery(galleryPhoto());
        // Passing the crop intent gives the new activity the same "data" extra. capturedBitmap is
        // still set from the pick.
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, cropStartedWith(R.drawable.frame1)).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) cropScreen.findViewById(R.id.crop_image)).getDrawable()).getBitmap();
        // frame1 is 100x160: the 300x200 photo gives its middle 125x200.
        assertEquals(125, shown.getWidth());
        assertEquals(200, shown.getHeight());
        // The crop is photo columns 87 to 211, all inside the green band. Column 2 showing another
        // colour means frame1 is opaque there, while columns 20 and 104 let the photo through.
        assertEquals(Color.rgb(242, 0, 0), shown.getPixel(2, 100));
        assertEquals(Color.GREEN, shown.getPixel(20, 100));
        assertEquals(Color.GREEN, shown.getPixel(104, 100));
    }

    @Test
    public void lockedTapOnlineShowsTheSpinnerAndAFailedLoadKeepsTheLock()
    {
        start();
        // Position 7 is locked and the default network is connected, so the tap shows a progress
        // dialog while the ad loads.
        tap(7);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // Idling runs the stub's posted failed load. It must close the spinner, keep the overlay
        // and write no key.
        idle();
        assertFalse(spinner.isShowing());
        assertTrue(overlayShown(7));
        assertFalse(preferences.contains("seven"));
    }

    @Test
    public void rewardUnlocksTheTappedFrameUnderItsKey()
    {
        start();
        // The stub MobileAds shares one ad object, so this is the listener the fragment
        // registered.
        RewardedVideoAdListener ad = MobileAds.getRewardedVideoAdInstance(activity).getRewardedVideoAdListener();
        String[] keys = {"two", "seven", "twelve", "seventheen"};
        for (int i = 0; i < 4; i++)
        {
            int position = LOCKED_POSITIONS.get(i);
            tap(position);
            // Only a hand-delivered load gets past the stub's failing loads, and it must close the
            // spinner.
            ad.onRewardedVideoAdLoaded();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            ad.onRewarded(new RewardItem() {});
            // The default is true, so this passes only if false was really stored under the key.
            assertFalse(keys[i], preferences.getBoolean(keys[i], true));
            for (int other : LOCKED_POSITIONS)
            {
                // Each reward unlocks just its own frame: earlier positions are now open, and
                // later ones stay locked.
                assertEquals("overlay at " + other, other > position, overlayShown(other));
            }
        }
    }

    @Test
    public void lockedTapOfflineOnlyShowsTheToast()
    {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before start, so the very first tap already sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        tap(2);
        assertEquals("Network Error Please Try Again.", ShadowToast.getTextOfLatestToast());
        // Offline, no spinner or other dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unlocksPersistAndNeedsRefreshReloadsThemOnce()
    {
        // Seeding before start shows that stored unlocks are read when the grid is first built.
        preferences.edit().putBoolean("seven", false).commit();
        start();
        assertFalse(overlayShown(7));
        assertTrue(overlayShown(2));

        preferences.edit().putBoolean("two", false).commit();
        // A plain pause and resume must not reread the preferences.
        controller.pause().resume();
        idle();
        assertTrue("no reload without needsRefresh", overlayShown(2));
        FrameFragment.needsRefresh = true;
        // With needsRefresh set, resuming rereads the unlocks once and clears the flag.
        controller.pause().resume();
        idle();
        assertFalse(overlayShown(2));
        assertTrue(overlayShown(13));
        assertFalse(FrameFragment.needsRefresh);
        controller.pause().stop().destroy();
    }
}
