/*
 * Shows the user's personal page: a top bar with a menu icon, avatar and login text, and fourteen
 * rows that each open a page, show a toast or open a help article. onViewCreated caches the host
 * ParentActivity and the top-bar views, then setupMenuItems fills every row's icon and label,
 * wires its click handler and pads the top bar by the status bar height. Nine rows check the
 * stored login status at click time and send a logged-out user to ActivityLogin instead; the other
 * five open without a check. onStart, which runs after the views exist and again each time the
 * page returns, refreshes the avatar and login text from the same login status.
 */
package com.prinolix.qrcode.shandong.jining.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinolix.qrcode.shandong.jining.util.DrawableUtils;
import com.prinolix.qrcode.shandong.jining.util.ToastUtil;
import com.prinolix.qrcode.shandong.jining.activity.ActivityAboutUs;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCardCarefulrecords;
import com.prinolix.qrcode.shandong.jining.activity.ActivityCareful;
import com.prinolix.qrcode.shandong.jining.activity.ActivityConsumrecords;
import com.prinolix.qrcode.shandong.jining.activity.ActivityLogin;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMainNew;
import com.prinolix.qrcode.shandong.jining.activity.ActivityMonthCardRechargeRecord;
import com.prinolix.qrcode.shandong.jining.activity.ActivityPayPurse;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCard;
import com.prinolix.qrcode.shandong.jining.activity.ActivityNewCardApplyRecord;
import com.prinolix.qrcode.shandong.jining.activity.ActivitySettings;
import com.prinolix.qrcode.shandong.jining.activity.RefundRecordActivity;
import com.prinolix.qrcode.shandong.jining.activity.StudentChargeRecordActivity;
import com.prinolix.qrcode.shandong.jining.activity.StudentRideRecordActivity;
import com.prinolix.qrcode.shandong.jining.util3.PageNavigator;
import com.prinolix.qrcode.shandong.jining.util3.AppUtil;
import com.prinolix.qrcode.shandong.jining.parent.ParentActivity;
import com.prinolix.qrcode.shandong.jining.R;

/**
 * 我的fragment
 */

