/*
 * Shows a mixed list in a RecyclerView. SampleData items become frame cells: an inner FrameAdapter
 * creates and binds them. String items become thin grey lines. The constructor builds a frames
 * list that runs parallel to items, with null at every non-SampleData position, so any adapter
 * position can go straight to FrameAdapter. onBindViewHolder only forwards holders that
 * FrameAdapter created.
 */
package com.midevex.featherphotoframes;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame grid's adapter: SampleData items are bound by FrameAdapter's frame mode, and each
 * empty-string item becomes a full-width separator line.
 */
public class FrameGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    static final int TYPE_FRAME = 0;
    static final int TYPE_SEPARATOR = 1;
    List<Object> items;
    FrameAdapter frameAdapter;
    Context context;
    int screenWidth;

    public FrameGalleryAdapter(Context context, List<Object> items, int screenWidth, int screenHeight)
    {
        this.context = context;
        this.items = items;
        this.screenWidth = screenWidth;
        // Same positions as items, with null where a separator stands, so FrameAdapter binds the
        // frame at each list position.
        ArrayList<SampleData> frames = new ArrayList<>();
        for (Object item : items)
        {
            frames.add(item instanceof SampleData ? (SampleData) item : null);
        }
        // As in FrameAdapterTest, false makes FrameAdapter count and bind the frames list rather
        // than an id array, so a null array is passed.
        frameAdapter = new FrameAdapter(context, null, frames, screenWidth, screenWidth, false);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Any String counts as a separator, whatever its text.
        return items.get(position) instanceof String ? TYPE_SEPARATOR : TYPE_FRAME;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (viewType == TYPE_FRAME)
        {
            // The holder is returned unwrapped, which lets onBindViewHolder recognise frame cells
            // by their class.
            return frameAdapter.onCreateViewHolder(parent, viewType);
        }
        View line = new View(context);
        // The line is one hundredth of the screen width tall, e.g. 3 px for 300 px. Integer
        // division gives 0 below 100 px.
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 100));
        line.setBackgroundColor(Color.GRAY);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the line.
        return new RecyclerView.ViewHolder(line) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Separator holders have nothing to bind.
        if (holder instanceof FrameAdapter.FrameViewHolder)
        {
            frameAdapter.onBindViewHolder((FrameAdapter.FrameViewHolder) holder, position);
        }
    }
}
