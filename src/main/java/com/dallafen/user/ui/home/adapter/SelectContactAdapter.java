/*
 * Turns a list of ContactBean into rows with a name, a phone and an optional letter header. A row
 * shows its header when it is the first row or its letter differs from the row above. The list
 * must therefore already be sorted by pinyin, as ContactBean's compareTo does, for each letter to
 * appear once.
 */
package com.dallafen.user.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallafen.user.R;
import com.dallafen.user.ui.home.model.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts with a letter header above the first contact of each letter.
 */
public class SelectContactAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContactBean> mList = new ArrayList<>();

    public SelectContactAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself, not a copy. This does not call notifyDataSetChanged, so the
     * caller must.
     */
    public void setList(List<ContactBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ContactBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Every field, including the header's visibility, is set below,
        // so nothing carries over from an earlier row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact, parent, false);
        }
        TextView tvLetter = convertView.findViewById(R.id.tv_contact_letter);
        TextView tvName = convertView.findViewById(R.id.tv_contact_name);
        TextView tvPhone = convertView.findViewById(R.id.tv_contact_phone);
        ContactBean bean = mList.get(position);
        String letter = letterOf(bean);
        // E.g. pinyins "LI", "LIU", "MA": rows 0 and 2 show L and M, and row 1 hides its header.
        if (position == 0 || !letter.equals(letterOf(mList.get(position - 1)))) {
            tvLetter.setVisibility(View.VISIBLE);
            tvLetter.setText(letter);
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        tvName.setText(bean.getName());
        tvPhone.setText(bean.getPhone());
        return convertView;
    }

    /** The index letter: the pinyin's first character, A-Z or "#". */
    private String letterOf(ContactBean bean) {
        return bean.getPinyin().substring(0, 1);
    }
}
