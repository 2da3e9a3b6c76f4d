/*
 * Shows ball-by-ball highlights for one match innings, filtered by an innings number and an event
 * kind chosen in two spinners. Requests go through a private Volley queue built in onCreateView.
 * onResume, the retry view and both spinner listeners queue inningsRequest. Its response rebuilds
 * the innings list and then either filters the same JSON by event itself or, for the All filter,
 * queues highlightsRequest so that parseHighlights lists every entry of the chosen innings. The
 * selection fields inningId, inningFilter, eventType and hasResults are shared by these paths, and
 * isResumed and isInForeground decide whether loading and response handling happen at all.
 * onDestroyView cancels queued work and drops view references, so onCreateView must run again
 * before any further load.
 */
package app.cricket.series;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cricket.model.AppState;
import app.cricket.model.BallEvent;
import app.cricket.scorecard.BallEventAdapter;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.pelrorex.live.cricket.scores.Livescores;
import com.pelrorex.live.cricket.scores.R;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

public class InningsHighlightsFragment extends Fragment {
    /**
     * Backing list shared with highlightsAdapter; both parse paths clear and refill this same list
     * in place rather than replacing it, so the adapter keeps pointing at live data.
     */
    public List<BallEvent> highlightItems;
    /**
     * Innings labels backing inningsAdapter, rebuilt on every inningsRequest response.
     */
    public ArrayList<String> inningNames;
    public ArrayList<String> eventFilters;
    /**
     * Written by every fadeView call for whichever view it fades, so it reflects the last fade
     * target, not only the progress overlay.
     */
    public boolean progressVisible;
    public StringRequest highlightsRequest;
    public StringRequest inningsRequest;
    public RequestQueue requestQueue;
    public Network httpStack;
    public String highlightsUrl;
    public String inningsUrl;
    /**
     * Loop cursor kept as a field; both parse loops reset it to 0 before walking comm_lines.
     */
    public int commentIndex;
    public JsonObject responseJson;
    public JsonObject inningsResponseJson;
    public JsonObject commentJson;
    public JsonArray commentLines;
    public RecyclerView highlightsList;
    public BallEventAdapter highlightsAdapter;
    public BallEvent lastHighlight;
    public Spinner inningsSpinner;
    public Spinner eventSpinner;
    public TextView countText;
    public View progressOverlay;
    public View noDataView;
    public View retryView;
    public LinearLayout spineHeader;
    public NestedScrollView scrollView;
    public View rootView;
    public LinearLayoutManager layoutManager;
    public ArrayAdapter<String> eventAdapter;
    public ArrayAdapter<String> inningsAdapter;
    public Handler handler;
    /**
     * Position in eventFilters (0 = All through 5 = Century), turned into eventType by the
     * inningsRequest response handler.
     */
    public int inningFilter = 0;
    /**
     * 0 or 1 flag: a parse loop sets it to 1 when it keeps at least one entry, and it is read
     * afterwards to choose between the no-data view and the header with count; only the spinner
     * listeners reset it to 0.
     */
    public int hasResults = 0;
    /**
     * 1-based innings number compared as text against each entry's i_id; the innings spinner
     * stores position + 1 here.
     */
    public int inningId = 1;
    /**
     * Event code matched against each entry's evt; an empty value means no event filter and hands
     * the listing to highlightsRequest.
     */
    public String eventType = "";
    /**
     * Set in onResume and cleared in onPause; both response handlers ignore their data while it is
     * false.
     */
    public boolean isResumed = false;
    /**
     * Set in onStart and cleared in onStop; together with isResumed it decides whether
     * retryWhenConnected loads anything.
     */
    public boolean isInForeground = false;

