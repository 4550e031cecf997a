/*
 * Shows the back face of a loyalty card, filling the user name and card number from preferences
 * and a "Valid till" line built from the expiry string held in VirtualCardFrg.ex, all in a
 * typeface loaded from an asset. The expiry text is expected as "dd MM yyyy" and is reformatted
 * with a short month name. Tapping the card image replaces the container fragment with
 * CardFrontFrg using flip animations.
 */
package com.brabera.ui.loyality;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabera.R;
import com.brabera.application.PCApplication;
import com.brabera.util.VerticalTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CardbackFrg extends Fragment {




    private ImageView img;
    VerticalTextView  name,card,validtill;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.card_back, null);
        img=(ImageView)view.findViewById(R.id.ivCard);
        name=(VerticalTextView)view.findViewById(R.id.name);
        card=(VerticalTextView)view.findViewById(R.id.card);
        validtill=(VerticalTextView)view.findViewById(R.id.validtill);
        // Name and card number come from the preference keys "user_name" and "user_number".
        String nameu= PCApplication.getPreference().getString("user_name");
        String cardu= PCApplication.getPreference().getString("user_number");


        Typeface my=Typeface.createFromAsset(getActivity().getAssets(),"cafeta.otf");
        name.setTypeface(my);
        card.setTypeface(my);
        validtill.setTypeface(my);

        name.setText(nameu);
        card.setText(cardu);

        // TextUtils.isEmpty covers both null and "", so with no stored expiry validtill keeps its
        // layout text.
        if(!TextUtils.isEmpty(VirtualCardFrg.ex)){
            try{
                String valid=VirtualCardFrg.ex;
                // Splitting on single spaces, expdate[1] is the month field; fewer than two parts
                // throws into the empty catch below, leaving validtill unchanged.
                String[] expdate=valid.split(" ");

                // Every case, default included, sets the same text, so the output depends only on
                // convertDate; the switch only requires a second field to exist.
                switch(expdate[1]){
                    case "01":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "02":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "03":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "04":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "05":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "06":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "07":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "08":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "09":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "10":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "11":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    case "12":
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                    default:
                        validtill.setText("Valid till "+convertDate(VirtualCardFrg.ex));
                        break;
                }


            }catch (Exception e){

            }
        }


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flip();
            }
        });
        return view;

    }
    /**
     * Replaces whatever is in R.id.container with a new CardFrontFrg; the four animators cover
     * enter, exit, pop-enter and pop-exit, and no back stack entry is added.
     */
    void flip(){
        getActivity().getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out)
                .replace(R.id.container,new CardFrontFrg())
                .commit();

    }
    /**
     * Parses "dd MM yyyy" and reformats it as "dd MMM yyyy", so a middle field of 03 becomes the
     * default locale's short name for March.
     */
    String convertDate(String date) {

        DateFormat formatter = new SimpleDateFormat("dd MM yyyy");
        Date da = null;


        try {
            // A parse failure leaves da null, so format below throws and the caller's catch leaves
            // validtill unset.
            da = formatter.parse(date);

        } catch (Exception e) {

        }


        DateFormat fmt = new SimpleDateFormat("dd MMM yyyy");

        String dateStr = fmt.format(da);


        return dateStr;
    }

}
