/*
 * Robolectric tests of downloading course episodes, with storages, free space, network and the
 * media player supplied by shadows, alongside a stub server. The long test picks episodes in the
 * download dialog and runs each DownloadService start the app requests through runStartedServices.
 * It pauses and resumes from the download tab, compares the saved files with the bytes fetched
 * from the same URLs, and plays one episode offline. It then deletes and clears the episodes,
 * changes settings, and downloads again from the play screen onto the second storage. A second
 * test checks that leaving the app with background download off pauses what is queued, and a third
 * draws two custom views. The ids and service fields gather the started downloads within one test.
 */
package com.netease.vopen.tablet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.netease.vopen.app.VopenApplication;
import com.netease.vopen.format.ConnectivityUtil;
import com.netease.vopen.tablet.activity.VopenPlayActivity;
import com.netease.vopen.tablet.activity.VopenPreferenceActivity;
import com.netease.vopen.tablet.view.DiskVolumeView;
import com.netease.vopen.tablet.view.LoadingImageViewLayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;
import vopen.api.NetTestRunner;
import vopen.app.BaseApplication;
import vopen.db.DbApi;
import vopen.db.DownloadDao;
import vopen.db.DownloadStatus;
import vopen.download.DownloadService;
import vopen.download.DownloadThread;
import vopen.util.FileUtil;

