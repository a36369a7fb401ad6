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

/**
 * 我的fragment
 */

public class FrgMyself extends Fragment {
    /**
     * Set in onViewCreated; every lookup in setupMenuItems searches under it, so nothing may use
     * it before that.
     */
    private View rootView;
    private ImageView menuIcon, avatar;
    private TextView loginText;
    private RelativeLayout topBar;
    private Context context;
    /**
     * Taken from the host activity, so this fragment must be attached to a ParentActivity. The
     * menu icon handler additionally requires ActivityMainNew.
     */
    private ParentActivity parentActivity;

    /**
     * attachToRoot is false because the FragmentManager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(2131492992, container, false);
    }

    /**
     * All binding happens here, after inflation, so rootView is the view returned by onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        context = getContext();
        parentActivity = (ParentActivity) getActivity();

        // These fields must be bound before setupMenuItems, which attaches their listeners.
        menuIcon = (ImageView) rootView.findViewById(2131296703);
        loginText = (TextView) rootView.findViewById(2131297479);
        avatar = (ImageView) rootView.findViewById(2131296804);
        topBar = (RelativeLayout) rootView.findViewById(2131297066);

        setupMenuItems();
    }

    /**
     * Every menu row reuses one layout, so icon, label and click area share the same child ids in
     * each row. Each lookup finds the row first and then the child inside it; searching rootView
     * directly would always hit the first row.
     */
    private void setupMenuItems() {
        ((ImageView) rootView.findViewById(2131297212).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231129));
        ((ImageView) rootView.findViewById(2131297207).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231225));
        ((ImageView) rootView.findViewById(2131297206).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231225));
        ((ImageView) rootView.findViewById(2131297219).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231205));
        ((ImageView) rootView.findViewById(2131297204).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131230968));
        ((ImageView) rootView.findViewById(2131297203).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131230990));
        ((ImageView) rootView.findViewById(2131297216).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231200));
        ((ImageView) rootView.findViewById(2131297205).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231200));
        ((ImageView) rootView.findViewById(2131297214).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231200));
        ((ImageView) rootView.findViewById(2131297215).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231017));
        ((ImageView) rootView.findViewById(2131297217).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231022));
        ((ImageView) rootView.findViewById(2131297210).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231022));
        ((ImageView) rootView.findViewById(2131297218).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231023));
        ((ImageView) rootView.findViewById(2131297213).findViewById(2131296793)).setImageDrawable(getResources().getDrawable(2131231023));
        ((TextView) rootView.findViewById(2131297212).findViewById(2131297535)).setText(context.getString(2131755325));
        ((TextView) rootView.findViewById(2131297207).findViewById(2131297535)).setText(context.getString(2131755324));
        ((TextView) rootView.findViewById(2131297206).findViewById(2131297535)).setText(context.getString(2131755323));
        ((TextView) rootView.findViewById(2131297219).findViewById(2131297535)).setText(context.getString(2131755329));
        ((TextView) rootView.findViewById(2131297204).findViewById(2131297535)).setText(context.getString(2131755321));
        ((TextView) rootView.findViewById(2131297203).findViewById(2131297535)).setText(context.getString(2131755320));
        ((TextView) rootView.findViewById(2131297216).findViewById(2131297535)).setText(context.getString(2131755328));
        ((TextView) rootView.findViewById(2131297205).findViewById(2131297535)).setText(context.getString(2131755322));
        ((TextView) rootView.findViewById(2131297214).findViewById(2131297535)).setText(context.getString(2131755326));
        ((TextView) rootView.findViewById(2131297215).findViewById(2131297535)).setText(context.getString(2131755327));
        ((TextView) rootView.findViewById(2131297217).findViewById(2131297535)).setText(context.getString(2131755318));
        ((TextView) rootView.findViewById(2131297210).findViewById(2131297535)).setText(getString(2131755277));
        ((TextView) rootView.findViewById(2131297218).findViewById(2131297535)).setText(context.getString(2131755319));
        ((TextView) rootView.findViewById(2131297213).findViewById(2131297535)).setText(context.getString(2131755316));
        ((RelativeLayout) rootView.findViewById(2131297210).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, not at setup, so logging in or out while the page
                // is open takes effect on the next tap. When logged out, the user is sent to the
                // login screen instead of the target. The record rows below use the same check.
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(ActivityMonthCardRechargeRecord.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(2131297217).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(StudentChargeRecordActivity.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(2131297218).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(StudentRideRecordActivity.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });

        ((RelativeLayout) rootView.findViewById(2131297215).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(RefundRecordActivity.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(2131297212).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(ActivityPayPurse.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(2131297207).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(ActivityConsumrecords.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }

            }
        });

        ((RelativeLayout) rootView.findViewById(2131297206).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(ActivityCardCarefulrecords.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }

            }
        });

        ((RelativeLayout) rootView.findViewById(2131297213).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(ActivityNewCardApplyRecord.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(2131297205).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
                    parentActivity.transAty(ActivityCareful.class);
                } else {
                    parentActivity.transAty(ActivityLogin.class);
                }
            }
        });
        ((RelativeLayout) rootView.findViewById(2131297219).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content key and title are fixed strings passed through to PageNavigator
                // unchanged.
                PageNavigator.openNewsAdvertise(getActivity(), "4", "使用帮助");
            }
        });
        ((RelativeLayout) rootView.findViewById(2131297204).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row only shows a toast and opens no screen.
                ToastUtil.showToast(context, getString(2131755053));
            }
        });
        ((RelativeLayout) rootView.findViewById(2131297203).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // About, settings and new card rows open without a login check, unlike the record
                // rows.
                parentActivity.transAty(ActivityAboutUs.class);

            }
        });
        ((RelativeLayout) rootView.findViewById(2131297216).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.transAty(ActivitySettings.class);
            }
        });
        ((RelativeLayout) rootView.findViewById(2131297214).findViewById(2131297084)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.transAty(ActivityNewCard.class);
            }
        });

        // The cast throws ClassCastException if the host is any other ParentActivity.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMainNew) parentActivity).showHomeFragment();
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when logged out. onStart also makes this label non-clickable while
                // logged in.
                if (!parentActivity.sharePreferenceLogin.getLoginStatus()) {

                    parentActivity.transAty(ActivityLogin.class);

                }
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike loginText, the avatar stays clickable in both states; taps while logged
                // in do nothing.
                if (!parentActivity.sharePreferenceLogin.getLoginStatus()) {

                    parentActivity.transAty(ActivityLogin.class);

                }
            }
        });

        // Runs last, once topBar is bound.
        applyStatusBarPadding();
    }

    /**
     * Pads the top bar by the system status bar height so its content starts below the status bar.
     * Left, right and bottom padding are overwritten with 0.
     */
    private void applyStatusBarPadding() {
        // getIdentifier returns 0 when the resource does not exist, so the padding falls back to
        // 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        topBar.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Refreshed in onStart rather than onViewCreated, so returning from the login screen shows the
     * new state without rebuilding the view.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (parentActivity.sharePreferenceLogin.getLoginStatus()) {
            loginText.setText(AppUtil.getMaskedPhone());
            avatar.setImageDrawable(DrawableUtils.getDrawable(context, 2131231087));
            // setOnClickListener in setupMenuItems made the label clickable. This call runs later,
            // so it stays off until the next onStart; attaching a new listener would turn it back
            // on.
            loginText.setClickable(false);
        } else {
            loginText.setText(getString(2131755317));
            avatar.setImageDrawable(DrawableUtils.getDrawable(context, 2131231105));
            // Turns clickability back on after a logout so the label opens the login screen again.
            loginText.setClickable(true);
        }
    }

}
