/*
 * Shows the feedback pop-up as a dialog. onCreateView inflates the layout and wires both buttons.
 * Send passes the typed message and the mail text to ModuleMenuUtilities.SendMailToAPi, while
 * either button hides the keyboard and dismisses the dialog. Callers should hand in a
 * CoordinatorLayout through setCoordinatorLayout before the user sends, because the field is
 * passed to the send call as it stands.
 */
package com.dallevio.mainmenu.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.dallevio.mainmenu.ModuleMenuUtilities;
import com.dallevio.mainmenu.R;

public class FeedbackDialogFragment extends DialogFragment {

    private CoordinatorLayout coordinatorLayout;
    private static int spinner;

    TextView noThanksText;
    TextView mailText;
    TextView titleText;
    EditText messageInput;

    LinearLayout sendButton;
    RelativeLayout contentLayout;

    /**
     * Attaches an empty arguments bundle, which nothing in this class reads.
     */
    public static FeedbackDialogFragment newInstance() {
        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before the layout is inflated, so any change it makes to the activity already
        // applies when the views are created.
        ModuleMenuUtilities.ChangeLanguage(getActivity());

        // Inflate the feedback
        View rootView = inflater.inflate(R.layout.pop_up_feedback, container);

        sendButton = rootView.findViewById(R.id.popUpFeedbackBoton);
        messageInput = rootView.findViewById(R.id.txtContentMail);
        contentLayout = rootView.findViewById(R.id.relContent);
        titleText = rootView.findViewById(R.id.txtTittleImg);
        noThanksText = rootView.findViewById(R.id.popUpNoThanks);
        mailText = rootView.findViewById(R.id.txtMail);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleMenuUtilities.closeKeyboard(FeedbackDialogFragment.this.getActivity());
                // The message is read at click time, so it holds whatever was typed up to then;
                // the subject passed below is a fixed string.
                String sendText = messageInput.getText().toString();

                ModuleMenuUtilities.SendMailToAPi(
                        getActivity(),
                        "Pugb stats - Feedback",
                        mailText.getText().toString(),
                        coordinatorLayout,
                        sendText);

                // Dismisses right after the send call is made, without waiting for any result that
                // call may report later.
                dismiss();

            }
        });

        noThanksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleMenuUtilities.closeKeyboard(FeedbackDialogFragment.this.getActivity());
                dismiss();
            }
        });

        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the keyboard once the view exists, so the dialog opens without the soft keyboard
        // raised.
        ModuleMenuUtilities.closeKeyboard(FeedbackDialogFragment.this.getActivity());
    }

    public void setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

}
