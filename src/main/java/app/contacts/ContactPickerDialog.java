/*
 * Shows a searchable list of the device's phone contacts in a dialog and reports the picked entry
 * to a ContactSelectListener. loadContacts queries the contacts provider and rebuilds two shared
 * structures: keys for row order and contacts for row data. ContactAdapter reads both on each
 * getCount and getView, so every reload is followed by notifyDataSetChanged. Typing in etFilter or
 * pressing search reloads the list, using the text as a case-insensitive name filter. A tap on a
 * row with one number finishes at once, while a row with several numbers opens a PhoneNumberDialog
 * whose choice replaces selectedItem before the listener runs.
 */
package app.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import shared.ui.helper.FontApplier;

import app.ui.util.ViewHelper;
import app.format.PersianFormatter;

import ir.dalnofen.bike.R;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class ContactPickerDialog extends Dialog implements AdapterView.OnItemClickListener, TextWatcher, TextView.OnEditorActionListener {

    public EditText etFilter;
    public ListView lvContacts;
    public Activity activity;
    /**
     * Runs once a final number is chosen; it receives this dialog and reads selectedItem from it.
     */
    public final ContactSelectListener okClick;

    /**
     * The chosen {name, number} pair; after a choice in PhoneNumberDialog it holds only the single
     * number picked there.
     */
    public String[] selectedItem;
    /**
     * Maps each display name to {name, its numbers joined by commas}; rebuilt on every
     * loadContacts.
     */
    public Hashtable<String, String[]> contacts;
    public ContactAdapter itemsAdapter;
    /**
     * Display names in first-seen order, which is the ascending name order of the query; adapter
     * position i maps to keys.elementAt(i).
     */
    public Vector<String> keys;

    public ContactPickerDialog(final Activity activity, final ContactSelectListener okClick) {
        super(activity);
        this.okClick = okClick;
        this.activity = activity;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_contacts);
        FontApplier.applyFont(activity, (ViewGroup) findViewById(R.id.contacts_page));

        this.etFilter = findViewById(R.id.etFilter);
        this.etFilter.addTextChangedListener(this);
        this.etFilter.setOnEditorActionListener(this);
        this.lvContacts = findViewById(R.id.lvContacts);

        // The size is fixed at 90% of each screen side and truncated by the cast, so a 1080 pixel
        // wide screen gives 972.
        int w = (int) (ViewHelper.getScreenWidth(activity) * 0.9);
        int h = (int) (ViewHelper.getScreenHeight(activity) * 0.9);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        lvContacts.setLayoutParams(lp);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // This stops only an outside touch from closing the dialog; the back key still cancels it.
        this.setCanceledOnTouchOutside(false);

        ViewHelper.dimDialogBackground(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> l, final View v, final int position, final long id) {
        // The row tag set in getView is {name, numbers}; a comma there means that name has more
        // than one number.
        selectedItem = (String[]) v.getTag();
        if (selectedItem[1].contains(",")) {
            final String[] numbers = PersianFormatter.split(selectedItem[1], ",");
            Vector pnames = new Vector();
            // Each number becomes its own {name, number} row, so {N, "111,222"} yields {N, "111"}
            // and {N, "222"}.
            for (int i = 0; i < numbers.length; i++) {
                pnames.addElement(new String[]{selectedItem[0], numbers[i]});
            }
            // The nested dialog does not close itself; this listener closes both dialogs and moves
            // the single picked pair into selectedItem before okClick is told.
            final PhoneNumberDialog pnd = new PhoneNumberDialog(activity, new ContactSelectListener() {
                @Override
                public void onOkClick(final Dialog modal) {
                    modal.dismiss();
                    ContactPickerDialog.this.dismiss();
                    ContactPickerDialog.this.selectedItem = ((PhoneNumberDialog) modal).selectedNumber;
                    okClick.onOkClick(ContactPickerDialog.this);
                }
            }, pnames);
            pnd.show();
        } else {
            // With only one number, selectedItem is already the final {name, number}.
            super.dismiss();
            okClick.onOkClick(this);
        }
    }

    public final void loadContacts() {
        // Both this text and each name are lowercased with the same locale, so the substring match
        // ignores case; an empty filter lists every contact.
        String filter = this.etFilter.getText().toString().toLowerCase(Locale.US);
        boolean useFilter = filter.length() > 0;

        ContentResolver cr = activity.getContentResolver();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // The query returns one row per phone number, only for contacts that have a number, sorted
        // by display name so names arrive in order.
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, ContactsContract.Contacts.HAS_PHONE_NUMBER + " > 0", null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        int count = 0;
        // On a null cursor count stays 0, which also keeps the loop below from touching the
        // cursor.
        if (cursor != null) {
            count = cursor.getCount();
        }
        // Fresh collections on each call, so names that no longer match a new filter drop out of
        // the list.
        keys = new Vector<>();
        contacts = new Hashtable<>();
        if (count > 0) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                if (!useFilter || (name.toLowerCase(Locale.US).contains(filter))) {
                    // Rows that share a display name merge into one entry, so two contacts with
                    // the same name show as a single row holding all their numbers.
                    String[] obj = contacts.get(name);
                    if (obj == null) {
                        keys.addElement(name);
                        obj = new String[]{name, ""};
                    }
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // The first number is stored bare and later ones are appended after a comma:
                    // "" becomes "111", then "111,222".
                    if (obj[1] != null && obj[1].length() > 0) {
                        obj[1] = obj[1] + "," + number;
                    } else {
                        obj[1] += number;
                    }
                    contacts.put(name, obj);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every keystroke, querying the provider again with the new text.
        this.loadContacts();
        this.itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Contacts are loaded before the adapter exists, so its first getCount already sees the
        // whole list.
        this.loadContacts();
        this.lvContacts.setOnItemClickListener(this);
        this.itemsAdapter = new ContactAdapter();
        this.lvContacts.setAdapter(this.itemsAdapter);
        this.itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Only these two action or key codes refresh the list. Any other code returns false, so
        // the default handling goes ahead. IME actions come without a key event.
        if ((actionId != EditorInfo.IME_ACTION_SEARCH) && (event == null || KeyEvent.KEYCODE_ENTER != event.getKeyCode())) {
            return false;
        }
        // This is the same reload as afterTextChanged, so the search key queries again even when
        // the text has not changed.
        this.loadContacts();
        this.itemsAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public class ContactAdapter extends ArrayAdapter<Object> {


        public ContactAdapter() {
            super(ContactPickerDialog.this.activity, android.R.layout.simple_list_item_1);
        }

        @Override
        public int getCount() {
            // contacts is null only before the first loadContacts; keys and contacts always hold
            // the same names, so this size equals the number of keys.
            if (contacts == null) {
                return 0;
            } else {
                return contacts.size();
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
            // Row data is found through keys, so rows follow query order rather than the hash
            // table's order.
            String[] obj = contacts.get(keys.elementAt(i));
            TextView lblPhone = v.findViewById(R.id.lblPhone);
            lblPhone.setTag(obj);
            lblPhone.setText("");
            // The picker shows names only: the number label is cleared and hidden here, and
            // numbers appear in PhoneNumberDialog.
            lblPhone.setVisibility(View.GONE);

            TextView lblName = v.findViewById(R.id.lblName);
            lblName.setTag(obj);
            boolean leftAligned = false;
            lblName.setText(obj[0]);
            // Names starting with Latin characters are aligned to the left.
            String name = obj[0];
            // A name that starts with '.' or is blank keeps the right alignment. The bounds are
            // those of the trimmed name, which the checks read.
            if (name != null) {
                // Worked case: "  Ab" trims to "Ab" with length 2, so only the first two trimmed
                // characters are tested, and the length guards keep each charAt inside the string.
                int length = name.trim().length();
                if (length > 0 && name.charAt(0) != '.') {
                    String trimmed = name.trim();
                    // Left alignment needs the first trimmed character at or below code point
                    // 0xFF, and at least one of the first four trimmed characters must pass
                    // FontApplier.isEnglishChar.
                    if (trimmed.charAt(0) <= '\u00ff' && (FontApplier.isEnglishChar(trimmed.charAt(0))
                            || length > 1 && FontApplier.isEnglishChar(trimmed.charAt(1))
                            || length > 2 && FontApplier.isEnglishChar(trimmed.charAt(2))
                            || length > 3 && FontApplier.isEnglishChar(trimmed.charAt(3)))) {
                        leftAligned = true;
                    }
                }
            }
            // Gravity is set on both branches because a recycled row keeps the gravity of the name
            // it last showed.
            if (leftAligned) {
                lblName.setGravity(Gravity.LEFT);
            } else {
                lblName.setGravity(Gravity.RIGHT);
            }

            // onItemClick reads this row tag, not the tags on the labels.
            v.setTag(obj);
            return v;
        }

    }
}
