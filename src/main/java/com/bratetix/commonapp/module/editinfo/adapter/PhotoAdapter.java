/*
 * RecyclerView adapter over a caller-owned list of PhotoDataItem. It keeps the list reference
 * rather than a copy, so the activity changes that list and notifies the adapter itself. Items
 * with isPhoto use the photo layout and load their image, while the rest use the add layout.
 * Clicks post EventBus events instead of calling back, so the adapter holds no reference to the
 * activity.
 */
package com.bratetix.commonapp.module.editinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.editinfo.event.AddAvatarEvent;
import com.bratetix.commonapp.module.editinfo.event.DeletePicEvent;
import com.bratetix.commonapp.module.editinfo.event.SelectPicEvent;
import com.bratetix.commonapp.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The profile photo grid: the avatar tile, the gallery photos and the add tile. Taps are posted as
 * events for EditInfoActivity: avatar tile AddAvatarEvent, add tile SelectPicEvent, a photo's
 * delete mark DeletePicEvent.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {
    private final Context context;
    private final ArrayList<PhotoDataItem> list;

    public PhotoAdapter(Context context, ArrayList<PhotoDataItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 covers every photo, the avatar tile included; 1 is the add tile.
        return list.get(position).isPhoto ? 0 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_editinfo_photo : R.layout.item_editinfo_photo_add;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PhotoDataItem item = list.get(position);
        // The image view may be missing from a layout, hence the null check. Server paths are
        // turned into a full URL through ServerUrls2, and local paths load as they are.
        if (item.isPhoto && holder.image != null) {
            ImageLoader.load(context, holder.image, item.isUrlPath ? ServerUrls2.imageUrl(item.path) : item.path);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain gallery photos match neither branch, so tapping one posts nothing.
                if (item.isAvatar) {
                    EventBus.getDefault().post(new AddAvatarEvent());
                } else if (!item.isPhoto) {
                    EventBus.getDefault().post(new SelectPicEvent());
                }
            }
        });
        // Only a layout with the delete mark gets here. The avatar hides the mark so it cannot be
        // deleted, and because holders are recycled the visibility is set on every bind.
        if (holder.delete != null) {
            holder.delete.setVisibility(item.isAvatar ? View.GONE : View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeletePicEvent event = new DeletePicEvent();
                    // The list's own item is sent so the receiver can find it in the shared list.
                    event.photoDataItem = item;
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
