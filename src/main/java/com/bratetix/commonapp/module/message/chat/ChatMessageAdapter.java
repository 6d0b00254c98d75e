/*
 * Binds stored chat rows from the caller's list to item_chat_message views. Each row is aligned by
 * who sent it, shows its text and, for picture types, an image. A sent row that failed gets a
 * status view, and clicking it hands the row back to the MessageSender for another send.
 * BaseAdapter builds the item view and holder through the two factory methods, then calls
 * afterBindViewHolder for each position.
 */
package com.bratetix.commonapp.module.message.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.sender.MessageSender;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseAdapter;
import com.bratetix.smack.db.table.ChatTable;

import java.util.ArrayList;

/** The chat's messages: text, pictures (local file or URL); a failed sent row is resent on click. */
class ChatMessageAdapter extends BaseAdapter<ChatMessageAdapter.Holder, ChatTable> {
    private final MessageSender sender;

    ChatMessageAdapter(Context context, ArrayList<ChatTable> list, MessageSender sender) {
        super(context, list);
        this.sender = sender;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_message, parent, false);
    }

    @Override
    protected Holder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new Holder(itemView);
    }

    @Override
    protected void afterBindViewHolder(Holder holder, int position) {
        ChatTable row = getItem(position);
        ((LinearLayout) holder.itemView).setGravity(row.issend ? Gravity.END : Gravity.START);
        holder.text.setText(row.text);
        // Types 1 and 15 are drawn as pictures; every other type shows text only.
        boolean picture = row.type == 1 || row.type == 15;
        holder.picture.setVisibility(picture ? View.VISIBLE : View.GONE);
        if (picture) {
            // The local file path wins over the URL, so a picture that was never uploaded still
            // shows from the device.
            ImageLoader.display(getContext(), holder.picture, row.file != null ? row.file : row.fileurl);
        }
        boolean failed = row.issend && !row.success;
        holder.status.setVisibility(failed ? View.VISIBLE : View.GONE);
        // The listener is cleared on rows that did not fail, since a reused holder would otherwise
        // keep an earlier row's resend.
        holder.status.setOnClickListener(failed ? v -> sender.dispatchTask(row) : null);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final ImageView picture;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_text);
            picture = itemView.findViewById(R.id.iv_pic);
            status = itemView.findViewById(R.id.tv_status);
        }
    }
}
