/*
 * Binds frame thumbnails into RecyclerView cells and loads each image with Glide. A flag chosen at
 * construction selects the data source. One source is a plain array of drawable resource ids,
 * shown as squares. The other is a list of SampleData items, shown in a taller cell with a
 * translucent overlay that appears when the item is locked. getItemCount and onBindViewHolder both
 * read that flag, so only the matching source is ever dereferenced.
 */
package com.midevex.featherphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>
{
    int[] resourceIds;
    /**
     * Edge length used in resource-id mode; each cell is a third of it.
     */
    int size;
    int frameWidth;
    LayoutInflater inflater;
    private Context context;
    boolean useResourceIds;
    ArrayList<SampleData> frameData;


    public FrameAdapter(Context context, int[] resourceIds, ArrayList<SampleData> frameData, int size, int frameWidth, boolean useResourceIds)
    {
        this.context = context;
        this.resourceIds = resourceIds;
        this.size = size;
        this.frameWidth = frameWidth;
        this.useResourceIds = useResourceIds;
        this.frameData = frameData;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getItemCount()
    {
        if (this.useResourceIds)
        {
            return this.resourceIds.length;
        }
        return this.frameData.size();
    }

    public void onBindViewHolder(FrameViewHolder holder, int position)
    {
        DrawableTypeRequest<Integer> request;
        if (this.useResourceIds)
        {
            // Example: size 900 gives 300x300 cells.
            holder.imageView.getLayoutParams().height = this.size / 3;
            holder.imageView.getLayoutParams().width = this.size / 3;
            // Cells are recycled, so each branch sets the overlay visibility itself instead of
            // keeping whatever an earlier bind left.
            holder.overlay.setVisibility(View.GONE);
            holder.imageView.setPadding(0, 0, 0, 0);
            request = Glide.with(this.context).load(resourceIds[position]);
        }
        else
        {
            // Example: frameWidth 1080 gives cells 270 wide and 432 tall, and the overlay is given
            // the same size.
            holder.imageView.getLayoutParams().height = (int) (this.frameWidth / 2.5d);
            holder.imageView.getLayoutParams().width = this.frameWidth / 4;
            holder.overlay.getLayoutParams().height = (int) (this.frameWidth / 2.5d);
            holder.overlay.getLayoutParams().width = this.frameWidth / 4;
            SampleData obj = frameData.get(position);
            if (obj.locked)
            {
                holder.overlay.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.overlay.setVisibility(View.GONE);
            }
            Log.e(" Lock Pos "," Info "+position+" status   "+obj.locked);
            holder.imageView.setPadding(0, 0, 0, 0);
            request = Glide.with(this.context).load(obj.getDrawableId());

        }


        // The stub drawable shows while the image loads, and the launcher icon replaces an image
        // that fails to load.
        request.placeholder(R.drawable.ic_stub)
                .error(R.drawable.ic_launcher).into(holder.imageView);
    }

    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new FrameViewHolder(this.inflater.inflate(R.layout.adapter_frame_layout, parent, false));
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;
        RelativeLayout overlay;
        public FrameViewHolder(View itemView)
        {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.frame_img_adapter);
            this.overlay = itemView.findViewById(R.id.frame_img_adapter22);
            // An alpha of 160 out of 255 makes the lock overlay partly see-through over the
            // thumbnail.
            overlay.getBackground().setAlpha(160);

        }
    }
}
