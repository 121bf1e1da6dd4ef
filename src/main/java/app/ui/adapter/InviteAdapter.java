/*
 * Backs an editable list of phone numbers kept in the phones vector, which the adapter both reads
 * and writes. Each row's EditText copies its edits back into the vector at its own position. The
 * add button appends an empty entry, and the contacts button opens a ContactPickerDialog whose
 * InviteDialogListener replaces the entry for that row. Each change to the list's size or to an
 * entry from the picker calls notifyDataSetInvalidated, so the list rebuilds every row from the
 * vector.
 */
package app.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.contacts.ContactPickerDialog;
import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class InviteAdapter extends BaseAdapter {

    /**
     * Shared with InviteDialogListener; row positions index straight into it, so entries are
     * replaced in place and only the add button changes its size.
     */
    public Vector<String> phones;
    public LaunchPage page;

    public InviteAdapter(@NonNull LaunchPage page, Vector<String> phones) {
        this.phones = phones;
        this.page = page;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each EditText
        // carries exactly one watcher, bound to this call's position.
        final View v = LayoutInflater.from(page)
                .inflate(R.layout.adp_invite_row, null);
        FontApplier.applyFont(page, (ViewGroup) v);

        EditText phone = v.findViewById(R.id.phone);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        // The text is set before the watcher is attached, so filling the row does not write the
        // same value back into the vector.
        phone.setText(phones.elementAt(position));

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Replaces rather than inserts, so the vector length stays equal to the row count;
                // for example, typing in row 2 of three rows changes only element 2.
                phones.setElementAt(s.toString(), position);
            }
        });

        v.findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: the vector ["a", "b"] becomes ["a", "b", ""], and the rebuilt list
                // shows a third, empty row.
                phones.add("");
                notifyDataSetInvalidated();
            }
        });

        v.findViewById(R.id.contacts_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // page.listener opens the picker once a permission request is granted; on the
                // granted path it is cleared and the picker opens at once.
                page.listener = () -> new ContactPickerDialog(page, new InviteDialogListener(InviteAdapter.this, position)).show();
                // The picker opens only when contacts access is already granted; otherwise it is requested
                Activity activity = page;
                boolean granted = true;
                // Before Android M there is no runtime check, so granted stays true and the picker
                // opens at once; otherwise a missing permission is requested with request code 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                    granted = false;
                }
                if (granted) {
                    page.listener = null;
                    ContactPickerDialog dialog = new ContactPickerDialog(page, new InviteDialogListener(InviteAdapter.this, position));
                    dialog.show();
                }
            }
        });

        return v;
    }

}
