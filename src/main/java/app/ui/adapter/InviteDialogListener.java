/*
 * Receives the contact picked in a ContactPickerDialog and writes it into the InviteAdapter's
 * phone list at the row that opened the picker.
 */
package app.ui.adapter;

import android.app.Dialog;

import app.contacts.ContactPickerDialog;
import app.contacts.ContactSelectListener;

public class InviteDialogListener implements ContactSelectListener
{
    public final InviteAdapter adapter;
    public final int position;

    public InviteDialogListener(InviteAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onOkClick(Dialog dialog)
    {
        // The callback hands over a plain Dialog, so it is cast back to read selectedItem, whose
        // element 1 becomes the row's phone value.
        final ContactPickerDialog picker = (ContactPickerDialog) dialog;
        // The vector update and the invalidation are posted to the page's UI thread, so the list
        // rebuild runs where views may be touched.
        adapter.page.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                adapter.phones.setElementAt(picker.selectedItem[1], position);
                adapter.notifyDataSetInvalidated();
            }
        });
    }
}
