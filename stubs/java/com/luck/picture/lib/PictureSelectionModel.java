// Stand-in for PictureSelector's PictureSelectionModel: request options; forResult starts the system picker or camera.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    /** The last request: a system picker can't carry the crop/compress options, so the result reads them here. */
    private static PictureSelectionModel last;
    private Activity activity;
    private final Context context;
    private final boolean image, camera;
    private int max = 9, mode = PictureConfig.MULTIPLE, ratioX = 1, ratioY = 1;
    private boolean crop, compress;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.image = mimeType == PictureMimeType.ofImage();
        this.camera = camera;
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        ratioX = x;
        ratioY = y;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        this.max = max;
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        this.mode = mode;
        return this;
    }

    /** Crop-screen and picker-screen looks: the system picker has no such options. */
    public PictureSelectionModel scaleEnabled(boolean b) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean b) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean b) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean b) {
        return this;
    }

    /**
     * The system picker or camera is started here, where PictureSelector starts its own gallery or
     * camera screen; cropping and compressing happen later, when result reads the returned files.
     */
    public void forResult(int requestCode) {
        Intent intent = camera ? new Intent(image ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType(image ? "image/*" : "video/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == PictureConfig.MULTIPLE && max > 1);
        Activity a = activity;
        activity = null;
        last = this;
        a.startActivityForResult(intent, requestCode);
    }

    /** Reads the Uri(s) (data or ClipData) or the camera's "data" bitmap of a picker result. */
    static List<LocalMedia> result(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        PictureSelectionModel m = last;
        if (data == null || m == null) return list;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) for (int k = 0; k < clip.getItemCount(); k++) uris.add(clip.getItemAt(k).getUri());
        else if (data.getData() != null) uris.add(data.getData());
        try {
            Object thumb = data.getExtras() == null ? null : data.getExtras().get("data");
            if (uris.isEmpty() && thumb instanceof Bitmap) list.add(m.media(m.save((Bitmap) thumb, false), null));
            for (Uri u : uris) {
                // maxSelectNum is applied only by dropping Uris past max here, because the system
                // picker lets any number be chosen; PictureSelector's screen stops the user at the
                // limit.
                if (list.size() >= m.max) break;
                list.add(m.media("file".equals(u.getScheme()) ? new File(u.getPath()) : m.copy(u), u));
            }
        } catch (IOException e) {
            // a file that can't be read ends the list
        }
        return list;
    }

    private LocalMedia media(File f, Uri u) throws IOException {
        String cut = null, compressed = null;
        Bitmap b = crop || compress ? BitmapFactory.decodeFile(f.getPath()) : null;
        // The cut is a centred crop to ratioX:ratioY made without any crop screen, where
        // PictureSelector lets the user frame it; for example, 8x8 at 16:9 gives w = min(8, 8*16/9
        // = 14) = 8 and h = 8*9/16 = 4.
        if (b != null && crop) {
            int w = Math.min(b.getWidth(), b.getHeight() * ratioX / ratioY), h = w * ratioY / ratioX;
            b = Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h);
            cut = save(b, true).getPath();
        }
        if (b != null && compress) compressed = save(b, false).getPath();
        return new LocalMedia(f.getPath(), type(f, u), cut, compressed);
    }

    /** The mime type from the file's first bytes, else from the provider or the name. */
    private String type(File f, Uri u) throws IOException {
        byte[] h = new byte[12];
        try (InputStream in = new FileInputStream(f)) {
            in.read(h);
        }
        if (h[0] == (byte) 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') return "image/png";
        if (h[0] == (byte) 0xFF && h[1] == (byte) 0xD8) return "image/jpeg";
        if (h[0] == 'G' && h[1] == 'I' && h[2] == 'F') return "image/gif";
        if (h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') return "image/webp";
        String t = u == null ? null : context.getContentResolver().getType(u);
        if (t == null) t = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(f.getName()));
        return t == null ? "" : t;
    }

    private File copy(Uri u) throws IOException {
        File f = newFile("");
        try (InputStream in = context.getContentResolver().openInputStream(u); OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return f;
    }

    /** Lossless PNG for a cut, JPEG for a compressed copy or a camera picture. */
    private File save(Bitmap b, boolean png) throws IOException {
        File f = newFile(png ? ".png" : ".jpg");
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, png ? 100 : 80, out);
        }
        return f;
    }

    private File newFile(String ext) throws IOException {
        File dir = new File(context.getCacheDir(), "picture_selector"); // PictureFileUtils.deleteCacheDirFile empties it
        dir.mkdirs();
        return File.createTempFile("pic", ext, dir);
    }
}