public class FrgMyself extends Fragment {
    /**
     * The inflated fragment view, kept so setupMenuItems can find every row by id.
     */
    private View rootView;
    /**
     * The menu icon returns to the home fragment, and the avatar reflects and gates the login
     * state.
     */
    private ImageView menuIcon, avatar;
    /**
     * Shows either the masked phone or a login hint, set in onStart.
     */
    private TextView loginText;
    /**
     * Receives the status bar height as top padding in applyStatusBarPadding.
     */
    private RelativeLayout topBar;
    private Context context;
    /**
     * The host activity, cast once in onViewCreated; every row handler and onStart read the login
     * state through its sharePreferenceLogin, so the fragment must be hosted by a ParentActivity.
     */
    private ParentActivity parentActivity;

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_myself, container, false);
    }

    /**
     * Runs before onStart, so the views and parentActivity are set by the time onStart refreshes
     * them; the getActivity() cast throws ClassCastException if the host is not a ParentActivity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        context = getContext();
        parentActivity = (ParentActivity) getActivity();

        menuIcon = rootView.findViewById(R.id.me_menu_icon);
        loginText = rootView.findViewById(R.id.me_login_text);
        avatar = rootView.findViewById(R.id.me_avatar);
        topBar = rootView.findViewById(R.id.me_top_bar);

        // Must follow the lookups above, since it attaches listeners to menuIcon, loginText and
        // avatar and pads topBar.
        setupMenuItems();
    }

    /**
     * Every row uses the same child ids me_row_icon, me_row_label and me_row_click, so each lookup
     * first finds the row container by its own id and then the child inside it; a child id looked
     * up directly on rootView would return just one of the rows. Icons are set for all fourteen
     * rows first, then labels, then click handlers.
     */
    private void setupMenuItems() {
        ((ImageView) rootView.findViewById(R.id.me_row_purse).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_purse));
        ((ImageView) rootView.findViewById(R.id.me_row_consume_records).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_records));
        ((ImageView) rootView.findViewById(R.id.me_row_careful_records).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_records));
        ((ImageView) rootView.findViewById(R.id.me_row_help).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_help));
        ((ImageView) rootView.findViewById(R.id.me_row_message).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_message));
        ((ImageView) rootView.findViewById(R.id.me_row_about).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_about));
        ((ImageView) rootView.findViewById(R.id.me_row_settings).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_service));
        ((ImageView) rootView.findViewById(R.id.me_row_careful).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_service));
        ((ImageView) rootView.findViewById(R.id.me_row_new_card).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_service));
        ((ImageView) rootView.findViewById(R.id.me_row_refund_records).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_refund));
        ((ImageView) rootView.findViewById(R.id.me_row_student_charge_records).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_charge));
        ((ImageView) rootView.findViewById(R.id.me_row_month_card_records).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_charge));
        ((ImageView) rootView.findViewById(R.id.me_row_student_ride_records).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_ride));
        ((ImageView) rootView.findViewById(R.id.me_row_new_card_apply_records).findViewById(R.id.me_row_icon)).setImageDrawable(getResources().getDrawable(R.drawable.ic_me_ride));
        ((TextView) rootView.findViewById(R.id.me_row_purse).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_purse));
        ((TextView) rootView.findViewById(R.id.me_row_consume_records).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_consume_records));
        ((TextView) rootView.findViewById(R.id.me_row_careful_records).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_careful_records));
        ((TextView) rootView.findViewById(R.id.me_row_help).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_help));
        ((TextView) rootView.findViewById(R.id.me_row_message).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_message));
        ((TextView) rootView.findViewById(R.id.me_row_about).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_about));
        ((TextView) rootView.findViewById(R.id.me_row_settings).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_settings));
        ((TextView) rootView.findViewById(R.id.me_row_careful).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_careful));
        ((TextView) rootView.findViewById(R.id.me_row_new_card).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_new_card));
        ((TextView) rootView.findViewById(R.id.me_row_refund_records).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_refund_records));
        ((TextView) rootView.findViewById(R.id.me_row_student_charge_records).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_student_charge_records));
        ((TextView) rootView.findViewById(R.id.me_row_month_card_records).findViewById(R.id.me_row_label)).setText(getString(R.string.me_row_month_card_records));
        ((TextView) rootView.findViewById(R.id.me_row_student_ride_records).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_student_ride_records));
        ((TextView) rootView.findViewById(R.id.me_row_new_card_apply_records).findViewById(R.id.me_row_label)).setText(context.getString(R.string.me_row_new_card_apply_records));
        ((RelativeLayout) rootView.findViewById(R.id.me_row_month_card_records).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login status is read at click time rather than cached, so a login made after
                // the page opened unlocks the row at once. A logged-out tap opens ActivityLogin
                // instead of the month card record page, and the same rule applies to the eight
                // other gated rows below.
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(ActivityMonthCardRechargeRecord.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.me_row_student_charge_records).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Student charge records are gated the same way, so a logged-out tap never reaches
                // StudentChargeRecordActivity.
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(StudentChargeRecordActivity.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.me_row_student_ride_records).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(StudentRideRecordActivity.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });

        ((RelativeLayout) rootView.findViewById(R.id.me_row_refund_records).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    // Refund records require a login, like the other record rows.
                    parentActivity.transAty(RefundRecordActivity.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.me_row_purse).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    // The purse is gated like the record rows, so ActivityPayPurse only opens for
                    // a logged-in user.
                    parentActivity.transAty(ActivityPayPurse.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.me_row_consume_records).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(ActivityConsumrecords.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }

            }
        });

        ((RelativeLayout) rootView.findViewById(R.id.me_row_careful_records).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    // Card-careful records open only when logged in, otherwise the login page
                    // opens.
                    parentActivity.transAty(ActivityCardCarefulrecords.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }

            }
        });

        ((RelativeLayout) rootView.findViewById(R.id.me_row_new_card_apply_records).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    // New-card apply records are gated, while the new-card row further down is
                    // not.
                    parentActivity.transAty(ActivityNewCardApplyRecord.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.me_row_careful).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    // The careful application page itself also needs a login, not only its
                    // records.
                    parentActivity.transAty(ActivityCareful.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.me_row_help).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help opens without any login check; the fixed "4" and the title string are
                // passed unchanged to PageNavigator.openNewsAdvertise with the current activity.
                PageNavigator.openNewsAdvertise(getActivity(), "4", "使用帮助");
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.me_row_message).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message row opens no page and only shows a toast with the me_message_toast
                // text.
                ToastUtil.showToast(context, getString(R.string.me_message_toast));
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.me_row_about).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About opens without checking the login status, unlike the nine gated rows above.
                parentActivity.transAty(ActivityAboutUs.class);

            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.me_row_settings).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings is reachable while logged out.
                parentActivity.transAty(ActivitySettings.class);
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.me_row_new_card).findViewById(R.id.me_row_click)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActivityNewCard opens even when logged out, while its apply record row above
                // requires a login.
                parentActivity.transAty(ActivityNewCard.class);
            }
        });

        // Tapping the menu icon casts the host to ActivityMainNew, so under any other
        // ParentActivity the tap throws ClassCastException.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMainNew) parentActivity).showHomeFragment();
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing once logged in; onStart also makes the text unclickable then, and
                // this check still guards taps if the login state changed after onStart ran.
                if (!parentActivity.sharePreferenceLogin.getLoginStatus()) {

                    parentActivity.transAty(ActivityLogin.class);

                }
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar's clickability is never toggled, so this status check is what stops a
                // logged-in tap from opening the login page.
                if (!parentActivity.sharePreferenceLogin.getLoginStatus()) {

                    parentActivity.transAty(ActivityLogin.class);

                }
            }
        });

        // Runs once per view creation, so later onStart calls do not reapply the padding.
        applyStatusBarPadding();
    }

    private void applyStatusBarPadding() {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when no such resource exists.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        // With resId 0 the height stays 0 and the bar gets no top padding. For example, a 24dp
        // dimension on a 3.0-density screen gives 72 pixels.
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        // Sets the left, right and bottom padding to 0 as well, which replaces any padding the
        // layout gave those sides; only the top follows the status bar.
        topBar.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Runs each time the page becomes visible, including on return from ActivityLogin, so the
     * header shows a login or logout made on another screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
            // Logged in: shows the masked phone from AppUtil and the "on" avatar, and disables
            // taps on the text. setClickable(false) holds because it runs after
            // setOnClickListener, which had made the view clickable.
            loginText.setText(AppUtil.getMaskedPhone());
            avatar.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.ic_me_avatar_on));
            loginText.setClickable(false);
        } else {
            // Logged out: shows the login hint and re-enables taps so the text can open
            // ActivityLogin.
            loginText.setText(getString(R.string.me_login_hint));
            avatar.setImageDrawable(DrawableUtils.getDrawable(context, R.drawable.ic_me_avatar_off));
            loginText.setClickable(true);
        }
    }

}
