/*
 * Robolectric tests, run against a live server through ServerTest, drive the photo grid screen of
 * a newly logged-in user. Before each test, a fresh openid login runs, the test waits until a
 * token is saved, builds PhotoGridActivity for the saved user id, and waits until no HTTP call is
 * running. The helpers read the grid adapter (cell 0 is the add cell and photos follow it), answer
 * the album picker with generated image files, and find the grid of screens that are built in
 * code. Uploads, deletes and reloads are asynchronous, so each test waits on the grid count or on
 * a cell field before it asserts.
 */
package com.callero.luck.ui.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.callero.luck.R;
import com.callero.luck.ServerTest;
import com.callero.luck.b.SpUtils;
import com.callero.luck.ui.login.presenter.LoginPresenter;
import com.callero.luck.ui.login.view.ILoginView;
import com.callero.luck.ui.user.bean.PicBean;
import com.callero.luck.ui.user.view.info.EditPhotoGridActivity;
import com.callero.luck.ui.user.view.photo.PhotoGridActivity;
import com.callero.luck.ui.user.view.photo.PrivatePhotoGridActivity;
import com.callero.luck.ui.user.view.photo.ShowBigImgActivity;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo jobs: the grid of a logged-in user, adding photos, the large view, deleting, the private mark. */
public class PhotoJobsTest extends ServerTest {

    /**
     * Static, so the count survives the new instance JUnit makes for each test; each login uses a
     * new openid (photo1, photo2, ...), which gives a user with no photos, as the count of 1 in
     * the first test expects.
     */
    private static int users;
    private PhotoGridActivity act;

    @Before
    public void openGrid() throws Exception {
        // Storage and camera are granted before the screen exists, because pick expects the album
        // choice to start the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The view callbacks do nothing; a finished login is detected by the token that the next
        // line waits for.
        new LoginPresenter(new ILoginView() {
            public void showError(String msg) { }
            public void dismissLoading() { }
            public void showSuccess() { }
            public void showCode() { }
        }).openidLogin("udid", "photo" + ++users, "1", "1", "u" + users);
        waitFor(() -> !SpUtils.getString("Token").isEmpty());
        // The userid saved by the login identifies whose grid is shown, so this must come after
        // the token wait.
        act = Robolectric.buildActivity(PhotoGridActivity.class, new Intent().putExtra("userId", SpUtils.getString("userid"))).setup().get();
        // Only running calls are counted, so this returns once the grid's first load has come back
        // and the adapter holds the server's list.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    private ListAdapter grid() {
        return ((GridView) act.findViewById(R.id.pic_gridview)).getAdapter();
    }

    private PicBean cell(int i) {
        // Index 0 is the add cell, so the first photo is cell(1).
        return (PicBean) grid().getItem(i);
    }

    /** Taps the add cell, chooses the album and answers the picker with the files (none = cancelled). */
    private void pick(String... names) throws Exception {
        grid().getView(0, null, null).performClick();
        // Item 1 of the dialog is the album choice; the picker request it starts is read on the
        // next line.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // The recorded intent is passed back to receiveResult so that the result carries the
        // request code the screen asked with.
        Intent asked = shadowOf(act).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        Intent data = new Intent();
        for (String name : names) {
            File f = new File(act.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Android's Bitmap can't encode GIF, so GIF files are written with ImageIO; PNG
                // and JPEG are written with Bitmap, chosen by the name's ending.
                if (name.endsWith(".gif")) ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", out);
                else Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            // The first file creates the ClipData and later files are appended, so all names
            // arrive as one multi-select result.
            if (clip == null) clip = new ClipData("photos", new String[]{"image/*"}, item);
            else clip.addItem(item);
        }
        data.setClipData(clip);
        // With no names the clip stays null, so the picker answers RESULT_CANCELED with no data,
        // as a cancelled picker does.
        shadowOf(act).receiveResult(asked, clip == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, clip == null ? null : data);
    }

    private void addPhotos(int count) throws Exception {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) names[i] = "p" + i + ".png";
        pick(names);
        // The add cell counts too: for example, addPhotos(2) waits until 3 cells are shown.
        waitFor(() -> grid().getCount() == count + 1);
    }

