/*
 * Feeds devotionals to an AdapterView from seven parallel lists indexed by position: title, date,
 * body, image URL, tag, view count and like count. Position 0 uses a header layout showing the
 * title plus a month and day parsed from its date. Every other position uses a row layout showing
 * title, tag, view count, image, body and date. Tapping a row's tag opens SearchActivity with that
 * tag and sends a like request through Retrofit, and updateDevotionals swaps in new lists and
 * redraws.
 */
package com.draviro.phaneroo.syncadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.activities.SearchActivity;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.utils.ThreadPreconditions;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevotionalAdapter extends BaseAdapter  {
    /**
     * These lists are static, so every instance shares them, and another constructor call or
     * updateDevotionals replaces them for all. Each list needs at least title.size() entries,
     * since getCount reads only title while getView indexes the others by the same position.
     */
    private static ArrayList<String> title,body,date;
    private static ArrayList<String> img,tag;
    private static ArrayList<Long> view,like;
    private static LayoutInflater inflater = null;
    private Context context;
    private String TAG = "com.draviro.phaneroo.syncadapters.DevotionalAdapter";
    private Activity activity ;
    private String SHOWCASE_ID = "2";

    /**
     * Holder for regular rows, filled once when a row layout is inflated and then kept in the
     * view's tag.
     */
    static class ViewHolder{
        TextView titleview;
        TextView descview;
        ImageView imgview;
        TextView dateview;
        TextView view;
        TextView tagview;

    }

    /**
     * Holder for the header row shown at position 0.
     */
    static class ViewHolder_top{
        TextView titleview;
        TextView speakerview;
        TextView monthview;
        TextView dayview;
        ImageView img;
    }

    public DevotionalAdapter(Activity a, ArrayList<String> tit, ArrayList<String> dates, ArrayList<String> bod,
                             ArrayList<String> images, ArrayList<String> tag, ArrayList<Long> views, ArrayList<Long> likes){
        activity = a;
        title = tit;
        body = bod;
        date = dates;
        // The tag parameter shadows the static field, so the field is reached through this.
        this.tag = tag;
        img = images;
        view = views;
        like = likes;
    }

    @Override
    public int getCount() {
        // The row count follows the title list alone, so an empty title list gives no rows, header
        // included.
        return title.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is type 0, the header. With two view types the framework hands getView
        // only a recycled view of the same type, so the holder casts below match the layout.
        return (position == 0) ? 0 : 1;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        int type  = getItemViewType(i);
        View newView = convertView;
        ViewHolder holder;
        ViewHolder_top holder_top;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(type == 0){
                if(newView == null){
//                    inflate from top-inflater
                    newView = inflater.inflate(R.layout.shofarlistview_top, viewGroup, false);
                    holder_top = new ViewHolder_top();
                    holder_top.titleview = newView.findViewById(R.id.title);
                    holder_top.speakerview = newView.findViewById(R.id.speaker);
                    holder_top.monthview = newView.findViewById(R.id.month);
                    holder_top.dayview = newView.findViewById(R.id.day);
                    newView.setTag(holder_top);
                }else
                {
                    holder_top = (ViewHolder_top) newView.getTag();
                }

                String tit = title.get(i).toString();
                    holder_top.titleview.setText(tit);
                String des = body.get(i).toString();

                // Dates are read as yyyy-MM-dd. If parsing fails, startingDate stays null and the
                // calendar keeps the current time, so the header shows today's month and day.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date startingDate = null;
                try {
                    startingDate = formatter.parse(date.get(i));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar calendar = new GregorianCalendar();
                if (startingDate != null) {
                    calendar.setTime(startingDate);
                }

                // MMM gives the short month name and dd a two-digit day, both in the default
                // locale rather than the English locale used for parsing.
                String month_name = new SimpleDateFormat("MMM").format(calendar.getTime());
                holder_top.monthview.setText(month_name);

                String word = new SimpleDateFormat("dd").format(calendar.getTime());
                    holder_top.dayview.setText(word);

                // A missing font asset throws, and the catch logs it so the header keeps the
                // default typeface.
                try {
                    Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/gill_sans.ttf");
                    holder_top.titleview.setTypeface(custom_font);
                    holder_top.monthview.setTypeface(custom_font);
                    holder_top.dayview.setTypeface(custom_font);

                } catch (Exception e) {
                    Log.e("Font", "Custom Font failed to load");
                }

            }else{
//            normal Shofar list view and elements

            if(newView == null){
//                inflate from bottom - inflater
                newView = inflater.inflate(R.layout.shofarlistview, viewGroup, false);

                holder = new ViewHolder();
                holder.titleview = newView.findViewById(R.id.title);
                holder.descview = newView.findViewById(R.id.description);
                holder.imgview = newView.findViewById(R.id.image);
                holder.dateview = newView.findViewById(R.id.date);
                holder.view = newView.findViewById(R.id.viewcount) ;
                holder.tagview= newView.findViewById(R.id.searchtag) ;
                newView.setTag(holder);
            }
            else{
//            reuse the holder stored in the recycled view
                holder = (ViewHolder) newView.getTag();
            }
            String tit = title.get(i).toString();
            holder.titleview.setText(tit);
            Log.d(TAG, "adaptergetView: "+tit );

            // A null tag throws NullPointerException on toString, and an empty one is made to
            // throw the same, so both show the text word.
            try{
                if(tag.get(i).toString().isEmpty()){
                    throw new NullPointerException("No tag");
                }
                holder.tagview.setText(tag.get(i).toString());
            }catch (NullPointerException e){
                Log.d(TAG, "nullpointer: "+e);
                holder.tagview.setText("word");
            }

            try{
                // toString of a Long is never empty, so only a null entry reaches the catch. The
                // catch empties the text, so a recycled row shows no count of another row.
                if(view.get(i).toString().isEmpty()){
                    throw new NullPointerException("No view");
                }
                holder.view.setText(view.get(i).toString());
            }catch (NullPointerException e){
                Log.d(TAG, "nullpointer: "+e);
                holder.view.setText("");
            }
            // The same tag check picks the click listener. Unboxing a null like entry below also
            // lands in the catch.
            try{
                if(tag.get(i).toString().isEmpty()){
                    throw new NullPointerException("No tag");
                }
                // Copying into finals lets the anonymous listener capture this row's tag and like
                // value at bind time.
                final long likeIdstring = like.get(i);
                final String tagstring = tag.get(i).toString();
                holder.tagview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity,SearchActivity.class);
                        intent.putExtra("tag",tagstring);
                        view.getContext().startActivity(intent);
                        Like_Id(likeIdstring);
                    }
                });
            }catch (NullPointerException e){
                // The fallback listener searches for word and sends no like request.
                holder.tagview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity,SearchActivity.class);
                        intent.putExtra("tag","word");
                        view.getContext().startActivity(intent);
                    }
                });

            }

            // An empty or null URL skips the Glide load and clears what a recycled row showed.
            try{
                if(img.get(i).toString().isEmpty()){
                    throw new NullPointerException("No Imageview");
                }
                // fitCenter scales the image to fit inside the view, and ph_fallback shows until
                // the load finishes.
                Glide.with(activity).load(img.get(i).toString()).fitCenter().placeholder(R.drawable.ph_fallback).into(holder.imgview);
            }catch (NullPointerException e){
                Log.d(TAG, "nullpointerImage: "+e);
                Glide.clear(holder.imgview);
            }
            String des = body.get(i).toString();
            // The body is treated as HTML, so its markup is rendered, and the description is
            // capped at three lines.
            holder.descview.setMaxLines(3);
            holder.descview.setText(Html.fromHtml(des));

            // The date string is shown as stored, unlike the header's parsed month and day.
            String dates = date.get(i).toString();
            holder.dateview.setText(dates);

