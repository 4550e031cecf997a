/*
 * Runs a theatre name search screen: the theatre list arrives as a sticky EventBus event, a copy
 * is kept as the full set, and a SearchTheatresAdapter shows it. Each edit of the search box
 * toggles the clear icon and asks the adapter's filter to narrow the rows; an empty box rebuilds
 * the adapter from the full copy. Tapping a row opens PCTheatreDetailActivity with the theatre's
 * id and name, plus the lat and lng extras this screen was started with.
 */
package com.brabera.ui.theatres.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.flurry.FlurryUtil;
import com.brabera.ui.theatres.activity.PCTheatreDetailActivity;
import com.brabera.ui.theatres.dao.C;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTheatresActivity extends AppCompatActivity implements SearchTheatresAdapter.RecycleViewItemClickListener{
    Activity context = SearchTheatresActivity.this;
    private EditText searchTextView;
    PCTextView cancelBtn;
    ImageView clearBtn;
    /**
     * Rows the adapter is built on. After the event arrives, this is the very list object that was
     * posted, and updateAdapter refills it in place.
     */
    List<C> theatreList = new ArrayList<>();
    /**
     * A separate copy of the received list, so clearing theatreList in updateAdapter never loses
     * the full set.
     */
    List<C> allTheatres = new ArrayList<>();
    SearchTheatresAdapter adapter;
    RecyclerView searchList;
    RelativeLayout errorLayout;
    PCTextView noDataFound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_theatres);
        initLayouts();
        // Registration delivers an already posted sticky list right away, so the views found in
        // initLayouts must exist before this call.
        EventBus.getDefault().register(this);
    }
    public void initLayouts() {
        noDataFound = findViewById(R.id.no_data_found);
        searchTextView = (EditText) findViewById(R.id.searchTextView);
        searchList = (RecyclerView) findViewById(R.id.search_list_view);

        errorLayout = (RelativeLayout) findViewById(R.id.erroLayout);
        clearBtn = (ImageView) findViewById(R.id.clearBtn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTextView.setText("");
            }
        });
        cancelBtn = (PCTextView) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchTextView.requestFocus();
        // Together with requestFocus, this opens the keyboard on the search box as soon as the
        // screen shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setSearchFilter();

    }
    /**
     * Sticky subscription: receives the most recently posted ArrayList<C> on the main thread, even
     * if it was posted before this screen registered, and rebuilds the adapter around it. Errors
     * are printed rather than thrown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void OnCustomListClass(ArrayList<C> theatreList) {

        try {
            allTheatres = new ArrayList<>();
            allTheatres.addAll(theatreList);
            this.theatreList = theatreList;
            // The adapter keeps a reference to theatreList rather than its own copy, so later
            // in-place edits of that list show up after notifyDataSetChanged.
            adapter = new SearchTheatresAdapter(this, this, (ArrayList<C>) theatreList, searchList, noDataFound);
            searchList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setSearchFilter() {
        searchTextView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE, so the clear icon keeps its space in the layout
                // while hidden.
                if (s.toString().length() == 0) {
                    clearBtn.setVisibility(View.INVISIBLE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
                // adapter stays null until the sticky list has arrived, so typing before then
                // filters nothing. Filtering runs on a worker thread, and the adapter publishes
                // the matching rows later on the main thread.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                    searchList.setVisibility(View.VISIBLE);
                }
                // For empty text the adapter is also rebuilt at once from the full copy; for
                // example, deleting the last letter of "ab" restores every theatre.
                if (s.toString().length() == 0) {
                    updateAdapter(allTheatres);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }
    /**
     * Builds a fresh adapter on theatreList, then replaces that list's contents with list. Because
     * the adapter holds the same list object, the new rows appear once it is set and notified.
     * list must not be theatreList itself, or clear() would empty both.
     */
    private void updateAdapter(List<C> list) {
        try {
            adapter = new SearchTheatresAdapter(this, this, (ArrayList<C>) theatreList, searchList, noDataFound);
            theatreList.clear();
            theatreList.addAll(list);
            searchList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {

            FlurryUtil.onError("exception", "update Theater adapter", e);

        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onCreate; once stopped, no more lists are received.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the adapter when a row's title is tapped.
     */
    @Override
    public void onItemClick(C cinema) {
        Intent intent = new Intent(this, PCTheatreDetailActivity.class);
        intent.putExtra("cinemaID", cinema.getCId());
        intent.putExtra("cinemaName", cinema.getN());
        // String.valueOf turns a missing extra into the text "null", so the detail screen always
        // receives a string for lat and lng.
        intent.putExtra("lat",String.valueOf(getIntent().getStringExtra("lat")));
        intent.putExtra("lng",String.valueOf(getIntent().getStringExtra("lng")));
        startActivity(intent);
    }
}