    /**
     * Static route into fadeView used from the spinner listeners; it only delegates.
     */
    public static void fadeOverlay(InningsHighlightsFragment fragment, View view, int visibility, int duration) {
        fragment.fadeView(view, visibility, duration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_livescores_match_inning_highlights, container, false);
        this.scrollView = this.rootView.findViewById(R.id.scrolling);
        this.handler = new Handler();
        this.httpStack = new BasicNetwork(new HurlStack());
        // Volley needs a cache to build a queue; this one lives in the app cache directory and is
        // capped at 2097152 bytes (2 MiB), although both requests later turn caching off.
        DiskBasedCache diskBasedCache1 = new DiskBasedCache(getActivity().getApplicationContext().getCacheDir(), 2097152);
        this.requestQueue = new RequestQueue(diskBasedCache1, this.httpStack);
        // Both URLs are built from the match_id argument, so the fragment must be created with
        // arguments or this line throws.
        this.highlightsUrl = "https://mapps.cricbuzz.com/cbzios/match/" + getArguments().getString("match_id") + "/highlights.json";
        this.inningsUrl = "https://mapps.cricbuzz.com/cbzios/match/" + getArguments().getString("match_id") + "/highlights.json";
        inningNames = new ArrayList<>(2);
        // The order of these labels fixes what inningFilter means: indexes 1 to 5 map to four,
        // six, wicket, fifty and century in the innings response handler.
        eventFilters = new ArrayList<>(6);
        eventFilters.add("All");
        eventFilters.add("Fours");
        eventFilters.add("Sixes");
        eventFilters.add("Wickets");
        eventFilters.add("Fifty");
        eventFilters.add("Century");
        this.layoutManager = new LinearLayoutManager(getActivity());
        this.progressOverlay = this.rootView.findViewById(R.id.progress_overlay_high);
        this.noDataView = this.rootView.findViewById(R.id.no_over_data);
        this.retryView = this.rootView.findViewById(R.id.progress_retry_connection);
        // The overlay views are raised above the list so that they cover it when shown.
        this.progressOverlay.bringToFront();
        this.noDataView.bringToFront();
        this.retryView.bringToFront();
        this.highlightsList = this.rootView.findViewById(R.id.recycler_high);
        this.highlightsList.setLayoutManager(this.layoutManager);
        this.highlightsList.setNestedScrollingEnabled(false);
        highlightItems = new ArrayList<>();
        this.spineHeader = this.rootView.findViewById(R.id.spineheader);
        this.highlightsAdapter = new BallEventAdapter(R.layout.livescore_inning_highlights_tuple, highlightItems);
        this.highlightsList.setAdapter(this.highlightsAdapter);
        this.inningsSpinner = this.rootView.findViewById(R.id.spinner1);
        this.inningsAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.custom_spinner_item, inningNames);
        this.inningsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.inningsSpinner.setAdapter(this.inningsAdapter);
        this.eventSpinner = this.rootView.findViewById(R.id.spinner2);
        this.eventAdapter = new ArrayAdapter<>(this.getActivity().getApplicationContext(), R.layout.custom_spinner_item, eventFilters);
        this.eventAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.eventSpinner.setAdapter(this.eventAdapter);
        this.eventAdapter.notifyDataSetChanged();
        this.countText = this.rootView.findViewById(R.id.cnt);
        this.inningsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {



            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the flag lets the next parse decide afresh whether to show the no-data
                // view.
                InningsHighlightsFragment.this.hasResults = 0;
                InningsHighlightsFragment fragment = InningsHighlightsFragment.this;
                // After 150 ms the 1-based innings number is stored and inningsRequest is queued;
                // the lambda reads the field when it runs, so it queues the request object
                // assigned further down in onCreateView.
                InningsHighlightsFragment.this.handler.postDelayed(() -> {
                    fragment.inningId = position + 1;
                    InningsHighlightsFragment.this.requestQueue.add(InningsHighlightsFragment.this.inningsRequest);
                    fadeOverlay(InningsHighlightsFragment.this, InningsHighlightsFragment.this.progressOverlay, View.VISIBLE, 10);
                }, 150L);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        this.eventSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the innings spinner with a 155 ms delay; it stores the filter
                // position and blanks the count until a response writes a new one.
                InningsHighlightsFragment.this.hasResults = 0;
                InningsHighlightsFragment fragment = InningsHighlightsFragment.this;
                InningsHighlightsFragment.this.handler.postDelayed(() -> {
                    fragment.inningFilter = position;
                    InningsHighlightsFragment.this.requestQueue.add(InningsHighlightsFragment.this.inningsRequest);
                    InningsHighlightsFragment.this.countText.setText("");
                    fadeOverlay(InningsHighlightsFragment.this, InningsHighlightsFragment.this.progressOverlay, View.VISIBLE, 10);
                }, 155L);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs only while resumed and attached. It rebuilds inningNames from the i_id of the first
        // comm_lines entry: for example "3" gives INN 1, INN 2 and INN 3, and a value outside 1 to
        // 4 leaves the list empty.
        this.inningsRequest = new StringRequest(Request.Method.GET, this.inningsUrl, response -> {
            if (this.isResumed && InningsHighlightsFragment.this.getContext() != null){
                inningNames.clear();
                ((Livescores) this.getActivity()).maybeLoadAd();
                try {
                    inningsResponseJson = new JsonObject(response);
                    String commarray = inningsResponseJson.getArray("comm_lines").getObject(0).getString("i_id");
                    switch (commarray) {
                        case "1":
                            inningNames.add("INN 1");
                            break;
                        case "2":
                            inningNames.add("INN 1");
                            inningNames.add("INN 2");
                            break;
                        case "3":
                            inningNames.add("INN 1");
                            inningNames.add("INN 2");
                            inningNames.add("INN 3");
                            break;
                        case "4":
                            inningNames.add("INN 1");
                            inningNames.add("INN 2");
                            inningNames.add("INN 3");
                            inningNames.add("INN 4");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: inningFilter 2 gives "six", while 0 or any unmapped value gives "" and
                // the All path.
                switch (this.inningFilter) {
                    case 1:
                        this.eventType = "four";
                        break;
                    case 2:
                        this.eventType = "six";
                        break;
                    case 3:
                        this.eventType = "wicket";
                        break;
                    case 4:
                        this.eventType = "fifty";
                        break;
                    case 5:
                        this.eventType = "century";
                        break;
                    default:
                        this.eventType = "";
                        break;
                }
                if (this.eventType.equals("")) {
                    // All-events path: parseHighlights does the listing and the view updates when
                    // highlightsRequest answers, so nothing else changes here.
                    this.requestQueue.add(this.highlightsRequest);
                } else {
                    // Filtered path: the same response body is parsed again, and only entries
                    // whose i_id equals inningId and whose evt equals eventType are kept.
                    highlightItems.clear();
                    try {
                        responseJson = new JsonObject(response);
                        commentLines = responseJson.getArray("comm_lines");
                        commentIndex = 0;
                        while (commentIndex < commentLines.length()) {
                            commentJson = commentLines.getObject(commentIndex);
                            // inningId is turned into text with "" + so it can be compared with
                            // the string i_id.
                            if (commentJson.getString("i_id").equals("" + this.inningId) && commentJson.getString("evt").equals(this.eventType)) {
                                this.hasResults = 1;
                                lastHighlight = new BallEvent(commentJson.getString("i_id"), commentJson.getString("o_no"), commentJson.getString("comm"), commentJson.getString("score"), commentJson.getString("evt"));
                                highlightItems.add(lastHighlight);
                            }
                            commentIndex++;
                        }

                        // With no match the no-data view is shown, and the count text and header
                        // keep their earlier visibility.
                        if (this.hasResults == 0) {
                            this.noDataView.setVisibility(View.VISIBLE);
                        } else {
                            this.countText.setVisibility(View.VISIBLE);
                            this.spineHeader.setVisibility(View.VISIBLE);
                            this.noDataView.setVisibility(View.GONE);
                        }


                        // Count line for each event: 3 fours read "Inning's four 3 x 4 = 12" and 2
                        // sixes read "Inning's six 2 x 6 = 12"; wickets, fifties and centuries
                        // show only the count.
                        switch (this.eventType) {

                            case "four":
                                this.countText.setText(Html.fromHtml("<b>Inning's " + this.eventType + " " + highlightItems.size() + " x 4 = </b>" + (highlightItems.size() * 4)));
                                break;
                            case "six":
                                this.countText.setText(Html.fromHtml("<b>Inning's " + this.eventType + " " + highlightItems.size() + " x 6 = </b>" + (highlightItems.size() * 6)));
                                break;
                            case "wicket":
                                this.countText.setText(Html.fromHtml("<b>Inning's " + this.eventType + " </b>" + highlightItems.size()));
                                break;
                            case "fifty":
                                this.countText.setText(Html.fromHtml("<b>Inning's " + this.eventType + " </b>" + highlightItems.size()));
                                break;
                            case "century":
                                this.countText.setText(Html.fromHtml("<b>Inning's " + this.eventType + " </b>" + highlightItems.size()));
                                break;
                            default:
                                this.countText.setText(Html.fromHtml(""));
                                break;
                        }



                        // The innings labels changed above, so the spinner adapter is refreshed
                        // here; the overlay fades out over 2 ms and the list redraws.
                        this.inningsAdapter.notifyDataSetChanged();
                        fadeView(this.progressOverlay, View.GONE, 2);
                        this.highlightsAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, error -> fadeView(InningsHighlightsFragment.this.progressOverlay, View.GONE, 2)) {

            // Volley takes higher-priority requests from its queue first; both requests here
            // return HIGH.
            @Override
            public Request.Priority getPriority() {
                return Request.Priority.HIGH;
            }
        };
        // Tapping retry does nothing while offline. When online it hides itself and, after 40 ms,
        // shows the overlay and queues highlightsRequest directly, without refreshing the innings
        // list.
        this.retryView.setOnClickListener(v -> {
            if (InningsHighlightsFragment.this.isOnline()) {
                InningsHighlightsFragment.this.retryView.setVisibility(View.GONE);
                InningsHighlightsFragment.this.handler.postDelayed(() -> {
                    fadeView(InningsHighlightsFragment.this.progressOverlay, View.VISIBLE, 10);
                    InningsHighlightsFragment.this.requestQueue.add(InningsHighlightsFragment.this.highlightsRequest);
                }, 40L);
            }
        });
        // Parsing is posted through a Handler on the delivering thread's looper, so it runs after
        // the current delivery instead of inside it.
        this.highlightsRequest = new StringRequest(Request.Method.GET, this.highlightsUrl, response -> {
            if (isResumed && InningsHighlightsFragment.this.getContext() != null) {
                new Handler().post(() -> {
                    parseHighlights(response);
                });
            }
        }, error -> {
            // The error path checks attachment because onDestroyView clears the overlay reference.
            if (InningsHighlightsFragment.this.isAdded() && InningsHighlightsFragment.this.getContext() != null) {
                fadeView(InningsHighlightsFragment.this.progressOverlay, View.GONE, 2);
            }
        }) {

            @Override
            public Request.Priority getPriority() {
                return Request.Priority.HIGH;
            }
        };
        // Caching is off so every load goes to the network; the shared tag lets onDestroyView
        // cancel both requests with one call.
        this.highlightsRequest.setShouldCache(false);
        this.inningsRequest.setShouldCache(false);
        this.highlightsRequest.setTag("highlights");
        this.inningsRequest.setTag("highlights");
        // This queue is built by hand rather than through Volley.newRequestQueue, so it must be
        // started here or nothing is dispatched.
        this.requestQueue.start();
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.requestQueue != null) {
            // Cancelling by tag keeps pending responses from reaching the view fields cleared
            // below; stop then halts the queue's dispatchers.
            this.requestQueue.cancelAll("highlights");
            this.requestQueue.stop();
        }
        if (this.handler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the delayed spinner reloads and the onResume retry.
            this.handler.removeCallbacksAndMessages(null);
        }
        // inningNames and eventFilters are rebuilt in onCreateView, so clearing
        // them here stops a stale list from surviving into the next view. eventFilters is refilled
        // only there.
        inningNames.clear();
        eventFilters.clear();
        // Views and references are released only after the queue and handler are shut down, so no
        // queued callback can reach the cleared fields.
        this.spineHeader.removeAllViews();
        this.scrollView.removeAllViews();
        this.rootView.removeCallbacks(null);
        fadeView(this.progressOverlay, View.GONE, 10);
        this.progressOverlay.removeCallbacks(null);
        this.progressOverlay = null;
        fadeView(this.retryView, View.GONE, 10);
        this.retryView.removeCallbacks(null);
        this.retryView = null;
        this.highlightsList.removeAllViews();
        this.layoutManager.removeAllViews();
        highlightItems.clear();
        this.countText = null;
        this.layoutManager = null;
        this.highlightsAdapter = null;
        this.spineHeader = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Responses that arrive from now until onResume are ignored, because both handlers check
        // this flag.
        this.isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
        // Loads only when the fragment is started and AppState.currentPage is 4; the 145 ms delay
        // lets the resume finish before retryWhenConnected runs.
        if (this.isInForeground && AppState.currentPage == 4) {
            this.handler.postDelayed(this::retryWhenConnected, 145L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.isInForeground = true;
    }

    @Override
    public void onStop() {
        this.isInForeground = false;
        super.onStop();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    // An active VPN connection counts as offline.
    public final boolean isOnline() {
        // requireNonNull makes this throw NullPointerException if the fragment is detached from
        // its activity.
        ConnectivityManager cm = (ConnectivityManager) Objects.requireNonNull(getActivity()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting() && (cm.getNetworkInfo(ConnectivityManager.TYPE_VPN) == null || !cm.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnected());
    }

    public final void fadeView(final View view, final int visibility, int duration) {
        // Fade in: alpha starts at 0 and animates to 1. Fade out: the view is first made visible
        // so the fade can be seen, animates to 0, and gets the requested visibility only when the
        // animation ends. Duration is in milliseconds, and callers pass 2 or 10.
        progressVisible = visibility == View.VISIBLE;
        if (progressVisible) {
            view.setAlpha(0.0f);
        }

        view.setVisibility(View.VISIBLE);

        view.animate().setDuration(duration).alpha(progressVisible ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(visibility);
            }
        });
    }

    /**
     * Lists every entry of the selected innings with no event filter; entries without score, evt,
     * i_id or comm are skipped.
     */
    public void parseHighlights(String response) {
        highlightItems.clear();
        try {
            responseJson = new JsonObject(response);
            commentLines = responseJson.getArray("comm_lines");
            commentIndex = 0;
            while (commentIndex < commentLines.length()) {
                commentJson = commentLines.getObject(commentIndex);
                if (commentJson.has("score") && commentJson.has("evt") && commentJson.has("i_id") && commentJson.has("comm") && commentJson.getString("i_id").equals("" + this.inningId)) {
                    this.hasResults = 1;
                    lastHighlight = new BallEvent(commentJson.getString("i_id"), commentJson.getString("o_no"), commentJson.getString("comm"), commentJson.getString("score"), commentJson.getString("evt"));
                    highlightItems.add(lastHighlight);
                }
                commentIndex++;
            }
            // Unlike the filtered path, this does not write the count text, so it keeps whatever
            // was last set.
            if (this.hasResults == 0) {
                this.noDataView.setVisibility(View.VISIBLE);
            } else {
                this.countText.setVisibility(View.VISIBLE);
                this.spineHeader.setVisibility(View.VISIBLE);
                this.noDataView.setVisibility(View.GONE);
            }
            this.inningsAdapter.notifyDataSetChanged();
            fadeView(this.progressOverlay, View.GONE, 2);

            this.highlightsAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after resume. When online it hides the retry view, shows the overlay and queues
     * inningsRequest, which drives the rest of the load. When offline it shows the retry view and
     * waits for a tap.
     */
    public void retryWhenConnected() {
        if (this.isResumed && this.isInForeground && AppState.currentPage == 4) {
            if (isOnline()) {
                this.requestQueue.add(this.inningsRequest);

                this.retryView.setVisibility(View.GONE);
                fadeView(this.progressOverlay, View.VISIBLE, 2);
            } else {
                this.retryView.setVisibility(View.VISIBLE);
            }
        }
    }
}
