/*
 * Shows the rate-us pop-up as a dialog with a rating bar that is pulled back up to one star when
 * cleared. The action button first stores a "rated" flag in the app's shared preferences. It then
 * sends ratings below four to the feedback pop-up and ratings of four or more to the store page
 * for this package. ButterKnife is bound in onCreateView and unbound in onDestroyView, so those
 * two steps must stay paired.
 */
package com.dallevio.mainmenu.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.Popup;
import com.dallevio.mainmenu.R;
import com.dallevio.mainmenu.helpers.SingletonInAppBilling;

public class RateusDialogFragment extends DialogFragment {

    TextView noThanksText;
    RatingBar ratingBar;
    LinearLayout actionButton;
    private Unbinder unbinder;

    public static RateusDialogFragment newInstance() {
        RateusDialogFragment fragment = new RateusDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ModuleMenuUtilities.ChangeLanguage(getActivity());

        // Inflate the feedback
        View rootView = inflater.inflate(R.layout.pop_up_some_love, container);
        // Keeps the binding handle so onDestroyView can release it; the views used here are still
        // looked up with findViewById.
        unbinder = ButterKnife.bind(this, rootView);
        ratingBar = rootView.findViewById(R.id.ratingBar);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Clamps a zero rating back to one, so a touch that clears every star leaves one
                // star selected; the setRating call fires this listener again with 1, which passes
                // the check.
                if(rating < 1.0f)
                    ratingBar.setRating(1);
            }
        });

        actionButton = rootView.findViewById(R.id.popUpAction);
        noThanksText = rootView.findViewById(R.id.popUpNoThanks);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //save the boolean rate
                SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getString(R.string.preferences_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(getActivity().getString(R.string.preferences_rate), true);
                // commit writes synchronously, so the flag is stored before either branch below
                // runs, whatever rating was given.
                editor.commit();

                // Compares the float rating, so 3.5 stars goes to feedback and 4.0 goes to the
                // store.
                if(ratingBar.getRating() < 4) {

                    dismiss();

                    // This dialog is dismissed before the feedback pop-up opens, and the feedback
                    // pop-up gets its coordinator layout from the shared billing singleton.
                    Popup.Feedback(RateusDialogFragment.this.getActivity(), SingletonInAppBilling.Instance().getCoordinatorLayout());

                }
                else {
                    try {

                        String packageName = getActivity().getPackageName();
                        // The market: URI opens the store app's page for this package. If starting
                        // the activity throws, the exception is caught and nothing else happens,
                        // and in this branch the dialog stays open.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + packageName));
                        getActivity().startActivity(intent);

                    } catch (Exception e) {

                    }
                }
            }
        });

        noThanksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding created in onCreateView, so it relies on onCreateView having run
        // and set unbinder.
        unbinder.unbind();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ModuleMenuUtilities.closeKeyboard(RateusDialogFragment.this.getActivity());
    }

}
