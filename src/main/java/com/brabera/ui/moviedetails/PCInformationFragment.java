/*
 * Inflates the information tab layout. Once the view exists, it looks up the ListView from that
 * layout and stores it in a field.
 */
package com.brabera.ui.moviedetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabera.R;

public class PCInformationFragment extends Fragment {
    ListView informationListview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.information_tab, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    private void initViews() {
        // getView() is non-null here only because initViews is called from onViewCreated.
        informationListview = (ListView) getView().findViewById(R.id.informationListview);

    }
}
