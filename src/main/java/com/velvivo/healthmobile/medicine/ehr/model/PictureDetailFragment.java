/*
 * Shows one prescription image with its upload date, taken from the disk cache or downloaded.
 * newInstance puts the URL and date in the arguments, and onCreateView reads them, formats the
 * date and reuses an already decoded bitmap. While imageLoaded is false, each onResume decodes
 * cached bytes or starts a DownloadTask whose callbacks come back to this fragment. onData caches
 * the raw bytes, decodes a scaled-down bitmap, attaches zoom and sets imageLoaded; onResult clears
 * the flag and the task reference.
 */
package com.velvivo.healthmobile.medicine.ehr.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import uk.co.senab.photoview.PhotoViewAttacher;
import com.velvivo.healthmobile.medicine.R;
import com.velvivo.healthmobile.medicine.download.DiskCache;
import com.velvivo.healthmobile.medicine.download.DownloadListener;
import com.velvivo.healthmobile.medicine.download.DownloadResult;
import com.velvivo.healthmobile.medicine.download.DownloadTask;
import com.velvivo.healthmobile.medicine.download.RequestMethod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * To show images and download.
 */
public class PictureDetailFragment extends Fragment implements DownloadListener {

    /**
     * The view reference is set only on the reuse path in onCreateView and on the cache path in
     * onResume.
     */
    private ImageView pictureView;
    private String imageUrl;
    /**
     * The decoded bitmap is kept in the fragment so a recreated view can show it without decoding
     * again.
     */
    private Bitmap bitmap;
    /**
     * Set true once a downloaded image has been decoded. onCreateView then reuses the bitmap, and
     * onResume() skips loading.
     */
    private boolean imageLoaded = false;
    /**
     * The reference is non-null while a download started by onResume is pending, and onData and
     * onResult clear it.
     */
    private DownloadTask loadTask;

