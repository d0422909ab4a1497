/*
 * Shows the doctor's profile summary and counters, read from a DoctorInfoStore, and opens the
 * screens linked from it. RoboGuice injects the views; onViewCreated wires the clicks and starts a
 * DoctorInfoTask, and onResume redraws from the store and starts another task unless one is still
 * running. When a result arrives, onDoctorInfoLoaded writes it into the store, redraws and clears
 * loadTask; refreshViews reads only the store.
 */
package com.talvetor.yihuantong.apply;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvetor.formatting.FormatUtils;
import com.talvetor.guahao.server.api.DoctorInfoStore;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.view.LabelContainer;
import com.talvetor.yihuantong.HomeActivity;
import com.talvetor.yihuantong.LetterOfThanksActivity;
import com.talvetor.yihuantong.ProfessionEditActivity;
import com.talvetor.yihuantong.R;
import com.talvetor.yihuantong.app.YiHuantongApplication;
import com.talvetor.yihuantong.server.entity.AdvertisementResponse;
import com.talvetor.yihuantong.server.entity.DoctorInfoResponse;

import roboguice.inject.InjectView;

public class HomeFragment extends com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment implements View.OnClickListener {

    @InjectView(R.id.picture)
    private ImageView pictureView;
    @InjectView(R.id.doctorName)
    private TextView nameView;
    @InjectView(R.id.fansNum)
    private TextView fansView;
    @InjectView(R.id.pageViewNum)
    private TextView pageViewView;
    @InjectView(R.id.articleNum)
    private TextView articleView;

    @InjectView(R.id.autoLink)
    private TextView autoLinkView;

    private AdvertisementResponse advertisement = null;

    /**
     * Set in onViewCreated, which runs before onResume, the first caller of refreshViews.
     */
    private DoctorInfoStore profileStore;

    @InjectView(R.id.BtnProfessionEdit)
    private ImageView editButton;
    @InjectView(R.id.professionLabelContainer)
    private LabelContainer professionContainer;
    @InjectView(R.id.LetterOfThankNum)
    private TextView letterCountView;

    @InjectView(R.id.ApplyNums)
    private TextView applyCountView;

    @InjectView(R.id.RigestTotal)
    private TextView registerTotalView;

    @InjectView(R.id.LastVisitNum)
    private TextView lastVisitView;

    @Inject
    ServerApi mStub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_home, container, false);
    }

    @InjectView(R.id.itemLetters)
    private View lettersItem;
    @InjectView(R.id.itemApplys)
    private View applysItem;

    /**
     * Non-null while a load runs, so loadDoctorInfo starts no second one. onDoctorInfoLoaded
     * clears it, and so does DoctorInfoTask when the load fails.
     */
    DoctorInfoTask loadTask = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTopBar();
        profileStore = YiHuantongApplication.getDoctorInfoStore(getActivity());
        editButton.setOnClickListener(this);
        lettersItem.setOnClickListener(this);
        applysItem.setOnClickListener(this);

        autoLinkView.setOnClickListener(this);
        loadDoctorInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
        // On first show both onViewCreated and onResume call this; the loadTask guard lets only
        // the first of them start a task.
        loadDoctorInfo();
    }

    private void refreshViews() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The picture URL is read from getDoctorHeadPhoto. A null URL clears the image.
        String pictureUrl = profileStore.getDoctorHeadPhoto();
        if (pictureUrl != null) {
            imageLoader.displayImage(pictureUrl, pictureView);
        } else {
            pictureView.setImageDrawable(null);
        }
        nameView.setText(profileStore.getName());
        // These three counters are filled from the fans, access and article count getters, in that
        // order.
        fansView.setText(String.valueOf(profileStore.getFansCount()));
        pageViewView.setText(String.valueOf(profileStore.getAccessCount()));
        articleView.setText(String.valueOf(profileStore.getArticleCount()));
        // The letter, apply and registration counts go through FormatUtils.formatNumber, unlike
        // the three profile counters above, which use String.valueOf.
        letterCountView.setText(FormatUtils.formatNumber(profileStore
                .getThanksLetterCount()));
        applyCountView.setText(FormatUtils.formatNumber(profileStore
                .getWaitAuditApplyCount()));
        registerTotalView.setText(FormatUtils.formatNumber(profileStore
                .getGuahaoCount()));
        lastVisitView.setText(FormatUtils.formatNumber(profileStore
                .getRecentlyGuahaoCount()));
        // The old labels are removed first, so each redraw shows the current disease names once
        // instead of adding to them.
        professionContainer.removeLabels();

        professionContainer.addLabels(profileStore.getDiseaseNames(),
                R.layout.profession_label);

        onRefreshLabels();

    }

    private void onRefreshLabels() {

    }

    private void setupTopBar() {
        // The home screen hides the shared title bar; the help and apply screens show it again in
        // their own setup.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity)getActivity()).getTitleBar().hide();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == editButton) {
            openProfessionEdit();
        } else if (view == lettersItem) {
            openLetterOfThanks();
        } else if (view == applysItem) {
            openApplys();
        } else if (view == autoLinkView) {
            openAdvertisement();
        }
    }

    private void openProfessionEdit() {
        // Both profile screens are started without a request code, so no result comes back here;
        // onResume redraws and reloads when the user returns.
        startActivity(ProfessionEditActivity.createIntent(getActivity()));
    }

    private void openLetterOfThanks() {
        startActivity(LetterOfThanksActivity.createIntent(getActivity()));
    }

    /**
     * Switches the home screen's tab instead of starting a new activity.
     */
    private void openApplys() {
        ((HomeActivity)getActivity()).selectTab(1);
    }

    private void openAdvertisement() {
        // Without an advertisement response, a tap on the link view does nothing.
        if (advertisement != null) {
            String url = advertisement.url;
            // A VIEW intent carrying the ad URL lets the system choose the app that opens it.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    private void loadDoctorInfo() {
        FragmentActivity activity;
        activity = getActivity();

        // Skipped while a task is running, or when the fragment has no activity.
        if (loadTask == null && activity != null) {
            loadTask = new DoctorInfoTask(this, activity);
            loadTask.execute();
        }
    }

    void onDoctorInfoLoaded(DoctorInfoResponse response) {
        // The store is updated before the redraw, since refreshViews reads only the store;
        // loadTask is cleared last, so the next onResume can load again.
        profileStore.setDoctorInfo(response);
        refreshViews();
        loadTask = null;
    }

}
