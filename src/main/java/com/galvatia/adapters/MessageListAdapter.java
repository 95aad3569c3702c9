/*
 * Backs a ListView with one row per message string, inflated from message_item and showing that
 * text. getView recycles rows passed back by the list. It caches each row's text and image views
 * in a ViewHolder kept as the view's tag, so lookups by id happen only when a row is first
 * inflated.
 */
package com.galvatia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatia.R;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {


    Context c;
    ArrayList<String> messageList;
    LayoutInflater inflater;


    public MessageListAdapter(Context cc, ArrayList<String> list) {
        messageList=list;
        c=cc;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across removals or inserts.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            // Only reached for a brand-new row; setTag below stores the holder that later calls
            // recover from recycled views.
            vi = LayoutInflater.from(c).inflate(R.layout.message_item, null);
            holder = new ViewHolder();
            holder.msg = (TextView) vi.findViewById(R.id.tv_msg);
            holder.delete = (ImageView) vi.findViewById(R.id.iv_delete);

            vi.setTag(holder);

        } else {

            holder = (ViewHolder) vi.getTag();

        }
        // Done on every call, so a recycled row is overwritten with the string at its new
        // position.
        holder.msg.setText(messageList.get(position).toString());

        return vi;
    }

    private class ViewHolder {
        TextView msg;
        ImageView delete;
    }
}
