/*
 * Renders match cards from MatchItem records and turns taps on them into navigation.
 * onBindViewHolder writes each match's ids, names, state and titles into view tags, then sets the
 * text, the flag images and a state icon. MatchViewHolder reads those tags back when tapped, so
 * the tags are the only link between a row's data and its click handlers. A tap on the header area
 * opens the series page; a tap elsewhere on the row opens the live score screen, debounced through
 * the static lastClickTime that every holder shares.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.pelrorex.live.cricket.scores.Livescores;
import com.pelrorex.live.cricket.scores.Match_series_page_main;
import com.pelrorex.live.cricket.scores.R;

import app.cricket.model.AppState;
import app.cricket.model.MatchItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public int layoutId;
    public List<MatchItem> items;
    public View currentView;
    public MatchViewHolder holder;

    //constructor
    public MatchListAdapter(int layoutId, List<MatchItem> items) {
        Calendar.getInstance();
        new SimpleDateFormat("E, dd MMM yyy");
        new SimpleDateFormat("hh:mm a ");
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        currentView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        holder = new MatchViewHolder(currentView);

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MatchViewHolder holder = (MatchViewHolder) viewHolder;

        Priority picassoPriority = Priority.NORMAL;


        // Tags carry the values the click handlers need later: team ids on the team texts, the
        // team 1 name on location, the team 2 name on the row itself, the match id on the header
        // and the series id on the bottom text. Any change to which view holds what must be
        // mirrored in onClick and in the topLayout listener.
        holder.team1.setTag(items.get(position).team1Id);
        holder.team2.setTag(items.get(position).team2Id);
        holder.location.setTag(items.get(position).team1Name);
        holder.itemView.setTag(items.get(position).team2Name);
        holder.header.setTag(items.get(position).matchId);
        holder.bottom.setTag(items.get(position).seriesId);

        // The raw state string is kept here so that onClick can copy it into AppState.state.
        holder.statusLayout.setTag(items.get(position).state);

        holder.titleLayout.setTag(items.get(position).title);
        holder.descLayout.setTag(items.get(position).matchDesc);
        // Description and venue are joined by a bullet, so matchDesc "2nd ODI" and venue "Stadium"
        // give "2nd ODI • Stadium".
        holder.location.setText(String.format("%s \u2022 %s", items.get(position).matchDesc, items.get(position).venue));


        // Flag images are loaded by team id into the two image views over a colorPrimary
        // placeholder; clearOnDetach lets Glide clear the request when the view is detached from
        // the window, which matters because recycled rows are rebound.
        Glide.with(holder.team1Image.getContext()).load("https://api.cricbuzz.com/a/legacy/images/flags/team_" + items.get(position).team1Id + ".jpg").priority(picassoPriority).placeholder(R.color.colorPrimary).apply(RequestOptions.centerCropTransform()).into(holder.team1Image).clearOnDetach();
        Glide.with(holder.team2Image.getContext()).load("https://api.cricbuzz.com/a/legacy/images/flags/team_" + items.get(position).team2Id + ".jpg").apply(RequestOptions.centerCropTransform()).priority(picassoPriority).placeholder(R.color.colorPrimary).into(holder.team2Image).clearOnDetach();

        // Maps the state string to one of three icons, matched exactly and case-sensitively; any
        // other value, an empty one included, clears the icon so a recycled row does not keep the
        // previous match's icon. A null state makes the switch throw.
        switch (items.get(position).state) {
            case "inprogress":
            case "innings break":
            case "rain":
            case "toss":
            case "lunch":
            case "tea":
            case "wetoutfeild":
                holder.status.setImageResource(R.drawable.match_live);
                break;
            case "stump":
                holder.status.setImageResource(R.drawable.match_stumps);
                break;
            case "complete":
            case "Cancelled":
            case "abandon":
            case "mom":
                holder.status.setImageResource(R.drawable.match_finished);
                break;

            default:
                holder.status.setImageDrawable(null);
                break;
        }

        holder.bottom.setText(items.get(position).statusText);
        holder.header.setText(items.get(position).title);

        // The two first-innings scores are concatenated and compared with a single space:
        // team1Score " " with team2Score "" hits this case and only the short names are shown,
        // while anything else falls through to the score branches.
        switch (items.get(position).team1Score + items.get(position).team2Score) {

            case " ":

                holder.team1.setText(Html.fromHtml("<b>" + items.get(position).team1Short + "</b>&nbsp;&nbsp;"));
                holder.team2.setText(Html.fromHtml("<b>" + items.get(position).team2Short + "</b>&nbsp;&nbsp;"));

                break;
            default:
                // Neither team has a second score, so each line shows the short name followed by
                // the first score.
                if (items.get(position).team1Score2.equals("") && items.get(position).team2Score2.equals("")) {


                    holder.team1.setText(Html.fromHtml("<b>" + items.get(position).team1Short + "</b>&nbsp;&nbsp; <font color='#FFFFFF'>" + items.get(position).team1Score));
                    holder.team2.setText(Html.fromHtml("<b>" + items.get(position).team2Short + "</b>&nbsp;&nbsp; <font color='#FFFFFF'>" + items.get(position).team2Score));
                } else if (items.get(position).team2Score2.equals("")) {

                    // Only team 1 has a second score, so its line becomes "first, second", for
                    // example "IND 250, 180/3", while team 2's line ends in a space followed by
                    // the empty second score.
                    String team1ScoreBox1 = "<b>" + items.get(position).team1Short + "</b>&nbsp;&nbsp; <font color='#FFFFFF'>" + items.get(position).team1Score + ", ";
                    String team1ScoreBox2 = items.get(position).team1Score2 + "</font>";
                    String team2ScoreBox1 = "<b>" + items.get(position).team2Short + "</b>&nbsp;&nbsp; <font color='#FFFFFF'>" + items.get(position).team2Score + " ";
                    String team2ScoreBox2 = items.get(position).team2Score2 + "</font>";
                    holder.team1.setText(Html.fromHtml(team1ScoreBox1 + team1ScoreBox2));
                    holder.team2.setText(Html.fromHtml(team2ScoreBox1 + team2ScoreBox2));

                } else if (items.get(position).team1Score2.equals("")) {

                    // Mirror of the previous branch, for the case where only team 2 has a second
                    // score.
                    String team1ScoreBox1 = "<b>" + items.get(position).team1Short + "</b>&nbsp;&nbsp; <font color='#FFFFFF'>" + items.get(position).team1Score + " ";
                    String team1ScoreBox2 = items.get(position).team1Score2 + "</font>";
                    String team2ScoreBox1 = "<b>" + items.get(position).team2Short + "</b>&nbsp;&nbsp; <font color='#FFFFFF'>" + items.get(position).team2Score + ", ";
                    String team2ScoreBox2 = items.get(position).team2Score2 + "</font>";

                    holder.team1.setText(Html.fromHtml(team1ScoreBox1 + team1ScoreBox2));
                    holder.team2.setText(Html.fromHtml(team2ScoreBox1 + team2ScoreBox2));

                } else if ((!items.get(position).team1Score2.isEmpty() && !items.get(position).team2Score2.isEmpty())) {

                    // Reached only when both second scores are non-empty, since the earlier
                    // branches cover every case with an empty one; both lines show "first,
                    // second".
                    String team1ScoreBox1 = "<b>" + items.get(position).team1Short + "</b>&nbsp;&nbsp; <font color='#ffffff'>" + items.get(position).team1Score + ", ";
                    String team1ScoreBox2 = items.get(position).team1Score2 + "</font>";
                    String team2ScoreBox1 = "<b>" + items.get(position).team2Short + "</b>&nbsp;&nbsp;" + " <font color='#ffffff'>" + items.get(position).team2Score + ", ";
                    String team2ScoreBox2 = items.get(position).team2Score2 + "</font>";
                    holder.team1.setText(Html.fromHtml(team1ScoreBox1 + team1ScoreBox2));
                    holder.team2.setText(Html.fromHtml(team2ScoreBox1 + team2ScoreBox2));

                }
        }
    }

    /**
     * Holds the row's views and, through their tags, the match data that the two click paths pass
     * on.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView team1, team2, location, header, bottom;
        public ImageView status, team1Image, team2Image;
        public LinearLayout topLayout, titleLayout, descLayout, statusLayout;
        public Intent detailIntent;
        public Intent liveIntent;


        public MatchViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            Toast.makeText(itemView.getContext(), "Match Not Started or May Be Cancled...!", Toast.LENGTH_LONG);
            header = (TextView) itemView.findViewById(R.id.header1);
            location = (TextView) itemView.findViewById(R.id.locationn);
            team1 = (TextView) itemView.findViewById(R.id.t1);
            team2 = (TextView) itemView.findViewById(R.id.t2);
            bottom = (TextView) itemView.findViewById(R.id.bottom1);
            status = (ImageView) itemView.findViewById(R.id.status);
            team1Image = (ImageView) itemView.findViewById(R.id.t1img);
            team2Image = (ImageView) itemView.findViewById(R.id.t2img);
            topLayout = (LinearLayout) itemView.findViewById(R.id.top_layout_header);
            titleLayout = itemView.findViewById(R.id.match_title_layout);
            descLayout = itemView.findViewById(R.id.match_desc_layout);
            statusLayout = itemView.findViewById(R.id.current_match_status_layout);

            // The top layout has its own listener, so taps there open the series page with the
            // match and series ids instead of reaching the row's onClick; this path is not
            // debounced.
            topLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    detailIntent = new Intent(view.getContext(), Match_series_page_main.class);
                    // Concatenating with "" turns a missing tag into the text "null" rather than
                    // failing.
                    detailIntent.putExtra("match_id", "" + header.getTag());
                    detailIntent.putExtra("series_id", "" + bottom.getTag());
                    view.getContext().startActivity(detailIntent);
                }
            });
        }

        @Override
        public void onClick(View view) {


            // A tap less than one second after the last accepted one is dropped without updating
            // lastClickTime: after an accepted tap at 5000 ms, a tap at 5600 is ignored and one at
            // 6100 goes through. The time is static, so a tap on a row of any MatchListAdapter
            // blocks taps on all the others too.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            String matchKey = header.getTag() + "";
            // AppState.state is a static value, set here to the tapped match's state before the
            // live screen is started.
            AppState.state = statusLayout.getTag() + "";

            liveIntent = new Intent(itemView.getContext(), Livescores.class);
            liveIntent.putExtra("match_id", "" + header.getTag());
            liveIntent.putExtra("series_id", "" + bottom.getTag());
            liveIntent.putExtra("t1id", "" + team1.getTag());
            liveIntent.putExtra("t1name", "" + location.getTag());
            liveIntent.putExtra("t2id", "" + team2.getTag());
            liveIntent.putExtra("t2name", "" + itemView.getTag());
            // match_desc joins the title and description tags with a comma.
            liveIntent.putExtra("match_desc", titleLayout.getTag() + ", " + descLayout.getTag());
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing Livescores activity in the task clear the
            // activities above it, instead of another copy being stacked on top.
            liveIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itemView.getContext().startActivity(liveIntent);

        }
    }

    // time of the last accepted tap, used to ignore taps within one second
    public static long lastClickTime;
}
