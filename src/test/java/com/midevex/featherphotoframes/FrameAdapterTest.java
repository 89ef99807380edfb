/*
 * Exercises FrameAdapter's two constructor modes directly, without a RecyclerView. With true, it
 * counts and binds the id array. With false, it counts and binds the SampleData list and ignores
 * the array, as the five-slot array against two frames shows. Each test creates one holder and
 * binds it by hand, as recycling would.
 */
package com.midevex.featherphotoframes;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FrameAdapterTest
{
    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh activity
     * and parent.
     */
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FrameLayout parent = new FrameLayout(activity);

    @Test
    public void resourceIdModeBindsSquareCellsWithoutOverlay()
    {
        FrameAdapter adapter = new FrameAdapter(activity, new int[]{R.drawable.frame1, R.drawable.frame2, R.drawable.frame3}, null, 300, 0, true);
        assertEquals(3, adapter.getItemCount());
        FrameAdapter.FrameViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 2);
        // A size of 300 gives square 100-pixel cells, a third of it. No overlay is shown in this
        // mode.
        assertEquals(100, holder.imageView.getLayoutParams().width);
        assertEquals(100, holder.imageView.getLayoutParams().height);
        assertEquals(View.GONE, holder.overlay.getVisibility());
    }

    @Test
    public void frameModeSizesCellsAndShowsTheOverlayOnlyWhileLocked()
    {
        ArrayList<SampleData> frames = new ArrayList<>(Arrays.asList(
                new SampleData(R.drawable.frame1, true), new SampleData(R.drawable.frame2, false)));
        FrameAdapter adapter = new FrameAdapter(activity, new int[5], frames, 0, 1000, false);
        assertEquals(2, adapter.getItemCount());
        FrameAdapter.FrameViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        // With 1000, the cell is 250 wide and 400 tall, a quarter and four tenths of it. The
        // overlay gets the same size so it covers the image.
        assertEquals(250, holder.imageView.getLayoutParams().width);
        assertEquals(400, holder.imageView.getLayoutParams().height);
        assertEquals(250, holder.overlay.getLayoutParams().width);
        assertEquals(400, holder.overlay.getLayoutParams().height);
        assertEquals(View.VISIBLE, holder.overlay.getVisibility());
        // The same cell recycled for an unlocked frame loses the overlay.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.overlay.getVisibility());
    }
}
