/*
 * Binds RenMaiItem entries to RecyclerView rows whose layout depends on whether the item is a
 * company, a plain item or the trailing null marker, and on the mode number set through setMode.
 * Each bound view gets an ItemClickListener that holds the item and its position. Its onClick
 * picks an action from the clicked view's id: start a chat, follow or unfollow through
 * UserFollowHelper, toggle the item's selected flag, or post an event on the default EventBus.
 * setActivity has to be called before any click that chats or follows, because those paths
 * navigate from the stored activity and cast it to BaseActivity. Search items carry their own
 * profile fields, while other items read them from their User.
 */
package com.bratetix.commonapp.module.renmai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ServerUrls2;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.router.Router;
import com.bratetix.commonapp.module.renmai.event.GoAddUserEvent;
import com.bratetix.commonapp.module.renmai.event.RemoveUserEvent;
import com.bratetix.commonapp.module.renmai.event.RenMaiItem;
import com.bratetix.commonapp.module.user.UserFollowHelper;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class RenMaiListAdapter extends BaseRecyclerAdapter<RenMaiViewHolder, RenMaiItem> {
    private View headerView;
    private boolean selectMode = false;
    /**
     * Defaults to 30, which gives company rows the follow-list layout. Other values change both
     * the inflated layouts and what some clicks do.
     */
    private int mode = 30;
    private Activity activity;
    /**
     * Created lazily on the first follow tap from the activity's application, then reused for
     * later taps.
     */
    private UserFollowHelper followHelper;

    public RenMaiListAdapter(Context context, ArrayList<RenMaiItem> items) {
        super(context, items);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // getItemViewType returns 0, 1 or 2 (the "more pages" marker), so one of the branches
        // below always inflates a view.
        View view = null;
        switch (viewType) {
            case 0:
                // For company rows, modes 30, 14 and 89 share the follow-list layout, 83 uses the
                // search layout and every other mode uses the company layout.
                if (mode == 30 || mode == 14 || mode == 89) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_rmk_follow_list, parent, false);
                } else if (mode == 83) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_rmk_search_list, parent, false);
                } else {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_rmk_company_list, parent, false);
                }
                break;
            case 1:
                // Non-company rows get the maker layout only in mode 86 and the company-plus
                // layout in any other mode.
                if (mode == 86) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_add_maker_plus_list, parent, false);
                } else {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_add_company_plus_list, parent, false);
                }
                break;
            case 2:
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_rmk_more, parent, false);
                break;
        }
        return view;
    }

    @Override
    public int getItemCount() {
        // The count includes the null marker that RenMaiListManager appends when more pages exist,
        // so that marker gets a row of its own.
        return super.getItemCount();
    }

    @Override
    protected RenMaiViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new RenMaiViewHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(RenMaiViewHolder holder, int position) {
        RenMaiItem item = getItem(position);
        // The null marker row has no data to bind, so it is left without any click listener.
        if (item == null) {
            return;
        }
        User user = null;
        // Search items hold the profile fields directly. For other items the fields below are read
        // from the attached User, which must be non-null whenever the layout has any of those
        // views.
        if (!item.isSearchItem) {
            user = item.getUser();
        }
        holder.itemView.setOnClickListener(new ItemClickListener(item, position));

        // Every view check is needed because the layouts chosen in createItemView contain
        // different child views. Each block runs only when the inflated layout has that view.
        if (holder.selectView != null) {
            holder.selectView.setSelected(item.selected);
            holder.selectView.setOnClickListener(new ItemClickListener(item, position));
        }

        if (holder.avatarView != null) {
            if (item.isSearchItem) {
                ImageLoader.display(getContext(), holder.avatarView, ServerUrls2.avatarUrl(item.id, item.update_avatar_time));
            } else {
                ImageLoader.display(getContext(), holder.avatarView, ServerUrls2.avatarUrl(user.id, user.update_avatar_time));
            }

        }
        if (holder.nicknameView != null) {
            if (item.isSearchItem) {
                holder.nicknameView.setText(item.nickname);
            } else {
                holder.nicknameView.setText(user.nickname);
            }

        }
        if (holder.summaryView != null) {
            if (item.isSearchItem) {
                holder.summaryView.setText(item.summary);
            } else {
                holder.summaryView.setText(user.summary);
            }

        }
        if (holder.workNumView != null) {
            if (item.isSearchItem) {
                holder.workNumView.setText(item.work_num);
            } else {
                holder.workNumView.setText(user.work_num);
            }

        }
        if (holder.fansNumView != null) {
            if (item.isSearchItem) {
                holder.fansNumView.setText(item.fans_num);
            } else {
                holder.fansNumView.setText(user.fans_num);
            }

        }
        if (holder.followNumView != null) {
            if (item.isSearchItem) {
                holder.followNumView.setText(item.follow_num);
            } else {
                holder.followNumView.setText(user.follow_num);
            }

        }
        if (holder.hometownView != null) {
            if (item.isSearchItem) {
                holder.hometownView.setText(item.hometown_city);
            } else {
                holder.hometownView.setText(user.hometown_city);
            }
        }
        if (holder.jobView != null) {
            if (item.isSearchItem) {
                holder.jobView.setText(item.job);
            } else {
                holder.jobView.setText(user.job);
            }
        }

        if (holder.toggleView != null) {
            // The label names the action a tap will take: remove when the item is already
            // selected, add otherwise.
            if (item.selected) {
                holder.toggleView.setText("移除");
            } else {
                holder.toggleView.setText("添加");
            }

            holder.toggleView.setOnClickListener(new ItemClickListener(item, position));

        }
        if (holder.removeIconView != null) {
            holder.removeIconView.setOnClickListener(new ItemClickListener(item, position));
        }

        if (holder.followView != null) {
            if (item.isSearchItem) {
                holder.followView.setData(item.isFollow());
                // follow_to_msg is read back from the follow view after setData, so that a later
                // tap on iv_status can decide between opening a chat and unfollowing.
                item.follow_to_msg = holder.followView.getFollowToMsg();
                holder.followView.setOnClickListener(new ItemClickListener(item, position));
            } else {
                holder.followView.setData(user.isFollow());
                user.follow_to_msg = holder.followView.getFollowToMsg();
                holder.followView.setOnClickListener(new ItemClickListener(item, position));
            }

        }
        if (holder.msgIconView != null) {
            holder.msgIconView.setOnClickListener(new ItemClickListener(item, position));
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A company item is view type 0, any other item type 1 and the trailing null marker of
        // more pages type 2.
        RenMaiItem item = getItem(position);
        if (item == null) {
            return 2;
        } else if (item.isCompany) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Must be set before rows are created, since createItemView reads it when choosing a layout.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }


    /**
     * Captures the item and its adapter position at bind time. One listener class serves every
     * clickable child, and the clicked view's id selects the action.
     */
    private class ItemClickListener implements View.OnClickListener {
        private RenMaiItem item;
        private int position;

        public ItemClickListener(RenMaiItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_msg:
                    startChat(item.getUser());
                    break;
                case R.id.iv_status:
                    // Search items follow by their own id and flags; other items go through their
                    // User.
                    if (item.isSearchItem) {
                        followItem(item);
                    } else {
                        followUser(item.getUser());
                    }

                    break;
                // tv_remove flips the selection and posts the item itself as the event. isMaker is
                // true only in modes 87 and 86, so subscribers receive that mode grouping with the
                // item.
                case R.id.tv_remove:
                    if (item.selected) {
                        item.selected = false;
                    } else {
                        item.selected = true;
                    }
                    // Only mode 87 redraws the row here, so in other modes the toggle label keeps
                    // its old text until the row is bound again.
                    if (mode == 87) {
                        notifyItemChanged(position);
                    }
                    if (mode == 87 || mode == 86) {
                        item.isMaker = true;
                    } else {
                        item.isMaker = false;
                    }
                    EventBus.getDefault().post(item);
                    break;
                case R.id.iv_remove:
                    // Removal is not done by the adapter; it only posts a RemoveUserEvent carrying
                    // the item for a subscriber to handle.
                    RemoveUserEvent removeUserEvent = new RemoveUserEvent();
                    removeUserEvent.item = item;
                    EventBus.getDefault().post(removeUserEvent);
                    break;
                // Same toggle and isMaker rule as tv_remove, except that the row is redrawn in
                // every mode.
                case R.id.iv_add:
                    if (item.selected) {
                        item.selected = false;
                    } else {
                        item.selected = true;
                    }
                    notifyItemChanged(position);
                    if (mode == 87 || mode == 86) {
                        item.isMaker = true;
                    } else {
                        item.isMaker = false;
                    }
                    EventBus.getDefault().post(item);
                    break;
                default:
                    // A tap on the row itself, or on any other child not listed above, acts only
                    // for a non-company row in mode 86, the maker layout. It posts a
                    // GoAddUserEvent with no data; in all other cases the tap does nothing.
                    if (!item.isCompany && mode == 86) {
                        GoAddUserEvent addUserEvent = new GoAddUserEvent();
                        EventBus.getDefault().post(addUserEvent);
                    }
                    break;
            }
        }
    }

    private void startChat(User user) {
        // Compares the target id with the cached logged-in user id and shows a toast instead of
        // opening a chat with oneself.
        if (user.id.equals(UserCache.getInstance().getCache().userid)) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.private_self_tip), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        // The chat screen is reached through the router by name, with the target id and nickname
        // passed as intent extras.
        intent.putExtra("USERID", user.id);
        intent.putExtra("NICKNAME", user.nickname);
        Router.build("CHATACTIVITY").navigate(activity, intent);
    }

    private void followUser(User user) {
        String is_follow = user.is_follow;
        String id = user.id;

        if (followHelper == null) {
            // Relies on setActivity having been called, since the helper is built from that
            // activity's application.
            followHelper = new UserFollowHelper(activity.getApplication());
        }
        // When is_follow is "1", the tap opens a chat if follow_to_msg was set during binding, and
        // unfollows otherwise. Any other value, null included, follows.
        if ("1".equals(is_follow)) {
            if (user.follow_to_msg) {//可以发消息
                //跳转到聊天页面
                Intent intent = new Intent();
                intent.putExtra("USERID", id);
                intent.putExtra("NICKNAME", user.nickname);
                Router.build("CHATACTIVITY").navigate(activity, intent);
            } else {
                followHelper.unfollow((BaseActivity) activity, id);
            }
        } else {
            followHelper.follow((BaseActivity) activity, id);
        }
    }

    /**
     * Makes the same decision as followUser, but takes the flags, id and nickname from a search
     * item instead of a User.
     */
    private void followItem(RenMaiItem item) {
        String is_follow = item.is_follow;
        String id = item.id;

        if (followHelper == null) {
            followHelper = new UserFollowHelper(activity.getApplication());
        }
        if ("1".equals(is_follow)) {
            if (item.follow_to_msg) {//可以发消息
                //跳转到聊天页面
                Intent intent = new Intent();
                intent.putExtra("USERID", id);
                intent.putExtra("NICKNAME", item.nickname);
                Router.build("CHATACTIVITY").navigate(activity, intent);
            } else {
                followHelper.unfollow((BaseActivity) activity, id);
            }
        } else {
            followHelper.follow((BaseActivity) activity, id);
        }
    }


}