/** J9: a user downloads episodes from the course detail, manages them in the download tab and sets the download path. */
@RunWith(NetTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xlarge-land-mdpi")
public class DownloadsTest {
    /**
     * The course whose episodes are downloaded; it is also the file name prefix, as in PLID +
     * "_3.mp4".
     */
    private static final String PLID = "MA1JUST01";

    private final VopenApplication app = (VopenApplication) RuntimeEnvironment.getApplication();
    /**
     * Created from the first started intent and reused for every later command, so all downloads
     * run in one service instance; it is destroyed in the finally block.
     */
    private ServiceController<DownloadService> service;
    /**
     * The _id extra of every start intent, in the order run. Each test gets a new list, since
     * JUnit builds a new instance per test method.
     */
    private final List<Integer> ids = new ArrayList<Integer>();

    @Test
    public void downloadTwoEpisodesPauseResumePlayOfflineDeleteClearAndChangeThePath() throws Exception {
        // Two storages are expected: index 0 is the primary, and index 1 is the second one that
        // later becomes the download path.
        List<File> storages = mountStorages();
        assertEquals(2, storages.size());
        File sdcard = storages.get(1);
        // slow reads, so that the pause comes while each range still has more than the 100 KB a resumed range needs
        DownloadThread.BUFFER_SIZE = 256;
        StubServer.start();
        try {
            FragmentActivity main = Host.startMain();

            // the dialog: two episodes chosen, their size against the free space
            View dialog = openDownloadDialog(main);
            GridView episodes = (GridView) dialog.findViewById(R.id.download_dialog_gridview);
            // The course has three episodes, and clicking positions 0 and 1 selects two. At 400KB
            // each, as the download tab later shows, the summary reads 800KB.
            assertEquals(3, episodes.getCount());
            episodes.performItemClick(episodes.getChildAt(0), 0, 0);
            episodes.performItemClick(episodes.getChildAt(1), 1, 1);
            assertTrue(text(dialog, R.id.download_dialog_desc), text(dialog, R.id.download_dialog_desc)
                    .startsWith("已选2集，共800KB"));
            dialog.findViewById(R.id.download_dialog_confirm).performClick();
            assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
            // Confirming queues the downloads and requests the service, but nothing runs until
            // runStartedServices, which must yield one id per episode.
            runStartedServices();
            assertEquals(2, ids.size());
            int first = ids.get(0);
            int second = ids.get(1);

            // the download tab: the first episode downloading with its progress, the second waiting
            ((SherlockFragmentActivity) main).getSupportActionBar().setSelectedNavigationItem(3);
            // Navigation item 3 is the download tab. The wait needs the first id to be current and
            // more than 4000 downloaded, so the progress text is there to read.
            Host.waitFor("first episode downloading", 10000, () -> BaseApplication.getCurrentDownloadId() == first
                    && BaseApplication.getDownloadedSize() > 4000);
            String tab = Host.texts(main);
            // One download runs at a time: the tab shows the first one's progress against 400KB
            // and the second as waiting.
            assertTrue(tab, tab.contains("正在下载\n") && tab.contains("/400KB\n") && tab.contains("等待下载"));

            // pause the first: it stops where it is, the second goes on to the end
            clickItem(main, 0);
            // Clicking the downloading item pauses it. The buffer then goes back to 8192 so the
            // second episode can finish inside the 30000 wait.
            DownloadThread.BUFFER_SIZE = 8192;
            Host.show(main, "j9-1-paused");
            Host.waitFor("second done", 30000, () -> status(second) == DownloadStatus.DOWNLOAD_DONE);
            assertEquals(DownloadStatus.DOWNLOAD_PAUSE, status(first));
            assertTrue(Host.texts(main).contains("已暂停"));

            // resume it: waiting again, then downloaded to the end
            clickItem(main, 0);
            // Clicking the paused item again requests a new service start, which is run here like
            // the first ones.
            runStartedServices();
            // Done means both the DONE status and no current download (-1), so the service is idle
            // before the files are read.
            Host.waitFor("first done", 30000, () -> status(first) == DownloadStatus.DOWNLOAD_DONE
                    && BaseApplication.getCurrentDownloadId() == -1);
            Host.settle(300);
            Host.show(main, "j9-2-downloaded");
            // Each saved file must match, byte for byte, what the same episode URL returns. This
            // shows that the paused download was resumed with no bytes lost or repeated.
            for (int n = 1; n <= 2; n++) {
                assertArrayEquals(fetch("http://mov.example/" + PLID + "/" + n + ".mp4"),
                        Files.readAllBytes(new File(FileUtil.getDownloadedFilePath(app, PLID, n, true)).toPath()));
            }
            assertEquals(2, count(Host.texts(main), "下载完成"));

            // play a downloaded episode with no network and no server
            clickItem(main, 0);
            // With every episode done, clicking one starts the player instead of pausing it.
            Intent play = shadowOf(main).getNextStartedActivity();
            assertEquals(VopenPlayActivity.class.getName(), play.getComponent().getClassName());
            // The server is stopped and the active network removed, so the player has only the
            // local file to use.
            StubServer.stop();
            ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            String path = FileUtil.getDownloadedFilePath(app, PLID, 1, true);
            // The shadow media player is given info for the downloaded path: 60000 ms long with no
            // preparation delay. The create listener collects each player the activity makes.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
            List<MediaPlayer> players = new ArrayList<MediaPlayer>();
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
            Activity player = Robolectric.buildActivity(VopenPlayActivity.class, play).setup().get();
            Host.settle(500);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(find(player.getWindow().getDecorView(),
                    SurfaceView.class)).getFakeSurfaceHolder();
            // The test fires surfaceCreated itself on each callback registered with the fake
            // surface holder.
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            Host.waitFor("playing", 10000, () -> !players.isEmpty() && players.get(0).isPlaying());
            // The player's data source must be the local file path.
            assertEquals(DataSource.toDataSource(path), shadowOf(players.get(0)).getDataSource());
            player.finish();
            // The saved network info is put back so the later steps run online again.
            shadowOf(connectivity).setActiveNetworkInfo(network);

            // edit: delete the first episode, then clear the rest; their files go
            main.findViewById(R.id.download_edit_button).performClick();
            // In edit mode a click selects the item instead of playing it. Confirming deletes it,
            // and the path lookup returns null once its file is gone.
            clickItem(main, 0);
            confirm(main, "删除", "确定要删除选中的项吗？");
            assertNull(FileUtil.getDownloadedFilePath(app, PLID, 1, true));
            assertNotNull(FileUtil.getDownloadedFilePath(app, PLID, 2, true));
            tab = Host.texts(main);
            assertTrue(tab, tab.contains("第2集") && !tab.contains("第1集"));
            main.findViewById(R.id.download_edit_button).performClick();
            // Clearing removes the remaining episode and leaves no active downloads in the
            // database.
            confirm(main, "清空", "确定要清空全部吗？");
            assertNull(FileUtil.getDownloadedFilePath(app, PLID, 2, true));
            assertFalse(Host.texts(main).contains("第2集"));
            assertEquals(0, DownloadDao.getActiveDownloadCount(app));

            // settings: background download off, download path on the SD card
            ImageButton more = find(main.getWindow().getDecorView(), ImageButton.class,
                    v -> shadowOf(v).getOnClickListener() == main);
            // The menu button is the visible ImageButton whose click listener is the activity
            // itself; item 1 of its popup list opens the preferences.
            more.performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView menuItems = find(menu.getContentView(), ListView.class);
            menuItems.performItemClick(menuItems.getChildAt(1), 1, 1);
            Intent settings = shadowOf(main).getNextStartedActivity();
            Activity prefs = Robolectric.buildActivity(VopenPreferenceActivity.class, settings).setup().get();
            // The download setting row reveals the background checkbox and the path rows.
            prefs.findViewById(R.id.download_setting).performClick();
            Host.settle(300);
            Host.show(prefs, "j9-3-settings");
            CheckBox background = (CheckBox) prefs.findViewById(R.id.back_down_checkbox);
            // Background download starts enabled. Clicking the row, not the box, unchecks it and
            // turns the stored setting off.
            assertTrue(background.isChecked());
            prefs.findViewById(R.id.back_download).performClick();
            assertFalse(background.isChecked());
            assertFalse(ConnectivityUtil.isBackgroundDownloadEnabled(app));

            ViewGroup paths = (ViewGroup) prefs.findViewById(R.id.download_path_container);
            List<View> rows = new ArrayList<View>();
            // Only children holding a radio button count as path rows, one per storage mounted
            // above.
            for (int i = 0; i < paths.getChildCount(); i++) {
                if (paths.getChildAt(i).findViewById(R.id.download_path_radio_button) != null) {
                    rows.add(paths.getChildAt(i));
                }
            }
            assertEquals(2, rows.size());
            // The primary storage starts checked, and the second row shows the SD card path with
            // the download folder appended.
            assertTrue(radio(rows.get(0)).isChecked());
            assertEquals(sdcard.getAbsolutePath() + "/netease/vopen/course_download/",
                    text(rows.get(1), R.id.download_path_value));
            // Clicking a row moves the check to it and changes the download directory the app
            // reports.
            rows.get(1).performClick();
            assertFalse(radio(rows.get(0)).isChecked());
            assertTrue(radio(rows.get(1)).isChecked());
            assertEquals(new File(sdcard, "netease/vopen/course_download").getAbsolutePath(),
                    FileUtil.getDownloadDir(app));

            // the play screen's menu: download the episode being played, now onto the SD card
            StubServer.start();
            // The player opens course PLID at episode 3 and loads its details from the server,
            // which is why the server is restarted above and the test waits for the episode title.
            Activity playing = Robolectric.buildActivity(VopenPlayActivity.class, new Intent(app, VopenPlayActivity.class)
                    .putExtra("vopen_video_detail_plid", PLID).putExtra("vopen_video_detail_pnum", 3)).setup().get();
            Host.waitFor("episode 3", 10000, () -> Host.texts(playing).contains("第3集"));
            playing.findViewById(R.id.video_download_custom_item).performClick();
            ListView downloadMenu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView(), ListView.class);
            assertEquals("下载本集", downloadMenu.getAdapter().getItem(0).toString());
            // The menu's first item downloads the current episode; performItemClick is given a
            // null view, with only the position mattering here.
            downloadMenu.performItemClick(null, 0, 0);
            // The start request may arrive after the click returns. The wait only peeks at the
            // queue, leaving the intent for runStartedServices to take and run.
            Host.waitFor("queued", 10000, () -> shadowOf(app).peekNextStartedService() != null);
            runStartedServices();
            // The newest id is the last one appended by runStartedServices.
            int third = ids.get(ids.size() - 1);
            Host.waitFor("third done", 30000, () -> status(third) == DownloadStatus.DOWNLOAD_DONE);
            Host.waitFor("the download tab lists it", 5000, () -> Host.texts(main).contains("第3集"));
            // The file is read from the SD card's download folder, showing the changed path took
            // effect.
            assertArrayEquals(fetch("http://mov.example/" + PLID + "/3.mp4"),
                    Files.readAllBytes(new File(sdcard, FileUtil.DOWNLOAD_DIR + PLID + "_3.mp4").toPath()));
        } finally {
            // Puts back the static buffer size, destroys the shared service and stops the server
            // even when an assertion failed.
            DownloadThread.BUFFER_SIZE = 8192;
            if (service != null) {
                service.destroy();
            }
            StubServer.stop();
        }
    }

    /** 允许后台下载 off: leaving the app on Wi-Fi stops the download service and pauses what was queued. */
    @Test
    public void leavingTheAppWithBackgroundDownloadOffPausesTheDownloads() throws Exception {
        mountStorages();
        // Background download is switched off and a connected Wi-Fi network is reported before the
        // main screen starts.
        ConnectivityUtil.setBackgroundDownloadEnabled(app, false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StubServer.start();
        try {
            FragmentActivity main = Host.startMain();
            View dialog = openDownloadDialog(main);
            GridView episodes = (GridView) dialog.findViewById(R.id.download_dialog_gridview);
            episodes.performItemClick(episodes.getChildAt(0), 0, 0);
            dialog.findViewById(R.id.download_dialog_confirm).performClick();
            // The service start is only read for its _id and never run, so the download stays
            // waiting.
            int id = shadowOf(app).getNextStartedService().getIntExtra("_id", -1);
            assertEquals(DownloadStatus.DOWNLOAD_WAITTING, status(id));

            // performDestroy is called through reflection to act as leaving the app. It must stop
            // DownloadService and mark the queued download paused.
            ReflectionHelpers.callInstanceMethod(main, "performDestroy"); // the app is left
            assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertEquals(DownloadStatus.DOWNLOAD_PAUSE, status(id));
        } finally {
            // Downloads are cleared and the server stopped even if an assertion failed.
            DbApi.clearDownloads(app);
            StubServer.stop();
        }
    }

    /** 全部 -> the first course -> its detail panel -> download: returns the download dialog's view. */
    private static View openDownloadDialog(FragmentActivity main) throws Exception {
        Host.openDetail(main, 0);
        // Waiting for 第03集 holds the click until the episode list has loaded.
        Host.waitFor("course detail", 10000, () -> Host.texts(main).contains("第03集"));
        main.findViewById(R.id.imgbtn_download).performClick();
        Host.settle(500);
        // The dialog fragment is found by its tag, and its view is returned so the caller can
        // reach its grid and buttons.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DownloadGridItemInfo")).getView();
    }

    /** The device's storages: the primary one and a second one (an SD card). */
    private List<File> mountStorages() {
        // The primary external storage is pointed at a private directory of the app and reported
        // as mounted before FileUtil lists the storages.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getApplication().getDir("storage", 0).toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<File> storages = FileUtil.getStorageDirs(app);
        for (File dir : storages) {
            // Each storage gets 1 << 20 blocks, with half of them, 1 << 19, free and available, so
            // the dialog has free space to weigh the selection against.
            ShadowStatFs.registerStats(dir, 1 << 20, 1 << 19, 1 << 19);
        }
        return storages;
    }

    /** The host's part: runs the DownloadService commands the app asked for. */
    private void runStartedServices() {
        Intent intent;
        // Drains every queued start intent and records each one's _id. The service is built from
        // the first intent only, and each intent is passed to onStartCommand with a start id equal
        // to the count of ids so far: 1, 2, 3 and so on.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ids.add(intent.getIntExtra("_id", -1));
            if (service == null) {
                service = Robolectric.buildService(DownloadService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ids.size());
        }
    }

    private DownloadStatus status(int id) {
        // The numeric id is turned into a string for the lookup.
        return DownloadDao.getDownloadById(app, "" + id).status;
    }

    private static void clickItem(Activity main, int index) throws Exception {
        // Items live in the grid of the list's first row, the one course downloaded here;
        // Host.settle follows so the click's effects can reach the views.
        ListView list = (ListView) main.findViewById(R.id.download_list);
        GridView grid = (GridView) list.getChildAt(0).findViewById(R.id.download_item_gridview);
        grid.performItemClick(grid.getChildAt(index), index, index);
        Host.settle(300);
    }

    private static void confirm(Activity main, String action, String question) throws Exception {
        Host.settle(300);
        // Clicks the visible TextView labelled action, checks the confirmation message and presses
        // the positive button.
        find(main.getWindow().getDecorView(), TextView.class, v -> action.equals(v.getText().toString()))
                .performClick();
        Host.settle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both delete and clear end with the 删除完成 toast. The toast is reset afterwards so the next
        // confirm cannot pass on a stale one.
        Host.waitFor("删除完成", 10000, () -> "删除完成".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        Host.settle(300);
    }

    private static RadioButton radio(View row) {
        return (RadioButton) row.findViewById(R.id.download_path_radio_button);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int count(String text, String part) {
        // Splitting with limit -1 keeps trailing empty pieces, so the count is pieces minus one:
        // "a下载完成b下载完成" gives three pieces and a count of 2. Note that part is treated as a regular
        // expression.
        return text.split(part, -1).length - 1;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Returns the first visible view of the type, whatever its content.
        return find(view, type, v -> true);
    }

    private static <T extends View> T find(View view, Class<T> type, java.util.function.Predicate<T> test) {
        // Searches depth-first in child order, checking the view itself before its children, and
        // returns null when nothing fits. Visibility is checked only on the candidate, not on its
        // parents.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSpaceDiscAndAThumbnailLayerDrawAsPlaced() {
        Context app = RuntimeEnvironment.getApplication();
        DiskVolumeView disc = new DiskVolumeView(app);
        // View.draw paints in the view's own coordinates, so the 50-pixel left offset in its
        // parent must not shift the drawing. Pixel (24, 112) of the 200 by 200 bitmap is expected
        // to have the available-volume colour.
        disc.layout(50, 0, 250, 200); // beside another view in its parent
        Bitmap drawn = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        disc.draw(new Canvas(drawn));
        assertEquals(app.getResources().getColor(R.color.available_volume), drawn.getPixel(24, 112));

        LoadingImageViewLayer layer = new LoadingImageViewLayer(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bottomDrawable, "@drawable/disk_volumn_view_bg").build()) {
            {
                // The anonymous subclass lets the test call the protected onFinishInflate. After
                // it runs, the layer's first child must show the bottomDrawable attribute as a
                // bitmap.
                onFinishInflate(); // as the layout inflater does
            }
        };
        assertTrue(((ImageView) layer.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body at url into memory; the saved files are compared with it.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
