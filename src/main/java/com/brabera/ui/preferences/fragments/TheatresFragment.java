/*
 * Lets the user manage favourite theatres: liked theatres appear as tappable yellow chips in a
 * flexbox, and the rest are listed in a searchable RecyclerView. The constructor splits a Datum
 * into the liked list and the other list, and Bind wires the search box, adapter and chips.
 * Picking a theatre from search moves it from otherList to likedList and adds a chip; tapping a
 * chip reverses that and reports an unlike through CommonLike. Both lists are shared with the
 * adapter and the chip click handlers, so every move is followed by notifyDataSetChanged and
 * visibility updates of the favourite and non-favourite sections.
 */
package com.brabera.ui.preferences.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.preferences.adapter.SearchAdaptertheaters;
import com.brabera.ui.preferences.dao.Datum;
import com.brabera.ui.preferences.dao.Liked;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.commonlike.CommonLike;
import com.brabera.util.commonlike.Type;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TheatresFragment extends Fragment implements SearchAdaptertheaters.TheaterSearchListener {

    View rootView;
    Activity activity;
    EditText searchTextView;
    LinearLayout llUnFav, llFav;
    ImageView clearBtn;
    ImageView imSearch;
    RecyclerView theatresRecycView;
    RelativeLayout rl;
    SearchAdaptertheaters searchAdaptertheaters;
    FlexboxLayout flexboxLayoutselected;
    /**
     * Theatres currently marked liked; each has one chip in flexboxLayoutselected.
     */
    private List<Liked> likedList = new ArrayList<>();
    /**
     * Theatres not liked; this list object is what the search adapter displays.
     */
    private List<Liked> otherList = new ArrayList<>();
    Datum theater;

    public TheatresFragment() {
    }

    /**
     * Takes both lists straight from the Datum; theater must not be null, and the no-argument
     * constructor leaves both lists empty.
     */
    public TheatresFragment(Datum theater) {
        this.theater = theater;
        likedList = theater.getLiked();
        otherList = theater.getOther();
        // Drops every entry that also appears in the liked list (matched by Liked.equals), so a
        // theatre shows either as a chip or in the search list, not both.
        otherList.removeAll(likedList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.theatres_fragment, container, false);
        activity = getActivity();
        Bundle bundle = new Bundle();
        FirebaseEvent.hitEvent(activity, "my_preferences_Theatres",bundle);
        GoogleAnalyitics.setGoogleAnalyticsScreen(getActivity(), getClass().getName());
        GoogleAnalyitics.setGAEventName(getActivity(), "My Preferences", "Theatres", "");
        Bind();
        return rootView;
    }

    public void Bind() {
        // The adapter is built over otherList itself, which this class later edits before calling
        // notifyDataSetChanged.
        searchAdaptertheaters = new SearchAdaptertheaters(activity, this, otherList);
        searchTextView = rootView.findViewById(R.id.searchTextView);
        clearBtn = rootView.findViewById(R.id.clearBtn);
        // Hidden until the search box contains text; the text watcher in SearchData toggles it.
        clearBtn.setVisibility(View.GONE);
        imSearch = rootView.findViewById(R.id.imSearch);
        rl = rootView.findViewById(R.id.rl);
        theatresRecycView = rootView.findViewById(R.id.theatresRecycView);
        theatresRecycView.setNestedScrollingEnabled(false);
        flexboxLayoutselected = rootView.findViewById(R.id.flexboxLayoutselected);
        llUnFav = rootView.findViewById(R.id.llUnFav);
        llFav = rootView.findViewById(R.id.llFav);
        theatresRecycView.setAdapter(searchAdaptertheaters);
        SearchData();
        SetUpFav();

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchTextView.setText("");
            }
        });
        // Opens the search panel with an empty query, which the text watcher passes on to the
        // adapter filter.
        imSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl.setVisibility(View.VISIBLE);
                searchTextView.setText("");
            }
        });
    }


    /**
     * Rebuilds the chip row from likedList; it only hides the favourites section when the list is
     * null or empty and leaves its visibility alone otherwise.
     */
    public void SetUpFav() {
        flexboxLayoutselected.removeAllViews();
        if (likedList != null && likedList.size() > 0) {
            for (int i = 0; i < likedList.size(); i++) {
                AddViewSelected(likedList.get(i));
            }
        } else {
            llFav.setVisibility(View.GONE);
        }

    }


    /**
     * Inflates one chip for the given theatre and appends it to the flexbox; the Liked object is
     * captured by the click handler and also kept as the chip's tag.
     */
    public void AddViewSelected(final Liked liked) {
        View view = LayoutInflater.from(activity).inflate(R.layout.theatre_new_row, flexboxLayoutselected, false);
        PCTextView pCTextView = view.findViewById(R.id.tvText);
        LinearLayout rlmain = view.findViewById(R.id.rlmain);
        rlmain.setBackground(activity.getResources().getDrawable(R.drawable.bg_genre_yellow));
        rlmain.setTag(liked);
        rlmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a chip removes it, takes the theatre out of likedList, sends "false" as
                // its like state for the THEATER type, returns it to otherList via CheckListState,
                // then clears the query and closes the search panel.
                flexboxLayoutselected.removeView(view);
                likedList.remove(liked);
                CommonLike.updateLikeDislike(activity, liked.getId(), Type.THEATER.value, "false");
                CheckListState(liked);
                searchTextView.setText("");
                rl.setVisibility(View.GONE);
            }
        });
        pCTextView.setText(liked.getNa());
        flexboxLayoutselected.addView(view);
    }

    @Override
    public void onItemClick(Liked liked, List<Liked> offersresults) {
        // Adapter callback when a search result is picked: the theatre moves from otherList to
        // likedList and gets a chip, and the search panel closes.
        likedList.add(liked);
        otherList.remove(liked);
        AddViewSelected(liked);
        rl.setVisibility(View.GONE);
        if (likedList.size() > 0) {
            llFav.setVisibility(View.VISIBLE);
        } else {
            llFav.setVisibility(View.GONE);
        }
        // When every theatre is liked, the non-favourite section hides and the query is reset so
        // the filter runs again on an empty string.
        if (otherList.size() > 0) {
            llUnFav.setVisibility(View.VISIBLE);
        } else {
            llUnFav.setVisibility(View.GONE);
            searchTextView.setText("");
        }
        searchAdaptertheaters.notifyDataSetChanged();
        // An exception here, such as a null offersresults, is only printed and does not stop the
        // selection that already happened.
        try{
            if(offersresults.size()==0) {
                searchTextView.setText("");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Required by TheaterSearchListener; the result count is not used.
     */
    @Override
    public void searchComplete(int size) {

    }

    public void SearchData() {
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown exactly when the box holds text.
                if (TextUtils.isEmpty(s))
                    clearBtn.setVisibility(View.GONE);
                else
                    clearBtn.setVisibility(View.VISIBLE);
                // Every keystroke, and every programmatic setText, reruns the adapter filter with
                // the current text.
                if (null != searchAdaptertheaters)
                    searchAdaptertheaters.getFilter().filter(s);
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Puts an unliked theatre back at the end of otherList and refreshes the adapter; the
     * non-favourite section is always shown because that list now holds at least one entry.
     */
    public void CheckListState(Liked liked) {
        otherList.add((liked));
        searchAdaptertheaters.notifyDataSetChanged();
        llUnFav.setVisibility(View.VISIBLE);
        if (likedList.size() > 0)
            llFav.setVisibility(View.VISIBLE);
        else
            llFav.setVisibility(View.GONE);


    }


}
