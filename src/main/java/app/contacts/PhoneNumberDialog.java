/*
 * Shows the numbers of one contact as a list of {name, number} rows and reports the tapped row
 * through a ContactSelectListener. It reuses the contact picker layout, hiding the filter field
 * and replacing the heading, and PhoneNumberAdapter reads the numbers vector given to the
 * constructor. A tap stores that row's pair in selectedNumber and calls the listener, which is
 * left to dismiss the dialog.
 */
package app.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import shared.ui.helper.FontApplier;

import app.ui.util.ViewHelper;

import ir.dalnofen.bike.R;

import java.util.Vector;

public class PhoneNumberDialog extends Dialog implements AdapterView.OnItemClickListener {

    public ListView lvContacts;
    public Activity activity;
    public final ContactSelectListener client;

    /**
     * The {name, number} of the tapped row; it stays null until a row is tapped, and the listener
     * reads it from the dialog passed to it.
     */
    public String[] selectedNumber;
    public PhoneNumberAdapter adapter;
    /**
     * The caller's vector is kept as given, with no copy made; a null vector shows an empty list.
     */
    public Vector<String[]> numbers;

    public PhoneNumberDialog(final Activity activity, final ContactSelectListener client, final Vector<String[]> numbers) {
        super(activity);
        this.client = client;
        this.activity = activity;
        this.numbers = numbers;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_contacts);
        FontApplier.applyFont(activity, (ViewGroup) findViewById(R.id.contacts_page));
        // The shared layout includes the filter field, which has no use in this list.
        findViewById(R.id.etFilter).setVisibility(View.GONE);
        this.lvContacts = findViewById(R.id.lvContacts);

        int w = (int) (ViewHelper.getScreenWidth(activity) * 0.9);
        // The size is 90% of the width and 50% of the height, truncated, so a 1920 pixel tall
        // screen gives 960.
        int h = (int) (ViewHelper.getScreenHeight(activity) * 0.5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lvContacts.setLayoutParams(lp);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView lblHead = findViewById(R.id.lblHead);
        // Replaces the heading of the shared layout with a fixed prompt.
        lblHead.setText("کدام شماره را انتخاب می\u200cکنید؟");
        this.setCanceledOnTouchOutside(false);

        ViewHelper.dimDialogBackground(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The adapter is attached here, once the constructor has stored the numbers, so the first
        // draw lists them all.
        this.lvContacts.setOnItemClickListener(this);
        this.adapter = new PhoneNumberAdapter();
        this.lvContacts.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final AdapterView<?> l, final View v, final int position, final long id) {
        // Each row's tag is its own {name, number} pair, set in getView.
        selectedNumber = (String[]) v.getTag();
        // The dialog is not dismissed here; closing it is left to the listener.
        client.onOkClick(this);
    }

    public class PhoneNumberAdapter extends ArrayAdapter<Object> {


        public PhoneNumberAdapter() {
            super(PhoneNumberDialog.this.activity, android.R.layout.simple_list_item_1);
        }

        @Override
        public int getCount() {
            if (numbers == null) {
                return 0;
            } else {
                return numbers.size();
            }
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewGroup v = (ViewGroup) convertView;
            if (v == null) {
                LayoutInflater vi = activity.getLayoutInflater();
                v = (ViewGroup) vi.inflate(R.layout.dialog_contacts_item, null);
            }

            FontApplier.applyFont(activity, v);
            String[] obj = numbers.elementAt(i);
            TextView lblPhone = v.findViewById(R.id.lblPhone);
            lblPhone.setTag(obj);
            // Unlike the picker list, this list shows the number label, with one number per row.
            lblPhone.setText(obj[1]);

            TextView lblName = v.findViewById(R.id.lblName);
            lblName.setTag(obj);
            lblName.setText(obj[0]);
            // This row tag is what onItemClick reads.
            v.setTag(obj);
            return v;
        }

    }
}
