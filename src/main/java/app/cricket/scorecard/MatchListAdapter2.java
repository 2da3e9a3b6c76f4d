/*
 * Binds a list of Match records into cards showing a date line, the venue, both team flags, a
 * state icon, a status or start-time line, and either full team names or short names with scores.
 * onBindViewHolder copies the ids and names a tap will need into view tags.
 * MatchViewHolder.onClick reads those tags back into Intent extras for Livescores, so each tag
 * written in the bind must stay paired with the tag read in the click. The calendar and the two
 * date formats are shared by every bind, and a static click time is shared by every holder.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.AppState;
import app.cricket.model.Match;
import app.util.HtmlHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.pelrorex.live.cricket.scores.Livescores;
import com.pelrorex.live.cricket.scores.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MatchListAdapter2 extends RecyclerView.Adapter {

    /**
     * Elapsed-realtime of the last accepted tap. Because it is static, one tap on any row of any
     * adapter instance blocks taps on every other row for the next second.
     */
    public static long lastClickTime;
    public List<Match> matches;
    /**
     * Overwritten on each onCreateViewHolder, so these hold only the most recently inflated row
     * and holder, not the one being bound.
     */
    public View itemView;
    public MatchViewHolder holder;
    /**
     * One Calendar is reused by every bind. Each use first resets its time and copies its zone
     * onto the formatter, so a value read from it is valid only until the next format call.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * df yields the weekday, day, month and year, and df2 the 12-hour time with its AM/PM marker;
     * the bind joins them with " at " for matches that have no status.
     */
    public SimpleDateFormat df = new SimpleDateFormat("E, dd MMM yyy");
    public SimpleDateFormat df2 = new SimpleDateFormat("hh:mm a ");
    public int rowLayoutId;

    /**
     * The caller's list is kept as given, so later changes to it appear only after the adapter is
     * notified.
     */
    public MatchListAdapter2(int rowLayoutId, List<Match> matches) {
        this.rowLayoutId = rowLayoutId;
        this.matches = matches;
    }

    @Override
    public int getItemCount() {
        return matches.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row layout, so viewType is ignored. attachToRoot is false because
        // RecyclerView attaches the row itself.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(rowLayoutId, parent, false);
        holder = new MatchViewHolder(itemView);
        return holder;
    }

    /**
     * Takes seconds since the epoch and multiplies by 1000 for Date's milliseconds, so 90 becomes
     * 90000 ms. The result is df's date text with no time of day, and the call changes the shared
     * calendar and df.
     */
    public final String formatTimestamp(long ns) {

        calendar.setTime(new Date((long) ns * 1000));
        df.setTimeZone(calendar.getTimeZone());
        String formattedDate = df.format(calendar.getTime());
        return formattedDate;

    }

    /**
     * Every step reads matches.get(position) afresh. state, matchFormat and status must be
     * non-null, because switching on a null String or calling hashCode on it throws
     * NullPointerException.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MatchViewHolder viewHolder = (MatchViewHolder) holder;
        Priority priority = Priority.NORMAL;

        // These tags carry what onClick needs: team1Id goes to t1id, team2Id to t2id, team1Name
        // (parked on locationView) to t1name, team2Name (on the row itself) to t2name, matchId to
        // match_id and seriesId to series_id.
        viewHolder.team1View.setTag(matches.get(position).team1Id);
        viewHolder.team2View.setTag(matches.get(position).team2Id);
        viewHolder.locationView.setTag(matches.get(position).team1Name);

        viewHolder.itemView.setTag(matches.get(position).team2Name);
        viewHolder.headerView.setTag(matches.get(position).matchId);
        viewHolder.bottomView.setTag(matches.get(position).seriesId);
        // matchDesc and status are joined with a comma, so "Final" and "Stumps" give "Final,
        // Stumps" for the match_desc extra; the state tag becomes AppState.state on tap.
        viewHolder.descLayout.setTag(matches.get(position).matchDesc + ", " + matches.get(position).status);
        viewHolder.stateLayout.setTag(matches.get(position).state);

        viewHolder.locationView.setText(matches.get(position).matchDesc + " • " + matches.get(position).venue);
        // The flag URL is a fixed prefix, then the team id, then .jpg, so id 2 loads team_2.jpg.
        // The colour placeholder shows until the image arrives, and clearOnDetach clears the
        // request when the view leaves its window and restarts it on reattach.
        Glide.with(viewHolder.team1FlagView.getContext())
                .load(HtmlHelper.newBuilder("https://api.cricbuzz.com/a/legacy/images/flags/team_").append(matches.get(position).team1Id).append(".jpg").toString())
                .priority(priority).placeholder(R.color.colorPrimary).apply(RequestOptions.centerCropTransform()).into(viewHolder.team1FlagView).clearOnDetach();

        Glide.with(viewHolder.team2FlagView.getContext())
                .load(HtmlHelper.newBuilder("https://api.cricbuzz.com/a/legacy/images/flags/team_").append(matches.get(position).team2Id).append(".jpg").toString())
                .priority(priority).placeholder(R.color.colorPrimary).apply(RequestOptions.centerCropTransform()).into(viewHolder.team2FlagView).clearOnDetach();

        String state = matches.get(position).state;

        // Matching is exact and case-sensitive, so "Cancelled" needs its capital C. Finished
        // states get one icon, play or break states the live icon, and "stump" the stumps icon.
        // Any other value clears the image so a recycled row does not keep an old icon.
        switch (state) {

            case "complete":
            case "Cancelled":
            case "abandon":
            case "mom":
                viewHolder.statusView.setImageResource(R.drawable.match_finished);
                break;
            case "wetoutfeild":
            case "lunch":
            case "tea":
            case "rain":
            case "toss":
            case "inprogress":
            case "innings break":
                viewHolder.statusView.setImageResource(R.drawable.match_live);
                break;
            case "stump":
                viewHolder.statusView.setImageResource(R.drawable.match_stumps);
                break;
            default:
                viewHolder.statusView.setImageDrawable(null);
                break;
        }

        String format = matches.get(position).matchFormat;
        // The hash case only narrows the candidate. Only the equals check sets formatType to 0,
        // and the case then falls through into default with no break.
        byte formatType = -1;
        switch (format.hashCode()) {
            case 2571410:
                if (format.equals("TEST")) {
                    formatType = 0;
                }
            default:
                // TEST matches show the start and end dates joined by a dash; every other format
                // shows only the start date.
                switch (formatType) {
                    case 0:
                        viewHolder.headerView.setText(this.formatTimestamp(this.matches.get(position).startTime) + " - " + this.formatTimestamp(this.matches.get(position).endTime));
                        break;
                    default:
                        viewHolder.headerView.setText(this.formatTimestamp(this.matches.get(position).startTime));
                }
                String status = matches.get(position).status;
                byte statusType = -1;
                // The same two-step test is used for status: an empty status sets statusType to 0,
                // then falls through.
                switch (status.hashCode()) {
                    case 0:
                        if (status.equals("")) {
                            statusType = 0;
                        }
                    default:
                        switch (statusType) {
                            // With no status text, the bottom line shows when play starts: the
                            // date from df, then " at ", then the time from df2, both in the
                            // calendar's zone.
                            case 0:
                                TextView bottomView = viewHolder.bottomView;
                                long startTime = matches.get(position).startTime;
                                calendar.setTime(new Date(startTime * 1000));
                                df.setTimeZone(calendar.getTimeZone());
                                df2.setTimeZone(calendar.getTimeZone());
                                String dateText = df.format(calendar.getTime()) + " at " + df2.format(calendar.getTime());
                                bottomView.setText(dateText);
                                break;
                            default:
                                viewHolder.bottomView.setText(matches.get(position).status);
                        }

                        // If both scores are empty, the card is marked unclickable, which onClick
                        // turns into a toast instead of opening Livescores, and only bold full
                        // names are shown.
                        if (matches.get(position).bowlTeamScore.equals("") && matches.get(position).batTeamScore.equals("")) {
                            viewHolder.topLayout.setTag("unclickable");
                            HtmlHelper.appendAndSetText(HtmlHelper.newBuilder("<b>"), matches.get(position).team1FullName, "</b>", viewHolder.team1View);
                            HtmlHelper.appendAndSetText(HtmlHelper.newBuilder("<b>"), matches.get(position).team2FullName, "</b>", viewHolder.team2View);

                        } else {
                            // With any score present, each team line shows its short name and a
                            // score chosen by comparing its id with batTeamId. If team1Id and
                            // batTeamId are both "5", team 1 gets batTeamScore and team 2 gets
                            // bowlTeamScore; if neither id matches, both show bowlTeamScore.
                            viewHolder.topLayout.setTag("clickable");
                            if (matches.get(position).team1Id.equals(matches.get(position).batTeamId)) {
                                HtmlHelper.appendAndSetText(HtmlHelper.newBuilder("<b>").append(matches.get(position).team1Name).append("</b>\t\t <font color='#ffffff'>"), matches.get(position).batTeamScore, "</font>", viewHolder.team1View);
                            } else {
                                HtmlHelper.appendAndSetText(HtmlHelper.newBuilder("<b>").append(matches.get(position).team1Name).append("</b>\t\t <font color='#ffffff'>"), matches.get(position).bowlTeamScore, "</font>", viewHolder.team1View);
                            }

                            if (matches.get(position).team2Id.equals(matches.get(position).batTeamId)) {
                                HtmlHelper.appendAndSetText(HtmlHelper.newBuilder("<b>").append(matches.get(position).team2Name).append("</b>\t\t <font color='#ffffff'>"), matches.get(position).batTeamScore, "</font>", viewHolder.team2View);
                            } else {
                                HtmlHelper.appendAndSetText(HtmlHelper.newBuilder("<b>").append(matches.get(position).team2Name).append("</b>\t\t <font color='#ffffff'>"), matches.get(position).bowlTeamScore, "</font>", viewHolder.team2View);
                            }
                        }

                        return;
                }
        }
    }

    /**
     * Registers itself as the row's click listener, so onClick runs for a tap anywhere on the
     * card.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView headerView;
        public ImageView statusView;
        public TextView locationView;
        public TextView team1View;
        public ImageView team1FlagView;
        public TextView team2View;
        public ImageView team2FlagView;
        public TextView bottomView;
        public Intent intent;
        public Toast toast;
        public LinearLayout topLayout;
        public LinearLayout descLayout;
        public LinearLayout stateLayout;

        public MatchViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Built once per holder and shown only when the card is unclickable.
            toast = Toast.makeText(itemView.getContext(), "Match Not Started or May Be Cancled...!", Toast.LENGTH_LONG);
            headerView = (TextView) itemView.findViewById(R.id.header1);
            locationView = (TextView) itemView.findViewById(R.id.locationn);
            team1View = (TextView) itemView.findViewById(R.id.t1);
            team2View = (TextView) itemView.findViewById(R.id.t2);
            bottomView = (TextView) itemView.findViewById(R.id.bottom1);
            statusView = (ImageView) itemView.findViewById(R.id.status);
            team1FlagView = (ImageView) itemView.findViewById(R.id.t1img);
            team2FlagView = (ImageView) itemView.findViewById(R.id.t2img);
            topLayout = (LinearLayout) itemView.findViewById(R.id.top_layout_header);
            descLayout = (LinearLayout) itemView.findViewById(R.id.title_desc);
            stateLayout = (LinearLayout) itemView.findViewById(R.id.match_state);

        }

        @Override
        public void onClick(View v) {


            // ignore taps that come within a second of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            // The time is recorded before the clickable check, so a tap on an unclickable card
            // also starts the one-second lockout.
            lastClickTime = SystemClock.elapsedRealtime();

            String match_id = "" + headerView.getTag();
            // AppState.state is set on every accepted tap, even when the card then only shows the
            // toast.
            AppState.state = "" + stateLayout.getTag();

            intent = new Intent(itemView.getContext(), Livescores.class);
            // Each extra rebuilds a String from the tag stored in the bind; which tag feeds which
            // key is set out at the tag assignments.
            intent.putExtra("match_id", HtmlHelper.newBuilder("").append(headerView.getTag()).toString());  //match_id
            intent.putExtra("series_id", HtmlHelper.newBuilder("").append(bottomView.getTag()).toString());  //series_id
            intent.putExtra("t1id", HtmlHelper.newBuilder("").append(team1View.getTag()).toString());  //t1_id
            intent.putExtra("t1name", HtmlHelper.newBuilder("").append(locationView.getTag()).toString());  //t1_name
            intent.putExtra("t2id", HtmlHelper.newBuilder("").append(team2View.getTag()).toString());  //t2_id
            intent.putExtra("t2name", HtmlHelper.newBuilder("").append(itemView.getTag()).toString());  //t2_name
            intent.putExtra("match_desc", HtmlHelper.newBuilder("").append(descLayout.getTag()).toString());  //match_desc

            // Only an unclickable card with a context shows the toast. Every other card starts
            // Livescores.
            if (topLayout.getTag().equals("unclickable") && v.getContext() != null) {
                toast.show();
            }
            else{
                // If Livescores is already in the task, the activities above it are closed instead
                // of another copy stacking on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                itemView.getContext().startActivity(intent);
            }

        }
    }

}
