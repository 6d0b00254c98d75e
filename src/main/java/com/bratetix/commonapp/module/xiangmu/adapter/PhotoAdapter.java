/*
 * Shows picked photos in a grid together with an "add" tile, choosing the layout by each item's
 * isPhoto flag. Binding loads the image for photo tiles and shows the delete icon only when the
 * item is enabled. Taps are not handled here. A delete posts a DeletePicEvent carrying the item,
 * and a tap on the add tile posts a SelectPicEvent. Any change to the list must therefore come
 * from a subscriber, followed by a refresh of this adapter.
 */
package com.bratetix.commonapp.module.xiangmu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.xiangmu.pojo.DeletePicEvent;
import com.bratetix.commonapp.module.xiangmu.pojo.SelectPicEvent;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter<PhotoViewHolder, PhotoDataItem> {

    public PhotoAdapter(Context context, ArrayList<PhotoDataItem> list) {
        super(context, list);
    }

    @Override
    protected PhotoViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new PhotoViewHolder(view);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View ret=null;
        switch (viewType){
            case 0:
                // viewType 0 comes from photo items and 1 from the add tile; getItemViewType
                // yields no other values.
                ret =LayoutInflater.from(getContext()).inflate(R.layout.item_up_pic_grid, parent, false);
                break;
            case 1:
                ret =LayoutInflater.from(getContext()).inflate(R.layout.item_up_pic_add_grid, parent, false);
                break;
        }
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        PhotoDataItem item = getItem(position);
        if (item.isPhoto) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected void afterBindViewHolder(PhotoViewHolder holder, int position) {
        PhotoDataItem item=getItem(position);
        if(item.isPhoto) {
            // The add tile has its own layout, so an image is loaded only for real photos.
            ImageLoader.loadImage(getContext(), holder.image, item.path);
        }

        holder.itemView.setOnClickListener(new PhotoClickListener(item));
        if(holder.deleteIcon!=null){
            if(item.enable){
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so tiles keep the same layout
                // whether or not they can be deleted.
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            }
            holder.deleteIcon.setOnClickListener(new PhotoClickListener(item));
        }
    }

    private class PhotoClickListener implements View.OnClickListener{
        private PhotoDataItem item;

        public PhotoClickListener(PhotoDataItem item) {
            this.item=item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_delete:{
                    // Only photo tiles post a delete. A tap on a photo tile itself reaches the
                    // default branch, which ignores photos.
                    if(item.isPhoto) {
                        DeletePicEvent event=new DeletePicEvent();
                        event.photoDataItem=item;
                        EventBus.getDefault().post(event);
                    }
                }
                break;
                default:{
                    if(!item.isPhoto){
                        EventBus.getDefault().post(new SelectPicEvent());
                    }
                }
            }
        }
    }
}
