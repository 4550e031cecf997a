/*
 * Hosts the virtual card view. Each time its view is created, it adds a new CardFrontFrg into the
 * container view through the activity's framework fragment manager.
 */
package com.brabera.ui.loyality;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabera.R;

@SuppressLint("ValidFragment")
public class VirtualCardFrg extends Fragment {
    /**
     * Static, so each constructor call overwrites the value for every instance and for any code
     * reading VirtualCardFrg.ex or qrcode.
     */
    public static String ex = "";
    public static String qrcode = "";

    public VirtualCardFrg() {

    }

    public VirtualCardFrg(String ex, String qrcode) {
        this.ex = ex;
        this.qrcode = qrcode;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.virtualcard_frg, null);

        getActivity().getFragmentManager().beginTransaction()
                .add(R.id.container, new CardFrontFrg())
                .commit();

        return v;
    }


}
