/*
 * Opens the live score screen for one match card and passes its ids, team names and a description
 * as string extras. It records the match state in AppState on every click. It starts the screen
 * only if at least one second has passed since the adapter's last accepted click.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.pelrorex.live.cricket.scores.Livescores;

import app.cricket.model.AppState;
import app.cricket.model.MatchItem;
import app.util.HtmlHelper;

public class MatchClickListener implements View.OnClickListener {
   public final MatchCardAdapter parent;
   public final MatchItem match;

   public MatchClickListener(MatchCardAdapter parent, MatchItem match) {
      this.parent = parent;
      this.match = match;
   }

   public void onClick(View view) {
      StringBuilder stateBuilder = new StringBuilder();
      stateBuilder.append(this.match.state);
      stateBuilder.append("");
      // This runs before the debounce check, so even an ignored click updates the shared state.
      AppState.state = stateBuilder.toString();
      // Ignore clicks that arrive within a second of the previous one
      if(SystemClock.elapsedRealtime() - this.parent.lastClickTime >= 1000L) {
         // For example, a last click at 5000 ms and a new one at 5600 ms are 600 ms apart, so the
         // new click is ignored. The stored time changes only when a click is accepted.
         this.parent.lastClickTime = SystemClock.elapsedRealtime();
         // The intent takes its context from the adapter's most recent card and is kept on the
         // adapter, replacing any earlier one.
         this.parent.matchIntent = new Intent(this.parent.cardView.getContext(), Livescores.class);
         this.parent.matchIntent.putExtra("match_id", HtmlHelper.newBuilder("").append(this.match.matchId).toString());
         this.parent.matchIntent.putExtra("series_id", HtmlHelper.newBuilder("").append(this.match.seriesId).toString());
         this.parent.matchIntent.putExtra("t1id", HtmlHelper.newBuilder("").append(this.match.team1Id).toString());
         this.parent.matchIntent.putExtra("t1name", HtmlHelper.newBuilder("").append(this.match.team1Name).toString());
         this.parent.matchIntent.putExtra("t2id", HtmlHelper.newBuilder("").append(this.match.team2Id).toString());
         this.parent.matchIntent.putExtra("t2name", HtmlHelper.newBuilder("").append(this.match.team2Name).toString());
         this.parent.matchIntent.putExtra("match_desc", HtmlHelper.newBuilder("").append(this.match.title).append(", ").append(this.match.matchDesc).toString());
         view.getContext().startActivity(this.parent.matchIntent);
         return;
      }

   }
}
