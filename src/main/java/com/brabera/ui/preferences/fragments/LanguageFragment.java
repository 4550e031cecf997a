/*
 * Shows a Datum's liked and other items as two groups of tappable chips, for either genres or
 * languages as chosen by the isGenre flag. onCreateView logs the analytics screen and event, then
 * Bind finds the views, picks the type string and title, and LikedFun fills both groups. Tapping a
 * chip moves its item between the two lists, sends the new like state through CommonLike, rebuilds
 * the chip in the other group and lets CheckListState show or hide each group by whether its list
 * is empty.
 */
package com.brabera.ui.preferences.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;
import com.brabera.R;
import com.brabera.customeview.PCTextView;
import com.brabera.gcm.GoogleAnalyitics;
import com.brabera.ui.preferences.dao.Datum;
import com.brabera.ui.preferences.dao.Liked;
import com.brabera.util.FirebaseEvent;
import com.brabera.util.commonlike.CommonLike;
import com.brabera.util.commonlike.Type;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LanguageFragment extends Fragment {

    View rootView;


    /**
     * Items the user likes; shown in flexboxLayoutselected and swapped with otherList on each tap.
     */
    private List<Liked> likedList = new ArrayList<>();
    private List<Liked> otherList = new ArrayList<>();

    LinearLayout llFav, llUnFav;
    FlexboxLayout flexboxLayoutselected, flexboxLayoutunselected;
    PCTextView tvTitle;
    Activity activity;
    /**
     * Type string sent with each like update; set in Bind, before any chip exists, so every click
     * handler sends the matching type.
     */
    String Type_text = "";
    Datum language;
    boolean isGenre = false;

    /**
     * Leaves language null, isGenre false and both lists empty, so this instance shows both groups
     * hidden as a language page.
     */
    public LanguageFragment() {
    }

    @SuppressLint("ValidFragment")
    public LanguageFragment(Datum language, boolean isGenre) {
        this.language = language;
        this.isGenre = isGenre;
        likedList = language.getLiked();
        otherList = language.getOther();
        // Removes already-liked items from the other list so none appears in both groups; for
        // example, liked [A, B] and other [A, C] leave other as [C].
        otherList.removeAll(likedList);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.language_fragment, container, false);

        activity = getActivity();

        GoogleAnalyitics.setGoogleAnalyticsScreen(getActivity(), GoogleAnalyitics.Profile_Screen);
        if(isGenre) {
            GoogleAnalyitics.setGAEventName(getActivity(), "My Preferences", "Genre", "");
            Bundle bundle = new Bundle();
            FirebaseEvent.hitEvent(activity, "my_preferences_Genre", bundle);
        } else {
            GoogleAnalyitics.setGAEventName(getActivity(), "My Preferences", "Languages", "");
            Bundle bundle = new Bundle();
            FirebaseEvent.hitEvent(activity, "my_preferences_Language", bundle);
        }
        
        // Must run after rootView is inflated, since Bind looks up its views from it.
        Bind();
        return rootView;
        
    }

    public void Bind() {
        flexboxLayoutselected = (FlexboxLayout) rootView.findViewById(R.id.flexboxLayoutselected);
        flexboxLayoutunselected = (FlexboxLayout) rootView.findViewById(R.id.flexboxLayoutunselected);

        llFav = (LinearLayout) rootView.findViewById(R.id.llFav);
        llUnFav = (LinearLayout) rootView.findViewById(R.id.llUnFav);

        tvTitle = (PCTextView) rootView.findViewById(R.id.tvTitle);

        if (isGenre) {
            Type_text = Type.GENRE.value;
            tvTitle.setText(activity.getResources().getString(R.string.your_favourite_genre));
        } else {
            Type_text = Type.LANGUAGE.value;
            tvTitle.setText(activity.getResources().getString(R.string.your_favourite_lang));
        }


        LikedFun();
    }

    public void LikedFun() {
        // Clears both groups first so that running this again does not add duplicate chips.
        flexboxLayoutselected.removeAllViews();
        flexboxLayoutunselected.removeAllViews();

        if (likedList != null && likedList.size() > 0) {

            for (int i = 0; i < likedList.size(); i++) {
                AddViewSelected(likedList.get(i));
            }

        } else {
            // Only hides the group; a later tap that refills it relies on CheckListState to make
            // it visible again.
            llFav.setVisibility(View.GONE);

        }


        if (otherList != null && otherList.size() > 0) {

            for (int i = 0; i < otherList.size(); i++) {
                AddViewUnSelected(otherList.get(i));
            }


        } else {
            llUnFav.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after each tap, when one list has shrunk and the other grown, so a group that just
     * emptied hides and one that just got its first item shows.
     */
    public void CheckListState() {
        if (likedList != null && likedList.size() > 0) {
            llFav.setVisibility(View.VISIBLE);

        } else {
            llFav.setVisibility(View.GONE);

        }


        if (otherList != null && otherList.size() > 0) {
            llUnFav.setVisibility(View.VISIBLE);
        } else {
            llUnFav.setVisibility(View.GONE);
        }
    }

    public void AddViewSelected(final Liked liked) {

        View itemView = LayoutInflater.from(activity).inflate(R.layout.genre_layout_preference, flexboxLayoutselected, false);
        final PCTextView textView = (PCTextView) itemView.findViewById(R.id.tvText);
        final LinearLayout llmain = (LinearLayout) itemView.findViewById(R.id.llmain);

        llmain.setTag(liked);

        llmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is llmain, the listener's own view, so it is removed from the group directly.
                flexboxLayoutselected.removeView(v);
                likedList.remove(liked);
                otherList.add(liked);
                // The "false" string marks the item as no longer liked.
                CommonLike.updateLikeDislike(activity, liked.getId(), Type_text, "false");
                // The tag holds the same Liked given to this method, so the rebuilt chip in the
                // other group refers to the same item.
                AddViewUnSelected((Liked) llmain.getTag());

                CheckListState();

            }
        });

        textView.setText(liked.getNa());

        flexboxLayoutselected.addView(itemView);
    }

    public void AddViewUnSelected(final Liked liked) {

        View itemView = LayoutInflater.from(activity).inflate(R.layout.genre_layout_preference, flexboxLayoutunselected, false);
        final PCTextView textView = (PCTextView) itemView.findViewById(R.id.tvText);
        final LinearLayout llmain = (LinearLayout) itemView.findViewById(R.id.llmain);
        // Unselected chips get a white background and lose the text's compound drawable, which
        // sets them apart from selected chips in the same layout.
        llmain.setBackground(getResources().getDrawable(R.drawable.bg_genre_white));

        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        llmain.setTag(liked);

        llmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flexboxLayoutunselected.removeView(v);
                otherList.remove(liked);
                likedList.add(liked);
                // The "true" string marks the item as liked.
                CommonLike.updateLikeDislike(activity, liked.getId(), Type_text, "true");
                AddViewSelected((Liked) llmain.getTag());

                CheckListState();

            }
        });

        textView.setText(liked.getNa());
        flexboxLayoutunselected.addView(itemView);
    }

}
