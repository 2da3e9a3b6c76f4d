/*
 * Opens the series page for the match on a card's header and passes its match and series ids as
 * string extras. Unlike the match click, it has no one-second debounce.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.view.View;

import com.pelrorex.live.cricket.scores.Match_series_page_main;

import app.cricket.model.MatchItem;
import app.util.HtmlHelper;

public class SeriesClickListener implements View.OnClickListener {
   public final MatchCardAdapter parent;
   public final MatchItem series;

   public SeriesClickListener(MatchCardAdapter parent, MatchItem series) {
      this.parent = parent;
      this.series = series;
   }

   public void onClick(View view) {
      // The intent is kept on the adapter, replacing any earlier series intent.
      this.parent.seriesIntent = new Intent(view.getContext(), Match_series_page_main.class);
      this.parent.seriesIntent.putExtra("match_id", HtmlHelper.newBuilder("").append(this.series.matchId).toString());
      this.parent.seriesIntent.putExtra("series_id", HtmlHelper.newBuilder("").append(this.series.seriesId).toString());
      view.getContext().startActivity(this.parent.seriesIntent);
   }
}
