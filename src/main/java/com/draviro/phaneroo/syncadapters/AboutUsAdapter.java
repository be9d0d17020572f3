/*
 * Supplies an AdapterView with four image tiles, each inflated from one layout and given a
 * drawable chosen by its position. A ViewHolder kept in each view's tag lets recycled tiles skip
 * the ImageView lookup. A separator line in the layout is hidden for some positions.
 */
package com.draviro.phaneroo.syncadapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draviro.phaneroo.R;

public class AboutUsAdapter extends BaseAdapter {
    private Activity activity;
    private static LayoutInflater inflater;

    public AboutUsAdapter(Activity a){
        activity = a;

    }

    @Override
    public int getCount() {
        // The count is fixed at four to match the four cases in getView; any position past 3 would
        // fall to the default drawable.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        // Tiles carry no data, so the position itself serves as both item and id.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder{
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        ViewHolder holder;
        if(convertView == null){
//            inflate layout from layout aboutus_grid_view.xml
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newView = inflater.inflate(R.layout.aboutus_grid_view, parent, false);
            holder = new ViewHolder();
//            find ImageView from aboutus_grid_view.xml
            holder.imageView = newView.findViewById(R.id.image);
            // Storing the holder as the tag lets a recycled view reuse the ImageView reference
            // instead of searching the layout again.
            newView.setTag(holder);
        }else
//recycling the existing view
            holder = (ViewHolder) newView.getTag();
            // Without braces the else covers only the line above, so this lookup of the separator
            // line runs for new and recycled views alike.
            View view = newView.findViewById(R.id.leftLine);
//            set resource according to the position
        switch (position){
            case 0:
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_more_share));
                view.setVisibility(View.GONE);
                break;
            case 1:
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_more_visitus));
                break;
            case 2:
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_more_rateus));
                view.setVisibility(View.GONE);
                break;
            case 3:
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_more_feedback));
                break;
        default:
            holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_more_feedback));

        }
        return newView;
    }
}