//              setFont
            try {
                // A font load failure is caught and logged, leaving these views in the default
                // typeface.
                Typeface custom_font = Typeface.createFromAsset(activity.getAssets(), "fonts/gill_sans.ttf");
                holder.titleview.setTypeface(custom_font);
                holder.descview.setTypeface(custom_font);
                holder.dateview.setTypeface(custom_font);

            } catch (Exception e) {
                Log.e("Font", "Custom Font failed to load");
            }

        }
        return newView;
    }

    /**
     * Enqueues the request so Retrofit runs it off the calling thread, and returns at once. The
     * response status is read but not acted on, and failures are ignored.
     */
    private void Like_Id(long like_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<JsonObject> call = apiInterface.incrementDevotionalLikeCount(like_id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d("PullContent", "PullContent method call");
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }
    /**
     * The argument order differs from the constructor, with date before body. The method takes the
     * new list references as given, and notifyDataSetChanged makes the view re-read getCount and
     * rebind its visible rows.
     */
    public void updateDevotionals(ArrayList<String> title,
                            ArrayList<String> date,
                            ArrayList<String> body,
                            ArrayList<String> images,
                            ArrayList<String> tag,
                            ArrayList<Long> view,
                            ArrayList<Long> likes) {
        // The main-thread check comes before any list is swapped, because adapter data must change
        // on the thread that draws the list.
        ThreadPreconditions.checkOnMainThread();

        this.title = title;
        this.body = body;
        this.img = images;
        this.date = date;
        this.tag = tag;
        this.view = view;
        this.like = likes;
        notifyDataSetChanged();
    }
}
