/*
 * Loads the member's privilege history each time the view is created and fills the list from the
 * reply. The request carries the stored user id and mobile number. A successful reply is parsed
 * into Output rows, and one extra row holding stf is appended before the adapter is set. Any
 * failure leaves the list without an adapter, so it shows nothing.
 */
package com.brabera.ui.loyality;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.brabera.Pvrlog;
import com.brabera.R;
import com.brabera.VolleyHelper;
import com.brabera.VolleyInterface;
import com.brabera.application.PCApplication;
import com.brabera.util.PCApi;
import com.brabera.util.PCConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Privilege history: the member's point and voucher entries, newest first, ending with the
 * "Membership unlocked" row dated stf.
 */
@SuppressLint("ValidFragment")
public class HistoryFrg extends Fragment {
    Activity activity;
    String stf;
    RecyclerView recyclerView;

    /**
     * Used when the framework recreates the fragment. stf is then null and is set as the last
     * row's st.
     */
    public HistoryFrg() {

    }

    public HistoryFrg(Activity activity, String stf) {
        this.activity = activity;
        this.stf = stf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.history_frg, container, false);
        // Replaced with the attached activity, so a fragment built by the empty constructor still
        // has a context for the layout manager and the request.
        activity = getActivity();
        recyclerView = v.findViewById(R.id.rvHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        getHistory();
        return v;
    }

    void getHistory() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("userid", PCApplication.getPreference().getString("user_id"));
        params.put("mobile", PCApplication.getPreference().getString("user_number"));
        VolleyHelper.postRequestVolley(activity, new VolleyInterface() {
            @Override
            public void requestStarted(int requestCode) {
            }

            @Override
            public void requestCompleted(String response, int requestCode) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Both the result text and the code must match. A reply that fails either
                    // check leaves the list as it was.
                    if (object.optString("result").equalsIgnoreCase("Success") && object.optInt("code") == PCConstants.SUCCESS_CODE) {
                        // A TypeToken is needed because a List class literal loses its element
                        // type, and Gson would then not build Output rows.
                        List<Output> list = new Gson().fromJson(object.getJSONArray("output").toString(), new TypeToken<List<Output>>() {
                        }.getType());
                        // The last row has no type: the adapter shows it as the membership row.
                        Output member = new Output();
                        member.setSt(stf);
                        list.add(member);
                        // The count passed is the full size with the membership row included; for
                        // example, 4 history entries give 5.
                        recyclerView.setAdapter(new PrivilegeHistoryAdapter(activity, list, list.size()));
                    }
                } catch (Exception e) {
                    // JSON or parsing failures are only logged under ==history==, and no adapter
                    // is set.
                    Pvrlog.write("==history==", e.toString());
                }
            }

            // Network errors are ignored, so the list stays empty and no message is shown.
            @Override
            public void requestEndedWithError(VolleyError error, int requestCode) {
            }
        }, PCApi.LOYALITY_HISTORY, params, 1, "loyality_history", null);
    }
}
