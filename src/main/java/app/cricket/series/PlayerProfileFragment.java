/*
 * Shows a player's profile from the JSON text in AppState.playerData. onCreateView parses it once
 * into playerJson and loads a cover image with Glide, then posts a circular face image 10 ms later
 * on the handler. It then fills name and nationality, builds up to five label/value rows for the
 * info list, and renders the biography as HTML. The team list is filled 20 ms later by loadTeams,
 * which reads the same playerJson. A progress overlay fades in at the start and fades out once the
 * parse block succeeds; onDestroyView cancels the queued handler work before it releases lists,
 * images and view fields.
 */
package app.cricket.series;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import app.cricket.scorecard.SimpleListAdapter;
import app.cricket.model.MatchDetailItem;
import app.cricket.model.AppState;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.pelrorex.live.cricket.scores.R;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

/**
 * All view and data fields are public and set in onCreateView; after onDestroyView most view
 * fields are null, so any code that touches them needs a fresh onCreateView first.
 */
public class PlayerProfileFragment extends Fragment {

    /**
     * This fragment's own list. onCreateView replaces it, and teardown clears it.
     */
    public List<MatchDetailItem> infoRows;

    public ImageView coverImage, profileImage;
    public TextView infoTitleView,
            secondLabelView,
            teamsLabelView,
            bioLabelView,
            adsLabelView,
            bioView,
            teamsView,
            nameView,
            countryView;
    public RecyclerView infoRecycler;
    public SimpleListAdapter infoAdapter;
    public LinearLayoutManager layoutManager;
    public String teamsText = "";
    /**
     * Loop counter of loadTeams kept as a field; after a run it equals the number of teams.
     */
    public int teamIndex;

    /**
     * Scratch reference for the row being built; each row is added to infoRows right after it is
     * assigned here, so only the list keeps the earlier rows.
     */
    public MatchDetailItem lastInfo;

    public JsonObject playerJson;
    public JsonArray teamsArray;

    public View rootView;

    public SwipeRefreshLayout refreshLayout;

    /**
     * Set by fadeOverlay to whether the latest request was to show the overlay; it reflects the
     * request, not whether the fade has finished.
     */
    public boolean overlayVisible;
    public View progressOverlay;

    /**
     * Runs the delayed face-image load and loadTeams; onDestroyView removes everything still
     * queued on it.
     */
    public Handler handler;

    public NativeAdLayout adContainer;
    public NativeAd nativeAd;

