/*
 * Shows one devotional record as a page: its artwork, title, day and month, and its body rendered
 * as HTML in a WebView. The record arrives through the fragment arguments set by create and is
 * read once in onCreateView, which also starts the image load and registers the image for a
 * long-press menu. onCreateContextMenu offers two actions by group id. onContextItemSelected turns
 * the image's current drawable into a bitmap and either sets it as the wallpaper or saves it to
 * the gallery.
 */
package com.draviro.phaneroo.fragments;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.Room.DevotionalRm;
import com.draviro.phaneroo.utils.ArticleBuilder;
import com.draviro.phaneroo.utils.CapturePhotoUtils;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DevotionalSlideFragment extends Fragment {

    private static final String TAG = DevotionalSlideFragment.class.getSimpleName() ;
    public static final String ARG_DEVO = "devotional";

    /**
     * Filled from the arguments in onCreateView; every later method reads the record from here.
     */
    private DevotionalRm devotionalObject;
    /**
     * Text for the day and month views, derived from the record's date in onCreateView.
     */
    private String devotionalDay, devotionalMonth;

    ImageView imageView;
    int imageViewHeight = 0;

    private int makeImageViewMeasurements(final ImageView imageView) {
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                imageViewHeight = imageView.getMeasuredHeight();
                return true;
            }
        });
        return imageViewHeight;
    }

    /**
     * Stores the record as a Serializable under ARG_DEVO in the arguments bundle, which the system
     * keeps when it recreates the fragment, so onCreateView can read it back without a constructor
     * parameter.
     */
    public static DevotionalSlideFragment create(DevotionalRm devotionalRm){
        DevotionalSlideFragment fragment = new DevotionalSlideFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DEVO,devotionalRm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_one_devotional,container,false);
        imageView = (ImageView) rootView.findViewById(R.id.imageview_devotional);

        // Expects arguments from create; a fragment built any other way has no bundle here and
        // fails on this line.
        devotionalObject = (DevotionalRm) getArguments().getSerializable(ARG_DEVO);

        // Crashlytics keeps one value per key, so each fragment overwrites "key" with its own name
        // when its view is created, marking the screen built last in crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("key", "DevotionalSlideFragment");

        showDevotionalImage(devotionalObject.getArtlink());
        // Makes a long press on the image call this fragment's onCreateContextMenu, whose choices
        // are handled in onContextItemSelected.
        imageView.setOnCreateContextMenuListener(this);

        TextView titleView = (TextView) rootView.findViewById(R.id.devotional_title);
        TextView dayView =(TextView) rootView.findViewById(R.id.day);
        TextView monthView =(TextView) rootView.findViewById(R.id.month);

        Date d = null;
        // The pattern reads text in the form weekday, month, day, time, zone, year, so the date is
        // turned into a string and parsed back; the English locale keeps the weekday and month
        // names matching that text.
        SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy",
                Locale.ENGLISH);
        try {
            d = sdf.parse(devotionalObject.getDate().toString());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, d stays null and the calendar keeps the current time, so the page
        // shows today's day and month instead.
        Calendar cal = new GregorianCalendar();
        if (d != null) {
            cal.setTime(d);

        }
        // No locale is given, so the month abbreviation follows the device language, while "dd"
        // always yields two digits: the 5th becomes "05".
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM");
        devotionalMonth = sdf1.format(cal.getTime());

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd");
        devotionalDay = sdf2.format(cal.getTime());

        ArticleBuilder articleBuilder = new ArticleBuilder();
        articleBuilder.append(devotionalObject.getBody(),false,
                new RelativeSizeSpan((float) 1),new StyleSpan(Typeface.NORMAL));

        // The body is rendered by a WebView created here and appended to the body_devotional
        // container, not declared in the layout.
        WebView webView = new WebView(getActivity());
        webView.setVerticalScrollBarEnabled(false);

        final String mimeType = "text/html";
        final String encoding = "utf-8";
        // Wraps the raw body HTML in a page that justifies its text; the body is inserted
        // unchanged, so its own markup renders.
        String content = String.format("<html><body style=\"text-align:justify\"> %s </body></Html>",devotionalObject.getBody());

        // With a base URL the text is taken as it is, not as URL-encoded data
        webView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
        LinearLayout linearLayout=(LinearLayout) rootView.findViewById(R.id.body_devotional);
        linearLayout.addView(webView);

        // fromHtml turns markup or entities in the title into styled text; a TextView's marquee
        // only scrolls while the view is selected.
        titleView.setText(Html.fromHtml(devotionalObject.getTitle()));
        titleView.setSelected(true);

        dayView.setText(devotionalDay);
        monthView.setText(devotionalMonth);

        try {
            // If the font asset is missing or unreadable, the error is logged and the title keeps
            // its default typeface.
            Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gill_sans.ttf");
            titleView.setTypeface(type);
        } catch (Exception e) {
            Log.e("Font", "Custom Font failed to load");
        }

        return rootView;
    }

    /**
     * Glide loads the URL asynchronously, shows the placeholder until the image arrives and scales
     * it to fit inside the view; onContextItemSelected later reads whatever drawable Glide has set
     * by then.
     */
    private void showDevotionalImage(String imageURL) {
        Log.d("DevotionalSlideFragment","Showdevotional Image called "+imageURL);
        Glide.with(getContext())
                .load(imageURL)
                .placeholder(R.drawable.albumart_bg_1)
                .fitCenter()
                .into(imageView);
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Group ids 1 and 2 are what onContextItemSelected switches on, so a new entry needs a
        // matching group id there.
        menu.add(1, 1, 0, "Set Wallpaper");
        menu.add(2, 2, 0, "Save to Gallery");
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Every loaded page is asked in turn; only the shown one (its menu visible) answers
        if (!isMenuVisible()) return false;
        Bitmap bmpImage;
        // A bitmap drawable is used directly; any other kind of drawable is drawn onto a new ARGB
        // bitmap of its intrinsic width and height.
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) imageView.getDrawable());
            bmpImage = bitmapDrawable.getBitmap();
        } else {

            int width = imageView.getDrawable().getIntrinsicWidth();
            int height = imageView.getDrawable().getIntrinsicHeight();

            bmpImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas bmpCanvas = new Canvas(bmpImage);
            imageView.getDrawable().setBounds(0, 0, bmpCanvas.getWidth(), bmpCanvas.getHeight());
            imageView.getDrawable().draw(bmpCanvas);
        }

        Bitmap bitmap = bmpImage;

        switch (item.getGroupId()){
            case 1:
                //set wallpaper
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                // setBitmap can throw IOException; then the stack trace is printed and no toast
                // appears.
                try {
                    myWallpaperManager.setBitmap(bitmap);
                    Toast.makeText(getActivity(),"Set as wallpaper",Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d(TAG,"Set Wallpaper");
                break;
            case 2:
                // Saves through CapturePhotoUtils with the title as the image title and a
                // description built from the date; the toast is shown whatever that call returns.
                CapturePhotoUtils.insertImage(getActivity().getContentResolver(), bitmap,
                        devotionalObject.getTitle(), "Lumen Devotinal_"+devotionalObject.getDate());
                Toast.makeText(getActivity(),"Saved to Gallery",Toast.LENGTH_SHORT).show();
                Log.d(TAG,"Save to Gallery");
                break;
            case 3:
                String savedImageLocation = CapturePhotoUtils.insertImage(getActivity().getContentResolver(), bitmap,
                        devotionalObject.getTitle(), "Lumen Devotinal_"+devotionalObject.getDate());
                Uri uri = Uri.parse(savedImageLocation);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    share.putExtra(Intent.EXTRA_STREAM, uri); // Add the URI to the Intent.
                    share.setType("image/jpeg");

                    getActivity().startActivity(Intent.createChooser(share, "Share DevotionalRm Art"));
                Log.d(TAG,"Share");
        }
        return true;
    }
}
