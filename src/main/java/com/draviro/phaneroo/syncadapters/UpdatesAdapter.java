/*
 * Shows each Update_Container as a RecyclerView row with a title, an image loaded by Glide, and a
 * day and month taken from the item's date text. onBindViewHolder parses that text, re-formats it
 * as a month abbreviation and a two-digit day, then fills the holder. update_url, title_url,
 * updateDay, updateMonth and selectedsermonList are overwritten on every bind, so between binds
 * they hold only the last-bound row's values.
 */
package com.draviro.phaneroo.syncadapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.retrofit.models.Update_Container;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class UpdatesAdapter extends RecyclerView.Adapter<UpdatesAdapter.ViewHolder> {
    public String TAG = ".utils.LazyAdapter";
    private Context context;

    private List<Update_Container> sermonList;

   String title_url;
   String update_url;

  private ImageView PlayBtn;
    public UpdatesAdapter(List<Update_Container> sermonList, Context context) {
        this.context = context;
        this.sermonList = sermonList;
    }



    private ArrayList<Update_Container> sermonsNCategory = new ArrayList<Update_Container>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView topimage;
        ImageView playBtn_update;
        ProgressBar progressBar;
        ProgressBar pgbar;
        LinearLayout linearLayout;
        private SeekBar seekbar;

        TextView month;
        TextView day;

        TextView totaldur;
        TextView imageTitle;

        /**
         * Only the title, day, month and top image are looked up; the other holder fields stay
         * null.
         */
        public ViewHolder(View view) {
            super(view);
            imageTitle = (TextView) view.findViewById(R.id.sermonTitle_update);
            day = (TextView) view.findViewById(R.id.day);
            month = (TextView) view.findViewById(R.id.month);
           topimage = (ImageView) view.findViewById(R.id.bottomimg);
        }
    }


    private Update_Container selectedsermonList;
    private String updateDay;
    private String updateMonth;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_updates,null);
        Log.d("SermonsAdapter", "sermon_row_grid");
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        update_url = sermonList.get(position).getUpdatesart_link();
        title_url = sermonList.get(position).getUpdates_title();



        String original = sermonList.get(position).getUpdates_day();

        // Expects the form Date.toString produces: weekday and month names, day, time, zone and
        // year, with English names whatever the device language.
        SimpleDateFormat inputFormat = new SimpleDateFormat("EE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);

        Date date = null;
        // On a parse failure the trace is printed and date stays null.
        try {
            date = inputFormat.parse(original);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A new GregorianCalendar holds the current time, so an unparseable date shows today's day
        // and month.
        Calendar cal = new GregorianCalendar();
        if(date!=null) cal.setTime(date);

        // Month and day are formatted in the device's default zone, so a time near midnight in
        // another zone can land on a neighbouring day; this pattern also uses the default locale,
        // unlike the parser.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        String monthAssin = monthFormat.format(cal.getTime());
        updateMonth = monthAssin;

        // The dd pattern pads to two digits, so the fifth day of a month shows as 05.
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        String dayAssin = dayFormat.format(cal.getTime());
        updateDay = dayAssin;


        // The placeholder drawable shows while the image loads, and fitCenter scales the image to
        // fit inside the view.
        Glide.with(context).load(update_url).placeholder(R.drawable.albumart_bg_1)
                .fitCenter().into(holder.topimage);


         selectedsermonList = sermonList.get(position);

         holder.imageTitle.setText(title_url);
         holder.day.setText(updateDay);
         holder.month.setText(updateMonth);
    }



    @Override
    public int getItemCount() {
        return sermonList.size();
    }

}
