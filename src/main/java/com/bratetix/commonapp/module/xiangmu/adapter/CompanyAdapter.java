/*
 * Shows a list of CompanyItem rows in a RecyclerView, plus a placeholder "add" row for any item
 * whose isCompany is false. The row layout depends on both the view type and layoutMode, so
 * setLayoutMode has to be called before rows are inflated. Binding fills only the views that the
 * chosen layout contains. It reads each field from the item itself for search results, or from its
 * nested target user otherwise. Clicks toggle selection locally, then post the item or a
 * RemoveMakerEvent, GoAddMakerEvent or GoCompanyEvent on the default EventBus for subscribers
 * elsewhere to handle.
 */
package com.bratetix.commonapp.module.xiangmu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.module.xiangmu.pojo.CompanyItem;
import com.bratetix.commonapp.module.xiangmu.pojo.GoAddMakerEvent;
import com.bratetix.commonapp.module.xiangmu.pojo.GoCompanyEvent;
import com.bratetix.commonapp.module.xiangmu.pojo.RemoveMakerEvent;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter<CompanyViewHolder, CompanyItem> {

    // 85: producer list, 86: horizontal maker list, 87: vertical maker list, other: company list
    private int layoutMode= 5;
    private Activity activity;
    private View contentView;
    private boolean selectable=false;

    public CompanyAdapter(Context context, ArrayList<CompanyItem> list) {
        super(context, list);
    }

    @Override
    protected CompanyViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new CompanyViewHolder(view);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View ret=null;
        // viewType comes from getItemViewType, so it is 0 for company rows and 1 for the
        // placeholder row. Mode 86 has its own plus layout, and every other mode, 87 included,
        // shares the company plus layout.
        switch (viewType){
            case 0:
                if(layoutMode==85){
                    ret =LayoutInflater.from(getContext()).inflate(R.layout.item_add_company_producer_list, parent, false);
                }else if(layoutMode==86){
                    ret =LayoutInflater.from(getContext()).inflate(R.layout.item_add_maker_h_list, parent, false);
                }else if(layoutMode==87){
                    ret =LayoutInflater.from(getContext()).inflate(R.layout.item_add_maker_v_list, parent, false);
                }else {
                    ret =LayoutInflater.from(getContext()).inflate(R.layout.item_add_company_list, parent, false);
                }
                break;
            case 1:
                if(layoutMode==86){
                    ret =LayoutInflater.from(getContext()).inflate(R.layout.item_add_maker_plus_list, parent, false);
                }else {
                    ret =LayoutInflater.from(getContext()).inflate(R.layout.item_add_company_plus_list, parent, false);
                }
                break;
        }
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        // A true isCompany maps to 0 and a false one to 1; createItemView depends on this mapping
        // to pick the layout.
        CompanyItem item = getItem(position);
        if (item.isCompany) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Only rows inflated after this call use the new layout, because recycled holders keep their
     * inflated view. Click handling reads the field at click time, so it follows the new mode at
     * once.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    protected void afterBindViewHolder(CompanyViewHolder holder, int position) {
        CompanyItem item=getItem(position);
        // The same listener type is attached to the row and to several child views. onClick tells
        // them apart by view id, so a tap on the row itself goes to the default branch. The
        // position is captured at bind time.
        holder.itemView.setOnClickListener(new CompanyClickListener(item,position));
        // A holder field is null when the inflated layout lacks that id, so each block runs only
        // for layouts that have the view.
        if(holder.addView!=null){
            holder.addView.setSelected(item.selected);
            holder.addView.setOnClickListener(new CompanyClickListener(item,position));
        }
        if(holder.avatar!=null){
            // Search results carry the display fields directly. Other items read them from target,
            // which must then be non-null, or binding throws.
            if(item.isSearchItem) {
                ImageLoader.loadAvatar(getContext(), holder.avatar, ServerUrls2.avatarUrl(item.id, item.update_avatar_time));
            }else{
                ImageLoader.loadAvatar(getContext(), holder.avatar, ServerUrls2.avatarUrl(item.target.id, item.target.update_avatar_time));
            }
        }
        if(holder.nick!=null){
            if(item.isSearchItem) {
                holder.nick.setText(item.nickname);
            }else{
                holder.nick.setText(item.target.nickname);
            }
        }
        if(holder.des!=null){
            if(item.isSearchItem) {
                holder.des.setText(item.summary);
            }else{
                holder.des.setText(item.target.summary);
            }
        }
        if(holder.workNum!=null){
            if(item.isSearchItem) {
                holder.workNum.setText(item.work_num);
            }else{
                holder.workNum.setText(item.target.work_num);
            }
        }
        if(holder.fansNum!=null){
            if(item.isSearchItem) {
                holder.fansNum.setText(item.fans_num);
            }else{
                holder.fansNum.setText(item.target.fans_num);
            }
        }
        if(holder.followNum!=null){
            if(item.isSearchItem) {
                holder.followNum.setText(item.follow_num);
            }else{
                holder.followNum.setText(item.target.follow_num);
            }
        }
        if(holder.location!=null){
            if(item.isSearchItem) {
                holder.location.setText(item.hometown_city);
            }else{
                holder.location.setText(item.target.hometown_city);
            }
        }
        if(holder.job!=null){
            if(item.isSearchItem) {
                holder.job.setText(item.job);
            }else{
                holder.job.setText(item.target.job);
            }
        }
        if(holder.removeView!=null){
            // The label shows 移除 (remove) for a selected item and 添加 (add) otherwise, so it
            // reflects the state a tap would undo.
            if(item.selected){
                holder.removeView.setText("移除");
            }else{
                holder.removeView.setText("添加");
            }
            holder.removeView.setOnClickListener(new CompanyClickListener(item,position));
        }
        if(holder.removeIcon!=null){
            holder.removeIcon.setOnClickListener(new CompanyClickListener(item,position));
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private class CompanyClickListener implements View.OnClickListener{
        private CompanyItem item;
        private int position;

        public CompanyClickListener(CompanyItem item, int position) {
            this.item=item;
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // The selection branches both toggle selected and post the CompanyItem itself.
            // Subscribers read selected and isMaker from it, with isMaker true only in modes 86
            // and 87. For example, a tap in mode 85 posts the item with isMaker false.
            switch (v.getId()){
                case R.id.iv_add:{
                    if(item.selected){
                        item.selected=false;
                    }else{
                        item.selected=true;
                    }
                    // Rebinding refreshes addView's selected state. The rebind happens before the
                    // post, so the list already shows the new state when subscribers run.
                    notifyItemChanged(position);
                    if(layoutMode!=87 && layoutMode!=86) {
                        item.isMaker = false;
                    }else{
                        item.isMaker = true;
                    }
                    EventBus.getDefault().post(item);
                }
                    break;
                case R.id.tv_remove:{
                    if(item.selected){
                        item.selected=false;
                    }else{
                        item.selected=true;
                    }

                    // Only mode 87 rebinds here. In other modes the label keeps its old text until
                    // the row is bound again, even though selected has flipped.
                    if(layoutMode==87){
                        notifyItemChanged(position);
                    }
                    if(layoutMode!=87 && layoutMode!=86) {
                        item.isMaker = false;
                    }else{
                        item.isMaker = true;
                    }

                    EventBus.getDefault().post(item);
                }
                break;
                case R.id.iv_remove:{
                    // The remove icon leaves selected untouched and hands the item to subscribers
                    // wrapped in a RemoveMakerEvent.
                    RemoveMakerEvent event=new RemoveMakerEvent();
                    event.item=item;
                    EventBus.getDefault().post(event);
                }
                    break;
                default:{
                    // Only placeholder rows react to a tap on the row. Mode 86 posts
                    // GoAddMakerEvent and every other mode posts GoCompanyEvent. Taps on company
                    // rows do nothing here.
                    if(!item.isCompany){
                        if(layoutMode==86){
                            EventBus.getDefault().post(new GoAddMakerEvent());
                        }else {
                            EventBus.getDefault().post(new GoCompanyEvent());
                        }
                    }
                }
                break;
            }

        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
