/*
 * Lets the user pick contacts for a caller theme and saves their keys against that theme's id.
 * Contact reading needs the READ_CONTACTS permission: refreshLayout asks for it, and each grant
 * runs initFromIntent. initFromIntent loads contacts asynchronously into onDataLoaded, which sorts
 * them, pre-checks the stored keys and binds the list. Check changes keep a map of selected
 * contacts keyed by id. confirmSelection saves that map and opens a dialog, which ad-scene
 * messages and a 5-second timeout message then update through handleMessage.
 */
package app.core;

import android.content.pm.PackageManager;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import color.phone.theme.videotone.hd3d.R;

import com.airbnb.lottie.LottieAnimationView;
import com.tool.bean.CallerTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThemeContactsActivity extends BaseThemeActivity implements LoadCallback, ContactAdapter.CheckListener, IndexBar.IndexChangedListener {
    public TextView selectedCountView;
    public List<Contact> contacts = new ArrayList<>();
    public CallerTheme theme;
    /**
     * Keyed by contact id, so checking the same contact twice keeps one entry.
     */
    public HashMap<Long, Contact> selectedContacts = new HashMap<>();
    public PreviewDialog previewDialog;
    /**
     * Set once the confirm dialog has posted its delayed timeout message. That message is ignored
     * unless this flag is set.
     */
    public boolean timeoutArmed = false;

    @Override
    public int getBackgroundColor() {
        return R.color.hh;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai;
    }

    @Override
    public int getHeaderIcon() {
        return R.drawable.i5;
    }

    @Override
    public String getTitleText() {
        return getLocalizedString(R.string.he);
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    public final void initFromIntent() {
        // With no theme extra the screen cannot save anything, so it closes at once.
        Serializable serializableExtra = getIntent().getSerializableExtra("EXTRA_KEY_THEME");
        if (serializableExtra == null) {
            finish();
            return;
        }
        maybeShowPreviewAd();
        // theme must be set before loadContactsData, because onDataLoaded reads theme.getId() to
        // find the stored keys.
        this.theme = (CallerTheme) serializableExtra;
        // The count view must exist before contacts load, since onDataLoaded calls onCheckChanged,
        // which writes to it.
        this.selectedCountView = findViewById(R.id.v4);
        this.selectedCountView.setText(getLocalizedString(R.string.he));
        loadContactsData();
        FrameLayout indexBarContainer = findViewById(R.id.i1);
        IndexBar indexBar = new IndexBar(this);
        indexBarContainer.addView(indexBar);
        // The index bar reports letter taps to scrollToLetter and releases to hideIndexLetter.
        indexBar.setIndexChangedListener(this);
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
        // Once the user answers, onPermissionGranted or onPermissionDenied runs.
        askPermissions(new String[]{"android.permission.READ_CONTACTS"});
        findViewById(R.id.v4).setOnClickListener((View view) -> confirmSelection());
    }

    public final void maybeShowPreviewAd() {
        // The ad shows only when the scene is enabled in its config and the ad has already loaded.
        if (!StepType.FUNCTION_OPEN_UI_SHOW_AD.getScene().getInfo().isEnabled()) return;
        PreviewAd ad = (PreviewAd) app.getAdModule().getAdLoader().getSceneOf(StepType.PREVIEW_CALLER_SHOW);
        if (ad.isReady()) ad.show();
    }

    public final void loadContactsData() {
        ContactsRequest request = app.getCallerModule().getSubscriptions().createContactsRequest();
        // Results come back asynchronously to onDataLoaded, since this activity is the
        // LoadCallback.
        app.getCallerModule().getMediaModule().queryContacts(this, request);
    }

    public final void confirmSelection() {
        // Without the permission, the method asks again and returns, so nothing is saved.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            askPermissions(new String[]{"android.permission.READ_CONTACTS"});
            return;
        }
        // An empty selection clears any contacts stored for this theme and confirms with a toast.
        if (selectedContacts.size() == 0) {
            app.getEventStore().clearContacts(theme.getId());
            ToastUtils.show(getLocalizedString(R.string.da));
        } else {
            List<String> contactKeys = new ArrayList<>();
            for (Contact contact : selectedContacts.values()) {
                contactKeys.add(contact.getKey());
            }
            app.getEventStore().saveContacts((int) theme.getId(), contactKeys);
        }
        // An applied theme id of 0 is read as no theme applied. This theme then becomes the
        // applied one, and a message with its id in arg2 is posted.
        if (app.getEventStore().getAppliedThemeId() == 0) {
            app.getEventStore().setAppliedTheme((int) theme.getId());
            Message message = Message.obtain();
            message.what = R.id.lc;
            message.arg2 = (int) theme.getId();
            app.sendMessage(message);
        }
        previewDialog = PreviewDialog.builder(this).setLayout(new DialogLayout(R.layout.bw)).create();
        previewDialog.show();
        // Closing empties the ad container and resets the ad scene before finishing, so the next
        // load starts fresh.
        previewDialog.getView().findViewById(R.id.h4).setOnClickListener((View v) -> {
            ((ViewGroup) previewDialog.getView().findViewById(R.id.hr)).removeAllViews();
            StepType.SETTING_THEME_OTHER.getScene().reset();
            previewDialog.dismiss();
            previewDialog = null;
            finish();
        });
        StepType.SETTING_THEME_OTHER.getScene().load(false);
        timeoutArmed = true;
        // If the ad has not arrived after 5000 ms, the nd message shows the dialog's result
        // without an ad.
        app.sendEmptyMessageDelayed(R.id.nd, 5000L);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case R.id.jz:
                // Each ad event names its scene in obj. Only events for SETTING_THEME_OTHER are
                // acted on here, and only while the dialog is open.
                if (StepType.SETTING_THEME_OTHER.getName().equals(message.obj) && previewDialog != null) {
                    previewDialog.getView().findViewById(R.id.hr).setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.k0:
                if (StepType.SETTING_THEME_OTHER.getName().equals(message.obj) && previewDialog != null) {
                    previewDialog.dismiss();
                }
                break;
            case R.id.k1:
                if (!StepType.SETTING_THEME_OTHER.getName().equals(message.obj)) break;
                updateDialogView(true);
                break;
            case R.id.nd:
                if (!timeoutArmed) break;
                updateDialogView(false);
                break;
            default:
                break;
        }
    }

    public final void updateDialogView(boolean showAd) {
        // Returns when the dialog is already closed, for example when a delayed message arrives
        // after the close button.
        if (previewDialog == null) return;
        ViewGroup dialogView = (ViewGroup) previewDialog.getView();
        if (showAd) {
            ViewGroup adContainer = dialogView.findViewById(R.id.hr);
            // Clears any earlier ad so that two views never stack in the container.
            if (adContainer.getChildCount() >= 1) {
                adContainer.removeAllViews();
            }
            View adView = app.getAdModule().getAdLoader().getSceneOf(StepType.SETTING_THEME_OTHER).getView();
            // A scene with no view leaves the container empty, but the animation and text below
            // still update.
            if (adView != null) {
                adContainer.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        ((LottieAnimationView) dialogView.findViewById(R.id.hl)).playAnimation();
        ((TextView) dialogView.findViewById(R.id.v6)).setText(getLocalizedString(R.string.hr));
    }

    @Override
    public void onCheckChanged(Contact contact, boolean checked) {
        // Unchecking removes by id. Checking adds only when the id is absent.
        if (checked) {
            if (!selectedContacts.containsKey(contact.getId())) {
                selectedContacts.put(contact.getId(), contact);
            }
        } else {
            selectedContacts.remove(contact.getId());
        }
        if (selectedContacts.size() > 0) {
            // With three contacts selected, the label reads "Set (3)". At zero it returns to the
            // default string.
            this.selectedCountView.setText("Set (" + selectedContacts.size() + ")");
        } else {
            this.selectedCountView.setText(getLocalizedString(R.string.he));
        }
    }

    @Override
    public void onDataLoaded(LoadResult result, ServiceException exception, Object userData) {
        this.contacts = app.getCallerModule().getThemeParser().parseContacts(result);
        // A null or empty result leaves the list unbound and the contacts field possibly null,
        // which scrollToLetter guards against.
        if (this.contacts == null || this.contacts.size() == 0) return;
        sortContactsByName();
        List<String> storedContactKeys = app.getEventStore().getContacts(theme.getId());
        for (Contact contact : this.contacts) {
            // Each contact starts unchecked and is checked only when one of the stored keys for
            // this theme equals its key.
            contact.setCheck(false);
            for (String key : storedContactKeys) {
                if (key.equals(contact.getKey())) {
                    contact.setCheck(true);
                    // Also adds the contact to selectedContacts, so a saved selection is in the
                    // map before the user touches anything.
                    onCheckChanged(contact, true);
                }
            }
        }
        ContactAdapter adapter = new ContactAdapter(this, this.contacts, this);
        RecyclerView recyclerView = findViewById(R.id.qc);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPermissionDenied(List<String> permissions, int requestCode) {
        // The toast shows only when at least one permission was refused.
        if (permissions.size() > 0) {
            ToastUtils.show(getLocalizedString(R.string.hj));
        }
    }

    @Override
    public void onPermissionGranted(List<String> permissions, int requestCode) {
        initFromIntent();
    }

    /**
     * Bubble sort using String.compareTo, which is case-sensitive: "Zed" sorts before "bob". Each
     * pass moves the largest remaining name to the end, so the inner bound shrinks by one per
     * pass. For example, [Cy, Al, Bo] becomes [Al, Cy, Bo] and then [Al, Bo, Cy] in pass 0, and
     * pass 1 swaps nothing.
     */
    public final void sortContactsByName() {
        for (int pass = 0; pass < this.contacts.size() - 1; pass++) {
            int index = 0;
            while (index < (this.contacts.size() - 1) - pass) {
                String currentName = this.contacts.get(index).getName();
                if (currentName.compareTo(this.contacts.get(index + 1).getName()) > 0) {
                    Contact temp = this.contacts.get(index);
                    this.contacts.set(index, this.contacts.get(index + 1));
                    this.contacts.set(index + 1, temp);
                }
                index++;
            }
        }
    }

    @Override
    public void scrollToLetter(String letter) {
        if (this.contacts == null) return;
        // The loop stops at the first match, so the list scrolls to the first contact with that
        // initial.
        for (int i = 0; i < this.contacts.size(); i++) {
            String name = this.contacts.get(i).getName();
            // Skips null or empty names, which would fail in substring(0, 1).
            if (name == null || name.length() == 0) continue;
            // The first character is upper-cased in the default locale and must equal letter
            // exactly.
            if (this.contacts.get(i).getName().substring(0, 1).toUpperCase().equals(letter)) {
                TextView letterView = findViewById(R.id.uf);
                letterView.setText(letter);
                letterView.setVisibility(View.VISIBLE);
                ((RecyclerView) findViewById(R.id.qc)).scrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void hideIndexLetter() {
        // Hides the letter overlay that scrollToLetter shows.
        findViewById(R.id.uf).setVisibility(View.GONE);
    }
}
