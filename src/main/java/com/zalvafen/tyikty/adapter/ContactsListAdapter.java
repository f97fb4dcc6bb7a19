/*
 * Lists contacts held as ContentValues and shows a letter header wherever a row's sort-key initial
 * differs from the previous row's, so the list is expected to arrive in sort-key order. Each row's
 * checkbox writes isSelected straight into that contact's ContentValues. getSelectedPhones reads
 * those flags back, and markSent turns matching contacts into sent rows that show a label in place
 * of the checkbox.
 */
package com.zalvafen.tyikty.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalvafen.tyikty.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 联系人列表适配器
 */
public class ContactsListAdapter extends android.widget.BaseAdapter {

    private Context context;
    /**
     * Each entry must hold name, srot_key, phone and the Boolean keys isSelected and isSended;
     * getAsBoolean returns null for a missing key, and unboxing that null throws.
     */
    private List<ContentValues> contacts;

    public ContactsListAdapter(Context context, List<ContentValues> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    static class ContactListItemViewHolder {
        TextView letterHeader;
        TextView nameView;
        CheckBox checkBox;
        TextView sentView;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactListItemViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.i_contact_list_item, null);
            holder = new ContactListItemViewHolder();
            holder.letterHeader = (TextView) view.findViewById(R.id.catalog);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.sentView = (TextView) view.findViewById(R.id.isSent);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_check);
            view.setTag(holder);
        } else {
            holder = (ContactListItemViewHolder) view.getTag();
        }

        // set data to view
        final ContentValues cv = contacts.get(i);
        holder.nameView.setText(cv.getAsString("name"));

        String currentString = getIndexLetter(cv.getAsString("srot_key"));
        // Row 0 is compared with " ", which getIndexLetter never returns, so the first row always
        // shows a header. Sort keys "alice", "Bob" and "bert" give the headers A and B, and the
        // third row's header is hidden.
        String previewString = (i - 1) >= 0 ? getIndexLetter(contacts.get(i - 1).getAsString("srot_key")) : " ";
        // add title
        if (currentString.equals(previewString)) {
            holder.letterHeader.setVisibility(View.GONE);
        } else {
            holder.letterHeader.setVisibility(View.VISIBLE);
            holder.letterHeader.setText(currentString);
        }

        // The new listener is attached before the setChecked call below. Otherwise setChecked on a
        // recycled view would fire the previous row's listener and write this row's state into
        // that other contact.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cv.remove("isSelected");
                cv.put("isSelected", b);
            }
        });

        // A sent contact hides its checkbox, so its isSelected value is not drawn.
        if (cv.getAsBoolean("isSended")) {
            holder.checkBox.setVisibility(View.GONE);
            holder.sentView.setVisibility(View.VISIBLE);
        } else {
            holder.sentView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(cv.getAsBoolean("isSelected"));
        }
        return view;
    }

    /**
     * 获取首字母
     *
     * @param name 排序键
     * @return 大写首字母，非字母时为#
     */
    private String getIndexLetter(String name) {
        String index;
        if (name == null) {
            index = "#";
        } else {
            if (name.trim().length() == 0) {
                index = "#";
            } else {
                // Only the first character after trimming counts: "  zoe" gives "Z", while a key
                // that starts with a digit or a CJK character gives "#".
                char letter = name.trim().substring(0, 1).charAt(0);
                Pattern pattern = Pattern.compile("^[A-Za-z]+$");
                if (pattern.matcher(letter + "").matches()) {
                    index = (letter + "").toUpperCase();
                } else {
                    index = "#";
                }
            }
        }
        return index;
    }

    /**
     * 获取选中phones
     *
     * @return 手机号码集合
     */
    public List<String> getSelectedPhones() {
        List<String> phones = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            // Contacts are scanned in list order, so the phones come back in display order.
            if (contacts.get(i).getAsBoolean("isSelected")) {
                phones.add(contacts.get(i).getAsString("phone"));
            }
        }
        return phones;
    }

    public void markSent(List<String> phones) {
        for (int i = 0; i < phones.size(); i++) {
            String phone = phones.get(i);
            for (int j = 0; j < contacts.size(); j++) {
                ContentValues cv = contacts.get(j);
                // Every contact with a matching phone is changed, duplicates included. Each one is
                // also unselected, so a later getSelectedPhones skips it.
                if (cv.getAsString("phone").equals(phone)) {
                    cv.remove("isSended");
                    cv.put("isSended", true);
                    cv.remove("isSelected");
                    cv.put("isSelected", false);
                }
            }
        }
        // Redraws the list so the sent rows switch from a checkbox to the sent label.
        notifyDataSetChanged();
    }
}
