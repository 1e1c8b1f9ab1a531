/*
 * Lets the user pick images and videos from device folders and returns them to the caller.
 * onCreate reads the launching intent's extras, builds the grid adapter and the folder popup, then
 * starts a loader. That loader's onFoldersLoaded callback fills both, showing the first folder.
 * Choosing a folder swaps the grid list, and each change in selection refreshes the count on the
 * done label. Every exit goes through finishWithResult, which returns the list under
 * select6_result with result code 19901026; back returns an empty list.
 */
package app.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import color.phone.theme.videotone.hd3d.R;

import com.pelvenor.entity.Folder;
import com.pelvenor.entity.Media;

import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends BaseActivity implements FolderCallback, View.OnClickListener {

    /**
     * The launching intent, stored first in onCreate; the init methods and updateDoneText read
     * their extras from it.
     */
    public Intent intent;

    public ListPopupWindow folderPopup;

    public RecyclerView recyclerView;

    public TextView categoryView;

    public TextView doneView;

    public FolderAdapter folderAdapter;

    public MediaAdapter mediaAdapter;

    @Override
    public void onFoldersLoaded(ArrayList<Folder> folders) {
        // Assumes a non-empty list: the first folder is shown and named, and get(0) throws on an
        // empty one.
        showFolder(folders);
        categoryView.setText(folders.get(0).name);
        folderAdapter.setFolders(folders);
    }

    public final void markImportedMedia(List<Media> arrayList) {
        for (Media item:arrayList
        ) {
            markImported(item);
        }
    }

    // images need at least 320x480, videos may last at most 15 seconds
    public boolean isValidMedia(Media item) {
        // Only MEDIA_TYPE_IMAGE is treated as an image; every other type goes down the video path.
        if (item.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the dimensions without allocating pixels; if decoding fails the sizes
            // stay -1 and the image is rejected.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(item.path, options);
            // Example: a 320x480 image passes, while a 480x320 one fails because its height is
            // under 480.
            if (options.outHeight<480 || options.outWidth<320){
                return false;
            }else{
                return true;
            }
        } else {
            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(item.path);
                mp.prepare();
                int duration = mp.getDuration();
                mp.release();
                // Duration is in milliseconds, so 15000 passes and 15001 fails; the player is
                // released before returning.
                return duration <= 15000L;
            } catch (Exception e) {
                e.printStackTrace();
                // A file the player cannot open or prepare counts as invalid.
                mp.release();
                return false;
            }
        }
    }

    public void markImported(Media item){
        // imported comes from the shared theme store found under caller6_module, and is true when
        // that store already has a theme for this item.
        item.imported = ((SessionHost)ServiceLocator.get("caller6_module")).getThemeStore().hasThemeNamed(item);
    }

    public void finishWithResult(ArrayList<Media> arrayList){
        Intent data = new Intent();
        data.putParcelableArrayListExtra("select6_result", arrayList);
        // 19901026 is also the code onActivityResult accepts back from a child screen, and it
        // passes that result straight through.
        setResult(19901026, data);
        finish();
    }

    public void showFolder(ArrayList<Folder> folders) {
        Folder folder = folders.get(0);
        markImportedMedia(folder.getMedias());
        mediaAdapter.setMediaList(folder.getMedias());
        updateDoneText();
        // The listener recomputes the label on each change in selection; calling showFolder again
        // replaces it.
        mediaAdapter.setOnMediaSelectListener((view, item, selectedMediaList) -> updateDoneText());
    }

    public void initRecyclerView(){
        GridLayoutManager layoutManager = new GridLayoutManager(this, PickerConfig.SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(PickerConfig.SPAN_COUNT, PickerConfig.SPACING));
        recyclerView.setHasFixedSize(true);
        ArrayList<Media> selectedList = new ArrayList<Media>();
        // These extras give the preselected items and the limits; when they are absent the adapter
        // gets null, 40 items and the default size cap.
        ArrayList<Media> defaultSelectedList = intent.getParcelableArrayListExtra("default6_list");
        int maxSelectCount = intent.getIntExtra("max6_select_count", 40);
        long maxSelectSize = intent.getLongExtra("max6_select_size", 188743680L);
        mediaAdapter = new MediaAdapter(selectedList, this, defaultSelectedList, maxSelectCount,maxSelectSize);
        recyclerView.setAdapter(mediaAdapter);
    }

    public void initFolderPopup() {
        ArrayList<Folder> folders = new ArrayList<>();
        folderAdapter = new FolderAdapter(folders, this);
        folderPopup = new ListPopupWindow(this);
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        folderPopup.setAdapter(folderAdapter);
        // The popup height is 60% of the screen width, e.g. 648 px on a screen 1080 px wide.
        folderPopup.setHeight((int) (ScreenUtils.getScreenWidth(this)*0.6));
        folderPopup.setAnchorView(findViewById(R.id.footer));
        folderPopup.setModal(true);
        // Picking a folder marks it selected, renames the category button and swaps the grid list;
        // unlike showFolder, this does not run markImportedMedia.
        folderPopup.setOnItemClickListener((adapterView, view, i, l) -> {
            folderAdapter.setSelected(i);
            categoryView.setText(folderAdapter.getItem(i).name);
            mediaAdapter.setMediaList(folderAdapter.getSelectedFolderMedia());
            folderPopup.dismiss();
        });
    }

    public void initLoader() {
        // The mode picks the loader: 100 for images, 101 for both (the default) and 102 for
        // videos. The mode is also the loader id, and any other value starts no loader.
        int mode = intent.getIntExtra("select6_mode", 101);
        if (mode == 101){
            getLoaderManager().initLoader(mode,null,new AllMediaLoader(this,this));
        }else if (mode == 100) {
            getLoaderManager().initLoader(mode,null,new ImageMediaLoader(this,this));
        } else if (mode == 102) {
            getLoaderManager().initLoader(mode,null,new VideoMediaLoader(this, this));
        }
    }

    public void updateDoneText(){
        int maxSelectCount = intent.getIntExtra("max6_select_count", 40);
        // Builds the label from the localized done text followed by (selected/max), e.g. (3/40)
        // with three items chosen and the default limit.
        StringBuilder builder = new StringBuilder(PinyinUtil.getFormattedString(this, StringIds.done));
        builder.append("(");
        builder.append(mediaAdapter.getSelectedMedia().size());
        builder.append("/");
        builder.append(maxSelectCount);
        builder.append(")");
        doneView.setText(builder.toString());
    }

    public void updateTitle(){
        // Uses the same mode mapping as initLoader; an unknown mode leaves the layout's own title.
        int mode = intent.getIntExtra("select6_mode", 101);
        if (mode == 101){
            ((TextView)findViewById(R.id.bar_title)).setText("Select Image and Video");
        }else if (mode == 100) {
            ((TextView)findViewById(R.id.bar_title)).setText("Select Image");
        } else if (mode == 102) {
            ((TextView)findViewById(R.id.bar_title)).setText("Select Video");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 returns a selection. Code 1990 replaces the current selection and refreshes
        // the label, 19901026 finishes this screen with that list, and any other code does
        // nothing.
        if (requestCode == 200) {
            ArrayList<Media> arrayList = data.getParcelableArrayListExtra("select6_result");
            if (resultCode == 1990){
                mediaAdapter.setSelectedMedia(arrayList);
                updateDoneText();
            }else  if (resultCode == 19901026) {
                finishWithResult(arrayList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns an empty selection rather than no result.
        finishWithResult(new ArrayList<Media>());
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finishWithResult(new ArrayList<Media>());
        }else if (view.getId() == R.id.category_btn){
            // The category button toggles the folder popup open and shut.
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            }else{
                folderPopup.show();
            }
        }else if (view.getId() == R.id.done){
            finishWithResult(mediaAdapter.getSelectedMedia());
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must be stored before updateTitle and the init methods, which all read its
        // extras.
        intent = getIntent();
        setContentView(R.layout.activity_picker);
        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.btn_back).setOnClickListener(this);
        updateTitle();
        doneView = findViewById(R.id.done);
        categoryView = findViewById(R.id.category_btn);
        categoryView.setText("All Image and Video");
        doneView.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        initRecyclerView();
        initFolderPopup();
        // The loader starts last because its callback uses mediaAdapter and folderAdapter, which
        // the two calls above create.
        initLoader();
        StatusBarTint.apply(this, getResources().getColor(ColorIds.caller_primary_color));
    }

    @Override
    public void onDestroy() {
        // The image loader's resources are recycled before the activity is torn down.
        ImageLoader.get(this).recycle();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
