/*
 * Shows the pictures of one album folder in a ViewPager and, on demand, decodes the picture on
 * screen for a bind QR code. onCreate takes the folder list and selected index from the DataHolder
 * singleton, and the start page from EXTRA_POSITION. useCurrentImage calls readBindNumber, hands a
 * non-empty number to BindNumberHelper and then posts the close event. The pager adapter and the
 * decoder both use the screen size as the target bitmap size.
 */
package com.brirevan.watch.view.account.bind;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.Result;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.third.scan2.utils.QrUtils;
import com.brirevan.watch.view.account.bind.adapter.AlbumPreviewAdapter;
import com.brirevan.watch.view.account.bind.bean.AlbumFolder;
import com.brirevan.watch.view.account.bind.bean.AlbumImage;
import com.brirevan.watch.view.account.bind.impl.DefaultOnResolveBindNumberListener;
import com.brirevan.watch.view.account.bind.utils.BindAlbumEventBusData;
import com.brirevan.watch.view.account.bind.utils.BindNumberHelper;
import com.brirevan.watch.view.account.bind.utils.DataHolder;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册图片预览：左右翻看当前文件夹的图片，点"使用"识别图片中的绑定二维码并去绑定。
 * Album preview: pages through the pictures of the folder chosen in BindAlbumActivity from the
 * position clicked; "use" reads the bind QR code in the picture shown and resolves its bind
 * number as the scanner does. When a number was read the album screens are closed
 * (BindAlbumEventBusData type 2).
 */
public class BindAlbumPreviewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BindAlbumPreviewActivity";
    public static final String EXTRA_POSITION = "BindAlbumPreviewActivity.album_preview_position";

    private ViewPager viewPager;
    /**
     * Starts as an empty list. When DataHolder has no usable folder, the pager stays empty and
     * useCurrentImage returns early instead of failing.
     */
    private List<AlbumImage> images = new ArrayList<>();
    private int reqWidth;
    private int reqHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_album_preview);
        viewPager = (ViewPager) findViewById(R.id.vp_bind_album_preview);
        findViewById(R.id.iv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.tv_bind_album_preview_use).setOnClickListener(this);

        List<AlbumFolder> folders = DataHolder.getInstance().getAlbumFolderList();
        int folderPosition = DataHolder.getInstance().getAlbumFolderPosition();
        // The folder index is checked against the list; an index out of range or a null list
        // leaves images empty.
        if (folders != null && folderPosition >= 0 && folderPosition < folders.size()) {
            images = folders.get(folderPosition).getPhotos();
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        reqWidth = metrics.widthPixels;
        reqHeight = metrics.heightPixels;
        viewPager.setAdapter(new AlbumPreviewAdapter(reqWidth, reqHeight, images));
        // A missing or out-of-range position leaves the pager on its first page; false skips the
        // scroll animation.
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (position >= 0 && position < images.size()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_bind_album_preview_use) {
            useCurrentImage();
        }
    }

    private void useCurrentImage() {
        int position = viewPager.getCurrentItem();
        // Guards against an empty pager, where getCurrentItem is 0 but there is no image.
        if (position < 0 || position >= images.size()) {
            return;
        }
        String bindNumber = readBindNumber(images.get(position).getPath(), reqWidth, reqHeight);
        LogUtil.i(TAG, "bind number from picture: " + bindNumber);
        if (TextUtils.isEmpty(bindNumber)) {
            ToastUtil.toastNormal(R.string.bind_album_not_find_qr_code, Toast.LENGTH_SHORT);
            return;
        }
        // Resolution goes through the same helper and default listener as a camera scan, with this
        // activity as the context.
        BindNumberHelper.getInstance().resolveBindNumber(this, bindNumber,
                new DefaultOnResolveBindNumberListener(this));
        // the album screens close; the scan screen stays under the next one
        EventBus.getDefault().post(new BindAlbumEventBusData(2, false));
    }

    /**
     * The bind number in the picture's QR code: the last path segment of the code's text, as the
     * camera scanner reads it; null when there is no readable code.
     */
    static String readBindNumber(String path, int reqWidth, int reqHeight) {
        // The picture is loaded scaled toward the screen size; when QrUtils returns no bitmap, the
        // method gives null.
        Bitmap bitmap = QrUtils.decodeSampledBitmap(path, reqWidth, reqHeight);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The bitmap is converted to YUV so that the same decode routine used for camera frames
        // can read it.
        Result result = QrUtils.decodeQrFromYuv(QrUtils.bitmapToYuv(width, height, bitmap), width, height);
        if (result == null || TextUtils.isEmpty(result.getText())) {
            return null;
        }
        // Splitting on '/' keeps the last segment: "host/bind/ABC123" gives "ABC123", and text
        // without '/' is returned whole. "a/b/" gives "b" because split drops trailing empty
        // strings. "/" alone yields an empty array and therefore null.
        String[] parts = result.getText().split("/");
        return parts.length > 0 ? parts[parts.length - 1] : null;
    }

    @Override
    protected void releaseDialogs() {
    }
}
