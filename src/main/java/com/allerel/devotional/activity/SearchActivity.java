/*
 * Runs a paged search over songs, albums and artists in one fragment, with one list and one tab
 * button per kind and the field id naming the tab in use. A query arrives through the
 * "Search_text" argument or the action-mode search box. getResult sends it to searchBySong,
 * searchAlbum or searchArtist according to id. Each of those asks the server for 31 rows from that
 * tab's own offset, appends up to 30 to that tab's result list, and records the query in its
 * lastXSearchString so the same text isn't fetched twice. The three lists share one set of scroll
 * fields, and isScrollCompleted uses them with isLoading and isLoadMore to fetch the next page
 * once the visible list is scrolled far enough and comes to rest. Tapping a song rewrites the
 * stored Player queue and starts playback in the player fragment, and onResume opens an artist
 * page when Config1.gotoArtist_indexid names a song row.
 */
package com.allerel.devotional.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.allerel.devotional.Config1;
import com.allerel.devotional.CreateRequestClass;
import com.allerel.devotional.DatabaseHelper;
import com.allerel.devotional.PlayerActivity;
import com.allerel.devotional.R;
import com.allerel.devotional.Volley.VolleyCallback;
import com.allerel.devotional.Volley.VolleyRequest;
import com.allerel.devotional.adapter.AlbumCustomList;
import com.allerel.devotional.adapter.ArtistCustomList;
import com.allerel.devotional.adapter.CustomSongList;
import com.allerel.devotional.adengin.AdsViewEngin;
import com.allerel.devotional.autoplay.CommonFunction;
import com.allerel.devotional.fragment.MultiContainerFragment;
import com.allerel.devotional.interfaces.AutoPlayCallback;
import com.allerel.devotional.network.Network;
import com.allerel.devotional.tracking.TrackerData;
import com.allerel.devotional.util.AlertBoxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment despite its name. The host must be an AppCompatActivity with a support action bar and
 * a PlayerActivity fragment in R.id.fragmentRight, because onCreateView and the song click cast to
 * both.
 */
public class SearchActivity extends Fragment {

    /*---for Search or Menu-----*/
    public SearchView mSearchView;
    public ActionBar actionBar;
    /**
     * Stored by onCreateActionMode and finished in onDestroyView, so that method relies on the
     * action mode having been created first.
     */
    public ActionMode actionmode;
    /*
    * This is used to store the search text.
    * */
    public String toSearch = "";

    /*
    * the listView for song, album and artist list
    * */
    public ListView listSong, listAlbum, listArtist;

    /*
    * this is used to save the search results for song, album and artist.
    * */
    public ArrayList<JSONObject> searchResultSong = new ArrayList<>();
    public ArrayList<JSONObject> searchResultAlbum = new ArrayList<>();
    public ArrayList<JSONObject> searchResultArtist = new ArrayList<>();

    /*
    * It is used to store the button number 0 for song, 1 for album and 2 for artist. As per this button preview the list is shown.
    * */
    public int id = 0;

    /*
    * the button for song, album and artist
    * */
    public Button butSongs, butAlbum, butArtist;

    /*
    * this is used to store the text of previous search so that again search can be avoided.
    * */
    public String lastArtistSearchString = "", lastAlbumSearchString = "", lastSongSearchString = "";
    /**
     * Each adapter is built over the matching result list, and the search callbacks set that same
     * list back into it before notifyDataSetChanged, so appending to the list is how new rows
     * reach the screen.
     */
    public CustomSongList mCustomSongListAdapter_song;
    public AlbumCustomList mCustomListAdapter_album;
    public ArtistCustomList mCustomListAdapter_artist;

    public TextView no_data_found;
    public RelativeLayout rel_ads;

    /*
    * page offsets and flags for song, album and artist pagination
    * */
    public int startingSong = 0, startingAlbum = 0, startingArtist = 0;
    /**
     * Row to select after a page is appended, computed in each search callback and applied only
     * when it is above zero.
     */
    public int lastSong = 0, lastAlbum = 0, lastArtist = 0;
    /**
     * True when the last reply held a 31st row, which shows that at least one more row exists past
     * the 30 kept; isScrollCompleted asks for another page only while the current tab's flag is
     * true.
     */
    public Boolean isMoreSong = false, isMoreArtist = false, isMoreAlbum = false;
    /**
     * Set when a next-page fetch starts and cleared when its reply or failure arrives, so repeated
     * idle scroll events can't send overlapping requests.
     */
    public boolean isLoading;
    /**
     * Marks a request as a next-page fetch: the progress bar stays hidden for it (a toast is shown
     * instead), and a failure steps the offset back by 30.
     */
    public boolean isLoadMore;
    /**
     * Written by all three lists' scroll listeners, so these hold the position of whichever list
     * last reported a scroll, normally the visible tab.
     */
    public int currentFirstVisibleItem = 0;
    public int currentVisibleItemCount = 0;
    public int currentScrollState;

