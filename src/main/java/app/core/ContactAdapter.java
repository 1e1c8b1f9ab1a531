/*
 * Binds contacts to checkable rows in a RecyclerView. Each row shows the photo or a default
 * avatar, the name, and a phone number that is looked up in the contacts provider on first bind.
 * Tapping a row toggles its check and reports the new state to the listener; the check box ignores
 * direct taps. The list is held by reference, so numbers and check flags are written onto the
 * Contact objects in it.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import color.phone.theme.videotone.hd3d.R;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Contact> contacts;
    public CheckListener listener;
    public Context context;

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView nameView, numberView;
        public AppCompatCheckBox checkBox;
        public ImageView photoView;

        public ContactViewHolder(View view) {
            super(view);
            this.root = view.findViewById(R.id.qa);
            this.photoView = view.findViewById(R.id.g0);
            this.nameView = view.findViewById(R.id.un);
            this.numberView = view.findViewById(R.id.ur);
            this.checkBox = view.findViewById(R.id.cu);
        }
    }

    // Reads the first phone number of the contact when none is set yet
    public final void loadPhoneNumber(final Contact contact) {
        // Queries only while the number is unset or empty. The result is stored on the contact, so
        // later binds of the same row skip the query.
        if (contact.getNumber() == null || contact.getNumber().isEmpty()) {
            // The selection is built from the contact id; when several numbers exist, the first
            // row returned is used.
            Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=" + contact.getId(), null, null);

            if (cursor != null) {
                try {
                    // With no phone rows, reading the empty cursor throws; the catch logs it, the
                    // number stays unset, and the next bind queries again.
                    cursor.moveToFirst();
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Spaces and dashes are removed, e.g. "12 34-56" becomes "123456".
                    number = number.replace(" ", "").replace("-", "");
                    contact.setNumber(number);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
    }

    public interface CheckListener {
        void onCheckChanged(Contact contact, boolean checked);
    }

    public ContactAdapter(Context context, List<Contact> contacts, CheckListener listener) {
        this.contacts = contacts;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Size is read from the shared list on each call.
        return this.contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ContactViewHolder holder = (ContactViewHolder) viewHolder;
        final Contact contact;
        contact = this.contacts.get(position);
        // A contact without a photo shows the default avatar, also on a reused row.
        if (contact.getPhotoUri() == null || !AvatarLoader.loadContactPhoto(contact.getPhotoUri(), holder.photoView, this.context)) {
            holder.photoView.setImageResource(R.drawable.he);
        }
        holder.nameView.setText(contact.getName());
        loadPhoneNumber(contact);
        holder.numberView.setText(contact.getNumber());
        // The listener gets the state after the tap, computed before the box flips. The contact's
        // flag flips too, so a reused row shows the same state when bound again.
        holder.root.setOnClickListener(view -> {
            ContactAdapter.this.listener.onCheckChanged(contact, !holder.checkBox.isChecked());
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            contact.setCheck(!contact.isCheck());
        });
        // Taps on the box itself are ignored, so the row listener is the only way to toggle.
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(contact.isCheck());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ContactViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cf, viewGroup, false));
    }
}
