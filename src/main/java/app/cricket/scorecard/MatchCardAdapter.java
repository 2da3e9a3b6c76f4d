/*
 * Supplies ViewPager pages of match cards, each built from one MatchItem when the pager asks for
 * it. instantiateItem inflates a card, picks a status icon from the match state, loads both team
 * flags with Glide, writes the score lines as HTML and attaches listeners that open the match or
 * its series. The match list and the per-position CardView list are static, so all instances share
 * them. Fields such as cardView, lastClickTime and the two intents are read and written by the
 * click listeners through their reference to this adapter.
 */
package app.cricket.scorecard;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pelrorex.live.cricket.scores.R;

import java.util.ArrayList;
import java.util.List;

import app.cricket.cards.CardStackAdapter;
import app.cricket.model.MatchItem;
import app.util.HtmlHelper;

public class MatchCardAdapter extends PagerAdapter implements CardStackAdapter {
   /**
    * Indexed by page position in step with matches. instantiateItem stores each card here and
    * getCardViewAt reads it back.
    */
   public static List<CardView> cardViews;
   public static List<MatchItem> matches;
   /**
    * The card instantiated most recently, which is not necessarily the one on screen.
    * MatchClickListener takes its context from here.
    */
   public CardView cardView;
   public View currentView;
   /**
    * Elevation read from the first card that reports a non-zero value, then reused to size every
    * later card's maximum elevation.
    */
   public float elevation;
   public LinearLayout headerLayout;
   /**
    * Time of the last accepted match click on any card, in elapsed-realtime milliseconds. The
    * starting value of 0 lets the first click through.
    */
   public long lastClickTime = 0L;
   public Intent matchIntent;
   public Intent seriesIntent;
   public ImageView statusImage;
   public ImageView team1Image;
   public ImageView team2Image;

   public MatchCardAdapter() {
      // Because both lists are static, these assignments also replace the data of any earlier
      // adapter.
      matches = new ArrayList();
      cardViews = new ArrayList();
      matches.clear();
      cardViews.clear();
      new Handler();
   }