    /**
     * The work runs in a fixed order: views are looked up, the info list and its adapter are
     * wired, the screen size is read for the cover image, and then playerJson is parsed and used.
     * A JSONException anywhere in the parse block stops the rest of that block, so the overlay
     * stays visible and loadTeams is not scheduled. The refresh listener is still set and the view
     * is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.playerinformation_pg1, container, false);
        infoTitleView = rootView.findViewById(R.id.t11);
        secondLabelView = rootView.findViewById(R.id.t22);
        teamsLabelView = rootView.findViewById(R.id.t33);
        bioLabelView = rootView.findViewById(R.id.t44);
        adsLabelView = rootView.findViewById(R.id.tads);
        adContainer = rootView.findViewById(R.id.native_ad_container);

        refreshLayout = rootView.findViewById(R.id.swipeToRefresh);

        // The no-argument Handler binds to the looper of the thread that inflates the view, so
        // tasks posted to it run on that same thread and can touch views.
        handler = new Handler();

        AudienceNetworkAds.initialize(getActivity());

        final LinearLayout nativeAdContainer = rootView.findViewById(R.id.ads);
        final TextView sponsoredLabel = rootView.findViewById(R.id.user_ad_label);

        progressOverlay = rootView.findViewById(R.id.progress_overlay);
        progressOverlay.bringToFront();
        // Starts the loading overlay fading in; the GONE call near the end of the parse block
        // fades it out again.
        fadeOverlay(progressOverlay, View.VISIBLE);

        infoRecycler = rootView.findViewById(R.id.personal_info);

        // The capacity of 3 only sizes the backing array; up to five rows can be added, and the
        // list grows as needed.
        infoRows = new ArrayList<>(3);

        layoutManager = new LinearLayoutManager(getActivity());

        infoRecycler.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL));

        // The adapter gets this same list, so rows added later show once notifyDataSetChanged
        // runs; the cast holds because infoRows was just created as an ArrayList.
        infoAdapter = new SimpleListAdapter(R.layout.match_infomation_tuple, (ArrayList<MatchDetailItem>) infoRows);

        infoRecycler.setAdapter(infoAdapter);
        infoRecycler.setNestedScrollingEnabled(false);

        infoRecycler.setLayoutManager(layoutManager);

        // The screen size in pixels sets the target size of the cover image below.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        bioView = rootView.findViewById(R.id.profile);
        teamsView = rootView.findViewById(R.id.teams);
        nameView = rootView.findViewById(R.id.name);
        countryView = rootView.findViewById(R.id.country);

        coverImage = rootView.findViewById(R.id.coverimg);
        profileImage = rootView.findViewById(R.id.profileimg);

        try {
            if (false) {
                throw (JSONException) null;
            }
            playerJson = new JsonObject(AppState.playerData);
            // The cover URL is built from coverImageName in the info object; centerCrop fills the
            // view, and the white color shows while loading and if the load fails.
            if(playerJson.getObject("info").has("coverImageName")){
                // override asks for screen width by half the screen height, with integer division;
                // for example, a 1080 by 2340 screen gives 1080 by 1170.
                Glide.with(getActivity())
                        .load("https://i.cricketcb.com/i/stats/fw/640x320/img/" + playerJson.getObject("info").getString("coverImageName") + "").centerCrop()
                        .priority(Priority.HIGH)
                        .error(R.color.white)
                        .override(size.x, (size.y * 320) / 640)
                        .placeholder(R.color.white)
                        .into(coverImage)
                        .clearOnDetach();
            }else {
                // Without coverImageName, the request uses the same base path with an empty image
                // name; if that load fails, the white error color stays in the view.
                Glide.with(Objects.requireNonNull(getActivity()))
                        .load("https://i.cricketcb.com/i/stats/fw/640x320/img/.jpg").centerCrop()
                        .priority(Priority.HIGH)
                        .error(R.color.white)
                        .override(size.x, (size.y * 320) / 640)
                        .placeholder(R.color.white)
                        .into(coverImage)
                        .clearOnDetach();
            }

            // The face image loads 10 ms later, after this method has returned the view. It reads
            // info.id from playerJson, crops the picture to a circle and shows the primary color
            // until the load finishes. onDestroyView removes this task if the view is destroyed
            // first.
            handler.postDelayed(() -> {
                try {
                        if (false) {
                            throw (JSONException) null;
                        }
                        Glide.with(Objects.requireNonNull(getActivity()))
                                .load("https://i.cricketcb.com/stats/img/faceImages/" + playerJson.getObject("info").getString("id") + ".jpg")
                                .apply(RequestOptions.circleCropTransform())
                                .priority(Priority.HIGH)
                                .placeholder(R.color.colorPrimary)
                                .into(profileImage)
                                .clearOnDetach();
                }catch(JSONException e) {
                    e.printStackTrace();
                }
            } ,10);
            // Name and nationality are set only when their keys are present; otherwise the views
            // keep their layout text.
            if(playerJson.getObject("info").has("name")) {
                nameView.setText(playerJson.getObject("info").getString("name"));
            }
            if(playerJson.getObject("info").has("nationality")) {
                countryView.setText(playerJson.getObject("info").getString("nationality"));
            }

            //Born
            if(playerJson.getObject("info").has("DoB")) {
                // Rows appear in the fixed order Born, Birth place, Role, Bat style, Ball style,
                // and any absent field is skipped. For example, a player with only DoB and role
                // gets two rows.
                lastInfo = new MatchDetailItem(
                        "Born",
                        playerJson.getObject("info").getString("DoB"),
                        "",
                        "",
                        "",
                        ""
                );
                infoRows.add(lastInfo);
            }

            //Birth Place
            if(playerJson.getObject("info").has("birth_place")) {
                lastInfo = new MatchDetailItem(
                        "Birth place",
                        playerJson.getObject("info").getString("birth_place"),
                        "",
                        "",
                        "",
                        ""
                );
                infoRows.add(lastInfo);
            }

            //Role
            if(playerJson.getObject("info").has("role")) {
                lastInfo = new MatchDetailItem(
                        "Role",
                        playerJson.getObject("info").getString("role"),
                        "",
                        "",
                        "",
                        ""
                );
                infoRows.add(lastInfo);
            }

            //Bat Style + Bowl Style
            if(playerJson.getObject("info").has("style")) {
                // The style object may carry bat, bowl, both or neither; each key that is present
                // adds its own row.
                if(playerJson.getObject("info").getObject("style").has("bat")) {
                    lastInfo = new MatchDetailItem(
                            "Bat style",
                            playerJson.getObject("info").getObject("style").getString("bat"),
                            "",
                            "",
                            "",
                            ""
                    );
                    infoRows.add(lastInfo);
                }
                if(playerJson.getObject("info").getObject("style").has("bowl")) {
                    lastInfo = new MatchDetailItem(
                            "Ball style",
                            playerJson.getObject("info").getObject("style").getString("bowl"),
                            "",
                            "",
                            "",
                            ""
                    );
                    infoRows.add(lastInfo);
                }
            }

            // The list title and the adapter are updated only when at least one row was added;
            // with none, the title keeps its layout visibility.
            if(infoRows.size() != 0) {
                infoTitleView.setVisibility(View.VISIBLE);
                infoAdapter.notifyDataSetChanged();
            }

            // An empty bio string leaves both the label and the text as they are.
            if(playerJson.has("bio")) {
                if (playerJson.getString("bio").length() != 0) {
                    bioLabelView.setVisibility(View.VISIBLE);
                    // skip the embedded stylesheet in front of the actual bio text
                    if(playerJson.getString("bio").contains("h1, h2, h3, h4, h5, h6 {margin:5px 0px;font-family:Mont")) {
                        // The cut begins just after the marker, because 18 is the marker's length.
                        // If the marker starts at index 200, the kept text starts at 218. When the
                        // marker is absent, indexOf gives -1 and the cut starts at index 17.
                        String bio = playerJson.getString("bio").substring(playerJson.getString("bio").indexOf("padding:5px 20px;}") + 18);
                        // Html.fromHtml turns the remaining markup into styled text for the
                        // TextView.
                        bioView.setText(Html.fromHtml(bio));
                    }else{
                        bioView.setText(Html.fromHtml(playerJson.getString("bio")));
                    }
                }
            }

         // Reached only when every step above succeeded, so the overlay fades out only on a full
         // parse.
         fadeOverlay(progressOverlay, View.GONE);

            // Teams fill 20 ms later, after the face-image task queued at 10 ms; playerJson is
            // already set by now, which loadTeams needs.
            handler.postDelayed(this::loadTeams, 20);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        // Pull-to-refresh only stops the spinner at once; no data is reloaded.
        refreshLayout.setOnRefreshListener(
                () -> refreshLayout.setRefreshing(false)
        );
        return rootView;
    }

    /**
     * Teardown cancels the queued handler tasks first, because the face-image task and loadTeams
     * would otherwise run after the fields below are released. It then empties the list and the
     * recycler views, blanks and drops the label references, fades out and drops the overlay, and
     * clears both images.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // The ad container is emptied and dropped only while it is still attached to a parent.
        if (adContainer != null && adContainer.getParent() != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        refreshLayout.removeAllViews();

        infoRows.clear();
        infoRecycler.removeAllViews();
        layoutManager.removeAllViews();
        rootView.removeCallbacks(null);

        // Each label is blanked and then dropped; bioView and the other value views are only
        // dropped.
        infoTitleView.setText(null);
        infoTitleView = null;

        secondLabelView.setText(null);
        secondLabelView = null;

        teamsLabelView.setText(null);
        teamsLabelView = null;

        bioLabelView.setText(null);
        bioLabelView = null;

        adsLabelView.setText(null);
        adsLabelView = null;

        bioView = null;
        teamsView = null;
        nameView = null;
        countryView = null;

        // The fade starts before the field is set to null; the animation listener holds its own
        // reference to the view, so it can still apply GONE when the fade ends.
        fadeOverlay(progressOverlay, View.GONE);
        progressOverlay.removeCallbacks(null);
        progressOverlay = null;

        if (coverImage.getContext() != null) {
            // clearMemory empties Glide's whole in-memory cache, not only these images; the null
            // drawable then removes the view's reference to its current image.
            Glide.get(Objects.requireNonNull(getActivity())).clearMemory();
            coverImage.setImageDrawable(null);
        }

        if (profileImage.getContext() != null) {
            Glide.get(Objects.requireNonNull(getActivity())).clearMemory();
            profileImage.setImageDrawable(null);
        }
    }

    /**
     * With VISIBLE, the overlay starts fully transparent and reaches full alpha over 10 ms. With
     * GONE or INVISIBLE, it fades from its current alpha to 0 and then takes that visibility. For
     * example, fadeOverlay(v, View.GONE) on a shown overlay sets overlayVisible to false, keeps v
     * VISIBLE for the 10 ms fade, and then makes it GONE.
     */
    public final void fadeOverlay(final View overlay, final int visibility) {
        overlayVisible = (visibility == View.VISIBLE);

        if (overlayVisible) {
            overlay.setAlpha(0);
        }

        // show the overlay while the fade runs, then settle on the requested visibility
        overlay.setVisibility(View.VISIBLE);
        overlay.animate().setDuration(10).alpha(overlayVisible ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                overlay.setVisibility(visibility);
            }
        });
    }

    /**
     * Posted from onCreateView 20 ms after the parse, it needs playerJson set and teamsLabelView
     * and teamsView still bound; onDestroyView removes the task before it nulls them. A single
     * team such as India gives "India.", since index 0 is then the last entry. Without a teams key
     * nothing changes, and the label keeps its layout visibility.
     */
    public void loadTeams() {
        try {
            if (false) {
                throw (JSONException) null;
            }
            if(playerJson.getObject("info").has("teams")) {
                teamsArray = playerJson.getObject("info").getArray("teams");
                teamsText = "";
                // Joins the teams as "A, B, C." with a comma between entries and a full stop after
                // the last. teamsText is reset first, so a second call does not repeat the teams.
                // An empty array leaves the text empty but still makes the label visible.
                for(teamIndex = 0; teamIndex < teamsArray.length(); teamIndex++) {
                    if(teamIndex != teamsArray.length() - 1) {
                        teamsText = teamsText + teamsArray.get(teamIndex) + ", ";
                    }else{
                        teamsText = teamsText + teamsArray.get(teamIndex) + ".";
                    }
                }
                teamsLabelView.setVisibility(View.VISIBLE);
                teamsView.setText(teamsText);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
