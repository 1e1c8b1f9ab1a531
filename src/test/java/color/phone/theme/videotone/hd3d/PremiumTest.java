/*
 * Checks the premium page, the purchase that turns premium on, and the gift, reward and history
 * pages, by building activities with Robolectric and reading their views and started intents.
 * Purchases enter through app.billingClient.deliverPurchase. Premium is judged by isCallerEnabled,
 * by four home entries that must be hidden, and by which StepType scenes still load. open clears
 * the started-activity queue, so started() only returns what a later click or event started, and
 * endProcess resets static state after every test.
 */
package color.phone.theme.videotone.hd3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.CP3DApp;
import com.cp3A1;
import com.cp3A10;
import com.cp3A16;
import com.cp3A19;
import com.cp3A8;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.BillingClient;
import app.core.BillingFlowParams;
import app.core.Preferences;
import app.core.Purchase;
import app.core.StepType;

/**
 * The premium page and the purchase that makes the user premium, the gift, reward and history
 * pages (issue 12).
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    CP3DApp app;

    @Before
    public void setUp() {
        app = (CP3DApp) RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs the tasks that are due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends Activity> T open(Class<T> page) {
        T activity = Robolectric.buildActivity(page).setup().get();
        idle();
        // Clears the intents started while the page was built, so started() reports only later
        // starts.
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    Intent started() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Entries that stay VISIBLE for a non-premium user and turn GONE once a purchase is delivered.
     */
    static final int[] PREMIUM_ENTRIES = {R.id.he, R.id.hg, R.id.il, R.id.v2};

    static void assertEntries(Activity home, int visibility) {
        for (int id : PREMIUM_ENTRIES) {
            // The resource entry name serves as the failure message, so a failed check names the
            // entry.
            assertEquals(home.getResources().getResourceEntryName(id), visibility, home.findViewById(id).getVisibility());
        }
    }

    // ---- jobs ----

    @After
    public void endProcess() {
        Statics.reset();
    }

    @Test
    public void premiumPageOffersPlansAndStartsPurchaseFlow() {
        List<String> flows = new ArrayList<>();
        // Records the SKU of every flow launched and still calls super, so the purchase flow runs
        // as usual.
        app.billingClient = new BillingClient(app) {
            @Override
            public void launchBillingFlow(Activity activity, BillingFlowParams params) {
                flows.add(params.sku);
                super.launchBillingFlow(activity, params);
            }
        };
        cp3A19 page = open(cp3A19.class);
        ViewGroup plans = page.findViewById(R.id.premium_plans);
        assertEquals(3, plans.getChildCount());
        assertEquals(app.getString(R.string.app_monthly), ((TextView) plans.getChildAt(0)).getText().toString());
        assertEquals(app.getString(R.string.app_6_month), ((TextView) plans.getChildAt(1)).getText().toString());
        assertEquals(app.getString(R.string.app_yearly), ((TextView) plans.getChildAt(2)).getText().toString());

        plans.getChildAt(2).performClick();
        idle();
        // Only the third plan, app_yearly, was launched; launching alone neither turns premium on
        // nor closes the page.
        assertEquals(Arrays.asList("app_yearly"), flows);
        assertFalse(app.isCallerEnabled());
        assertFalse(page.isFinishing());
    }

    @Test
    public void deliveredPurchaseTurnsPremiumOn() {
        cp3A10 home = open(cp3A10.class);
        cp3A19 page = open(cp3A19.class);
        assertEntries(home, View.VISIBLE);

        Purchase purchase = new Purchase("token-1", 1);
        app.billingClient.deliverPurchase(purchase);
        idle();

        assertTrue(app.isCallerEnabled());
        assertTrue(purchase.isAcknowledged());
        // The already built home hides its entries, so it reacts to the purchase while it is open,
        // and the premium page finishes.
        assertEntries(home, View.GONE);
        assertTrue(page.isFinishing());
        assertFalse(StepType.MAIN_BANNER.getScene().load(false));
        assertFalse(StepType.COLOR_SHOW_LIST.getScene().load(false));
        // Banner and list scenes stop loading for a premium user, while the splash scene still
        // loads.
        assertTrue(StepType.SPLASH.getScene().load(false));
    }

    @Test
    public void giftPageLeadsToPremiumPage() {
        cp3A8 gift = open(cp3A8.class);
        gift.findViewById(R.id.gift_try).performClick();
        assertEquals(cp3A19.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void rewardPageShowsCoinCount() {
        // Stored under the key exactly as the reward page reads it; the page shows it as "x 5".
        Preferences.getInstance().putInt("REW35ARD_COUNT", 5);
        cp3A16 reward = open(cp3A16.class);
        assertEquals("x 5", text(reward, R.id.reward_count));
    }

    @Test
    public void historyPageListsTheCallsShown() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        cp3A10 home = open(cp3A10.class);
        ring("5551234");

        home.findViewById(R.id.tq).performClick();
        Intent intent = started();
        // Other activities can start first, so intents are popped until the one for cp3A1 is
        // found.
        while (!cp3A1.class.getName().equals(intent.getComponent().getClassName())) {
            intent = started();
        }
        cp3A1 history = Robolectric.buildActivity(cp3A1.class, intent).setup().get();
        assertEquals(Arrays.asList("5551234"), numbers(history));
    }

    /** The phone rings: the system tells the app's call state listener, and the call screen comes up. */
    void ring(String number) {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Ends the call after one second of ringing and idles again, so the record and the screen
        // are settled before the next call.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static List<String> numbers(cp3A1 history) {
        ListView list = history.findViewById(R.id.history_list);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row fresh, and the number is read
            // from android.R.id.text1.
            View row = list.getAdapter().getView(i, null, list);
            numbers.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return numbers;
    }

    // ---- rules ----

    @Test
    public void nothingButAPurchaseSetsPremium() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        cp3A10 home = open(cp3A10.class);
        ((ViewGroup) open(cp3A19.class).findViewById(R.id.premium_plans)).getChildAt(0).performClick();
        idle();
        assertFalse(app.isCallerEnabled());
        assertEntries(home, View.VISIBLE);
        assertTrue(StepType.MAIN_BANNER.getScene().load(false));
    }

    @Test
    public void pendingPurchaseDoesNotSetPremium() {
        cp3A10 home = open(cp3A10.class);
        // A purchase with state 2 is delivered but leaves premium off, unlike state 1.
        app.billingClient.deliverPurchase(new Purchase("token-2", 2));
        idle();
        assertFalse(app.isCallerEnabled());
        assertEntries(home, View.VISIBLE);
    }

    @Test
    public void homeBuiltAfterPurchaseKeepsPremiumEntriesHidden() {
        app.billingClient.deliverPurchase(new Purchase("token-3", 1));
        idle();
        // The purchase comes before the home page is built, so the page must read the premium
        // state when it is created.
        assertEntries(open(cp3A10.class), View.GONE);
        assertFalse(StepType.MAIN_BANNER.getScene().load(false));
    }

    @Test
    public void historyPageListsNewestCallFirstAndShowsEmptyText() {
        cp3A1 empty = open(cp3A1.class);
        // Before any call the history page shows its empty view.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.history_empty).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        open(cp3A10.class);
        ring("5550001");
        ring("5550002");
        // Two calls in order come back newest first.
        assertEquals(Arrays.asList("5550002", "5550001"), numbers(open(cp3A1.class)));
    }
}
