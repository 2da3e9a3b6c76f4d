/*
 * Shows a match scorecard of up to four innings, fetched as JSON over HTTP with Volley and rebuilt
 * into per-innings batting, bowling, fall-of-wicket and powerplay lists. onCreateView binds
 * sixteen RecyclerViews to adapters that hold sixteen lists, builds one reusable GET request, and
 * starts a private request queue without adding anything to it. The first fetch comes from
 * onResume through retryRequest; later fetches come from the swipe refresh and the retry view.
 * Each response clears every list, refills them from the "Innings" array, puts a title row on top
 * of each non-empty list and notifies the adapters, while next-batsman text and powerplay rows are
 * filled by updateInnNDetails methods posted to the main handler. The lifecycle flags resumed and
 * stopped gate fetching, resumed also gates response handling, and onDestroyView cancels the
 * request, drops pending posts and releases the views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import app.cricket.model.AppState;
import app.cricket.model.BatsmanItem;
import app.cricket.model.BowlerItem;
import app.cricket.model.FallOfWicketRow;
import app.cricket.model.PowerplayRow;
import app.cricket.scorecard.BatsmanAdapter2;
import app.cricket.scorecard.BowlerAdapter2;
import app.cricket.scorecard.WicketAdapter;
import app.cricket.scorecard.WicketAdapter2;

import com.android.volley.TimeoutError;
import com.pelrorex.live.cricket.scores.Livescores;
import com.pelrorex.live.cricket.scores.R;

import java.util.ArrayList;
import java.util.List;

import lib.json.JsonArray;
import lib.json.JsonObject;

import org.json.JSONException;

public class ScorecardFragment extends Fragment {

	/**
	 * Built once in onCreateView from the "match_id" fragment argument; the request created there
	 * captures this URL, so changing the field later does not change what is fetched.
	 */
	public String scorecardUrl;

	/**
	 * Inflated layout that every findViewById in onCreateView searches; its children are torn down
	 * in onDestroyView.
	 */
	public View rootView;

	public SwipeRefreshLayout swipeRefresh;

	/**
	 * Created on the thread running onCreateView, the main thread, so both delayed request
	 * submissions and the posted updateInnNDetails calls run there; onDestroyView clears every
	 * pending message on it.
	 */
	public Handler handler;

	// scorecard data
	public JsonObject jsonObject;
	/**
	 * Loop counters are fields rather than locals, so the response loop and the posted detail
	 * methods share them; each loop resets its own counter to 0 before use, and all of them run on
	 * the main thread, so they never interleave.
	 */
	public int inningIndex, batsmanIndex, bowlerIndex, nameIndex, powerplayIndex, fowIndex;

	/**
	 * One request object reused for every fetch: the refresh, retry and retryRequest paths all add
	 * this same instance to the queue instead of building a new one.
	 */
	public StringRequest request;

	/**
	 * resumed is true between onResume and onPause and makes late responses return early; stopped
	 * is true between onStart and onStop, despite its name; fadingIn records the direction of the
	 * latest animateVisibility call.
	 */
	public boolean resumed = false, stopped = false, fadingIn;

	/**
	 * "Innings" array of the most recently parsed response; the posted updateInnNDetails methods
	 * read this field when they run, not when they were posted, so they always see the latest
	 * parse.
	 */
	public JsonArray inningsArray;

	/**
	 * Each instance of this fragment has its own lists; each onCreateView replaces them with new
	 * empty lists.
	 */
	public List<FallOfWicketRow> inn1Fow, inn2Fow, inn3Fow, inn4Fow;
	public List<BatsmanItem> inn1Batting, inn2Batting, inn3Batting, inn4Batting;
	public List<BowlerItem> inn1Bowling, inn2Bowling, inn3Bowling, inn4Bowling;
	public List<PowerplayRow> inn1Powerplay, inn2Powerplay, inn3Powerplay, inn4Powerplay;
	/**
	 * Scratch references to the row most recently built for each kind of list; every add reassigns
	 * them, and nothing reads them back afterwards.
	 */
	public BatsmanItem lastBatsman;
	public BowlerItem lastBowler;
	public FallOfWicketRow lastFallOfWicket;
	public PowerplayRow lastPowerplay;

	/**
	 * A queue private to this fragment view, created per onCreateView and stopped in
	 * onDestroyView, so its cancelAll by tag affects only this screen's request.
	 */
	public RequestQueue requestQueue;

	/**
	 * One RecyclerView per innings and per table; the innings number in the name picks the entry
	 * of the "Innings" array at index number minus one.
	 */
	public RecyclerView inn1FowList, inn1BattingList, inn1BowlingList, inn1PowerplayList;
	public RecyclerView inn2FowList, inn2BattingList, inn2BowlingList, inn2PowerplayList;
	public RecyclerView inn3FowList, inn3BattingList, inn3BowlingList, inn3PowerplayList;
	public RecyclerView inn4FowList, inn4BattingList, inn4BowlingList, inn4PowerplayList;

	/**
	 * Views for the next-batsman text and its label stay hidden until an updateInnNDetails method
	 * finds a "next_batsman" key for that innings.
	 */
	public TextView inn1NotPlayLabel, inn2NotPlayLabel, inn3NotPlayLabel, inn4NotPlayLabel;
	public TextView inn1Header, inn2Header, inn3Header, inn4Header;
	public TextView inn1Total, inn2Total, inn3Total, inn4Total;
	public TextView inn1Extras, inn2Extras, inn3Extras, inn4Extras;
	public TextView inn1NotPlay, inn2NotPlay, inn3NotPlay, inn4NotPlay;
	/**
	 * Clickable header rows; onCreateView wires each to show its own data layout below and hide
	 * the other three.
	 */
	public LinearLayout inn1Layout, inn2Layout, inn3Layout, inn4Layout;

	public LinearLayout inn1DataLayout, inn2DataLayout, inn3DataLayout, inn4DataLayout;

	/**
	 * Each adapter is constructed around one of the list fields and keeps that list object, so the
	 * lists must be changed in place with clear and add, followed by notifyDataSetChanged, rather
	 * than replaced.
	 */
	public BatsmanAdapter2 inn1BattingAdapter;
	public BowlerAdapter2 inn1BowlingAdapter;
	public WicketAdapter inn1FowAdapter;
	public WicketAdapter2 inn1PowerplayAdapter;
	public BatsmanAdapter2 inn2BattingAdapter;
	public BowlerAdapter2 inn2BowlingAdapter;
	public WicketAdapter inn2FowAdapter;
	public WicketAdapter2 inn2PowerplayAdapter;
	public BatsmanAdapter2 inn3BattingAdapter;
	public BowlerAdapter2 inn3BowlingAdapter;
	public WicketAdapter inn3FowAdapter;
	public WicketAdapter2 inn3PowerplayAdapter;
	public BatsmanAdapter2 inn4BattingAdapter;
	public BowlerAdapter2 inn4BowlingAdapter;
	public WicketAdapter inn4FowAdapter;
	public WicketAdapter2 inn4PowerplayAdapter;

	/**
	 * A separate manager per RecyclerView is required, since RecyclerView refuses a LayoutManager
	 * that is already attached to another RecyclerView.
	 */
	public LinearLayoutManager inn1BattingLayoutManager, inn1BowlingLayoutManager,
			inn1FowLayoutManager, inn1PowerplayLayoutManager;
	public LinearLayoutManager inn2BattingLayoutManager, inn2BowlingLayoutManager,
			inn2FowLayoutManager, inn2PowerplayLayoutManager;
	public LinearLayoutManager inn3BattingLayoutManager, inn3BowlingLayoutManager,
			inn3FowLayoutManager, inn3PowerplayLayoutManager;
	public LinearLayoutManager inn4BattingLayoutManager, inn4BowlingLayoutManager,
			inn4FowLayoutManager, inn4PowerplayLayoutManager;

	/**
	 * Full-view overlays for loading, for a response with no innings, and for a failed or offline
	 * fetch; all three are brought to front and then shown or hidden by animateVisibility or
	 * setVisibility.
	 */
	public View progressOverlay, noOverDataView, retryView;

	/**
	 * Accordion state: at most one flag is true at a time, and it tells the matching click
	 * listener whether its tap should collapse everything or expand only that innings.
	 */
	public boolean inn1Expanded = true, inn2Expanded = false, inn3Expanded = false, inn4Expanded = false;

	/**
	 * Raw player IDs split from the comma-separated "next_batsman" value, one array per innings;
	 * each is rebuilt on every posted update.
	 */
	public String[] inn1NextBatsmenNames, inn2NextBatsmenNames, inn3NextBatsmenNames,
			inn4NextBatsmenNames;

	/**
	 * Display text assembled from looked-up names, each followed by ", "; it is recomputed from
	 * empty on every update.
	 */
	public String inn1NextBatsmenText, inn2NextBatsmenText, inn3NextBatsmenText,
			inn4NextBatsmenText;

	/**
	 * Nothing is set up here; every view, list, adapter and the request are built in onCreateView,
	 * so a recreated view gets fresh objects.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_livescores_mach_scorecard, container, false);

		// The no-argument Handler binds to the looper of the calling thread, which for
		// onCreateView is the main thread.
		handler = new Handler();

		// For match_id "123" this gives a URL whose path ends in "123/scorecard.json";
		// getArguments() must be non-null and hold that key, or this line fails.
		scorecardUrl = new StringBuilder("https://mapps.cricbuzz.com/cbzios/match/")
				.append(getArguments().getString("match_id")).append("/scorecard.json").toString();

		// initialize request queue
		DiskBasedCache cache = new DiskBasedCache(getActivity().getApplicationContext()
				.getCacheDir(), 1048576);
		// HurlStack performs HTTP through HttpURLConnection; BasicNetwork wraps it for the queue.
		BasicNetwork network = new BasicNetwork(new HurlStack());
		// The queue pairs a 1048576-byte (1 MiB) disk cache in the app cache directory with the
		// network; it does no work until start() is called at the end of this method.
		requestQueue = new RequestQueue(cache, network);

		// Pull-to-refresh container; its spinner is switched off right away by the refresh
		// listener, and the progress overlay is shown instead.
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);

		// setup layouts
		inn1Layout = (LinearLayout) rootView.findViewById(R.id.inn11mainlayout);
		// Each innings has a clickable main layout and a data layout holding its tables; only the
		// data layout is collapsed and expanded by the click listeners.
		inn1DataLayout = (LinearLayout) rootView.findViewById(R.id.inn1dataLayout);

		inn2Layout = (LinearLayout) rootView.findViewById(R.id.inn22mainlayout);
		inn2DataLayout = (LinearLayout) rootView.findViewById(R.id.inn2dataLayout);

		inn3Layout = (LinearLayout) rootView.findViewById(R.id.inn33mainlayout);
		inn3DataLayout = (LinearLayout) rootView.findViewById(R.id.inn3dataLayout);

		inn4Layout = (LinearLayout) rootView.findViewById(R.id.inn44mainlayout);
		inn4DataLayout = (LinearLayout) rootView.findViewById(R.id.inn4dataLayout);

		progressOverlay = rootView.findViewById(R.id.progress_overlay);
		// bringToFront raises the overlay above its siblings so it covers the scorecard while a
		// fetch runs; the next two overlays get the same treatment.
		progressOverlay.bringToFront();

		noOverDataView = rootView.findViewById(R.id.no_over_data);
		noOverDataView.bringToFront();

		retryView = rootView.findViewById(R.id.progress_retry_connection);
		retryView.bringToFront();

		// setup headers
		inn1Header = (TextView) rootView.findViewById(R.id.keydata1);
		// Headers are filled with HTML text built from "bat_team_name" and "innings_id" in the
		// response handler.
		inn2Header = (TextView) rootView.findViewById(R.id.keydata2);
		inn3Header = (TextView) rootView.findViewById(R.id.keydata3);
		inn4Header = (TextView) rootView.findViewById(R.id.keydata4);

		// setup extras
		inn1Extras = (TextView) rootView.findViewById(R.id.extras11);
		// Extras views become visible only when the innings JSON has an "extras" object.
		inn2Extras = (TextView) rootView.findViewById(R.id.extras22);
		inn3Extras = (TextView) rootView.findViewById(R.id.extras33);
		inn4Extras = (TextView) rootView.findViewById(R.id.extras44);

		// setup totals
		inn1Total = (TextView) rootView.findViewById(R.id.total11);
		// Totals become visible only when "score", "wkts" and "ovr" are all present for the
		// innings.
		inn2Total = (TextView) rootView.findViewById(R.id.total22);
		inn3Total = (TextView) rootView.findViewById(R.id.total33);
		inn4Total = (TextView) rootView.findViewById(R.id.total44);

		// set labels for not playing text view
		inn1NotPlayLabel = (TextView) rootView.findViewById(R.id.notplaylabel11);
		inn2NotPlayLabel = (TextView) rootView.findViewById(R.id.notplaylabel22);
		inn3NotPlayLabel = (TextView) rootView.findViewById(R.id.notplaylabel33);
		inn4NotPlayLabel = (TextView) rootView.findViewById(R.id.notplaylabel44);

		// setup not play views
		inn1NotPlay = (TextView) rootView.findViewById(R.id.notplay11);
		inn2NotPlay = (TextView) rootView.findViewById(R.id.notplay22);
		inn3NotPlay = (TextView) rootView.findViewById(R.id.notplay33);
		inn4NotPlay = (TextView) rootView.findViewById(R.id.notplay44);

		// setup recycler views
		inn1BattingList = (RecyclerView) rootView.findViewById(R.id.battingcardinn1);
		inn1BowlingList = (RecyclerView) rootView.findViewById(R.id.ballingcardinn1);
		inn1FowList = (RecyclerView) rootView.findViewById(R.id.fallwinn1);
		inn1PowerplayList = (RecyclerView) rootView.findViewById(R.id.power111);

		inn2BattingList = (RecyclerView) rootView.findViewById(R.id.battingcardinn2);
		inn2BowlingList = (RecyclerView) rootView.findViewById(R.id.ballingcardinn2);
		inn2FowList = (RecyclerView) rootView.findViewById(R.id.fallwinn2);
		inn2PowerplayList = (RecyclerView) rootView.findViewById(R.id.power222);

		inn3BattingList = (RecyclerView) rootView.findViewById(R.id.battingcardinn3);
		inn3BowlingList = (RecyclerView) rootView.findViewById(R.id.ballingcardinn3);
		inn3FowList = (RecyclerView) rootView.findViewById(R.id.fallwinn3);
		inn3PowerplayList = (RecyclerView) rootView.findViewById(R.id.power333);

		inn4BattingList = (RecyclerView) rootView.findViewById(R.id.battingcardinn4);
		inn4BowlingList = (RecyclerView) rootView.findViewById(R.id.ballingcardinn4);
		inn4FowList = (RecyclerView) rootView.findViewById(R.id.fallwinn4);
		inn4PowerplayList = (RecyclerView) rootView.findViewById(R.id.power444);

		// setup lists

		inn1Batting = new ArrayList<>(2);
		// Constructor arguments here are only initial capacities; the lists grow as rows are
		// added, so a batting list of 2 still holds eleven batsmen plus the title row.
		inn1Bowling = new ArrayList<>(4);
		inn1Fow = new ArrayList<>();
		inn1Powerplay = new ArrayList<>(1);

		inn2Batting = new ArrayList<>(2);
		inn2Bowling = new ArrayList<>(4);
		inn2Fow = new ArrayList<>();
		inn2Powerplay = new ArrayList<>(1);

		inn3Batting = new ArrayList<>();
		inn3Bowling = new ArrayList<>();
		inn3Fow = new ArrayList<>();
		inn3Powerplay = new ArrayList<>();

		inn4Batting = new ArrayList<>();
		inn4Bowling = new ArrayList<>();
		inn4Fow = new ArrayList<>();
		inn4Powerplay = new ArrayList<>();

		// create layout manager to be attached to the recycler view
		inn1BattingLayoutManager = new LinearLayoutManager(getActivity());
		// getActivity() supplies the context for each manager and must be non-null while the view
		// is being created.
		inn1BowlingLayoutManager = new LinearLayoutManager(getActivity());
		inn1FowLayoutManager = new LinearLayoutManager(getActivity());
		inn1PowerplayLayoutManager = new LinearLayoutManager(getActivity());

		inn2BattingLayoutManager = new LinearLayoutManager(getActivity());
		inn2BowlingLayoutManager = new LinearLayoutManager(getActivity());
		inn2FowLayoutManager = new LinearLayoutManager(getActivity());
		inn2PowerplayLayoutManager = new LinearLayoutManager(getActivity());

		inn3BattingLayoutManager = new LinearLayoutManager(getActivity());
		inn3BowlingLayoutManager = new LinearLayoutManager(getActivity());
		inn3FowLayoutManager = new LinearLayoutManager(getActivity());
		inn3PowerplayLayoutManager = new LinearLayoutManager(getActivity());

		inn4BattingLayoutManager = new LinearLayoutManager(getActivity());
		inn4BowlingLayoutManager = new LinearLayoutManager(getActivity());
		inn4FowLayoutManager = new LinearLayoutManager(getActivity());
		inn4PowerplayLayoutManager = new LinearLayoutManager(getActivity());

		// attach the layout manager
		inn1BattingList.setLayoutManager(inn1BattingLayoutManager);
		// Managers must be attached before the lists receive data; each list gets its own manager
		// from the block above.
		inn1BowlingList.setLayoutManager(inn1BowlingLayoutManager);
		inn1FowList.setLayoutManager(inn1FowLayoutManager);
		inn1PowerplayList.setLayoutManager(inn1PowerplayLayoutManager);

		inn2BattingList.setLayoutManager(inn2BattingLayoutManager);
		inn2BowlingList.setLayoutManager(inn2BowlingLayoutManager);
		inn2FowList.setLayoutManager(inn2FowLayoutManager);
		inn2PowerplayList.setLayoutManager(inn2PowerplayLayoutManager);

		inn3BattingList.setLayoutManager(inn3BattingLayoutManager);
		inn3BowlingList.setLayoutManager(inn3BowlingLayoutManager);
		inn3FowList.setLayoutManager(inn3FowLayoutManager);
		inn3PowerplayList.setLayoutManager(inn3PowerplayLayoutManager);

		inn4BattingList.setLayoutManager(inn4BattingLayoutManager);
		inn4BowlingList.setLayoutManager(inn4BowlingLayoutManager);
		inn4FowList.setLayoutManager(inn4FowLayoutManager);
		inn4PowerplayList.setLayoutManager(inn4PowerplayLayoutManager);

		//create the recycler view adapter
		inn1BattingAdapter = new BatsmanAdapter2(R.layout.livescore_scorecard_batting_tuple, inn1Batting);
		// Adapters receive the exact list instances declared as fields, which is why later code
		// refills those lists instead of assigning new ones.
		inn1BowlingAdapter = new BowlerAdapter2(R.layout.livescore_scorecard_balling_tuple, inn1Bowling);
		inn1FowAdapter = new WicketAdapter(inn1Fow);
		inn1PowerplayAdapter = new WicketAdapter2(inn1Powerplay);

		inn2BattingAdapter = new BatsmanAdapter2(R.layout.livescore_scorecard_batting_tuple, inn2Batting);
		inn2BowlingAdapter = new BowlerAdapter2(R.layout.livescore_scorecard_balling_tuple, inn2Bowling);
		inn2FowAdapter = new WicketAdapter(inn2Fow);
		inn2PowerplayAdapter = new WicketAdapter2(inn2Powerplay);

		inn3BattingAdapter = new BatsmanAdapter2(R.layout.livescore_scorecard_batting_tuple, inn3Batting);
		inn3BowlingAdapter = new BowlerAdapter2(R.layout.livescore_scorecard_balling_tuple, inn3Bowling);
		inn3FowAdapter = new WicketAdapter(inn3Fow);
		inn3PowerplayAdapter = new WicketAdapter2(inn3Powerplay);

		inn4BattingAdapter = new BatsmanAdapter2(R.layout.livescore_scorecard_batting_tuple, inn4Batting);
		inn4BowlingAdapter = new BowlerAdapter2(R.layout.livescore_scorecard_balling_tuple, inn4Bowling);
		inn4FowAdapter = new WicketAdapter(inn4Fow);
		inn4PowerplayAdapter = new WicketAdapter2(inn4Powerplay);

		// Vertical dividers draw a line between consecutive rows, including between the title row
		// and the first data row.
		inn1BattingList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn1BowlingList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn1FowList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn1PowerplayList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

		inn2BattingList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn2BowlingList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn2FowList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn2PowerplayList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

		inn3BattingList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn3BowlingList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn3FowList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn3PowerplayList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

		inn4BattingList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn4BowlingList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn4FowList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
		inn4PowerplayList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

		//set adapters to recycler views
		inn1BattingList.setAdapter(inn1BattingAdapter);
		// Until the first response arrives, every adapter is bound to an empty list, so the tables
		// show no rows.
		inn1BowlingList.setAdapter(inn1BowlingAdapter);
		inn1FowList.setAdapter(inn1FowAdapter);
		inn1PowerplayList.setAdapter(inn1PowerplayAdapter);

		inn2BattingList.setAdapter(inn2BattingAdapter);
		inn2BowlingList.setAdapter(inn2BowlingAdapter);
		inn2FowList.setAdapter(inn2FowAdapter);
		inn2PowerplayList.setAdapter(inn2PowerplayAdapter);

		inn3BattingList.setAdapter(inn3BattingAdapter);
		inn3BowlingList.setAdapter(inn3BowlingAdapter);
		inn3FowList.setAdapter(inn3FowAdapter);
		inn3PowerplayList.setAdapter(inn3PowerplayAdapter);

		inn4BattingList.setAdapter(inn4BattingAdapter);
		inn4BowlingList.setAdapter(inn4BowlingAdapter);
		inn4FowList.setAdapter(inn4FowAdapter);
		inn4PowerplayList.setAdapter(inn4PowerplayAdapter);

		//nested scrollview
		inn1BattingList.setNestedScrollingEnabled(false);
		// With nested scrolling off, the tables do not scroll on their own and the enclosing
		// scroll container moves the whole scorecard as one.
		inn1BowlingList.setNestedScrollingEnabled(false);
		inn1FowList.setNestedScrollingEnabled(false);
		inn1PowerplayList.setNestedScrollingEnabled(false);

		inn2BattingList.setNestedScrollingEnabled(false);
		inn2BowlingList.setNestedScrollingEnabled(false);
		inn2FowList.setNestedScrollingEnabled(false);
		inn2PowerplayList.setNestedScrollingEnabled(false);

		inn3BattingList.setNestedScrollingEnabled(false);
		inn3BowlingList.setNestedScrollingEnabled(false);
		inn3FowList.setNestedScrollingEnabled(false);
		inn3PowerplayList.setNestedScrollingEnabled(false);

		inn4BattingList.setNestedScrollingEnabled(false);
		inn4BowlingList.setNestedScrollingEnabled(false);
		inn4FowList.setNestedScrollingEnabled(false);
		inn4PowerplayList.setNestedScrollingEnabled(false);

		// Refresh only queues the shared request again; the lists are cleared later, when the
		// response arrives, so old rows stay on screen during the fetch.
		swipeRefresh.setOnRefreshListener(() -> {
			// The built-in spinner is stopped immediately because the progress overlay is used as
			// the loading indicator instead.
			swipeRefresh.setRefreshing(false);
			// Offline, nothing is queued and only the retry view is shown; tapping it later
			// re-checks the network.
			if (isNetworkAvailable()) {
				// The 90 ms delay runs the submission on the main handler, so onDestroyView's
				// removeCallbacksAndMessages can still drop it before it fires.
				handler.postDelayed(() -> {
					requestQueue.add(request);
					// Fades the overlay in over 2 ms; the response or error handler fades it out
					// again.
					animateVisibility(progressOverlay, View.VISIBLE, 2);
				}, 90);
			} else {
				// Shown without animation, so it appears at once over the stale scorecard.
				retryView.setVisibility(View.VISIBLE);
			}
		});

		// Retry is the only way out of the offline state apart from a swipe or a resume; the click
		// does nothing while the device is still offline, leaving the retry view up.
		retryView.setOnClickListener(view -> {
			if (isNetworkAvailable()) {
				// Hidden first so a second tap during the 40 ms delay does nothing visible, though
				// it would schedule another submission.
				retryView.setVisibility(View.GONE);
				handler.postDelayed(() -> {
					// Here the overlay fades in before the request is added, the reverse of the
					// refresh path; the 10 ms fade is longer than the 2 ms used there.
					animateVisibility(progressOverlay, View.VISIBLE, 10);
					requestQueue.add(request);
				}, 40);
			}
		});

		// Accordion toggle: tapping the innings that is already open collapses all four data
		// layouts, and tapping a closed one opens it and closes the rest.
		inn1Layout.setOnClickListener(view -> {
			// Relies on inn1Expanded matching the real visibility of inn1DataLayout; it starts
			// true, so the first tap on innings 1 collapses it.
			if (inn1Expanded) {
				inn1DataLayout.setVisibility(View.GONE);
				inn2DataLayout.setVisibility(View.GONE);
				inn3DataLayout.setVisibility(View.GONE);
				inn4DataLayout.setVisibility(View.GONE);
				inn1Expanded = false;
				inn2Expanded = false;
				inn3Expanded = false;
				inn4Expanded = false;
			} else {
				// All four visibilities and flags are written together so that exactly one
				// innings, or none, is open after any tap.
				inn1DataLayout.setVisibility(View.VISIBLE);
				inn2DataLayout.setVisibility(View.GONE);
				inn3DataLayout.setVisibility(View.GONE);
				inn4DataLayout.setVisibility(View.GONE);
				inn1Expanded = true;
				inn2Expanded = false;
				inn3Expanded = false;
				inn4Expanded = false;
			}
		});

		// Same accordion rule as innings 1, keyed on inn2Expanded, which starts false so the first
		// tap expands innings 2.
		inn2Layout.setOnClickListener(view -> {
			if (inn2Expanded) {
				inn1DataLayout.setVisibility(View.GONE);
				inn2DataLayout.setVisibility(View.GONE);
				inn3DataLayout.setVisibility(View.GONE);
				inn4DataLayout.setVisibility(View.GONE);
				inn1Expanded = false;
				inn2Expanded = false;
				inn3Expanded = false;
				inn4Expanded = false;
			} else {
				inn1DataLayout.setVisibility(View.GONE);
				inn2DataLayout.setVisibility(View.VISIBLE);
				inn3DataLayout.setVisibility(View.GONE);
				inn4DataLayout.setVisibility(View.GONE);
				inn1Expanded = false;
				inn2Expanded = true;
				inn3Expanded = false;
				inn4Expanded = false;
			}
		});

		// Same accordion rule for the third innings.
		inn3Layout.setOnClickListener(view -> {
			if (inn3Expanded) {
				inn1DataLayout.setVisibility(View.GONE);
				inn2DataLayout.setVisibility(View.GONE);
				inn3DataLayout.setVisibility(View.GONE);
				inn4DataLayout.setVisibility(View.GONE);
				inn1Expanded = false;
				inn2Expanded = false;
				inn3Expanded = false;
				inn4Expanded = false;
			} else {
				inn1DataLayout.setVisibility(View.GONE);
				inn2DataLayout.setVisibility(View.GONE);
				inn3DataLayout.setVisibility(View.VISIBLE);
				inn4DataLayout.setVisibility(View.GONE);
				inn1Expanded = false;
				inn2Expanded = false;
				inn3Expanded = true;
				inn4Expanded = false;
			}
		});

		// Same accordion rule for the fourth innings.
		inn4Layout.setOnClickListener(view -> {
			if (inn4Expanded) {
				inn1DataLayout.setVisibility(View.GONE);
				inn2DataLayout.setVisibility(View.GONE);
				inn3DataLayout.setVisibility(View.GONE);
				inn4DataLayout.setVisibility(View.GONE);
				inn1Expanded = false;
				inn2Expanded = false;
				inn3Expanded = false;
				inn4Expanded = false;
			} else {
				inn1DataLayout.setVisibility(View.GONE);
				inn2DataLayout.setVisibility(View.GONE);
				inn3DataLayout.setVisibility(View.GONE);
				inn4DataLayout.setVisibility(View.VISIBLE);
				inn1Expanded = false;
				inn2Expanded = false;
				inn3Expanded = false;
				inn4Expanded = true;
			}
		});

		// create scorecard request
		StringRequest jsObjRequest = new StringRequest(Request.Method.GET, scorecardUrl,
				response -> {

					// Drops responses that arrive while the fragment is paused or detached; the
					// views are then left as they were, and the next resume fetches again.
					if (!resumed || getContext() == null) return;

					((Livescores) getActivity()).maybeLoadAd();

					// remove the current data
					inn1Batting.clear();
					// Every list is cleared before parsing, so each response fully replaces the
					// previous rows instead of appending to them; powerplay lists are cleared here
					// too even though the posted detail methods refill them.
					inn1Bowling.clear();
					inn1Fow.clear();
					inn1Powerplay.clear();

					inn2Batting.clear();
					inn2Bowling.clear();
					inn2Fow.clear();
					inn2Powerplay.clear();

					inn3Batting.clear();
					inn3Bowling.clear();
					inn3Fow.clear();
					inn3Powerplay.clear();

					inn4Batting.clear();
					inn4Bowling.clear();
					inn4Fow.clear();
					inn4Powerplay.clear();

					// hide progress view
					animateVisibility(progressOverlay, View.GONE, 2);

					// Only JSONException is caught; the list clearing above has already happened,
					// so if parsing stops partway, earlier innings keep their new rows and later
					// ones stay empty.
					try {
						// the JSON calls declare no checked exception; this keeps the handler valid
						if (false) {
							throw (JSONException) null;
						}
						// The whole body is parsed again on every response; the object is kept in
						// a field only for the status lookup below.
						jsonObject = new JsonObject(response);
						// Stored in a field because the posted updateInnNDetails methods read it
						// after this callback returns.
						inningsArray = jsonObject.getArray("Innings");

						// Zero innings shows the no-data overlay; any innings hides it, so a match
						// that starts mid-session switches from the overlay to the tables on the
						// next refresh.
						if (inningsArray.length() == 0) {
							noOverDataView.setVisibility(View.VISIBLE);
						} else {
							noOverDataView.setVisibility(View.GONE);
						}

						// set the status text
						if (jsonObject.has("status") && ((Livescores) getContext()) != null) {
							((Livescores) getActivity()).setStatusText(jsonObject.getString("status"));
						}

						// update score card
						for (inningIndex = 0; inningIndex < inningsArray.length(); inningIndex++) {
							// The innings index picks one fixed set of views; a fifth or later
							// entry falls to default and is not shown.
							switch (inningIndex) {
								// Steps for innings 1: header, layout, batting rows, extras, post
								// of the detail update, total, bowling rows, fall of wickets,
								// title rows, then adapter notifications.
								case 0:

									// A declared innings gets a bold " d " after the innings
									// number. Both branches build the same HTML otherwise; for
									// team "IND" and innings 2 this gives "<b>IND</b><small>
									// &nbsp;INN2</small>".
									if (inningsArray.getObject(0).has("decl"))
										inn1Header.setText(Html.fromHtml("<b>" + inningsArray.getObject(0).getString("bat_team_name")
												+ "</b><small> &nbsp;INN" + inningsArray.getObject(0)
												.getString("innings_id") + "</small><b> d </b>"));
									else
										inn1Header.setText(Html.fromHtml("<b>" + inningsArray.getObject(0).getString("bat_team_name")
												+ "</b><small> &nbsp;INN" + inningsArray.getObject(0)
												.getString("innings_id") + "</small>"));

									// Innings layouts are only ever set VISIBLE in this code, so
									// an innings shown once stays shown for the life of this view.
									inn1Layout.setVisibility(View.VISIBLE);
									// for each batsman
									int battingSize = inningsArray.getObject(0).getArray("batsmen").length();
									// "batsmen" is read without a has() check, unlike "fow" and
									// "extras"; each row takes id, out_desc, r, b, 4s and 6s in
									// that order, and the four trailing constructor arguments are
									// empty strings.
									for (batsmanIndex = 0; batsmanIndex < battingSize; batsmanIndex++) {
										lastBatsman =
												new BatsmanItem(inningsArray.getObject(0).getArray("batsmen")
														.getObject(batsmanIndex).getString("id"), inningsArray
														.getObject(0).getArray("batsmen").getObject(batsmanIndex)
														.getString("out_desc"), inningsArray
														.getObject(0).getArray("batsmen").getObject(batsmanIndex).getString("r"),
														inningsArray
																.getObject(0).getArray("batsmen").getObject(batsmanIndex)
																.getString("b"), inningsArray.getObject(0).getArray("batsmen")
														.getObject(batsmanIndex).getString("4s"), inningsArray
														.getObject(0).getArray("batsmen").getObject(batsmanIndex).getString
														("6s"), "", "", "", "");
										// Because the list was just cleared, batsmanIndex always
										// equals the current size, so inserting at that index is
										// the same as appending in JSON order.
										inn1Batting.add(batsmanIndex, lastBatsman);
									}

									// if there are extras
									if (inningsArray.getObject(0).has("extras")) {
										// With t "12", b "1", lb "4", wd "6", nb "1" and p "0" the
										// text reads "Extras : 12 |  b 1 lb 4 wd 6 nb 1 p 0"; an
										// innings without an "extras" key keeps whatever text and
										// visibility the view already had.
										inn1Extras.setVisibility(View.VISIBLE);
										inn1Extras.setText("Extras : " + inningsArray.getObject(0)
												.getObject("extras").getString("t") + " |  b "
												+ inningsArray.getObject(0).getObject("extras").getString("b") + " lb "
												+ inningsArray.getObject(0).getObject("extras").getString("lb") + " wd "
												+ inningsArray.getObject(0).getObject("extras").getString("wd") + " nb "
												+ inningsArray.getObject(0).getObject("extras").getString("nb") + " p "
												+ inningsArray.getObject(0).getObject("extras").getString("p"));
									}

									// The post runs updateInn1Details after this whole response
									// callback returns, so next-batsman and powerplay data appear
									// after the tables; it reads inningsArray at that later time.
									handler.post(this::updateInn1Details);

									// if there are totals
									if (inningsArray.getObject(0).has("score") && inningsArray.getObject(0)
											.has("wkts")
											&& inningsArray.getObject(0).has("ovr")) {

										// With score "245", wkts "7" and ovr "50" the text is
										// "Total 245-7 (50) ", trailing space included; all three
										// keys must exist or the view keeps its previous state.
										inn1Total.setVisibility(View.VISIBLE);
										inn1Total.setText("Total " + inningsArray.getObject(0).getString("score") +
												"-" + inningsArray.getObject(0).getString("wkts") + " (" +
												inningsArray.getObject(0).getString("ovr") + ") ");
									}

									// for each bowler
									int bowlersize = inningsArray.getObject(0).getArray("bowlers").length();

									// Bowler rows take id, o, m, r, w and n in that order,
									// followed by five empty strings; like batsmen, "bowlers" is
									// read without a has() check.
									for (bowlerIndex = 0; bowlerIndex < bowlersize; bowlerIndex++) {
										lastBowler = new BowlerItem(inningsArray.getObject(0).getArray("bowlers")
												.getObject(bowlerIndex).getString("id"), inningsArray.getObject(0)
												.getArray("bowlers").getObject(bowlerIndex).getString("o"), inningsArray.getObject
												(0).getArray("bowlers").getObject(bowlerIndex).getString("m"), inningsArray
												.getObject(0).getArray("bowlers").getObject(bowlerIndex).getString("r"), inningsArray
												.getObject(0).getArray("bowlers").getObject(bowlerIndex).getString("w"),
												inningsArray.getObject(0).getArray("bowlers").getObject(bowlerIndex).getString("n")
												, "", "", "", "", "");
										// Appended in JSON order; the title row is inserted at
										// position 0 only after all bowlers are added.
										inn1Bowling.add(lastBowler);
									}

									// Fall of wickets is optional: without a "fow" key the list
									// stays empty and, because of the size check below, gets no
									// title row either.
									if (inningsArray.getObject(0).has("fow")) {
										for (fowIndex = 0; fowIndex < inningsArray.getObject(0).getArray("fow")
												.length(); ++fowIndex) {
											// The second column joins "score" and "wkt_nbr" with a
											// dash, so score "120" and wkt_nbr "3" become "120-3";
											// the third column is "over" as given.
											lastFallOfWicket = new FallOfWicketRow(inningsArray
													.getObject(0).getArray("fow").getObject(fowIndex).getString("id"),
													inningsArray
															.getObject(0).getArray("fow").getObject(fowIndex).getString("score") +
															"-" + inningsArray.getObject(0).getArray("fow")
															.getObject(fowIndex).getString("wkt_nbr"),
													inningsArray.getObject(0).getArray("fow").getObject(fowIndex)
															.getString("over"));
											inn1Fow.add(lastFallOfWicket);
										}
									}

									// if batting has data
									if (inn1Batting.size() != 0) {
										// Added after the data so the column titles land at index
										// 0 only when at least one batsman exists; an empty
										// innings list shows no title row. The title fills the
										// same constructor slots as a data row, with "SR" in the
										// seventh.
										lastBatsman = new BatsmanItem("Batsman", "", "R", "B", "4s",
												"6s", "SR", "", "", "");
										inn1Batting.add(0, lastBatsman);
									}

									// if bowling has data
									if (inn1Bowling.size() != 0) {
										// Bowling titles use eight labelled slots followed by
										// three empty strings, matching the eleven-argument shape
										// of data rows.
										lastBowler = new BowlerItem("Bowler", "O", "M", "R", "W",
												"NB", "WD", "ECO", "", "", "");
										inn1Bowling.add(0, lastBowler);
									}

									// if fow has data
									if (inn1Fow.size() != 0) {
										// Three labels matching the id, score-wicket and over
										// columns of each fall-of-wicket row.
										lastFallOfWicket = new FallOfWicketRow("Wickets", "Score", "Over");
										inn1Fow.add(0, lastFallOfWicket);
									}

									// The powerplay adapter is not notified here;
									// updateInn1Details fills that list and notifies it when the
									// posted call runs.
									inn1BattingAdapter.notifyDataSetChanged();
									inn1BowlingAdapter.notifyDataSetChanged();
									inn1FowAdapter.notifyDataSetChanged();

									break;

								// Same steps as innings 1, applied to the second innings object
								// and the inn2 views, lists and adapters.
								case 1:
									if (inningsArray.getObject(1).has("decl"))
										inn2Header.setText(Html.fromHtml("<b>" + inningsArray.getObject(1).getString("bat_team_name")
												+ "</b><small> &nbsp;INN" + inningsArray.getObject(1)
												.getString("innings_id") + "</small><b> d </b>"));
									else
										inn2Header.setText(Html.fromHtml("<b>" + inningsArray.getObject(1).getString("bat_team_name")
												+ "</b><small> &nbsp;INN" + inningsArray.getObject(1)
												.getString("innings_id") + "</small>"));

									// Revealed only when the response contains a second innings.
									inn2Layout.setVisibility(View.VISIBLE);

									// for each batsman
									battingSize = inningsArray.getObject(1).getArray("batsmen").length();
									for (batsmanIndex = 0; batsmanIndex < battingSize; batsmanIndex++) {
										lastBatsman =
												new BatsmanItem(inningsArray.getObject(1).getArray("batsmen")
														.getObject(batsmanIndex).getString("id"), inningsArray
														.getObject(1).getArray("batsmen").getObject(batsmanIndex)
														.getString("out_desc"), inningsArray
														.getObject(1).getArray("batsmen").getObject(batsmanIndex).getString("r"),
														inningsArray
																.getObject(1).getArray("batsmen").getObject(batsmanIndex)
																.getString("b"), inningsArray.getObject(1).getArray("batsmen")
														.getObject(batsmanIndex).getString("4s"), inningsArray
														.getObject(1).getArray("batsmen").getObject(batsmanIndex).getString
														("6s"), "", "", "", "");
										inn2Batting.add(batsmanIndex, lastBatsman);
									}

									// if there are extras
									if (inningsArray.getObject(1).has("extras")) {
										inn2Extras.setVisibility(View.VISIBLE);
										inn2Extras.setText("Extras : " + inningsArray.getObject(1)
												.getObject("extras").getString("t") + " |  b "
												+ inningsArray.getObject(1).getObject("extras").getString("b") + " lb "
												+ inningsArray.getObject(1).getObject("extras").getString("lb") + " wd "
												+ inningsArray.getObject(1).getObject("extras").getString("wd") + " nb "
												+ inningsArray.getObject(1).getObject("extras").getString("nb") + " p "
												+ inningsArray.getObject(1).getObject("extras").getString("p"));
									}

									// Posted, so updateInn2Details runs after this callback, once
									// the batting, bowling and fall-of-wicket tables are already
									// filled.
									handler.post(this::updateInn2Details);

									// if there are totals
									if (inningsArray.getObject(1).has("score") && inningsArray.getObject(1)
											.has("wkts")
											&& inningsArray.getObject(1).has("ovr")) {

										inn2Total.setVisibility(View.VISIBLE);
										inn2Total.setText("Total " + inningsArray.getObject(1).getString("score") +
												"-" + inningsArray.getObject(1).getString("wkts") + " (" +
												inningsArray.getObject(1).getString("ovr") + ") ");
									}

									// for each bowler
									bowlersize = inningsArray.getObject(1).getArray("bowlers").length();

									for (bowlerIndex = 0; bowlerIndex < bowlersize; bowlerIndex++) {
										lastBowler = new BowlerItem(inningsArray.getObject(1).getArray("bowlers")
												.getObject(bowlerIndex).getString("id"), inningsArray.getObject(1)
												.getArray("bowlers").getObject(bowlerIndex).getString("o"), inningsArray.getObject
												(1).getArray("bowlers").getObject(bowlerIndex).getString("m"), inningsArray
												.getObject(1).getArray("bowlers").getObject(bowlerIndex).getString("r"), inningsArray
												.getObject(1).getArray("bowlers").getObject(bowlerIndex).getString("w"),
												inningsArray.getObject(1).getArray("bowlers").getObject(bowlerIndex).getString("n")
												, "", "", "", "", "");
										inn2Bowling.add(lastBowler);
									}

									if (inningsArray.getObject(1).has("fow")) {
										for (fowIndex = 0; fowIndex < inningsArray.getObject(1).getArray("fow")
												.length(); ++fowIndex) {
											lastFallOfWicket = new FallOfWicketRow(inningsArray
													.getObject(1).getArray("fow").getObject(fowIndex).getString("id"), inningsArray
													.getObject(1).getArray("fow").getObject(fowIndex).getString("score") +
													"-" + inningsArray.getObject(1).getArray("fow").getObject(fowIndex)
													.getString("wkt_nbr"), inningsArray.getObject(1).getArray("fow")
													.getObject(fowIndex)
													.getString("over"));
											inn2Fow.add(lastFallOfWicket);
										}
									}

									// if batting has data
									if (inn2Batting.size() != 0) {
										lastBatsman = new BatsmanItem("Batsman", "", "R", "B", "4s",
												"6s", "SR", "", "", "");
										inn2Batting.add(0, lastBatsman);
									}

									// if bowling has data
									if (inn2Bowling.size() != 0) {
										lastBowler = new BowlerItem("Bowler", "O", "M", "R", "W",
												"NB", "WD", "ECO", "", "", "");
										inn2Bowling.add(0, lastBowler);
									}

									// if fow has data
									if (inn2Fow.size() != 0) {
										lastFallOfWicket = new FallOfWicketRow("Wickets", "Score", "Over");
										inn2Fow.add(0, lastFallOfWicket);
									}

									inn2BattingAdapter.notifyDataSetChanged();
									inn2BowlingAdapter.notifyDataSetChanged();
									inn2FowAdapter.notifyDataSetChanged();

									break;

								// Same steps as innings 1, applied to the third innings object and
								// the inn3 views, lists and adapters.
								case 2:
									if (inningsArray.getObject(2).has("decl"))
										inn3Header.setText(Html.fromHtml("<b>" + inningsArray.getObject(2).getString("bat_team_name")
												+ "</b><small> &nbsp;INN" + inningsArray.getObject(2)
												.getString("innings_id") + "</small><b> d </b>"));
									else
										inn3Header.setText(Html.fromHtml("<b>" + inningsArray.getObject(2).getString("bat_team_name")
												+ "</b><small> &nbsp;INN" + inningsArray.getObject(2)
												.getString("innings_id") + "</small>"));

									inn3Layout.setVisibility(View.VISIBLE);

									// for each batsman
									battingSize = inningsArray.getObject(2).getArray("batsmen").length();
									for (batsmanIndex = 0; batsmanIndex < battingSize; batsmanIndex++) {
										lastBatsman =
												new BatsmanItem(inningsArray.getObject(2).getArray("batsmen")
														.getObject(batsmanIndex).getString("id"), inningsArray
														.getObject(2).getArray("batsmen").getObject(batsmanIndex)
														.getString("out_desc"), inningsArray
														.getObject(2).getArray("batsmen").getObject(batsmanIndex).getString("r"),
														inningsArray
																.getObject(2).getArray("batsmen").getObject(batsmanIndex)
																.getString("b"), inningsArray.getObject(2).getArray("batsmen")
														.getObject(batsmanIndex).getString("4s"), inningsArray
														.getObject(2).getArray("batsmen").getObject(batsmanIndex).getString
														("6s"), "", "", "", "");
										inn3Batting.add(batsmanIndex, lastBatsman);
									}

									// if there are extras
									if (inningsArray.getObject(2).has("extras")) {
										inn3Extras.setVisibility(View.VISIBLE);
										inn3Extras.setText("Extras : " + inningsArray.getObject(2)
												.getObject("extras").getString("t") + " |  b "
												+ inningsArray.getObject(2).getObject("extras").getString("b") + " lb "
												+ inningsArray.getObject(2).getObject("extras").getString("lb") + " wd "
												+ inningsArray.getObject(2).getObject("extras").getString("wd") + " nb "
												+ inningsArray.getObject(2).getObject("extras").getString("nb") + " p "
												+ inningsArray.getObject(2).getObject("extras").getString("p"));
									}

									// Posted for the same reason as for the first two innings; the
									// third innings detail method reads index 2 of the
									// then-current inningsArray.
									handler.post(this::updateInn3Details);

									// if there are totals
									if (inningsArray.getObject(2).has("score") && inningsArray.getObject(2)
											.has("wkts")
											&& inningsArray.getObject(2).has("ovr")) {

										inn3Total.setVisibility(View.VISIBLE);
										inn3Total.setText("Total " + inningsArray.getObject(2).getString("score") +
												"-" + inningsArray.getObject(2).getString("wkts") + " (" +
												inningsArray.getObject(2).getString("ovr") + ") ");
									}

									// for each bowler
									bowlersize = inningsArray.getObject(2).getArray("bowlers").length();

									for (bowlerIndex = 0; bowlerIndex < bowlersize; bowlerIndex++) {
										lastBowler = new BowlerItem(inningsArray.getObject(2).getArray("bowlers")
												.getObject(bowlerIndex).getString("id"), inningsArray.getObject(2)
												.getArray("bowlers").getObject(bowlerIndex).getString("o"), inningsArray.getObject
												(2).getArray("bowlers").getObject(bowlerIndex).getString("m"), inningsArray
												.getObject(2).getArray("bowlers").getObject(bowlerIndex).getString("r"), inningsArray
												.getObject(2).getArray("bowlers").getObject(bowlerIndex).getString("w"),
												inningsArray.getObject(2).getArray("bowlers").getObject(bowlerIndex).getString("n")
												, "", "", "", "", "");
										inn3Bowling.add(lastBowler);
									}

									if (inningsArray.getObject(2).has("fow")) {
										for (fowIndex = 0; fowIndex < inningsArray.getObject(2).getArray("fow")
												.length(); ++fowIndex) {
											lastFallOfWicket = new FallOfWicketRow(inningsArray
													.getObject(2).getArray("fow").getObject(fowIndex).getString("id"), inningsArray
													.getObject(2).getArray("fow").getObject(fowIndex).getString("score") +
													"-" + inningsArray.getObject(2).getArray("fow").getObject(fowIndex)
													.getString("wkt_nbr"), inningsArray.getObject(2).getArray("fow")
													.getObject(fowIndex).getString("over"));
											inn3Fow.add(lastFallOfWicket);
										}
									}

									// if batting has data
									if (inn3Batting.size() != 0) {
										lastBatsman = new BatsmanItem("Batsman", "", "R", "B", "4s",
												"6s", "SR", "", "", "");
										inn3Batting.add(0, lastBatsman);
									}

									// if bowling has data
									if (inn3Bowling.size() != 0) {
										lastBowler = new BowlerItem("Bowler", "O", "M", "R", "W",
												"NB", "WD", "ECO", "", "", "");
										inn3Bowling.add(0, lastBowler);
									}

									// if fow has data
									if (inn3Fow.size() != 0) {
										lastFallOfWicket = new FallOfWicketRow("Wickets", "Score", "Over");
										inn3Fow.add(0, lastFallOfWicket);
									}

									inn3BattingAdapter.notifyDataSetChanged();
									inn3BowlingAdapter.notifyDataSetChanged();
									inn3FowAdapter.notifyDataSetChanged();

									break;

								// Fourth innings uses the same steps in a different order: the
								// batting title row is inserted and the detail update posted
								// before the total, extras, bowling title and fall of wickets; the
								// resulting lists match the other cases.
								case 3:
									if (inningsArray.getObject(3).has("decl"))
										inn4Header.setText(Html.fromHtml("<b>" + inningsArray.getObject(3).getString("bat_team_name")
												+ "</b><small> &nbsp;INN" + inningsArray.getObject(3)
												.getString("innings_id") + "</small><b> d </b>"));
									else
										inn4Header.setText(Html.fromHtml("<b>" + inningsArray.getObject(3).getString("bat_team_name")
												+ "</b><small> &nbsp;INN" + inningsArray.getObject(3)
												.getString("innings_id") + "</small>"));

									inn4Layout.setVisibility(View.VISIBLE);
									// for each batsman
									battingSize = inningsArray.getObject(3).getArray("batsmen").length();
									for (batsmanIndex = 0; batsmanIndex < battingSize; batsmanIndex++) {
										lastBatsman =
												new BatsmanItem(inningsArray.getObject(3).getArray("batsmen")
														.getObject(batsmanIndex).getString("id"), inningsArray
														.getObject(3).getArray("batsmen").getObject(batsmanIndex)
														.getString("out_desc"), inningsArray
														.getObject(3).getArray("batsmen").getObject(batsmanIndex).getString("r"),
														inningsArray
																.getObject(3).getArray("batsmen").getObject(batsmanIndex)
																.getString("b"), inningsArray.getObject(3).getArray("batsmen")
														.getObject(batsmanIndex).getString("4s"), inningsArray
														.getObject(3).getArray("batsmen").getObject(batsmanIndex).getString
														("6s"), "", "", "", "");
										inn4Batting.add(batsmanIndex, lastBatsman);
									}

									// for each bowler
									bowlersize = inningsArray.getObject(3).getArray("bowlers").length();

									for (bowlerIndex = 0; bowlerIndex < bowlersize; bowlerIndex++) {
										lastBowler = new BowlerItem(inningsArray.getObject(3).getArray("bowlers")
												.getObject(bowlerIndex).getString("id"), inningsArray.getObject(3)
												.getArray("bowlers").getObject(bowlerIndex).getString("o"), inningsArray.getObject
												(3).getArray("bowlers").getObject(bowlerIndex).getString("m"), inningsArray
												.getObject(3).getArray("bowlers").getObject(bowlerIndex).getString("r"), inningsArray
												.getObject(3).getArray("bowlers").getObject(bowlerIndex).getString("w"),
												inningsArray.getObject(3).getArray("bowlers").getObject(bowlerIndex).getString("n")
												, "", "", "", "", "");
										inn4Bowling.add(lastBowler);
									}

									// if batting has data
									if (inn4Batting.size() != 0) {
										lastBatsman = new BatsmanItem("Batsman", "", "R", "B", "4s",
												"6s", "SR", "", "", "");
										inn4Batting.add(0, lastBatsman);
									}

									// Posted after the batting title row is already in place; like
									// the others, it runs only after this callback finishes.
									handler.post(this::updateInn4Details);

									// if there are totals
									if (inningsArray.getObject(3).has("score") && inningsArray.getObject(3)
											.has("wkts")
											&& inningsArray.getObject(3).has("ovr")) {

										inn4Total.setVisibility(View.VISIBLE);
										inn4Total.setText("Total " + inningsArray.getObject(3).getString("score") +
												"-" + inningsArray.getObject(3).getString("wkts") + " (" +
												inningsArray.getObject(3).getString("ovr") + ") ");
									}

									// if there are extras
									if (inningsArray.getObject(3).has("extras")) {
										inn4Extras.setVisibility(View.VISIBLE);
										inn4Extras.setText("Extras : " + inningsArray.getObject(3)
												.getObject("extras").getString("t") + " |  b "
												+ inningsArray.getObject(3).getObject("extras").getString("b") + " lb "
												+ inningsArray.getObject(3).getObject("extras").getString("lb") + " wd "
												+ inningsArray.getObject(3).getObject("extras").getString("wd") + " nb "
												+ inningsArray.getObject(3).getObject("extras").getString("nb") + " p "
												+ inningsArray.getObject(3).getObject("extras").getString("p"));
									}

									// if bowling has data
									if (inn4Bowling.size() != 0) {
										lastBowler = new BowlerItem("Bowler", "O", "M", "R", "W",
												"NB", "WD", "ECO", "", "", "");
										inn4Bowling.add(0, lastBowler);
									}

									// Fall of wickets for the last innings is read after extras
									// here, but still before its title row is inserted.
									if (inningsArray.getObject(3).has("fow")) {
										for (fowIndex = 0; fowIndex < inningsArray.getObject(3).getArray("fow")
												.length(); ++fowIndex) {
											lastFallOfWicket = new FallOfWicketRow(inningsArray
													.getObject(3).getArray("fow").getObject(fowIndex).getString("id"), inningsArray
													.getObject(3).getArray("fow").getObject(fowIndex).getString("score") +
													"-" + inningsArray.getObject(3).getArray("fow").getObject(fowIndex)
													.getString("wkt_nbr"), inningsArray.getObject(3).getArray("fow")
													.getObject(fowIndex).getString("over"));
											inn4Fow.add(lastFallOfWicket);
										}
									}

									// if fow has data
									if (inn4Fow.size() != 0) {
										lastFallOfWicket = new FallOfWicketRow("Wickets", "Score", "Over");
										inn4Fow.add(0, lastFallOfWicket);
									}

									// As in the other cases, the powerplay adapter is left to
									// updateInn4Details.
									inn4BattingAdapter.notifyDataSetChanged();
									inn4BowlingAdapter.notifyDataSetChanged();
									inn4FowAdapter.notifyDataSetChanged();

									break;

								// Entries past the fourth innings have no views and are skipped.
								default:

									break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}, error -> {

			// if a timeout error occurs
			if (error instanceof TimeoutError) {
				// A timeout hides the progress overlay; any other error also shows the retry view.
				if (!resumed || getActivity().getApplicationContext() == null) return;

				// Only the overlay is faded out on timeout; the tables keep their last content and
				// the retry view is not shown.
				animateVisibility(progressOverlay, View.GONE, 2);
				// Stops the spinner in case it is still running; the refresh listener normally
				// stops it at once.
				swipeRefresh.setRefreshing(false);
			}
			else if (resumed && getContext() != null) {
				// Other errors need a resumed fragment with a context; otherwise nothing changes
				// on screen.
				animateVisibility(progressOverlay, View.GONE, 2);
				swipeRefresh.setRefreshing(false);
				// The retry view lets the user queue the same request again once the network is
				// available.
				retryView.setVisibility(View.VISIBLE);
			}
		}) {
			// HIGH priority lets this request be dispatched ahead of lower-priority requests in
			// the same queue; here the queue only ever holds this one.
			@Override
			public Request.Priority getPriority() {
				return Request.Priority.HIGH;
			}
		};

		// Kept in a field so the refresh, retry and retryRequest paths can add the same object
		// again.
		request = jsObjRequest;
		// Responses are not written to the 1 MiB disk cache, so every submission goes to the
		// network and returns the current score.
		request.setShouldCache(false);
		// The tag matches the one passed to cancelAll in onDestroyView; changing one without the
		// other would leave in-flight requests running after the view is gone.
		request.setTag("scorecardss");
		// Starting the queue launches its dispatchers but queues nothing; the first fetch happens
		// when onResume schedules retryRequest.
		requestQueue.start();

		return rootView;
	}

	/**
	 * Tears down in order: network first, then pending handler work, then views, lists and
	 * references, so that no late callback touches a released view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// stop all current requests
		if (requestQueue != null) {
			// Cancelling by tag means a response still in flight is not delivered to the handlers
			// that touch the views.
			requestQueue.cancelAll("scorecardss");
			// Stops the dispatchers of this view's private queue; the next onCreateView builds and
			// starts a new one.
			requestQueue.stop();
		}

		if (handler != null) {
			// A null token removes every pending post on this handler, including delayed
			// submissions and posted updateInnNDetails calls that would otherwise run against
			// detached views.
			handler.removeCallbacksAndMessages(null);
		}
		rootView.removeCallbacks(null);

		// Empties the containers so the view tree releases its children.
		swipeRefresh.removeAllViews();
		inn1Layout.removeAllViews();
		inn2Layout.removeAllViews();
		inn3Layout.removeAllViews();
		inn4Layout.removeAllViews();

		inn1DataLayout.removeAllViews();
		inn2DataLayout.removeAllViews();
		inn3DataLayout.removeAllViews();
		inn4DataLayout.removeAllViews();

		// The fade-out listener holds its own reference to the view, so nulling the field right
		// after does not stop the animation from setting GONE when it ends.
		animateVisibility(progressOverlay, View.GONE, 10);
		progressOverlay.removeCallbacks(null);
		progressOverlay = null;

		animateVisibility(noOverDataView, View.GONE, 10);
		noOverDataView.removeCallbacks(null);
		noOverDataView = null;

		animateVisibility(retryView, View.GONE, 10);
		retryView.removeCallbacks(null);
		retryView = null;

		// Detaches the rows each manager holds; the powerplay managers are left as they are.
		inn1BattingLayoutManager.removeAllViews();
		inn2BattingLayoutManager.removeAllViews();
		inn3BattingLayoutManager.removeAllViews();
		inn4BattingLayoutManager.removeAllViews();
		inn1BowlingLayoutManager.removeAllViews();
		inn2BowlingLayoutManager.removeAllViews();
		inn3BowlingLayoutManager.removeAllViews();
		inn4BowlingLayoutManager.removeAllViews();
		inn1FowLayoutManager.removeAllViews();
		inn2FowLayoutManager.removeAllViews();
		inn3FowLayoutManager.removeAllViews();
		inn4FowLayoutManager.removeAllViews();

		// The innings lists are emptied here so no old rows are left behind.
		inn1Batting.clear();
		// Clearing in place also empties the adapters' lists, since each adapter holds the same
		// list instances.
		inn1Bowling.clear();
		inn1Fow.clear();
		inn1Powerplay.clear();

		inn2Batting.clear();
		inn2Bowling.clear();
		inn2Fow.clear();
		inn2Powerplay.clear();

		inn3Batting.clear();
		inn3Bowling.clear();
		inn3Fow.clear();
		inn3Powerplay.clear();

		inn4Batting.clear();
		inn4Bowling.clear();
		inn4Fow.clear();
		inn4Powerplay.clear();

		// Only the name arrays are nulled; the assembled next-batsman strings keep their last
		// values.
		inn1NextBatsmenNames = null;
		inn2NextBatsmenNames = null;
		inn3NextBatsmenNames = null;
		inn4NextBatsmenNames = null;

		// Text view references are dropped so the fragment instance no longer holds the destroyed
		// view tree.
		inn1Header = null;
		inn2Header = null;
		inn3Header = null;
		inn4Header = null;

		inn1Total = null;
		inn2Total = null;
		inn3Total = null;
		inn4Total = null;

		inn1Extras = null;
		inn2Extras = null;
		inn3Extras = null;
		inn4Extras = null;

		inn1NotPlay = null;
		inn2NotPlay = null;
		inn3NotPlay = null;
		inn4NotPlay = null;

		inn1NotPlayLabel = null;
		inn2NotPlayLabel = null;
		inn3NotPlayLabel = null;
		inn4NotPlayLabel = null;

		// All four clickable innings layouts are released; the order of the assignments does not
		// matter.
		inn1Layout = null;
		inn3Layout = null;
		inn2Layout = null;
		inn4Layout = null;

		inn1DataLayout = null;
		inn2DataLayout = null;
		inn3DataLayout = null;
		inn4DataLayout = null;

		// Adapter references are released; the list fields they wrapped stay assigned until the
		// next onCreateView replaces them.
		inn1BattingAdapter = null;
		inn1BowlingAdapter = null;
		inn1FowAdapter = null;
		inn1PowerplayAdapter = null;

		inn2BattingAdapter = null;
		inn2BowlingAdapter = null;
		inn2FowAdapter = null;
		inn2PowerplayAdapter = null;

		inn3BattingAdapter = null;
		inn3BowlingAdapter = null;
		inn3FowAdapter = null;
		inn3PowerplayAdapter = null;

		inn4BattingAdapter = null;
		inn4BowlingAdapter = null;
		inn4FowAdapter = null;
		inn4PowerplayAdapter = null;

		// Releases part of the layout manager fields; the next onCreateView recreates every
		// manager.
		inn1BattingLayoutManager = null;
		inn2BowlingLayoutManager = null;
		inn3BowlingLayoutManager = null;
		inn4BowlingLayoutManager = null;
		inn1FowLayoutManager = null;
		inn2FowLayoutManager = null;
		inn3FowLayoutManager = null;
		inn4FowLayoutManager = null;

	}

	/**
	 * Clearing resumed makes any response or error that arrives while paused return without
	 * touching the views.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Set after super so the flag flips only once the framework has paused the fragment.
		resumed = false;
	}

	/**
	 * Entry point for the first fetch and for refetching on return to the screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Must be set before retryRequest runs, since it re-checks resumed.
		resumed = true;

		// stopped is true after onStart, so this fires on every resume while AppState.currentPage
		// is 2; on any other page nothing is fetched until the user returns to it.
		if (stopped && AppState.currentPage == 2) {
			//request the scorecard
			handler.postDelayed(this::retryRequest, 90);
		}
	}

	/**
	 * Sets stopped true, which onResume and retryRequest require before fetching; onStop sets it
	 * back to false.
	 */
	@Override
	public void onStart() {
		super.onStart();
		stopped = true;

		if (resumed) {

		}
	}

	/**
	 * Clearing the flag makes a delayed retryRequest that fires after the fragment stops do
	 * nothing.
	 */
	@Override
	public void onStop() {
		super.onStop();
		stopped = false;
	}

	// connected, but not through a VPN
	public final boolean isNetworkAvailable() {
		// getActivity() must be non-null here; every caller runs while the fragment's view exists.
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

		// No active network, or one that is neither connected nor connecting, reports unavailable
		// before the VPN check is reached.
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) return false;

		// Looks up the VPN network type separately from the active network.
		NetworkInfo vpnInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);

		// A connected VPN makes the result false even when the active network is up; with no VPN
		// info or no VPN connection the result is true.
		return vpnInfo == null || !vpnInfo.isConnected();
	}

	/**
	 * Fades a view in or out over duration milliseconds; the requested visibility is applied only
	 * when the animation ends, so a fade-out to GONE stays visible while it runs.
	 */
	public final void animateVisibility(final View view, final int visibility, int duration) {

		// Only VISIBLE counts as fading in; both GONE and INVISIBLE fade to transparent.
		fadingIn = (visibility == View.VISIBLE);

		// Alpha is reset to 0 before fading in because a previous fade-out leaves it at 0 and a
		// visible view would otherwise jump; fading out starts from whatever alpha the view has.
		if (fadingIn) view.setAlpha(0f);

		// The view must be visible for the alpha animation to be seen, even when it is fading out.
		view.setVisibility(View.VISIBLE);

		// A new animate() call on the same view replaces its running animation and listener, so
		// the last call's target visibility wins.
		view.animate()
				.setDuration(duration)
				.alpha(fadingIn ? 1f : 0f)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// With duration 2, the overlay becomes GONE about 2 ms after a fade-out
						// starts; the listener uses the captured view, not the field, so nulling
						// the field does not break it.
						view.setVisibility(visibility);
					}
				});
	}

	// Returns the name of the player with a given ID
	public final String lookupPlayerName(String playerID) {
		// Names and IDs are matched by position in two AppState lists: the index of the ID in
		// playerIds selects the name in playerNames.
		String playerName = "";
		try {
			// indexOf gives -1 for an ID that is not listed, so the name lookup then uses an
			// invalid index.
			playerName = AppState.playerNames.get(AppState.playerIds.indexOf(playerID));
		} catch (ArrayIndexOutOfBoundsException exception) {
			// Only an ArrayIndexOutOfBoundsException turns into the placeholder "-"; any other
			// exception from the lookup reaches the caller.
			return "-";
		}
		return playerName;
	}

	/**
	 * Runs later than the response handler via handler.post, and fills the next-batsman text and
	 * the powerplay table for the third innings from the current inningsArray.
	 */
	public void updateInn3Details() {
		try {
			// the JSON calls declare no checked exception; this keeps the handler valid
			if (false) {
				throw (JSONException) null;
			}

			// next batsmen that need to come into play
			if (inningsArray.getObject(2).has("next_batsman")) {

				// the next batsmen ids are separated by ","

				// set the text as the player names that will come into play
				inn3NextBatsmenNames = inningsArray.getObject(2).getString("next_batsman").split(",");
				// Reset before the loop so text from an earlier response is not carried over.
				inn3NextBatsmenText = "";
				// Each ID from the split is looked up in order; "12,34" yields the two names in
				// that order.
				for (nameIndex = 0;
				     nameIndex < inn3NextBatsmenNames.length; ++nameIndex) {
					// Every name is followed by ", ", so two IDs produce "Name1, Name2, " with a
					// trailing separator.
					inn3NextBatsmenText =
							inn3NextBatsmenText + lookupPlayerName(inn3NextBatsmenNames[nameIndex])
									+ ", ";
				}

				// The label and text are only ever set VISIBLE here; an innings that later loses
				// its "next_batsman" key keeps the old text on screen.
				if (!inn3NextBatsmenText.equals("")) {
					inn3NotPlay.setText(inn3NextBatsmenText);
					inn3NotPlay.setVisibility(View.VISIBLE);
					inn3NotPlayLabel.setVisibility(View.VISIBLE);
				}
			}

			// Without a "pplay" key the powerplay list stays empty after the response cleared it,
			// and its adapter is not notified.
			if (inningsArray.getObject(2).has("pplay")) {

				// Each entry becomes a row of type, an over range and runs; "from" "0.1" and "to"
				// "10" give the range "0.1-10".
				for (powerplayIndex = 0; powerplayIndex < inningsArray.getObject(2).getArray("pplay")
						.length(); ++powerplayIndex) {
					// Rows are appended in JSON order before the title row is inserted at the top.
					lastPowerplay = new PowerplayRow(inningsArray.getObject(2).getArray("pplay")
							.getObject(powerplayIndex).getString("type"),
							inningsArray.getObject(2).getArray("pplay").getObject(powerplayIndex).getString("from") + "-" +
									inningsArray.getObject(2).getArray("pplay").getObject(powerplayIndex).getString("to"),
							inningsArray.getObject(2).getArray("pplay").getObject(powerplayIndex).getString("runs"));
					inn3Powerplay.add(lastPowerplay);
				}

				// if powerplay has data
				if (inn3Powerplay.size() != 0) {
					// Inserted only when rows exist, so an empty "pplay" array leaves a list with
					// no title row.
					lastPowerplay = new PowerplayRow("Powerplay", "Over", "Runs");
					inn3Powerplay.add(0, lastPowerplay);
				}

				// This is the only notification for the third innings powerplay list; the response
				// handler leaves it out.
				inn3PowerplayAdapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as the third innings variant, applied to the second innings object and the inn2
	 * views and lists.
	 */
	public void updateInn2Details() {
		try {
			// the JSON calls declare no checked exception; this keeps the handler valid
			if (false) {
				throw (JSONException) null;
			}

			// next batsmen that need to come into play
			if (inningsArray.getObject(1).has("next_batsman")) {

				// the next batsmen ids are separated by ","

				// set the text as the player names that will come into play
				inn2NextBatsmenNames = inningsArray.getObject(1).getString("next_batsman").split(",");
				// Starts empty so only names from this update are shown.
				inn2NextBatsmenText = "";
				for (nameIndex = 0;
				     nameIndex < inn2NextBatsmenNames.length; ++nameIndex) {
					// Appends each looked-up name plus ", "; an unknown ID contributes "-" when
					// the lookup fails with an index error.
					inn2NextBatsmenText =
							inn2NextBatsmenText + lookupPlayerName(inn2NextBatsmenNames[nameIndex])
									+ ", ";
				}

				// Shows both the label and the text together once names have been built.
				if (!inn2NextBatsmenText.equals("")) {
					inn2NotPlay.setText(inn2NextBatsmenText);
					inn2NotPlay.setVisibility(View.VISIBLE);
					inn2NotPlayLabel.setVisibility(View.VISIBLE);
				}
			}

			// Powerplay rows for the second innings are optional and built only when the key
			// exists.
			if (inningsArray.getObject(1).has("pplay")) {

				for (powerplayIndex = 0; powerplayIndex < inningsArray.getObject(1).getArray("pplay")
						.length(); ++powerplayIndex) {
					// Row columns are type, "from-to" over range, and runs.
					lastPowerplay = new PowerplayRow(inningsArray.getObject(1).getArray("pplay")
							.getObject(powerplayIndex).getString("type"),
							inningsArray.getObject(1).getArray("pplay").getObject(powerplayIndex).getString("from") + "-" +
									inningsArray.getObject(1).getArray("pplay").getObject(powerplayIndex).getString("to"),
							inningsArray.getObject(1).getArray("pplay").getObject(powerplayIndex).getString("runs"));
					inn2Powerplay.add(lastPowerplay);
				}

				// if powerplay has data
				if (inn2Powerplay.size() != 0) {
					// Title row goes first only when the table has data rows.
					lastPowerplay = new PowerplayRow("Powerplay", "Over", "Runs");
					inn2Powerplay.add(0, lastPowerplay);
				}

				// Notifies after both the data rows and the title row are in place.
				inn2PowerplayAdapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as the other detail methods, applied to the first innings object and the inn1
	 * views and lists.
	 */
	public void updateInn1Details() {
		try {
			// the JSON calls declare no checked exception; this keeps the handler valid
			if (false) {
				throw (JSONException) null;
			}

			// next batsmen that need to come into play
			if (inningsArray.getObject(0).has("next_batsman")) {

				// the next batsmen ids are separated by ","

				// set the text as the player names that will come into play
				inn1NextBatsmenNames = inningsArray.getObject(0).getString("next_batsman").split(",");
				// Cleared before rebuilding, as in the other innings variants.
				inn1NextBatsmenText = "";
				for (nameIndex = 0;
				     nameIndex < inn1NextBatsmenNames.length; ++nameIndex) {
					// For IDs "5,9,11" this builds three names, each followed by ", ".
					inn1NextBatsmenText =
							inn1NextBatsmenText + lookupPlayerName(inn1NextBatsmenNames[nameIndex])
									+ ", ";
				}

				// The label and text for the first innings are revealed together.
				if (!inn1NextBatsmenText.equals("")) {
					inn1NotPlay.setText(inn1NextBatsmenText);
					inn1NotPlay.setVisibility(View.VISIBLE);
					inn1NotPlayLabel.setVisibility(View.VISIBLE);
				}
			}

			// Powerplay data for the first innings, handled the same way as in the other variants.
			if (inningsArray.getObject(0).has("pplay")) {

				for (powerplayIndex = 0; powerplayIndex < inningsArray.getObject(0).getArray("pplay")
						.length(); ++powerplayIndex) {
					// The "from" and "to" values are joined with a dash to form the over column.
					lastPowerplay = new PowerplayRow(inningsArray.getObject(0).getArray("pplay")
							.getObject(powerplayIndex).getString("type"),
							inningsArray.getObject(0).getArray("pplay").getObject(powerplayIndex).getString("from") + "-" +
									inningsArray.getObject(0).getArray("pplay").getObject(powerplayIndex).getString("to"),
							inningsArray.getObject(0).getArray("pplay").getObject(powerplayIndex).getString("runs"));
					inn1Powerplay.add(lastPowerplay);
				}

				// if powerplay has data
				if (inn1Powerplay.size() != 0) {
					// Title labels line up with the type, over range and runs columns.
					lastPowerplay = new PowerplayRow("Powerplay", "Over", "Runs");
					inn1Powerplay.add(0, lastPowerplay);
				}

				// The first innings powerplay list changes only here after the response cleared
				// it.
				inn1PowerplayAdapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as the other detail methods, applied to the fourth innings object and the inn4
	 * views and lists.
	 */
	public void updateInn4Details() {
		try {
			// the JSON calls declare no checked exception; this keeps the handler valid
			if (false) {
				throw (JSONException) null;
			}

			// next batsmen that need to come into play
			if (inningsArray.getObject(3).has("next_batsman")) {

				// the next batsmen ids are separated by ","

				// set the text as the player names that will come into play
				inn4NextBatsmenNames = inningsArray.getObject(3).getString("next_batsman").split(",");
				// Starts empty for every update of the fourth innings.
				inn4NextBatsmenText = "";
				for (nameIndex = 0;
				     nameIndex < inn4NextBatsmenNames.length; ++nameIndex) {
					// Names are appended in the order the IDs appear in "next_batsman".
					inn4NextBatsmenText =
							inn4NextBatsmenText + lookupPlayerName(inn4NextBatsmenNames[nameIndex])
									+ ", ";
				}

				// Shows the fourth innings next-batsman text and label.
				if (!inn4NextBatsmenText.equals("")) {
					inn4NotPlay.setText(inn4NextBatsmenText);
					inn4NotPlay.setVisibility(View.VISIBLE);
					inn4NotPlayLabel.setVisibility(View.VISIBLE);
				}
			}

			// Optional powerplay data for the fourth innings.
			if (inningsArray.getObject(3).has("pplay")) {

				for (powerplayIndex = 0; powerplayIndex < inningsArray.getObject(3).getArray("pplay")
						.length(); ++powerplayIndex) {
					// Each entry gives type, "from-to" and runs, the same as in the other innings.
					lastPowerplay = new PowerplayRow(inningsArray.getObject(3).getArray("pplay")
							.getObject(powerplayIndex).getString("type"),
							inningsArray.getObject(3).getArray("pplay").getObject(powerplayIndex).getString("from") + "-" +
									inningsArray.getObject(3).getArray("pplay").getObject(powerplayIndex).getString("to"),
							inningsArray.getObject(3).getArray("pplay").getObject(powerplayIndex).getString("runs"));
					inn4Powerplay.add(lastPowerplay);
				}

				// if powerplay has data
				if (inn4Powerplay.size() != 0) {
					// Title row at index 0 when any powerplay row exists.
					lastPowerplay = new PowerplayRow("Powerplay", "Over", "Runs");
					inn4Powerplay.add(0, lastPowerplay);
				}

				// Single notification once the list is complete.
				inn4PowerplayAdapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Called 90 ms after onResume; it re-checks the conditions because the fragment or page may
	 * have changed during the delay.
	 */
	public void retryRequest() {

		// All three must hold: resumed, between onStart and onStop, and AppState.currentPage equal
		// to 2; otherwise the call does nothing.
		if (resumed && stopped && AppState.currentPage == 2) {

			// Offline, the retry view is shown instead of queuing, and the user can tap it once
			// the network returns.
			if (isNetworkAvailable()) {
				retryView.setVisibility(View.GONE);
				// Queued before the overlay fades in; the response or error handler later fades
				// the overlay out.
				requestQueue.add(request);
				animateVisibility(progressOverlay, View.VISIBLE, 10);
			} else retryView.setVisibility(View.VISIBLE);
		}
	}
}
