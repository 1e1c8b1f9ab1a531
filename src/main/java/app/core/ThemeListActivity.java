/*
 * Shows the user's local caller themes in a three-column grid with edit, delete and import
 * actions, plus an ad slot. refreshLayout wires the back button and status bar tint, and sets up
 * the views only when storage read access is granted; otherwise the screen closes. Themes come
 * from the caller module's theme store. Edit mode toggles the adapter and swaps the edit, cancel
 * and delete icons. Media returned for request 1001 are tagged and saved through the media module,
 * and handler messages either refresh the list or attach the ad view once its scene has loaded.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cp3.cp3A24;
import com.cp3.cp3A25;
import com.cp3.cp3A26;
import com.pelvenor.entity.Media;
import com.tool.bean.CallerTheme;

import java.util.ArrayList;
import java.util.List;

public class ThemeListActivity extends BaseActivity<ResourceContext> implements LoadCallback {

	/**
	 * Replaced wholesale by refreshThemeList and deleteSelectedThemes, and handed to the adapter
	 * through setData.
	 */
	public ArrayList<CallerTheme> themes = new ArrayList<>();
	/**
	 * Created on the first refresh with a non-empty list, so it stays null while there are no
	 * themes; the click handlers check for that.
	 */
	public ThemeAdapter themeAdapter;

	/**
	 * Set when openCaptureIfPermitted has to ask for permissions, so that onPermissionGranted
	 * starts the same activity after the grant and then clears the flag.
	 */
	public boolean isNeedOpenCamera = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Placed before super.onCreate because requestWindowFeature must run before any content is
		// added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Clears the selection flags in the shared theme store so that checks made in edit mode
		// are not left behind after this screen closes.
		getCallerModule().getThemeStore().uncheckAll();
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return LayoutRes.activity_local_theme_list;
	}

	@Override
	public void refreshLayout() {
		findViewById(ViewIds.iv_back).setOnClickListener(v -> finish());
		StatusBarTint.apply(this,getResources().getColor(ColorIds.caller_primary_color));
		// Without storage read access the screen finishes at once; the preview check below runs in
		// both cases.
		if (AccessChecker.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			setupViews();
		} else {
			finish();
		}
		showPreviewIfNeeded();
	}


	public final void setupViews() {
		findViewById(ViewIds.tv_empty).setOnClickListener(v -> showAddWayDialog());
		refreshThemeList();
		// Only requests the ad here. The view is attached later, when the scene-loaded message
		// reaches handleMessage.
		getAdModule().getAdLoader().load(StepType.LOCAL_THEME_LIST);

		findViewById(ViewIds.iv_edit).setOnClickListener(v -> {
			if (themeAdapter == null) {
				return;
			}
			themeAdapter.setEditMode(true);
			// Edit and cancel trade places, and delete is visible only while editing.
			v.setVisibility(View.INVISIBLE);
			findViewById(ViewIds.iv_cancel).setVisibility(View.VISIBLE);
			findViewById(ViewIds.iv_delete).setVisibility(View.VISIBLE);
			Analytics.track(context,"fun","click","local_list_edit");
		});

		findViewById(ViewIds.iv_cancel).setOnClickListener(v -> {
			if (themeAdapter == null) {
				return;
			}
			themeAdapter.setEditMode(false);
			v.setVisibility(View.INVISIBLE);
			findViewById(ViewIds.iv_edit).setVisibility(View.VISIBLE);
			findViewById(ViewIds.iv_delete).setVisibility(View.GONE);
		});

		findViewById(ViewIds.iv_delete).setOnClickListener(v -> deleteSelectedThemes());
		((TextView)findViewById(ViewIds.tv_title)).setText(PinyinUtil.getFormattedString(this,StringIds.custom_theme));
		((TextView)findViewById(ViewIds.tv_empty)).setText(PinyinUtil.getFormattedString(this,StringIds.local_theme_list_empty));
	}

	public final void deleteSelectedThemes() {
		// The list returned by the store replaces the local one; a null or empty result switches
		// the screen to the empty view.
		themes = getCallerModule().getThemeStore().saveUncheckedThemes(themes);
		if (themes == null || themes.isEmpty()) {
			findViewById(ViewIds.rv_theme).setVisibility(View.GONE);
			findViewById(ViewIds.tv_empty).setVisibility(View.VISIBLE);
		} else {
			if (themeAdapter != null) {
				themeAdapter.setData(themes);
			}
		}
		// Once an adapter exists, edit mode is always left after a delete and the edit icon is
		// restored.
		if (themeAdapter != null) {
			themeAdapter.setEditMode(false);
			findViewById(ViewIds.iv_delete).setVisibility(View.GONE);
			findViewById(ViewIds.iv_cancel).setVisibility(View.GONE);
			findViewById(ViewIds.iv_edit).setVisibility(View.VISIBLE);
		}
		getCallerModule().getThemeStore().uncheckAll();
	}

	public final AdManager getAdModule() {
		// Modules are looked up by string key in the shared context, and the cast assumes that key
		// holds this type.
		return (AdManager) context.getModule("a2d6_od25412le");
	}

	public final SessionHost getCallerModule() {
		return (SessionHost) context.getModule("caller6_module");
	}

	public void openCaptureIfPermitted() {
		// All three permissions must already be held. Otherwise all three are requested together,
		// and the launch is deferred to onPermissionGranted.
		if (AccessChecker.hasPermission(this, Manifest.permission.CAMERA) && AccessChecker.hasPermission(this, Manifest.permission.RECORD_AUDIO) && AccessChecker.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			startActivity(new Intent(this, cp3A26.class));
			overridePendingTransition(AnimRes.activity_slid_in, AnimRes.activity_slid_out);
		} else {
			isNeedOpenCamera = true;
			askPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE});
		}
	}

	public void pickMedia() {
		ArrayList<Media> defaultSelect = new ArrayList<>();
		Intent intent = new Intent(this, cp3A24.class);
		intent.putExtra("select6_mode", 101);
		// The size cap is passed as a long: 180 * 1024 * 1024 = 188,743,680 bytes, with at most 10
		// items and an empty default selection. The result comes back with request code 1001.
		intent.putExtra("max6_select_size", 180l * 1024l * 1024l);
		intent.putExtra("max6_select_count", 10);
		intent.putExtra("default6_list", defaultSelect);
		startActivityForResult(intent, 1001);
	}

	public void showAddWayDialog() {
		new AddCustomWayDialog().show(getSupportFragmentManager(), "SelectAddCustomCallerWayFragment");
	}

	public final void refreshThemeList() {
		themes = getCallerModule().getThemeStore().getLocalThemes();
		// The edit icon shows only when there is at least one theme, and cancel is hidden after
		// every refresh.
		findViewById(ViewIds.iv_edit).setVisibility(themes != null && !themes.isEmpty() ? View.VISIBLE : View.GONE);
		findViewById(ViewIds.iv_cancel).setVisibility(View.GONE);
		RecyclerView recyclerView = findViewById(ViewIds.rv_theme);
		// An empty list shows the empty view and returns before the adapter and layout manager are
		// set up.
		if (themes.isEmpty()) {
			recyclerView.setVisibility(View.GONE);
			findViewById(ViewIds.tv_empty).setVisibility(View.VISIBLE);
			return;
		}
		recyclerView.setVisibility(View.VISIBLE);
		findViewById(ViewIds.tv_empty).setVisibility(View.GONE);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		// The adapter is reused across refreshes, but a new GridLayoutManager is attached each
		// time.
		if(themeAdapter == null){
			themeAdapter = new ThemeAdapter(this);
		}
		themeAdapter.setData(themes);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(themeAdapter);
		// Hides the loading view shown during an import. The empty-list return above skips this
		// line, but onDataLoaded hides the view in every case.
		findViewById(ViewIds.layout_loading).setVisibility(View.GONE);
	}

	public final void showPreviewIfNeeded() {
		// The preview scene is shown only if it is already ready; nothing is loaded here.
		PreviewAd sceneAd = (PreviewAd) StepType.PREVIEW_CALLER_SHOW.getScene();
		if(sceneAd.isReady()){
			sceneAd.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 19901026 combined with request 1001 starts an import; RESULT_OK for
		// request 1002 refreshes the list instead.
		if (resultCode == 19901026) {
			if (requestCode == 1001) {
				ArrayList<Media> selectedMedias = data.getParcelableArrayListExtra("select6_result");
				if (selectedMedias.isEmpty()) {
					return;
				}
				// When the caller module is not unlocked, importCompleted is reset and another
				// activity is started for request 1002; otherwise the loading view is shown. The
				// import runs in both cases.
				if (!getCallerModule().isUnlocked()) {
					ImportLocalThemeActivity.importCompleted = false;
					startActivityForResult(new Intent(this, cp3A25.class), 1002);
				} else {
					findViewById(ViewIds.layout_loading).setVisibility(View.VISIBLE);
				}
				// The reward is given once. The flag is stored first, then the counter is read,
				// increased by one and saved, with a toast, so a count of 2 becomes 3.
				if (!Preferences.getInstance().getBoolean("HAS_DIY_THEME_REWARD", false)) {
					Preferences.getInstance().putBoolean("HAS_DIY_THEME_REWARD", true);
					int rewardCount = Preferences.getInstance().getInt("REW35ARD_COUNT", 0);
					ToastUtils.show(getLocalizedString(StringIds.win_a_coin));
					Preferences.getInstance().putInt("REW35ARD_COUNT", rewardCount + 1);
				}
				importMedia(selectedMedias);
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
			refreshThemeList();
		}
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		int messageId = msg.what;
		if (ViewIds.msg_refresh_custom_theme_list == messageId || messageId == ViewIds.msg_save_caller_theme_success) {
			refreshThemeList();
		} else if (MessageIds.msg_ad_common_scene_loaded == messageId) {
			onAdSceneLoaded((String) msg.obj);
			msg.arg1 = MessageIds.msg_mob_message_end;
		}
	}

	public final void onAdSceneLoaded(final String sceneName) {
		// Messages for other scenes are ignored; only this screen's own scene attaches its view.
		if (StepType.LOCAL_THEME_LIST.getName().equals(sceneName)) {
			loadAdContainer();
		}
	}

	public final void loadAdContainer() {
		final ViewGroup containerView = findViewById(ViewIds.layout_ad_container);
		// A container that already has a child is left alone, so repeated scene-loaded messages
		// never add a second ad view.
		if (containerView.getChildCount() > 0) {
			return;
		}
		final View adView = getAdModule().getAdLoader().getSceneOf(StepType.LOCAL_THEME_LIST).getView();
		if (adView != null) {
			containerView.addView(adView);
		}
	}


	public final void importMedia(ArrayList<Media> medias) {
		for (Media media : medias) {
			// Every selected item is tagged as a local import before the whole list is handed to
			// the media module.
			media.setSource("FROM_LOCAL_IMPORT");
		}

		getCallerModule().getMediaModule().saveThemes(this, new ImportMediaRequest(), medias);
	}

	@Override
	public void onPermissionGranted(List<String> perms, int requestCode) {
		super.onPermissionGranted(perms, requestCode);
		// Only CAMERA and RECORD_AUDIO are checked in the granted list, and only when a launch was
		// deferred. Clearing the flag keeps a later grant from starting the activity again.
		if (perms.contains(Manifest.permission.CAMERA) && isNeedOpenCamera && perms.contains(Manifest.permission.RECORD_AUDIO)) {
			isNeedOpenCamera = false;
			startActivity(new Intent(this, cp3A26.class));
			overridePendingTransition(AnimRes.activity_slid_in, AnimRes.activity_slid_out);
		}
	}

	@Override
	public void onPermissionDenied(List<String> perms, int requestCode) {
		super.onPermissionDenied(perms, requestCode);
	}

	@Override
	public void finish() {
		super.finish();
		// The fade transition applies on every finish, including the back button and the exit for
		// missing permission.
		overridePendingTransition(AnimRes.fade_in, AnimRes.fade_out);
	}

	@Override
	public void onDataLoaded(LoadResult loadResult, ServiceException throwable, Object o) {
		// Code 0 is the only result that refreshes the list, but the loading view shown at the
		// import's start is hidden and msg_import_completed is dispatched in every case.
		if (loadResult.getCode() == 0) {
			refreshThemeList();
		}
		findViewById(ViewIds.layout_loading).setVisibility(View.GONE);
		// The flag is set before msg_import_completed is sent, so anything that handles that
		// message already sees it as true.
		ImportLocalThemeActivity.importCompleted = true;
		context.sendEmptyMessage(ViewIds.msg_import_completed);
	}

	public void onDataChanged() {

	}
}
