/*
 * Shows a debug screen whose list rows each run one action, such as switching the channel, pushing
 * app messages, shifting stored times or fetching the instance token. onCreate builds the list
 * over menuLabels, then initMenu fills menuActions and copies its keys into menuLabels, and
 * onItemClick finds a row's action again through its label. Event tracking is switched on each
 * time the screen is created.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import color.phone.theme.videotone.hd3d.R;

import com.CP3DApp;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DebugActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public EditText channelInput;
    public CP3DApp app;
    /**
     * Row labels in display order; the adapter wraps this same list, so labels added by initMenu
     * are the rows shown.
     */
    public List<String> menuLabels = new ArrayList<>();
    /**
     * A LinkedHashMap keeps insertion order, so the key order copied into menuLabels matches the
     * order the actions were added.
     */
    public Map<String, MenuAction> menuActions = new LinkedHashMap<>();

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        channelInput = findViewById(R.id.e5);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, menuLabels);
        ListView listView = findViewById(R.id.j0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        app = (CP3DApp) AppContextHolder.getInstance();
        // Clearing the container and hiding the clicked view removes the panel shown in that
        // container.
        findViewById(R.id.ii).setOnClickListener((view) -> {
            ViewGroup viewGroup = findViewById(R.id.ij);
            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                viewGroup.removeAllViews();
            }
            view.setVisibility(View.GONE);
        });
        initMenu();
        CP3DApp.getInstance().getEventTracker().setEnabled(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public final void initMenu() {
        // The label includes the channel as it is when initMenu runs and is not rebuilt after a
        // switch. A blank input is ignored, so the channel changes only when text was entered.
        menuActions.put("点击切换为自定义渠道： (当前:" + ChannelManager.getInstance().getChannel() + ")", () -> {
            String val = channelInput.getText().toString();
            if (PinyinUtil.isBlank(val)) {
                return;
            }
            ChannelManager.getInstance().setChannel(val);
        });
        menuActions.put("切换渠道--organic", () -> ChannelManager.getInstance().setChannel("organic"));
        menuActions.put("切换渠道--cpxmas", () -> ChannelManager.getInstance().setChannel("cpxmas"));

        menuActions.put("af 渠道回传", () -> {
            Message msg = Message.obtain();
            msg.obj = "cpxmas";
            msg.what = R.id.m1;
            CP3DApp.getInstance().sendMessage(msg);
        });
        menuActions.put("newly notify", () -> NotificationHelper.showNewlyNotify(app));
        // 12 * 60 * 60 * 1000 is 43,200,000 ms, added to the stored running total so the app
        // appears to have run 12 hours longer.
        menuActions.put("应用运行时间快进 12 小时", () -> ClockPrefs.setTotal(ClockPrefs.getTotal() + 12 * 60 * 60 * 1000));
        menuActions.put("礼物 间隔快进 12 小时", () -> {
            // Moving the stored last show time 12 hours earlier makes the interval since the last
            // showing look 12 hours longer.
            String key = StepType.FUNCTION_TRIGGER.getName() + "_show_time";
            long lastShowTime = app.getAdModule().getAdLoader().getStore().getLong(key);
            lastShowTime = lastShowTime - 12 * 60 * 60 * 1000;
            app.getAdModule().getAdLoader().getStore().putLong(key, lastShowTime);
        });
        menuActions.put("newly 快进 12 小时", () -> {
            String key = StepType.FUNCTION_NEWLY_NOTIFY.getName() + "_show_time";
            long lastShowTime = app.getAdModule().getAdLoader().getStore().getLong(key);
            lastShowTime = lastShowTime - 12 * 60 * 60 * 1000;
            app.getAdModule().getAdLoader().getStore().putLong(key, lastShowTime);
        });
        // The token is fetched asynchronously; the listener shows a toast with either the failure
        // or the token.
        menuActions.put("Get token", () -> FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener((task) -> {
            if (!task.isSuccessful()) {
                Toast.makeText(this, "InstanceID failed: " + task.getException(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Get new Instance ID token
            String token = task.getResult().getToken();
            Toast.makeText(this, "InstanceID Token: " + token, Toast.LENGTH_SHORT).show();
        }));
        menuActions.put("测试来电界面", () -> sendTestMessage());
        menuActions.put("订阅测试(不可逆)", () -> {
            CP3DApp.getInstance().enableCallerFeatures();
            app.sendEmptyMessage(R.id.nq);
        });
        menuActions.put("素材拍摄", () -> new RateDialog(this).show());
        menuActions.put("build info", () -> showBuildInfo());
        // Must run after every put, since the list is copied once from the map's keys.
        menuLabels.addAll(menuActions.keySet());
    }

    public final void showBuildInfo() {
    }

    /**
     * Sends the app a message carrying a fixed number after a 1000 ms delay and sets the caller
     * store state to 1.
     */
    public final void sendTestMessage() {
        Message msg = Message.obtain();
        msg.obj = "1111111111";
        msg.what = R.id.ln;
        app.sendMessageDelayed(msg, 1000L);
        CP3DApp.getInstance().getCallerStore().setState(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position indexes menuLabels, and the label then looks up its action in
        // menuActions.
        String label = menuLabels.get(i);
        menuActions.get(label).run();
    }

    public interface MenuAction {
        void run();
    }
}
