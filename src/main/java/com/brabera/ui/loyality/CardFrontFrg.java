/*
 * Shows the QR image whose address VirtualCardFrg keeps in its static qrcode field, read once when
 * the view is created. A tap replaces whatever fills R.id.container with a new back face, using
 * the flip animations.
 */
package com.brabera.ui.loyality;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Front face of the card: the member's QR code. Tapping it swaps in CardbackFrg.
 */
public class CardFrontFrg extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_front, null);
        ImageView img = (ImageView) view.findViewById(R.id.ivCard);
        // With no code, the image view keeps its layout content and no load is started.
        if (!TextUtils.isEmpty(VirtualCardFrg.qrcode)) {
            ImageLoader.getInstance().displayImage(VirtualCardFrg.qrcode, img, PCApplication.landingSquareImageOption);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses android.app fragments, so R.id.container must be managed by the platform
                // fragment manager, not the androidx one. The transaction is not added to the back
                // stack.
                getActivity().getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                        .replace(R.id.container, new CardbackFrg())
                        .commit();
            }
        });
        return view;
    }
}
