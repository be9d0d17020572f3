/*
 * Binds devotional items into expandable RecyclerView rows, each showing a title, tag, author
 * line, date and an HTML body, with at most one row expanded at a time. The adapter-level
 * selectedItem holds the expanded row's adapter position or UNSELECTED, and every holder reads and
 * writes it. onBindViewHolder records each holder's position and restores its expanded state from
 * selectedItem. A header tap collapses the old row through the RecyclerView given to the
 * constructor, then either clears the selection or expands the tapped row and enqueues two
 * Retrofit requests that raise the item's view and like counts.
 */
package com.draviro.phaneroo.syncadapters;

import android.content.Context;
import android.text.Html;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviro.phaneroo.R;
import com.draviro.phaneroo.retrofit.ApiClient;
import com.draviro.phaneroo.retrofit.ApiInterface;
import com.draviro.phaneroo.retrofit.models.DevotionalItem;
import com.draviro.phaneroo.utils.ArticleBuilder;
import com.google.gson.JsonObject;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DevotionalTagAdapter extends RecyclerView.Adapter<DevotionalTagAdapter.CustomViewHolder> {
    private List<DevotionalItem> articleModelList;
    private Context context;
    /**
     * Sentinel for no expanded row; adapter positions start at zero, so -1 never matches a real
     * row.
     */
    private static final int UNSELECTED = -1;

    /**
     * Must be the RecyclerView that shows this adapter, since onClick looks up the expanded row's
     * holder through it.
     */
    private RecyclerView recyclerView;

    public DevotionalTagAdapter(Context context, List<DevotionalItem> articleModelList, RecyclerView recyclerView) {
        this.context = context;
        this.articleModelList = articleModelList;
        this.recyclerView = recyclerView;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView headlineTextView;
        TextView tag;
        TextView authorTextView;
        TextView publishedDateTextView;
        TextView articleTextView;
        ImageView imageView;
        private LinearLayout articleList;

        private RelativeLayout relativeLayoutHead;
        private ExpandableLayout expandableLayout;

        /**
         * Set by each bind; onClick uses it both to compare with selectedItem and to index
         * articleModelList.
         */
        private int position;


        CustomViewHolder(final View view) {
            super(view);

            this.relativeLayoutHead = (RelativeLayout) view.findViewById(R.id.recyclerHeader);

            this.headlineTextView = (TextView) view.findViewById(R.id.headline);
            this.tag = (TextView) view.findViewById(R.id.tag);

            this.authorTextView = (TextView) view.findViewById(R.id.author_name);
            this.publishedDateTextView = (TextView) view.findViewById(R.id.publishedDate);

            this.articleTextView = (TextView) view.findViewById(R.id.article);

            this.expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandable_layout);
            this.articleList = (LinearLayout) view.findViewById(R.id.body_devotional);

            relativeLayoutHead.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Returns null when nothing is expanded or the expanded row is not laid out; that row
            // then collapses on its next bind instead.
            CustomViewHolder holder = (CustomViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedItem);
            if (holder != null) {
                holder.relativeLayoutHead.setSelected(false);
                holder.expandableLayout.collapse();
            }

            // With row 3 expanded, tapping row 3 collapses it and leaves selectedItem at -1, while
            // tapping row 5 collapses row 3, expands row 5 and sets selectedItem to 5.
            if (position == selectedItem) {
                selectedItem = UNSELECTED;
            } else {
                relativeLayoutHead.setSelected(true);
                expandableLayout.expand();
                selectedItem = position;

                // Counts are sent only when a row expands, so each new expansion of the same row
                // sends both requests again.
                long id = articleModelList.get(position).getId();
                View_Id(id);
                Like_Id(id);
            }
        }

        /**
         * Runs asynchronously through Retrofit's enqueue; the response is only logged and a
         * failure is dropped, so nothing on screen reflects the result.
         */
        private void Like_Id(long id) {

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.incrementDevotionalLikeCount(id);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("PullContent", "PullContent method call");
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        }

        /**
         * Same pattern as Like_Id, for the view count: the response is logged and a failure is
         * dropped.
         */
        private void View_Id(long id) {


            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<JsonObject> call = apiInterface.incrementDevotionalViewCount(id);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    Log.d("PullContent", "PullContent method call");
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });
        }
    }

    private int selectedItem = UNSELECTED;

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means inflate does not apply the layout params of the row's
        // root element.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dev_search_item, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        customViewHolder.position = i;

        DevotionalItem articleModel = articleModelList.get(i);


        ArticleBuilder builder = new ArticleBuilder();

        customViewHolder.headlineTextView.setText(articleModel.getTitle());
        customViewHolder.tag.setText(articleModel.getTag());

        Log.d("tag", "adaptergetView: "+articleModel.getTag());

        customViewHolder.authorTextView.setText("Elder Sam Rivers");
        customViewHolder.publishedDateTextView.setText(articleModel.getDate());

        builder.append(articleModel.getBody(),false, new RelativeSizeSpan(1f), new StyleSpan(0));
        // The body is parsed as HTML, so its markup renders as styled text rather than raw tags.
        customViewHolder.articleTextView.setText(Html.fromHtml(articleModel.getBody()));

        // A recycled holder may come from an expanded row, so every bind shows, without
        // animation, whether this row is the selected one.
        customViewHolder.relativeLayoutHead.setSelected(i == selectedItem);
        customViewHolder.expandableLayout.setExpanded(i == selectedItem, false);

    }


    @Override
    public int getItemCount() {
        // Equals the list size, giving zero for an empty list.
        return (articleModelList.size() > 0 ? articleModelList.size() : 0);
    }
}
