/*
 * Shows the saved call records in a two-line ListView. refreshState fetches the records from the
 * event store, reverses them and binds them to an ArrayAdapter. That adapter's getView fills in
 * each record's number and formatted time.
 */
package app.core;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import color.phone.theme.videotone.hd3d.R;

import java.util.Collections;
import java.util.List;

/**
 * The call history page (com.cp3A1), opened from the drawer of the home screen: the call records
 * that the call paths saved, newest first, each with its number and time.
 */
public class CallHistoryActivity extends BaseThemeActivity {

    @Override
    public int getLayoutId() {
        return R.layout.history_page;
    }

    @Override
    public String getTitleText() {
        return getLocalizedString(R.string.aa);
    }

    @Override
    public void refreshState() {
        List<CallRecord> records = app.getEventStore().getRecords();
        // Collections.reverse changes the list it is given, so the newest-first order is made by
        // reversing the store's list in place.
        Collections.reverse(records);
        ListView listView = findViewById(R.id.history_list);
        // With no records, the list shows the history_empty view instead.
        listView.setEmptyView(findViewById(R.id.history_empty));
        listView.setAdapter(new ArrayAdapter<CallRecord>(this, android.R.layout.simple_list_item_2, android.R.id.text1, records) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // super.getView inflates or reuses simple_list_item_2 and puts the record's
                // toString in text1, which the next lines replace.
                View view = super.getView(position, convertView, parent);
                // The number goes in text1 and the time in text2, the time read as epoch
                // milliseconds and shown in local time.
                CallRecord record = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(record.getNumber());
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        DateFormat.format("yyyy-MM-dd HH:mm", record.getTime()));
                return view;
            }
        });
    }
}
