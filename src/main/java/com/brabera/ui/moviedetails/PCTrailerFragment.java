/*
 * Inflates the trailer tab layout, then loads an HTML page bundled in the app's assets into its
 * WebView, with JavaScript enabled.
 */
package com.brabera.ui.moviedetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabera.R;

public class PCTrailerFragment extends Fragment {
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trailers_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        webView.loadUrl("file:///android_asset/policy_pages/privacy.html");
    }

    private void initViews() {
        webView = (WebView) getView().findViewById(R.id.webView);
        // JavaScript is switched on before loadUrl runs, so scripts in the page execute on the
        // first load.
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
