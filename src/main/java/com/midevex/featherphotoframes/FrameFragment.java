/*
 * Shows the frame catalogue as a two-column grid and turns a tap into a photo pick for that frame.
 * Four frames start locked. Their state lives in SharedPreferences, is copied into SampleData
 * items, and is cleared when the user earns a reward from a rewarded video ad. Tapping an unlocked
 * frame opens a camera-or-gallery dialog. The returned image is decoded into the static
 * capturedBitmap, its URI goes into CropParams.sourceUri, and CropImageActivity starts with the
 * chosen item.
 */
package com.midevex.featherphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.midevex.featherphotoframes.crop.CropImageActivity;
import com.midevex.featherphotoframes.crop.CropParams;
import com.midevex.featherphotoframes.util.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FrameFragment extends Fragment {
    /**
     * List position of the last tapped unlocked item in frameItems, counting separators.
     */
    public static int selectedPosition;
    /**
     * Static so the capture file and decoded bitmap outlive this fragment while other screens run.
     * cameraFile is also kept in the saved state, which outlives the process.
     */
    public static File cameraFile;
    public static Bitmap capturedBitmap;
    /**
     * Mixed list backing the grid: SampleData for frames and empty Strings for full-width
     * separators. The span lookup, the click handler and the reward code all check or cast by that
     * type.
     */
    static List<Object> frameItems;

    /**
     * When true, onResume re-reads the lock state from preferences and then clears this flag.
     */
    public static boolean needsRefresh = false;
    View rootView;
    RecyclerView recyclerView;
    Context context;
    LinearLayout cameraButton,galleryButton;
    int screenWidth,screenHeight;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    FrameGalleryAdapter adapter;
    Uri cameraUri;
    /**
     * Request codes that tell camera and gallery results apart in onActivityResult.
     */
    int requestImageCapture = 121;
    int requestPickImage = 212;

    // variables for lock mechanism..
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Lock flags for the frames at array indexes 2, 7, 12 and 17.
     */
    boolean frame2Locked,frame7Locked,frame12Locked,frame17Locked;

    private RewardedVideoAd rewardedVideoAd;
    private ProgressDialog progressDialog;

    int[] frameDrawables = new int[]{
            R.drawable.frame1,R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4,R.drawable.frame5,R.drawable.frame6,
            R.drawable.frame7,R.drawable.frame8,R.drawable.frame9,
            R.drawable.frame10,R.drawable.frame11,R.drawable.frame12,
            R.drawable.frame13,R.drawable.frame14,R.drawable.frame15,
            R.drawable.frame16,R.drawable.frame17,R.drawable.frame18,
            R.drawable.frame19,R.drawable.frame20,R.drawable.frame21,
            R.drawable.frame22,R.drawable.frame23,R.drawable.frame24
    };
    SampleData selectedItem;

    /**
     * List position of the locked item whose ad is loading; onRewarded unlocks the item at this
     * position.
     */
    int pendingPosition = 0;
    ConnectionDetector connectionDetector;
    /**
     * Read once in onCreateView, so later connectivity changes are not seen by the click handler.
     */
    boolean isOnline;
    /**
     * Rebuilds frameItems from frameDrawables and tags the four lockable frames with their current
     * flags.
     */
    public void getFrameObjectList()
    {
        frameItems = new ArrayList<>();
        frameItems.clear();

        Log.e(" Length "," Length   ----   "+frame2Locked+ "   i val  "+frame7Locked + "   "+frame12Locked + "  "+frame17Locked);

        for (int i = 0; i < frameDrawables.length; i++) {

            SampleData obj;

            if(i == 2) // 3 position
                obj = new SampleData(frameDrawables[i],frame2Locked);
            else if(i == 7) // 8 position
                obj = new SampleData(frameDrawables[i],frame7Locked);
            else if(i == 12) // 13 position
                obj = new SampleData(frameDrawables[i],frame12Locked);
            else if(i == 17) // 18 position
                obj = new SampleData(frameDrawables[i],frame17Locked);
            else
                obj = new SampleData(frameDrawables[i],false);

            // With 24 frames, separators follow indexes 9 and 19, so the list has 26 entries.
            // Frames from index 10 onward sit one or two positions later: index 12 lands at
            // position 13 and index 17 at position 18.
            frameItems.add(obj);
            // full-width separator after every 10 frames
            if ((i < frameDrawables.length - 1) && ((i + 1) % 10 == 0)) {
                frameItems.add("");
            }
        }

    }

    /**
     * Needs cameraUri to be set first; the camera button in openCameraGallery does this.
     */
    public void launchCamera()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }
        else
        {
            File newFile = new File(cameraUri.getPath());
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        }
        // Lets the camera app access the content URI it is given.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app handles the capture intent, nothing is launched and no message is shown.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, requestImageCapture);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestImageCapture && resultCode == Activity.RESULT_OK)
        {
            // Built from the static cameraFile, which is also restored from saved state. The
            // cameraUri field is not restored by onCreateView.
            Uri cameraUri = Uri.fromFile(cameraFile);
            try {
                capturedBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), cameraUri);
            } catch (Exception e)
            {
                e.printStackTrace();
                // A decode failure stops here, so the crop screen never opens.
                return;
            }

            // Set true only on this path; openCameraGallery and the gallery branch set it false.
            SplashScreen.fromCamera = true;
            CropParams.sourceUri = cameraUri;
            Intent cropActivity = new Intent(context, CropImageActivity.class);
            cropActivity.putExtra("data", selectedItem);
            // If CropImageActivity is already in the task, the activities above it are cleared and
            // the intent goes to that instance.
            cropActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(cropActivity);

        }
        else if (requestCode == requestPickImage && resultCode == Activity.RESULT_OK)
        {

            try
            {

                SplashScreen.fromCamera = false;
                // data.getData() is the picked image's URI. Any decode or launch error is caught
                // below and only logged.
                capturedBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), data.getData());
                Intent cropActivity = new Intent(context, CropImageActivity.class);
                cropActivity.putExtra("data", selectedItem);
                cropActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CropParams.sourceUri = data.getData();
                startActivity(cropActivity);

            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.e("Image  Error", "****" + e.getMessage());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.framelayout,
                container, false);

        {

            context = getActivity();
            // The process may have died while the camera or gallery app ran.
            if (savedInstanceState != null)
            {
                // Restores what onSaveInstanceState stored, so onActivityResult still has
                // cameraFile and selectedItem in a recreated fragment.
                cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
                selectedItem = (SampleData) savedInstanceState.getSerializable("selectedItem");
            }
            connectionDetector = new ConnectionDetector(getActivity());
            isOnline= connectionDetector.isConnectingToInternet();


            DisplayMetrics displayMetrics =  getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

            // The preferences file is named after the package. A missing key defaults to true, so
            // every lockable frame stays locked until onRewarded writes false.
            preferences = getActivity().getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
            preferencesEditor = preferences.edit();

            // lets get locked info here ..
            frame2Locked = preferences.getBoolean("two",true);
            frame7Locked = preferences.getBoolean("seven",true);
            frame12Locked = preferences.getBoolean("twelve",true);
            frame17Locked = preferences.getBoolean("seventheen",true);

            recyclerView = rootView.findViewById(R.id.card_recycler);
            recyclerView.setHasFixedSize(true);

            // Two spans per row: frames take one span and separators take both.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    // separators span both columns
                    if((frameItems.get(position) instanceof String))
                        return 2;
                    else
                        return 1;
                }
            });
            // (re)create the objects list...
            getFrameObjectList();

            // frameItems is built just above, before the layout manager or adapter can query it.
            recyclerView.setLayoutManager(layoutManager);
            // A cache size equal to the item count (26 here) keeps every bound cell instead of
            // rebinding on scroll.
            recyclerView.setItemViewCacheSize(frameItems.size());
            // The adapter holds this same list, so setLocked on an item followed by
            // notifyDataSetChanged updates the grid.
            adapter = new FrameGalleryAdapter(context,frameItems,screenWidth,screenHeight);
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView,new RecyclerItemClickListener.ClickListener()
            {
                @Override
                public void onClick(View view, int position)
                {
                    try
                    {

                        // Taps on separators are ignored.
                        if(!(frameItems.get(position) instanceof String))
                        {
                            selectedItem = (SampleData) frameItems.get(position);
                            if(selectedItem.locked)
                            {
                                if(isOnline)
                                {
                                    // progressDialog and rewardedVideoAd are assigned later in
                                    // this method, but taps only arrive after it returns, so both
                                    // are set by then.
                                    pendingPosition = position;
                                    // The spinner covers the screen until the ad loads or fails to
                                    // load.
                                    progressDialog.show();

                                    rewardedVideoAd.loadAd(getString(R.string.rewarded_video_ad_id),new AdRequest.Builder().build());

                                }
                                else
                                {
                                    Toast.makeText(getContext(),"Network Error Please Try Again.",Toast.LENGTH_SHORT).show();
                                }

                            }
                            else
                            {
                                selectedPosition = position;
                                openCameraGallery();
                            }

                        }
                    }
                    catch (Exception e)
                    {

                    }
                }

                @Override
                public void onLongClick(View view, int position)
                {
                }
            }));

            // reward video ad..
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getContext());

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait .. .");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cannot be cancelled by the user, so only the ad callbacks dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener()
            {
                @Override
                public void onRewardedVideoAdLoaded()
                {
                    // The ad is shown as soon as it loads, and the spinner is removed.
                    rewardedVideoAd.show();
                    progressDialog.dismiss();
                }

                @Override
                public void onRewardedVideoAdOpened()
                {

                }

                @Override
                public void onRewardedVideoStarted()
                {

                }

                @Override
                public void onRewardedVideoAdClosed()
                {

                }

                @Override
                public void onRewarded(RewardItem rewardItem)
                {
                    Log.e("click Position",""+pendingPosition);
                    progressDialog.dismiss();

                    // These are list positions. Positions 13 and 18 hold the frames stored under
                    // "twelve" and "seventheen" because of the separator after the tenth frame.
                    // Example: tapping position 13 loads an ad, and the reward writes
                    // twelve=false.
                    if(pendingPosition == 2)
                    {
                        preferencesEditor.putBoolean("two",false);
                    }
                    else if(pendingPosition == 7)
                    {
                        preferencesEditor.putBoolean("seven",false);
                    }
                    else if(pendingPosition == 13)
                    {
                        preferencesEditor.putBoolean("twelve",false);
                    }
                    else if(pendingPosition == 18)
                    {
                        preferencesEditor.putBoolean("seventheen",false);
                    }

                    // commit writes synchronously, so the unlock is stored before the grid
                    // refreshes.
                    preferencesEditor.commit();

                    ((SampleData)frameItems.get(pendingPosition)).setLocked(false);
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onRewardedVideoAdLeftApplication()
                {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode)
                {
                    // A failed load only closes the spinner; the frame stays locked and no message
                    // is shown.
                    progressDialog.dismiss();
                }

                @Override
                public void onRewardedVideoCompleted()
                {

                }
            });
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saving the static cameraFile here lets a recreated process restore it. SampleData must
        // be Serializable for putSerializable to accept it.
        outState.putSerializable("cameraFile", cameraFile);
        outState.putSerializable("selectedItem", selectedItem);
    }

      @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The ad instance is released with the fragment; onPause and onResume forward the other
        // lifecycle calls to it.
        rewardedVideoAd.destroy(getActivity());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        rewardedVideoAd.pause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume",""+needsRefresh);
        if (needsRefresh)
        {
            // lets get locked info here ..
            frame2Locked = preferences.getBoolean("two",true);
            // Re-reads the same keys, with the same true defaults, as onCreateView.
            frame7Locked = preferences.getBoolean("seven",true);
            frame12Locked = preferences.getBoolean("twelve",true);
            frame17Locked = preferences.getBoolean("seventheen",true);

            Log.e(" Length "," Length   ----   "+frame2Locked+ "   i val  "+frame7Locked + "   "+frame12Locked + "  "+frame17Locked);

            ((SampleData)frameItems.get(2)).setLocked(frame2Locked);
            ((SampleData)frameItems.get(7)).setLocked(frame7Locked);
            ((SampleData)frameItems.get(13)).setLocked(frame12Locked);
            ((SampleData)frameItems.get(18)).setLocked(frame17Locked);
            // Positions 2, 7, 13 and 18 match the separator-shifted layout built by
            // getFrameObjectList. The flag is cleared so later resumes skip this reload.
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }

        rewardedVideoAd.resume(getActivity());
    }

    /**
     * Builds and shows the source-choice dialog. The camera button prepares cameraFile and
     * cameraUri before capturing; the gallery button starts the image picker.
     */
    public void openCameraGallery()
    {

        // Cleared here; onActivityResult sets it true only after a camera image is decoded.
        SplashScreen.fromCamera = false;
        dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.opencaremagarllerylayout, null);
        dialogBuilder.setView(dialogView);
        cameraButton = dialogView.findViewById(R.id.OpenCamera);
        // Example: screenWidth 1080 gives 360-pixel buttons and an 810x432 window (1080/4*3 and
        // 1080/2.5).
        cameraButton.getLayoutParams().height = screenWidth/3;
        galleryButton = dialogView.findViewById(R.id.OpenGallery);
        galleryButton.getLayoutParams().height = screenWidth/3;
        ImageView camIcon = dialogView.findViewById(R.id.cameraimg);
        ImageView galleryIcon = dialogView.findViewById(R.id.galleryimg);
        ImageView galleryClose = dialogView.findViewById(R.id.cancelimagegall);
        galleryClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

            }
        });

        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);

        // A transparent window background lets the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0)
            {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#141414"));

            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(screenWidth / 4 * 3, (int) (screenWidth / 2.5d));
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                //Define the file-name to save photo taken by Camera activity
                String fileName = "frame.jpg";
                File storageDir = new File(Environment.getExternalStorageDirectory()
                        + File.separator);
                // The same frame.jpg at the external storage root is reused, so each capture
                // overwrites the previous one.
                cameraFile = new File(storageDir, fileName);
                Log.e("Info", "file Path==>" + cameraFile.getAbsolutePath());
                // cameraUri must be set here before launchCamera reads it.
                cameraUri = Uri.fromFile(cameraFile);
                launchCamera();

            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Picks from the external images collection; the chosen URI comes back in
                // onActivityResult under requestPickImage.
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, requestPickImage);

            }
        });



    }
}
