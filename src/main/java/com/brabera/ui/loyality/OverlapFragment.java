/*
 * Shows a single voucher's QR image as a page-sized fragment. newInstance writes its arguments
 * both into static fields, which every instance shares and each call overwrites, and into the
 * fragment's argument Bundle. onCreate reads only the Bundle back into instance fields.
 * onCreateView then loads the QR value of the voucher at the stored position into the cover image.
 * Create instances through newInstance, because onCreate expects the argument Bundle to exist and
 * to hold the keys "c", "list", "vlist" and "pos".
 */
package com.brabera.ui.loyality;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabera.Pvrlog;
import com.brabera.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OverlapFragment extends Fragment {
    static ArrayList<VoucherNewCombineList> newCombineLists;
    static int position;
    static String code;
    String c = "";
    ArrayList<VoucherNewCombineList> newBndlCombineLists;
    static ArrayList<VoucherNewCombineList> voucherList;
    int positionBndl;
    ArrayList<VoucherNewCombineList> newVeLists;


    /**
     * The Bundle keys written here must match the ones read in onCreate. The lists go in through
     * putSerializable, so they and their elements must be serializable whenever the fragment's
     * state is saved. The Bundle is filled from the static fields just assigned, which hold the
     * same values as the parameters.
     */
    public static OverlapFragment newInstance(ArrayList<VoucherNewCombineList> newCombineLists, ArrayList<VoucherNewCombineList> newVoucherLists, int pos, String c) {
        OverlapFragment overlapFragment = new OverlapFragment();
        OverlapFragment.newCombineLists = newCombineLists;
        OverlapFragment.position = pos;
        OverlapFragment.code = c;
        OverlapFragment.voucherList = newVoucherLists;
        Bundle args = new Bundle();
        args.putString("c", code);
        args.putSerializable("list", newCombineLists);
        args.putSerializable("vlist", voucherList);
        args.putInt("pos", position);
        overlapFragment.setArguments(args);
        return overlapFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built by newInstance. The
        // unchecked casts assume the stored lists are ArrayLists of VoucherNewCombineList.
        newBndlCombineLists = (ArrayList<VoucherNewCombineList>) getArguments().getSerializable("list");
        c = getArguments().getString("c");
        positionBndl = getArguments().getInt("pos");
        newVeLists = (ArrayList<VoucherNewCombineList>) getArguments().getSerializable("vlist");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_overlap_cover, container, false);
        ImageView imgBanner = view.findViewById(R.id.image_cover);
        TextView tvName = view.findViewById(R.id.name);
        TextView tvPrc = view.findViewById(R.id.prc);
        TextView tv_code = view.findViewById(R.id.tv_code);
        TextView tv_date = view.findViewById(R.id.tv_date);
        ImageView iv_qr = view.findViewById(R.id.iv_qr);
        ImageView image_cover = view.findViewById(R.id.image_cover);

        // Only the second list ("vlist") is read, at positionBndl, so that index must lie within
        // that list. The QR value is handed to Picasso as the image source, with a placeholder
        // shown while it loads. When the value is null, the cover keeps whatever image the layout
        // gives it.
        if (newVeLists.get(positionBndl).getVoucherVo().getQr() != null) {
            Picasso.with(getActivity()).load(newVeLists.get(positionBndl).getVoucherVo().getQr()).placeholder(R.drawable.loyal_downimage).into(image_cover);
            Pvrlog.write("==vou=used==", newVeLists.get(positionBndl).getVoucherVo().getQr());
        }

        return view;
    }
}