    /**
     * Handed to the album and song adapters; bound to the looper of the thread that constructs the
     * fragment.
     */
    public Handler mHandler = new Handler();

    public String rid = "";
    public int start = 0;
    public ImageView brown_background;
    public ProgressBar progress;
    public Context mContext;
    /**
     * Subscription type the banner was last loaded for; onResume reloads the banner and updates
     * this when Config1.subscriptionUserType no longer matches.
     */
    public String lastUserType = "0";
    public Boolean isAgainSearch = false;
    public ImageView line1, line2, line3;
    public boolean isAdLoading = false;
    public TextView search_title;


    /**
     * True while the album or artist tab is chosen, so onResume hides the brown background that
     * onCreateView always turns back on.
     */
    public boolean brown = false;

    /*
    * Reads the search text from the arguments and logs the search.
    * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads Config1's shared information from the activity when OCID or myVersion is still
        // empty, before this screen starts reading Config1.
        if (Config1.OCID.equals("") || Config1.myVersion.equals(""))
            Config1.setInformation(getActivity());

        // Stays empty when the fragment is created without a "Search_text" argument, and then
        // onCreateView fetches nothing.
        String search_text = "";
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("Search_text")) {
            search_text = bundle.getString("Search_text");
        }
        mContext = getActivity();
        toSearch = search_text;

        HashMap<String, String> tmpDic = new HashMap<String, String>();
        tmpDic.put("SearchKeyword", toSearch);
        TrackerData td = new TrackerData(getActivity());

        // Logs the keyword once per fragment creation, whether or not a fetch follows.
        td.logSearchedEvent("Search", "Search Keywords", "0", toSearch, true);
    }

    /*
    * On this function view is created with progress bar and all button is being make clickable and then text added to view. Its basically the first function called after the Oncreate.
    * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_list, container, false);
        new TrackerData(getActivity()).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Search");
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setElevation(0.0f);
        // Starting the action mode puts the search box into the action bar;
        // mSearchActionModeCallback builds it and keeps the mode in actionmode.
        actionBar.startActionMode(mSearchActionModeCallback);
        // Stays set while this view exists; onDestroyView clears it.
        Config1.isSearch = true;
        LinearLayout layout = view.findViewById(R.id.layout);
        RelativeLayout mainLayout = view.findViewById(R.id.mainLayout);
        // Consumes every touch on the root layout, so taps on empty areas don't pass through to
        // views behind this fragment.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        progress = view.findViewById(R.id.progressBar1);

        // Closes any keyboard left open by the previous screen when the search view is built.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);



        no_data_found = view.findViewById(R.id.textView_no_data_found);
        rel_ads = view.findViewById(R.id.rel_ads);
        listAlbum = view.findViewById(R.id.list_favourite);
        listArtist = view.findViewById(R.id.list_favourite2);
        listSong = view.findViewById(R.id.list_favourite1);
        brown_background = view.findViewById(R.id.brown_background);
        // Songs are the default tab and show the brown background; the album and artist tabs hide
        // it.
        brown_background.setVisibility(View.VISIBLE);
        search_title = view.findViewById(R.id.search_title);
        search_title.setVisibility(View.VISIBLE);
        // Fetches only when the query matches none of the three last successful searches. Those
        // start empty, so a non-empty query is fetched on first creation. When the view is rebuilt
        // from the back stack, the fields survive on the same fragment instance and the earlier
        // rows are reused without a request.
        if (!lastSongSearchString.equals(toSearch) && !lastAlbumSearchString.equals(toSearch) && !lastArtistSearchString.equals(toSearch)) {
            // Offline mode shows the network alert instead of sending a request.
            if (!Config1.is_nonetwork_offline) {
                getResult(toSearch);
            } else {
                new AlertBoxUtil().messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
            }
        }

        /*
        * Plays the selected song
        * */
        listSong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long rowId) {

                // A missing rcode leaves Config1.sourceId unchanged and does not stop playback.
                try {
                    Config1.sourceType = "search";
                    Config1.sourceId = searchResultSong.get(position).getString("rcode");
                } catch (Exception e) {

                }

                // Empties the Player table before the tapped track is written into it, so playback
                // starts from a queue rebuilt for this tap.
                DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
                dbHelper.openDataBaseForWrite();
                dbHelper.deletePlayerData("Player");
                dbHelper.close();

                // Writes the tapped track's JSON into the Player table; when autoplay fires, the
                // callback has a PlayerActivity reload its data and pager.
                CommonFunction.insertData(getActivity(), searchResultSong.get(position), "Player", "0", 1, false, new AutoPlayCallback() {
                    @Override
                    public void onAutoPlay() {
                        PlayerActivity playerAct = new PlayerActivity();
                        playerAct.fetchData();
                        playerAct.notifyPagerdata();
                    }
                });

                try {
                    // The event label joins query and title, for example query "love" with title
                    // "Song A" gives "love - Song A". A row without a title throws JSONException,
                    // which is only printed, and playback still goes ahead.
                    new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Search", "Play", toSearch + " - " + searchResultSong.get(position).get("title"), -1);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Marks this as a normal play press before the player fragment is told to play.
                Config1.isNormalPlayPress = true;

                // The cast requires R.id.fragmentRight to hold a PlayerActivity; playback starts
                // from index 0 of the queue just rebuilt.
                PlayerActivity playerFragment = (PlayerActivity) getActivity()
                        .getSupportFragmentManager().findFragmentById(
                                R.id.fragmentRight);
                playerFragment.addSong();
                playerFragment.playSong(0);
            }
        });



        /*
        * This is call for the adapter
        * */
        mCustomListAdapter_artist = new ArtistCustomList(mContext, searchResultArtist, toSearch);
        // The artist and album adapters receive the query text as it stands now; later assignments
        // to toSearch don't reach them, because only the String reference was passed.
        listArtist.setAdapter(mCustomListAdapter_artist);

        mCustomListAdapter_album = new AlbumCustomList(mContext, mHandler, searchResultAlbum, listAlbum, toSearch);
        // The album and song adapters also get their own ListView and the shared handler.
        listAlbum.setAdapter(mCustomListAdapter_album);

        mCustomSongListAdapter_song = new CustomSongList(mContext, mHandler, searchResultSong, listSong, 1, false);
        // The song adapter is built over searchResultSong itself, so rows appended by searchBySong
        // show after notifyDataSetChanged.
        listSong.setAdapter(mCustomSongListAdapter_song);


        /*
        * This is used to scroll for next 30 items.
        * */
        listAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Only a change of scroll state runs the page check; onScroll just records the
            // position that the check reads.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                currentScrollState = scrollState;
                isScrollCompleted();
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;
            }

        });

        /*
        * This is used to scroll for next 30 items.
        * */
        listSong.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Same pattern for songs: the state change triggers the check and onScroll keeps the
            // shared position current.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                currentScrollState = scrollState;
                isScrollCompleted();
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;
            }
        });

        /*
        * This is used to scroll for next 30 items.
        * */
        listArtist.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Same pattern for artists, writing the same shared position fields.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                currentScrollState = scrollState;
                isScrollCompleted();
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;
            }
        });

        /*
        * This is the call to button and user can see the result of search through list.
        * */
        butSongs = view.findViewById(R.id.but_Songs);
        butAlbum = view.findViewById(R.id.but_Album);
        butArtist = view.findViewById(R.id.but_Artist);


        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);

        // Each tab button re-reads the query from the search box, so switching tabs also searches
        // for text that was typed but never submitted.
        butSongs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without a connection, only the network alert is shown and the tab stays as it
                // was.
                if (Network.HaveNetworkConnection(getActivity())) {

                    brown = false;
                    brown_background.setVisibility(View.VISIBLE);
                    id = 0;
                    toSearch = mSearchView.getQuery().toString();

                    // A new first page is fetched only when this tab's last successful search
                    // differs. Otherwise the cached rows stay, and only the empty-state text is
                    // switched by whether any rows exist.
                    if (!lastSongSearchString.equals(toSearch)) {
                        searchResultSong.clear();
                        startingSong = 0;
                        getResult(toSearch);
                    } else {
                        if (searchResultSong.size() > 0) {
                            no_data_found.setVisibility(View.GONE);
                        } else {
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                    }

                    // Shows only the song list; the album and artist lists are hidden, not
                    // cleared.
                    listSong.setVisibility(View.VISIBLE);
                    listAlbum.setVisibility(View.GONE);
                    listArtist.setVisibility(View.GONE);
                    setButtonState(id);

                } else {
                    new AlertBoxUtil().messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                }

            }
        });


        // Follows the same steps as the song tab with id 1 and the album list and offset, and
        // hides the brown background.
        butAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Network.HaveNetworkConnection(getActivity())) {

                    brown = true;
                    brown_background.setVisibility(View.GONE);
                    id = 1;
                    toSearch = mSearchView.getQuery().toString();
                    if (!lastAlbumSearchString.equals(toSearch)) {
                        searchResultAlbum.clear();
                        startingAlbum = 0;
                        getResult(toSearch);
                    } else {
                        if (searchResultAlbum.size() > 0) {
                            no_data_found.setVisibility(View.GONE);
                        } else {
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                    }

                    listAlbum.setVisibility(View.VISIBLE);
                    listArtist.setVisibility(View.GONE);
                    listSong.setVisibility(View.GONE);
                    setButtonState(id);


                } else {
                    new AlertBoxUtil().messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                }


            }
        });

        // Follows the same steps as the song tab with id 2 and the artist list and offset, and
        // hides the brown background.
        butArtist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Network.HaveNetworkConnection(getActivity())) {
                    brown = true;
                    brown_background.setVisibility(View.GONE);
                    id = 2;
                    toSearch = mSearchView.getQuery().toString();

                    if (!lastArtistSearchString.equals(toSearch)) {
                        searchResultArtist.clear();
                        startingArtist = 0;
                        getResult(toSearch);
                    } else {
                        if (searchResultArtist.size() > 0) {
                            no_data_found.setVisibility(View.GONE);
                        } else {
                            no_data_found.setVisibility(View.VISIBLE);
                        }
                    }
                    listArtist.setVisibility(View.VISIBLE);
                    listAlbum.setVisibility(View.GONE);
                    listSong.setVisibility(View.GONE);
                    setButtonState(id);


                } else {

                    new AlertBoxUtil().messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                }
            }
        });


        // Shows the list of the tab chosen before the view was rebuilt, with id 0 on a new
        // fragment, and hides the empty-state text until a reply decides it.
        switch (id) {
            case 0:
                listSong.setVisibility(View.VISIBLE);
                setButtonState(id);
                no_data_found.setVisibility(View.GONE);
                break;
            case 1:
                listAlbum.setVisibility(View.VISIBLE);
                setButtonState(id);
                no_data_found.setVisibility(View.GONE);
                break;
            case 2:
                listArtist.setVisibility(View.VISIBLE);
                setButtonState(id);
                no_data_found.setVisibility(View.GONE);
            default:
                break;
        }

        // A banner is requested here when the subscription type equals lastUserType (which starts
        // as "0"), or when lastUserType itself is "1".
        if (lastUserType.equals(Config1.subscriptionUserType) || lastUserType.equals("1")) {

            new AdsViewEngin(getActivity()).GetBanner(getActivity(), "SEARCH", rel_ads);
        }

        return view;
    }

    /*
    * This is used to make search in android app.
    * */
    public ActionMode.Callback mSearchActionModeCallback = new ActionMode.Callback() {

        // Returns false because the menu is never updated after creation.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }

        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            // Kept so onDestroyView can finish this mode and remove the search box.
            actionmode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.main1, menu);

            MenuItem searchMenuItem = menu.findItem(R.id.edt_mySearch);
            // The search item's action view is a RelativeLayout holding the SearchView and a back
            // button; the cast fails if the menu layout changes type.
            RelativeLayout actionView = (RelativeLayout) MenuItemCompat.getActionView(searchMenuItem);
            mSearchView = actionView.findViewById(R.id.edt_search);
            // Keeps the text field expanded instead of collapsed to an icon.
            mSearchView.setIconifiedByDefault(false);
            // Puts the current query into the box when the mode opens.
            mSearchView.setQuery(toSearch, true);
            mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Forces the keyboard open whenever the search box gains focus.
                    if (hasFocus) {
                        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }

                }
            });
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The submitted text becomes the query for the current tab and for later tab
                    // switches and page loads.
                    toSearch = query;

                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            IBinder token = view.getWindowToken();
                            if (token != null) {
                                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }

                    // Re-fetches for the current tab only if the text differs from that tab's last
                    // successful search. Other tabs fetch when their button is pressed, since
                    // their last-search strings still differ.
                    switch (id) {
                        case 0:
                            if (!lastSongSearchString.equals(toSearch)) {
                                searchResultSong.clear();
                                startingSong = 0;
                                getResult(toSearch);
                            }
                            break;
                        case 1:
                            if (!lastAlbumSearchString.equals(toSearch)) {
                                searchResultAlbum.clear();
                                startingAlbum = 0;
                                getResult(toSearch);
                            }
                            break;
                        case 2:
                            if (!lastArtistSearchString.equals(toSearch)) {
                                searchResultArtist.clear();
                                startingArtist = 0;
                                getResult(toSearch);
                            }
                        default:
                            break;
                    }


                    // Returning false lets the SearchView also run its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    return false;
                }
            });
            ImageButton back = (ImageButton) actionView.findViewById(R.id.imageButton_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The back press pops this fragment first; onDestroyView is then called
                    // directly to finish the action mode and hide the keyboard.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                    onDestroyView();
                }
            });

            // Returning true lets the action mode start.
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }
    };

    /*
    * This is used if user reach’s to the end of the list and want more data then this is used to get the next 30 items.
    * */

    private void isScrollCompleted() {

        switch (id) {
            case 0:
                // Songs load the next page when the visible rows reach the end of the list. For
                // example, first visible 22 plus 8 visible is 30, which equals 30 loaded rows, so
                // the page is requested once scrolling stops.
                if ((currentVisibleItemCount + currentFirstVisibleItem) >= searchResultSong.size()) {
                    if (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (isMoreSong) {
                            if (!isLoading) {
                                isLoading = true;
                                // The offset steps by 30, the rows kept from each 31-row reply;
                                // the search callback appends the new page to the same list.
                                startingSong = startingSong + 30;
                                isLoadMore = true;

                                Toast.makeText(SearchActivity.this.getActivity(), getString(R.string.loading_more_songs_msg), Toast.LENGTH_SHORT).show();
                                getResult(toSearch);
                            }
                        }
                    }
                }
                break;
            case 1:
                // Albums and artists load earlier, once the visible rows reach half the loaded
                // count with integer division. With 30 albums, first visible 12 plus 4 visible is
                // 16, which is at least 15, so the next page is asked for.
                if ((currentVisibleItemCount + currentFirstVisibleItem) >= searchResultAlbum.size() / 2) {
                    if (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (isMoreAlbum) {
                            if (!isLoading) {
                                isLoading = true;
                                startingAlbum = startingAlbum + 30;
                                isLoadMore = true;

                                Toast.makeText(SearchActivity.this.getActivity(), getString(R.string.loading_more_albums_msg), Toast.LENGTH_SHORT).show();
                                getResult(toSearch);
                            }
                        }
                    }
                }
                break;
            case 2:
                // Same half-list rule for artists: with 31 rows the threshold is 31 / 2 = 15.
                if ((currentVisibleItemCount + currentFirstVisibleItem) >= searchResultArtist.size() / 2) {
                    if (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (isMoreArtist) {
                            if (!isLoading) {
                                isLoading = true;
                                startingArtist = startingArtist + 30;
                                isLoadMore = true;

                                Toast.makeText(SearchActivity.this.getActivity(), getString(R.string.loading_more_artists_msg), Toast.LENGTH_SHORT).show();
                                getResult(toSearch);
                            }
                        }
                    }
                }
                break;
            default:
                break;

        }

    }

    /*
    * Replaces the left fragment with the given one and adds it to the back stack.
    * */
    public void changeFragment(Fragment targetFragment) {
        // Sets Config1.isSongback before the swap, so other screens can tell this navigation
        // started from a song row.
        Config1.isSongback = true;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Replaces the left container and adds the change to the back stack, so back returns to
        // this search with its fields intact.
        fragmentTransaction.replace(R.id.fragmentLeft, targetFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /*
    * This is call for the getResult according to button selection. If selection for song is inserted then getResult function is called for song and then users get the list for song.
    * */
    public void getResult(String search) {
        // Hides the title whenever any fetch starts.
        search_title.setVisibility(View.GONE);
        // Each tab uses its own offset, so paging one tab doesn't move another. Any id other than
        // 0, 1 or 2 sends nothing.
        switch (id) {
            case 0:
                searchBySong(getActivity(), startingSong, search);
                break;
            case 1:
                searchAlbum(getActivity(), startingAlbum, search);
                break;
            case 2:
                searchArtist(getActivity(), startingArtist, search);
                break;
            default:
                break;
        }
    }

    /*
    * This is used to hide the keyboard from the view
    * */
    public void hidekeyboard() {

        // Passes 0 instead of HIDE_NOT_ALWAYS, the stronger hide request, so a keyboard forced
        // open on focus is also asked to close.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                IBinder token = view.getWindowToken();
                if (token != null) {
                    imm.hideSoftInputFromWindow(token, 0);
                }
            }
        }
    }

    /*
    * Finishes the search action mode and hides the keyboard.
    * */
    @Override
    public void onDestroyView() {
        // Clears the flag, so the back button's own call after the framework's leaves it off.
        Config1.isSearch = false;
        // Finishing the mode removes the search box from the action bar.
        actionmode.finish();
        super.onDestroyView();
        // Runs after super, while the activity is still reachable through getActivity.
        hidekeyboard();
    }

    /*
    * This is used to remove the keyboard from view when its on pause.
    * */
    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses the foreground, reading the view that
        // currently has focus in the activity.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                IBinder token = view.getWindowToken();
                if (token != null) {
                    imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

    }

    /*
    * Highlights the selected tab button.
    * */
    public void setButtonState(int i) {
        // Clears all three underlines first, so exactly one is visible for ids 0 to 2 and none for
        // any other value.
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);

        switch (i) {
            case 0:
                // "#80FFFFFF" is white with alpha 0x80, about half opacity, used for the tabs that
                // are not selected.
                butSongs.setTextColor(Color.parseColor("#FFFFFF"));
                butAlbum.setTextColor(Color.parseColor("#80FFFFFF"));
                butArtist.setTextColor(Color.parseColor("#80FFFFFF"));
                line1.setVisibility(View.VISIBLE);
                break;
            case 1:
                butSongs.setTextColor(Color.parseColor("#80FFFFFF"));
                butAlbum.setTextColor(Color.parseColor("#FFFFFF"));
                butArtist.setTextColor(Color.parseColor("#80FFFFFF"));
                line2.setVisibility(View.VISIBLE);
                break;
            case 2:
                butSongs.setTextColor(Color.parseColor("#80FFFFFF"));
                butAlbum.setTextColor(Color.parseColor("#80FFFFFF"));
                butArtist.setTextColor(Color.parseColor("#FFFFFF"));
                line3.setVisibility(View.VISIBLE);
            default:
                break;

        }
    }

    /*
    * This is used when app is resume.
    * */
    @Override
    public void onResume() {
        super.onResume();

        // Re-hides the brown background for the album and artist tabs.
        if (brown) {
            brown_background.setVisibility(View.GONE);
        }

        // Reloads the banner only after the subscription type changes and records the new type, so
        // each resume doesn't request another banner.
        if (!lastUserType.equals(Config1.subscriptionUserType)) {
            lastUserType = Config1.subscriptionUserType;
            new AdsViewEngin(getActivity()).GetBanner(getActivity(), "SEARCH", rel_ads);
        }

        //------------goto Artist details page
        if (Config1.gotoArtist_indexid != -1) {

            // The index points into searchResultSong, and the artist page is built from that
            // song's artistid, artist and image fields.
            Fragment artistFragment = new MultiContainerFragment();
            Bundle bundle = new Bundle();
            try {

                // Bundle keys are read by MultiContainerFragment; TYPE "2" is the same value the
                // artist tab uses as its id.
                bundle.putString("TYPE", "2");
                bundle.putString("RID", searchResultSong.get(Config1.gotoArtist_indexid).getString("artistid"));
                bundle.putString("Name", searchResultSong.get(Config1.gotoArtist_indexid).getString("artist"));
                bundle.putString("ITEM_URL", searchResultSong.get(Config1.gotoArtist_indexid).getString("image"));

                // Reset only after all three fields are read, so a missing field or an
                // out-of-range index leaves it set and the jump is tried again on the next resume.
                Config1.gotoArtist_indexid = -1;
                artistFragment.setArguments(bundle);
                changeFragment(artistFragment);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /*
    * This is used to search the album.
    * */
    public void searchAlbum(final Context ctx, final int start, final String keyword) {

        // The progress bar covers only a first-page fetch; later pages show a toast from
        // isScrollCompleted instead.
        if (!isLoadMore) {
            progress.setVisibility(View.VISIBLE);
        }

        // Starts from the shared request map for request type "9", then adds the search fields.
        Map<String, String> mrequest = CreateRequestClass.CreateMapRequest("9");
        // etype selects the kind of result, here albums; the other two searches send artists and
        // tracks.
        mrequest.put("etype", "albums");
        mrequest.put("search", keyword);
        mrequest.put("iformat", "jpg");
        mrequest.put("size", Config1.size);
        mrequest.put("network", Config1.NetworkType);
        mrequest.put("utype", "rtsp");
        mrequest.put("aformat", "m4a");
        mrequest.put("quality", Config1.quality);
        // start is the row offset from the caller, for example 30 for the second page.
        mrequest.put("start", "" + start);
        // Asks for 31 rows, one more than is kept, so the reply length shows whether another page
        // exists.
        mrequest.put("limit", "31");

        VolleyRequest.RequestJsonToServer(ctx, mrequest, "searchAlbum", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject jobj) {
                try {

                    if (!isLoadMore) {
                        progress.setVisibility(View.GONE);
                    }


                    // Code 0 means success; any other code is passed to showErrorMsg when no
                    // albums are shown yet.
                    if (jobj.getInt("code") == 0) {

                        // Recorded only on success, so a failed search isn't treated as done and
                        // the next tab press or submit fetches it again.
                        lastAlbumSearchString = keyword;
                        // Taken before the new page is appended. Example: 30 albums with 8 rows
                        // visible selects row 22.
                        lastAlbum = searchResultAlbum.size() - currentVisibleItemCount;

                        //------------GA call for album search
                        if (startingAlbum == 0) {

                            // Analytics fire only for the first page of a search, not for each
                            // page loaded while scrolling.
                            new TrackerData(SearchActivity.this.getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Search", "Search_Album", toSearch, -1);
                        }

                        JSONArray album_list = jobj.getJSONArray("album");
                        int len = album_list.length();
                        // A 31-row reply keeps 30 and sets the flag; 31 returned adds 30 with more
                        // expected, while 12 returned adds all 12 and stops paging.
                        isMoreAlbum = false;
                        if (len == 31) {
                            isMoreAlbum = true;
                            len = len - 1;
                        }
                        for (int i = 0; i < len; i++) {

                            JSONObject album = album_list.getJSONObject(i);
                            searchResultAlbum.add(album);
                        }
                        if (no_data_found != null) {
                            no_data_found.setVisibility(View.GONE);
                        }

                        // Sets the same list back into the adapter, then selects the row worked
                        // out before the append.
                        mCustomListAdapter_album.albumList = searchResultAlbum;
                        if (lastAlbum > 0) {
                            listAlbum.setSelection(lastAlbum);
                        }

                        mCustomListAdapter_album.notifyDataSetChanged();

                    } else {
                        // An error code clears the list only when nothing is shown yet; on a later
                        // page the loaded rows stay.
                        if (searchResultAlbum.size() == 0) {
                            mCustomListAdapter_album.albumList.clear();
                            mCustomListAdapter_album.notifyDataSetChanged();
                            showErrorMsg(jobj, false);
                        }
                    }
                    // Both flags are reset here after either branch, which lets the next scroll
                    // request another page.
                    isLoading = false;
                    isLoadMore = false;
                } catch (Exception e) {
                }


            }

            @Override
            public void onFailure(VolleyError error) {
                // A failed page is asked for again at the next scroll, from the same offset.
                if (isLoadMore) {
                    startingAlbum = startingAlbum - 30;
                }
                isLoading = false;
                isLoadMore = false;

                // The reply may arrive after the fragment is detached, so views and dialogs are
                // touched only while an activity is attached.
                if (SearchActivity.this.getActivity() != null) {

                    progress.setVisibility(View.GONE);

                    // The error dialog appears only when the tab has no rows; a failed later page
                    // just stops, and the offset was rolled back.
                    if (searchResultAlbum.size() == 0) {
                        Config1.showJsonError(getActivity(), error, false);
                    }
                }
            }
        });


    }

    /*
    * This is used to search the artist.
    * */
    public void searchArtist(final Context ctx, final int start, final String keyword) {
        // Same request as searchAlbum with etype "artists"; the progress bar shows only for a
        // first page.
        if (!isLoadMore) {
            progress.setVisibility(View.VISIBLE);
        }
        Map<String, String> mrequest = CreateRequestClass.CreateMapRequest("9");
        mrequest.put("etype", "artists");
        mrequest.put("search", keyword);
        mrequest.put("iformat", "jpg");
        mrequest.put("size", Config1.size);
        mrequest.put("network", Config1.NetworkType);
        mrequest.put("utype", "rtsp");
        mrequest.put("aformat", "m4a");
        mrequest.put("quality", Config1.quality);
        mrequest.put("start", "" + start);
        mrequest.put("limit", "31");

        VolleyRequest.RequestJsonToServer(ctx, mrequest, "searchArtist", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject jobj) {

                // Unlike searchAlbum, the progress bar is hidden before the try, so it also goes
                // away when parsing fails.
                if (!isLoadMore) {
                    progress.setVisibility(View.GONE);
                }
                try {
                    if (jobj.getInt("code") == 0) {
                        // Stored only on success, so the same text can be retried after a failure.
                        lastArtistSearchString = keyword;
                        // Same position rule as albums: rows already loaded minus rows visible,
                        // for example 30 minus 8 selects row 22.
                        lastArtist = searchResultArtist.size() - currentVisibleItemCount;

                        //------------GA call for artist search
                        if (startingArtist == 0) {

                            new TrackerData(SearchActivity.this.getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Search", "Search_Artist", toSearch, -1);
                        }

                        // Artist rows come from the "artist" array; 31 rows keep 30 and set
                        // isMoreArtist.
                        JSONArray artist_list = jobj.getJSONArray("artist");
                        int len = artist_list.length();
                        isMoreArtist = false;
                        if (len == 31) {
                            isMoreArtist = true;
                            len = len - 1;
                        }
                        for (int i = 0; i < len; i++) {

                            JSONObject artist = artist_list.getJSONObject(i);
                            searchResultArtist.add(artist);
                        }
                        if (no_data_found != null) {
                            no_data_found.setVisibility(View.GONE);
                        }
                        // Sets the same list back into the adapter before selecting and redrawing.
                        mCustomListAdapter_artist.artistList = searchResultArtist;
                        if (lastArtist > 0) {
                            listArtist.setSelection(lastArtist);
                        }
                        mCustomListAdapter_artist.notifyDataSetChanged();

                    } else {
                        // An error code clears the artist list and shows the message only when no
                        // artists are loaded yet.
                        if (searchResultArtist.size() == 0) {
                            mCustomListAdapter_artist.artistList.clear();
                            mCustomListAdapter_artist.notifyDataSetChanged();
                            showErrorMsg(jobj, false);
                        }
                    }
                    isLoading = false;
                    isLoadMore = false;
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(VolleyError error) {
                // A failed page is asked for again at the next scroll, from the same offset.
                if (isLoadMore) {
                    startingArtist = startingArtist - 30;
                }
                isLoading = false;
                isLoadMore = false;

                if (SearchActivity.this.getActivity() != null) {
                    progress.setVisibility(View.GONE);

                    if (searchResultArtist.size() == 0) {
                        Config1.showJsonError(getActivity(), error, false);
                    }
                }
            }
        });


    }

    /*
    * This is used to search the songs.
    */
    public void searchBySong(final Context ctx, final int start, final String keyword) {

        // Same request as the other searches with etype "tracks"; a next-page fetch keeps the
        // progress bar hidden.
        if (!isLoadMore) {
            progress.setVisibility(View.VISIBLE);
        }
        search_title.setVisibility(View.GONE);
        Map<String, String> mrequest = CreateRequestClass.CreateMapRequest("9");
        mrequest.put("etype", "tracks");
        mrequest.put("search", keyword);
        mrequest.put("iformat", "jpg");
        mrequest.put("size", Config1.size);
        mrequest.put("network", Config1.NetworkType);
        mrequest.put("utype", "rtsp");
        mrequest.put("aformat", "m4a");
        mrequest.put("quality", Config1.quality);
        mrequest.put("start", "" + start);
        mrequest.put("limit", "31");

        VolleyRequest.RequestJsonToServer(ctx, mrequest, "searchBySong", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject jobj) {

                try {
                    if (!isLoadMore) {
                        progress.setVisibility(View.GONE);
                    }
                    if (jobj.getInt("code") == 0) {
                        search_title.setVisibility(View.GONE);
                        lastSongSearchString = keyword;
                        // Songs select the first row of the new page, the old size. For example,
                        // 30 loaded rows select row 30, where page two begins.
                        lastSong = searchResultSong.size();

                        // Before any scroll event the visible count is still 0, so the first page
                        // selects nothing.
                        if (currentVisibleItemCount == 0) {
                            lastSong = 0;
                        }
                        //------------GA call for song search
                        if (startingSong == 0) {

                            new TrackerData(SearchActivity.this.getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Search", "Search_Song", toSearch, -1);
                        }
                        // Track rows come from the "tracks" array and are the objects later passed
                        // to the player on a tap.
                        JSONArray Songs_list = jobj.getJSONArray("tracks");

                        int len = Songs_list.length();
                        isMoreSong = false;
                        if (len == 31) {
                            isMoreSong = true;
                            len = len - 1;
                        }
                        for (int i = 0; i < len; i++) {

                            JSONObject track = Songs_list.getJSONObject(i);
                            searchResultSong.add(track);

                        }
                        if (no_data_found != null) {
                            no_data_found.setVisibility(View.GONE);
                        }
                        // Sets the same list back into the song adapter, then selects and redraws.
                        mCustomSongListAdapter_song.songArraylist = searchResultSong;
                        if (lastSong > 0) {
                            listSong.setSelection(lastSong);
                        }
                        mCustomSongListAdapter_song.notifyDataSetChanged();

                    } else {
                        // An error code clears the song list and shows the message only when no
                        // songs are loaded yet.
                        if (searchResultSong.size() == 0) {
                            mCustomSongListAdapter_song.songArraylist.clear();
                            mCustomSongListAdapter_song.notifyDataSetChanged();
                            showErrorMsg(jobj, false);
                        }
                    }
                    isLoading = false;
                    isLoadMore = false;
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(VolleyError error) {
                // A failed page is asked for again at the next scroll, from the same offset.
                if (isLoadMore) {
                    startingSong = startingSong - 30;
                }
                isLoading = false;
                isLoadMore = false;

                if (SearchActivity.this.getActivity() != null) {
                    progress.setVisibility(View.GONE);

                    if (searchResultSong.size() == 0) {
                        Config1.showJsonError(getActivity(), error, false);
                    }
                }
            }
        });


    }


    /*
    * Shows the server message: codes 111/112/113 go to the no-data text, any other code to a dialog.
    * */
    public void showErrorMsg(JSONObject jobj, boolean isPop) {
        String code;
        try {

            // The code is read as a string, so a numeric code 111 in the JSON still matches "111".
            code = jobj.getString("code");
            if (code.equals("111") || code.equals("112") || code.equals("113")) {
                if (no_data_found != null) {
                    no_data_found.setText(jobj.getString("message"));
                    no_data_found.setVisibility(View.VISIBLE);
                    // isPop chooses white text over black; every search in this class passes
                    // false, so the text is black here.
                    if (isPop) {
                        no_data_found.setTextColor(Color.WHITE);
                    } else {
                        no_data_found.setTextColor(Color.BLACK);
                    }
                }

            } else {
                // Any other code opens a confirmation dialog with the server's message, but only
                // while an activity is attached.
                if (getActivity() != null) {
                    AlertBoxUtil dialogHelper = new AlertBoxUtil();
                    dialogHelper.confirmationAlert(getActivity(), "", jobj.get("message") + "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog's button releases the helper that showed it.
                            dialogHelper.release();
                        }
                    });

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
