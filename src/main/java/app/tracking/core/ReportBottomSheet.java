/*
 * A bottom sheet offering three report reasons. A tap sends the chosen reason to the server and
 * closes the sheet. newInstance stores the page, the reference id and the tracking flag in static
 * fields rather than fragment arguments, and onClick reads them back, so every sheet uses the
 * values from the latest newInstance call. onViewCreated applies a font, sizes the sheet to half
 * the screen height and wires the three reason labels to onClick.
 */
package app.tracking.core;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.network.RequestManager;
import app.network.request.RequestParam;
import app.ui.util.ViewHelper;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

import java.util.Vector;

public class ReportBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public static LaunchPage launchPage;
    public static String referenceId;
    public static boolean isTracking;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Typeface typeface = ViewHelper.loadTypeface(view.getContext(), "Shabnam.ttf");
        ViewHelper.applyTypefaceRecursive((ViewGroup) view, typeface, 0);

        // Half the screen height: a screen height of 1920 gives 960. These params replace the ones
        // set by inflation.
        int height = ViewHelper.getScreenHeight(view.getContext()) / 2;
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height));


        view.findViewById(R.id.textView1).setOnClickListener(this);
        view.findViewById(R.id.textView2).setOnClickListener(this);
        view.findViewById(R.id.textView3).setOnClickListener(this);
    }

    public static ReportBottomSheet newInstance(LaunchPage lp, String id, boolean useTrackingApi) {

        launchPage = lp;
        referenceId = id;
        isTracking = useTrackingApi;

        return new ReportBottomSheet();
    }

    @Override
    public void onClick(View view) {

        // Both stay empty if the clicked view matches none of the three ids, and the request is
        // then still sent with empty values.
        String reason = "", reasonId = "";
        switch (view.getId()) {
            case R.id.textView1:
                reason = launchPage.getString(R.string.spam);
                reasonId = "1";
                break;
            case R.id.textView2:
                reason = launchPage.getString(R.string.inappropriate);
                reasonId = "2";
                break;
            case R.id.textView3:
                reason = launchPage.getString(R.string.bad_content);
                reasonId = "3";
                break;
        }


        Vector<RequestParam> params = new Vector<>();
        params.add(new RequestParam("reportId", reasonId));
        params.add(new RequestParam("reportText", reason));

        // isTracking picks the endpoint and whether referenceId is sent as userId or trackingId.
        // Thanks show only for a reply that came back, neither cancelled nor empty.
        if (!isTracking) {
            params.add(new RequestParam("userId", referenceId));
            RequestManager.getInstance().reportProfile(launchPage, params, (value, error) -> {
                if (!error && value.length() > 0)
                    launchPage.showSnackbar("گزارش شما با موفقیت ارسال شد، ممنون از همکاری شما.");
            });
        } else {
            params.add(new RequestParam("trackingId", referenceId));
            RequestManager.getInstance().reportTrackingPhoto(launchPage, params, (value, error) -> {
                if (!error && value.length() > 0)
                    launchPage.showSnackbar("گزارش شما با موفقیت ارسال شد، ممنون از همکاری شما.");
            });
        }

        // The sheet closes as soon as the request starts, without waiting for the reply. The reply
        // callbacks reach the page through the static launchPage field, not through this fragment.
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, leaving the container to the dialog; onViewCreated
        // then resizes the returned view.
        return inflater.inflate(R.layout.report_layout_bottom_sheet, container, false);
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }
}