    /**
     * Returns the power-of-two downscale factor. For a 4000x3000 image and a desired 500x400, the
     * halves are 2000 and 1500; factor 1 passes (1500>400, 2000>500), 2 passes (750>400,
     * 1000>500), and 4 fails (375 is not above 400), so the result is 4. With a desired size of 0,
     * which a view that is not yet laid out reports, the loop runs until a half dimension divided
     * by the factor reaches 0.
     */
    public static int calculateInSampleSize(BitmapFactory.Options o, int desiredWidth, int desiredHeight) {
        // Raw height and width of image
        final int height = o.outHeight;
        final int width = o.outWidth;
        int inSampleSize = 1;

        // An image that already fits both desired dimensions gets a factor of 1, which means no
        // downscaling.
        if (height > desiredHeight || width > desiredWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > desiredHeight
                    && (halfWidth / inSampleSize) > desiredWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Values are passed through the arguments Bundle because the framework keeps arguments when it
     * recreates a fragment.
     */
    public static Fragment newInstance(String imageUrl, String createdOnDate) {
        final Bundle args = new Bundle();
        args.putString("imageurl", imageUrl);
        args.putString("created_on", createdOnDate);
        final PictureDetailFragment fragment = new PictureDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Initialising values and hide progress bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_grid_detail, container, false);

        imageUrl = getArguments().getString("imageurl");
        String curCreatedOnDate = getArguments().getString("created_on");
        TextView pictureName = (TextView) v.findViewById(R.id.picture_name);
        String outputDate = "";
        // The stored date must match "yyyy-MM-dd HH:mm:ss.S" and is shown as day, short month name
        // and year. On ParseException, outputDate stays empty and the label keeps its layout text.
        SimpleDateFormat curFormater = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.S");
        Date dateObj;
        try {
            dateObj = curFormater.parse(curCreatedOnDate.trim());

            SimpleDateFormat postFormater = new SimpleDateFormat("dd-MMM-yyyy");
            outputDate = "Uploaded Date: " + postFormater.format(dateObj);
            System.out.println(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(!outputDate.equals("")) {
            pictureName.setText(outputDate);
        }

        // The bitmap is reused only after a successful decode, and the spinner is hidden here.
        if (imageLoaded) {
            pictureView = (ImageView) v.findViewById(R.id.center_detail_picture);
            pictureView.setImageBitmap(bitmap);
            v.findViewById(R.id.progressbar).setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Attaches zoom handling to the image view.
     *
     * @param pictureView ImageView
     */
    public void setupZoom(ImageView pictureView) {
        // Zoom is limited to between 1x and 3x of the fitted image.
        PhotoViewAttacher photoView = new PhotoViewAttacher(pictureView);
        photoView.setMaximumScale(3.0f);
        photoView.setMinimumScale(1.0f);
        photoView.setOnMatrixChangeListener(new ImageRectListener(this));

        //set touch listeners.
        photoView.setOnPhotoTapListener(new ImageTapListener(this));

    }

    @Override
    public void onResult(DownloadResult result) {
        // Leaving imageLoaded false makes the next onResume() call try to load again.
        imageLoaded = false;
        loadTask = null;
    }

    @Override
    public void onProgress(Double result) {
    }

    @Override
    public void onData(byte[] buffer, int length) {
        // Raw bytes are cached under the URL before decoding, so onResume() later finds them in the cache
        // instead of downloading again.
        DiskCache cache = DiskCache.getInstance();
        cache.write(imageUrl, buffer);
        //decode image size.
        final BitmapFactory.Options o = new BitmapFactory.Options();

        o.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, o);

        // The target size is the image view's current laid-out size, so this callback needs the
        // fragment's view to exist.
        ImageView imageView = (ImageView) getView().findViewById(R.id.center_detail_picture);

        o.inSampleSize = calculateInSampleSize(o, imageView.getWidth(),
                imageView.getHeight());
        o.inJustDecodeBounds = false;

        // The second pass decodes with the computed factor, giving a bitmap about 1/inSampleSize
        // of the original size on each side.
        bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, o);
        imageView.setImageBitmap(bitmap);

        setupZoom(imageView);
        getView().findViewById(R.id.progressbar).setVisibility(View.GONE);
        // Once this flag is set, onResume skips loading and onCreateView reuses the bitmap.
        imageLoaded = true;

        loadTask = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!imageLoaded) {

            final DiskCache cache = DiskCache.getInstance();
            // The cache is given a context before exists2 and read are called.
            cache.setContext(getActivity());

            try {
                if (cache.exists2(imageUrl)) {
                    byte[] data = cache.read(imageUrl);

                    final BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, o);
                    // Cached images are scaled against the screen size, not against the view size
                    // used in onData.
                    o.inSampleSize = calculateInSampleSize(o,
                            getResources().getDisplayMetrics().widthPixels,
                            getResources().getDisplayMetrics().heightPixels);
                    o.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, o);
                    pictureView = (ImageView) getView().findViewById(R.id.center_detail_picture);
                    pictureView.setImageBitmap(bitmap);
                    setupZoom(pictureView);
                    getView().findViewById(R.id.progressbar).setVisibility(View.GONE);

                } else {

                    if (loadTask != null) {
                        loadTask = null;
                    }

                    loadTask = new DownloadTask();
                    // The request is a GET; the remaining settings are applied before
                    // startDownload.
                    loadTask.setRequest(RequestMethod.GET, 0);
                    loadTask.setContext(getActivity());
                    loadTask.setListener(this);
                    // Results come back through onData, onProgress and onResult on this fragment.
                    loadTask.startDownload(imageUrl);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                showLoadError();
            } catch (Exception e) {
                e.printStackTrace();
                showLoadError();
            }
        }
    }

    private void showLoadError() {
        // The view and activity are checked for null because the fragment may no longer be
        // attached when this runs.
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.progressbar).setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Unable to load image", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("CenterGridDetailFragmnt", "onDestroy");
        // Cancels a running download and resets imageLoaded, so the next onResume() call starts over.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            imageLoaded = false;
        }
    }
}