    @Test
    public void gridShowsAddCellThenPhotosNewestFirst() throws Exception {
        assertEquals(1, grid().getCount());
        // rl_all stays hidden while the grid holds only the add cell.
        assertEquals(ViewGroup.GONE, act.findViewById(R.id.rl_all).getVisibility());
        addPhotos(2);
        // Ids are compared as numbers, so newest first means the id in cell 1 is larger than the
        // id in cell 2.
        assertTrue(Integer.parseInt(cell(1).getId()) > Integer.parseInt(cell(2).getId()));
        assertEquals(ViewGroup.VISIBLE, act.findViewById(R.id.rl_all).getVisibility());
        assertEquals(ViewGroup.VISIBLE, act.findViewById(R.id.rl_bn).getVisibility());
    }

    @Test
    public void addPhotosSkipsOtherTypesAndWarnsOnNothingPicked() throws Exception {
        pick("a.png", "b.gif", "c.jpg");
        assertTrue(ShadowToast.showedToast("存在图片格式暂不支持"));
        // The GIF is dropped with the toast and the PNG and JPEG are uploaded, so 3 cells means
        // the add cell plus 2 photos.
        waitFor(() -> grid().getCount() == 3);
        assertEquals(3, grid().getCount());
        pick();
        assertEquals("您还没有选择图片", ShadowToast.getTextOfLatestToast());
    }

    /** The grid of a screen built in code (last child of its root) once it holds count photos. */
    private static GridView subGrid(Activity a, int count) throws Exception {
        // The first child of the content frame is the root view the screen built in code; its last
        // child is taken as the grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        GridView g = (GridView) root.getChildAt(root.getChildCount() - 1);
        // These grids have no add cell, so count is the number of photos.
        waitFor(() -> g.getAdapter().getCount() == count);
        return g;
    }

    /**
     * Child 1 of a cell's view is the mark; getView builds a fresh view, and g is passed as its
     * parent.
     */
    private static void tapMark(GridView g, int i) {
        ((ViewGroup) g.getAdapter().getView(i, null, g)).getChildAt(1).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tapOpensTheLargeViewAtThatPhoto() throws Exception {
        addPhotos(3);
        // Cell 2 is the second photo; the large view is expected at index 1, so its list leaves
        // out the add cell.
        grid().getView(2, null, null).performClick();
        Intent big = shadowOf(act).getNextStartedActivity();
        ShowBigImgActivity show = Robolectric.buildActivity(ShowBigImgActivity.class, big).setup().get();
        // The ViewPager is the first child of the content frame of the large view.
        assertEquals(1, ((ViewPager) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0)).getCurrentItem());
        assertEquals(cell(2).getId(), ((List<PicBean>) big.getSerializableExtra("list")).get(1).getId());
    }

    @Test
    public void editDeletesPhotosAndTheGridReloadsOnReturn() throws Exception {
        addPhotos(2);
        // cell(1) holds the newest photo.
        String newest = cell(1).getId();
        act.findViewById(R.id.edotpr_btn).performClick();
        Intent asked = shadowOf(act).getNextStartedActivityForResult().intent;
        EditPhotoGridActivity edit = Robolectric.buildActivity(EditPhotoGridActivity.class, asked).setup().get();
        GridView g = subGrid(edit, 2);
        tapMark(g, 0);
        ((ViewGroup) g.getParent()).getChildAt(0).performClick();
        waitFor(edit::isFinishing);
        // Robolectric does not deliver a finished activity's result to its caller, so the result
        // code of the edit screen is handed back here with the original request intent.
        shadowOf(act).receiveResult(asked, shadowOf(edit).getResultCode(), null);
        waitFor(() -> grid().getCount() == 2);
        assertEquals(2, grid().getCount());
        // Only the newest photo is left, so the photo marked at index 0 of the edit grid must be
        // the older one.
        assertEquals(newest, cell(1).getId());
    }

    @Test
    public void privateMarkIsSavedAndTheGridReloadsOnTheBroadcast() throws Exception {
        addPhotos(2);
        act.findViewById(R.id.btn_ok).performClick();
        // The private screen is built from the intent that btn_ok started.
        Activity priv = Robolectric.buildActivity(PrivatePhotoGridActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        tapMark(subGrid(priv, 2), 0);
        // No result is passed back to act here, so the grid has to reload on its own when the mark
        // is saved; the older photo in cell 2 becomes private and the newest stays "0".
        waitFor(() -> "1".equals(cell(2).getIsprivate()));
        assertEquals("1", cell(2).getIsprivate());
        assertEquals("0", cell(1).getIsprivate());
    }
}