   public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
   }

   public int getCount() {
      return matches.size();
   }

   public Object instantiateItem(ViewGroup container, int position) {
      // The view is inflated without attaching so it gets the pager's layout params. addView
      // attaches it, and the same view is returned as this page's key object.
      this.currentView = LayoutInflater.from(container.getContext()).inflate(R.layout.main_horizontal_cardview, container, false);
      container.addView(this.currentView);
      MatchItem match = matches.get(position);
      View cardRoot = this.currentView;
      Priority priority = Priority.NORMAL;
      TextView headerText = (TextView)cardRoot.findViewById(R.id.header1);
      LinearLayout detailsLayout = (LinearLayout)cardRoot.findViewById(R.id.details_layout);
      TextView team1Text = (TextView)cardRoot.findViewById(R.id.t1);
      LinearLayout team1Layout = (LinearLayout)cardRoot.findViewById(R.id.t1_layout);
      TextView team2Text = (TextView)cardRoot.findViewById(R.id.t2);
      LinearLayout team2Layout = (LinearLayout)cardRoot.findViewById(R.id.t2_layout);
      TextView locationText = (TextView)cardRoot.findViewById(R.id.locationn);
      TextView bottomText = (TextView)cardRoot.findViewById(R.id.bottom1);
      this.statusImage = (ImageView)cardRoot.findViewById(R.id.status);
      this.team1Image = (ImageView)cardRoot.findViewById(R.id.t1img);
      this.team2Image = (ImageView)cardRoot.findViewById(R.id.t2img);
      this.headerLayout = (LinearLayout)cardRoot.findViewById(R.id.top_layout_header);
      String state = match.state;
      // Map the match state to a code that picks the status icon
      byte statusCode;
      switch(state) {
      case "Cancelled":
         statusCode = 10;
         break;
      case "inprogress":
         statusCode = 0;
         break;
      case "abandon":
         statusCode = 11;
         break;
      case "wetoutfeild":
         statusCode = 6;
         break;
      case "innings break":
         statusCode = 1;
         break;
      case "complete":
         statusCode = 9;
         break;
      case "mom":
         statusCode = 12;
         break;
      case "tea":
         statusCode = 5;
         break;
      case "rain":
         statusCode = 2;
         break;
      case "toss":
         statusCode = 3;
         break;
      case "delay":
         statusCode = 7;
         break;
      case "lunch":
         statusCode = 4;
         break;
      case "stump":
         statusCode = 8;
         break;
      default:
         statusCode = -1;
         break;
      }

      // Codes 0 to 7 all show the live icon, 8 shows stumps, and 9 to 12 show finished; an unknown
      // state clears the icon. For example, "tea" maps to 5 and shows live, while "mom" maps to 12
      // and shows finished.
      switch(statusCode) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
         this.statusImage.setImageResource(R.drawable.match_live);
         break;
      case 8:
         this.statusImage.setImageResource(R.drawable.match_stumps);
         break;
      case 9:
      case 10:
      case 11:
      case 12:
         this.statusImage.setImageResource(R.drawable.match_finished);
         break;
      default:
         this.statusImage.setImageDrawable(null);
      }

      // Each flag URL is the base plus the team id and ".jpg". clearOnDetach lets Glide clear the
      // request when the image view leaves the window and restart it when the view is attached
      // again.
      String flagUrl = "https://api.cricbuzz.com/a/legacy/images/flags/team_";
      StringBuilder urlBuilder = HtmlHelper.newBuilder(flagUrl);
      urlBuilder.append(match.team1Id);
      urlBuilder.append(".jpg");
      RequestBuilder<?> request = Glide.with(cardRoot.getContext()).load(urlBuilder.toString()).priority(priority);
      request.placeholder(R.color.colorPrimary).apply(RequestOptions.centerCropTransform()).into(this.team1Image).clearOnDetach();
      urlBuilder = HtmlHelper.newBuilder(flagUrl);
      urlBuilder.append(match.team2Id);
      urlBuilder.append(".jpg");
      request = Glide.with(cardRoot.getContext()).load(urlBuilder.toString()).priority(priority);
      request.placeholder(R.color.colorPrimary).apply(RequestOptions.centerCropTransform()).into(this.team2Image).clearOnDetach();
      headerText.setText(match.title);
      String scores = match.team1Score + match.team2Score;
      // scoreState is 0 only when the two joined score fields equal a single space; the hash test
      // is a quick filter, since " " hashes to 32. For example, "" and " " give 0 and only the
      // short names are shown, while "120/3" and "" give -1 and the score branches run.
      int scoreState = scores.hashCode() != 32 || !scores.equals(" ")?-1:0;
      if(scoreState != 0) {
         // Neither second score is set, so each line is the bold short name, the spacing, then the
         // first score.
         if(match.team1Score2.equals("") && match.team2Score2.equals("")) {
            StringBuilder team1Html = HtmlHelper.newBuilder("<b>");
            team1Html.append(match.team1Short);
            team1Html.append("</b>&nbsp;&nbsp; <font color='#FFFFFF'>");
            team1Html.append(match.team1Score);
            team1Text.setText(Html.fromHtml(team1Html.toString()));
            StringBuilder team2Html = new StringBuilder();
            team2Html.append("<b>");
            team2Html.append(match.team2Short);
            team2Html.append("</b>&nbsp;&nbsp; <font color='#FFFFFF'>");
            team2Html.append(match.team2Score);
            team2Text.setText(Html.fromHtml(team2Html.toString()));
         } else if(match.team2Score2.equals("")) {
            StringBuilder team1Html = HtmlHelper.newBuilder("<b>");
            team1Html.append(match.team1Short);
            team1Html.append("</b>&nbsp;&nbsp; <font color='#FFFFFF'>");
            team1Html.append(match.team1Score);
            team1Html.append(", ");
            team1Html.append(match.team1Score2);
            team1Html.append("</font>");
            team1Text.setText(Html.fromHtml(team1Html.toString()));
            String team2Prefix = "<b>" + match.team2Short + "</b>&nbsp;&nbsp; <font color='#FFFFFF'>" + match.team2Score + " ...";
            HtmlHelper.appendAndSetText(new StringBuilder().append(team2Prefix), match.team2Score2, "</font>", team2Text);
         } else if(match.team1Score2.equals("")) {
            StringBuilder team1Html = HtmlHelper.newBuilder("<b>");
            team1Html.append(match.team1Short);
            team1Html.append("</b>&nbsp;&nbsp; <font color='#FFFFFF'>");
            team1Html.append(match.team1Score);
            team1Html.append(" ...");
            team1Html.append(match.team1Score2);
            team1Html.append("</font>");
            team1Text.setText(Html.fromHtml(team1Html.toString()));
            StringBuilder team2Html = new StringBuilder();
            team2Html.append("<b>");
            team2Html.append(match.team2Short);
            team2Html.append("</b>&nbsp;&nbsp; <font color='#FFFFFF'>");
            team2Html.append(match.team2Score);
            team2Html.append(", ");
            HtmlHelper.appendAndSetText(team2Html, match.team2Score2, "</font>", team2Text);
         } else if(!match.team1Score2.isEmpty() && !match.team2Score2.isEmpty()) {
            StringBuilder team1Html = HtmlHelper.newBuilder("<b>");
            team1Html.append(match.team1Short);
            team1Html.append("</b>&nbsp;&nbsp; <font color='#FFFFFF'>");
            team1Html.append(match.team1Score);
            team1Html.append(", ");
            team1Html.append(match.team1Score2);
            team1Html.append("</font>");
            String team1Markup = team1Html.toString();
            team1Text.setText(Html.fromHtml(team1Markup));
            StringBuilder team2Html = new StringBuilder();
            team2Html.append("<b>");
            team2Html.append(match.team2Short);
            team2Html.append("</b>&nbsp;&nbsp; <font color='#FFFFFF'>");
            team2Html.append(match.team2Score);
            team2Html.append(", ");
            HtmlHelper.appendAndSetText(team2Html, match.team2Score2, "</font>", team2Text);
         }
      } else {
         // Names-only case: both lines hold just the bold short name and the trailing spacing.
         StringBuilder team1Html = HtmlHelper.newBuilder("<b>");
         team1Html.append(match.team1Short);
         team1Html.append("</b>&nbsp;&nbsp;");
         String team1Markup = team1Html.toString();
         team1Text.setText(Html.fromHtml(team1Markup));
         StringBuilder team2Html = new StringBuilder();
         team2Html.append("<b>");
         HtmlHelper.appendAndSetText(team2Html, match.team2Short, "</b>&nbsp;&nbsp;", team2Text);
      }

      StringBuilder locationBuilder = new StringBuilder();
      locationBuilder.append(match.matchDesc);
      locationBuilder.append(" ");
      locationBuilder.append('\u2022');
      locationBuilder.append(" ");
      locationBuilder.append(match.venue);
      // The location line reads the description, a bullet, then the venue, for example "2nd ODI •
      // City Ground".
      String location = String.format("%s", locationBuilder.toString());
      locationText.setText(location);
      bottomText.setText(match.statusText);
      // Tapping the details area opens the match screen and tapping the header opens the series
      // page. Each listener captures this card's match.
      detailsLayout.setOnClickListener(new MatchClickListener(this, match));
      this.headerLayout.setOnClickListener(new SeriesClickListener(this, match));
      this.cardView = (CardView)this.currentView.findViewById(R.id.cardViewss);
      if(this.elevation == 0.0F) {
         this.elevation = this.cardView.getCardElevation();
      }

      // The maximum elevation is nine times the base; for example, a base of 4 gives 36.
      this.cardView.setMaxCardElevation(this.elevation * 9.0F);
      // set replaces an existing entry, so cardViews must already hold an element at this
      // position; set does not grow the list.
      cardViews.set(position, this.cardView);
      return this.currentView;
   }

   /**
    * Empties the shared static lists, which affects every instance, and drops the stored status
    * image and header references.
    */
   public void clear() {
      cardViews.clear();
      matches.clear();
      this.statusImage = null;
      this.headerLayout = null;
   }

   /**
    * Returns the card that instantiateItem stored for this position, so the position must lie
    * within cardViews.
    */
   public CardView getCardViewAt(int position) {
      return cardViews.get(position);
   }

   /**
    * instantiateItem returns the page view itself, so a page matches its object only by identity.
    */
   public boolean isViewFromObject(View view, Object object) {
      boolean same;
      if(view == object) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }
}
