/*
 * Abstract base for screens shown as fragments inside a LaunchPage activity: a subclass gives a
 * layout id, title and options, and supplies its own view wiring in setupViews. onCreateView
 * inflates the layout with the page's inflater, then onViewCreated stretches it to fill its
 * parent, applies fonts, installs any toolbar in the layout as the page's action bar with the
 * stored title and subtitle, and only then hands the view to setupViews. The page field must be
 * set before the view is created, so the no-argument constructor alone leaves the fragment unable
 * to inflate.
 */
package app.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ui.util.ViewHelper;

import com.welrivo.UI.widget.MasterTextView;

import shared.ui.helper.FontApplier;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.pages.LaunchPage;

public abstract class BasePageFragment extends Fragment {

    public volatile View contentView;
    public volatile LaunchPage page;
    public int layoutId;
    public String titleText;
    public String subTitleText;
    public boolean showHomeUp;
    public boolean alignStart = false;

    public BasePageFragment() {
        setHasOptionsMenu(true);
    }

    public BasePageFragment(final LaunchPage page, final int layoutId, final String title, final boolean showHomeUp, final boolean alignStart) {
        this(page, layoutId, title, null, showHomeUp, alignStart);
    }

    public BasePageFragment(LaunchPage page, final int layoutId, final String title) {
        this(page, layoutId, title, null, true, false);
    }

    /**
     * A null title or subtitle leaves its field null, and setSubTitle later hides the subtitle
     * view for it.
     */
    public BasePageFragment(final LaunchPage page, final int layoutId, final String title,
                            final String subTitle,
                            final boolean showHomeUp, final boolean alignStart) {
        this.page = page;
        this.alignStart = alignStart;
        this.layoutId = layoutId;
        this.showHomeUp = showHomeUp;
        if (title != null)
            this.titleText = title;
        if (subTitle != null)
            this.subTitleText = subTitle;
        setHasOptionsMenu(true);
    }


    /**
     * Called once at the end of onViewCreated, after fonts and the toolbar are set up, so
     * subclasses can rely on both.
     */
    public abstract void setupViews(View view);

    /**
     * Needs contentView, so call it only after onCreateView; the subtitle is hidden for null or
     * empty text and left or right aligned by alignStart.
     */
    public void setSubTitle(String title) {
        MasterTextView subTitle = contentView.findViewById(R.id.toolbar_sub_title);
        if (subTitle != null) {
            subTitle.setVisibility(title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
            subTitle.setText(title);
            subTitle.setGravity(alignStart ? Gravity.LEFT : Gravity.RIGHT);
            subTitle.setTextSize(11);
        }
    }

    /**
     * Same alignment rule as the subtitle but at 14 sp; a layout without a toolbar_title view
     * makes this a no-op.
     */
    public void setTitle(String title) {
        MasterTextView titleTxtView = contentView.findViewById(R.id.toolbar_title);
        if (titleTxtView != null) {
            titleTxtView.setText(title);
            titleTxtView.setGravity(alignStart ? Gravity.LEFT : Gravity.RIGHT);
            titleTxtView.setTextSize(14);

        }
    }

    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
    }

    /**
     * Reacts only to the action bar's home item, hiding the keyboard before going back so it does
     * not stay over the previous screen.
     */
    public void handleHomeItem(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // home button in action bar clicked; go back
            ViewHelper.hideKeyboard(page, page.getCurrentFocus());
            page.onBackPressed();

        }
    }

    public boolean canGoBack() {
        return false;
    }

    public void onPageVisible() {

    }

    public void onPageHidden() {

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Empties the menu so each page starts with no items left from earlier pages.
        menu.clear();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflating with no parent drops the layout root's own layout parameters, which is why
        // onViewCreated sets MATCH_PARENT parameters afterwards.
        contentView = page.getLayoutInflater().inflate(layoutId, null);
        // Setting any click listener, even null, makes the view clickable, so taps on empty areas
        // are consumed instead of reaching views underneath.
        contentView.setOnClickListener(null);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        try {
            contentView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
        }

        FontApplier.applyFont(page, (ViewGroup) contentView);
        try {
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            // Layouts without a toolbar skip action bar setup and keep the current one.
            if (toolbar != null) {

                page.setSupportActionBar(toolbar);
                page.getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeUp);
                page.getSupportActionBar().setDisplayShowHomeEnabled(true);
                // The built-in title is turned off because title and subtitle are drawn in the
                // layout's own text views.
                page.getSupportActionBar().setDisplayShowTitleEnabled(false);
                setTitle(titleText);
                setSubTitle(subTitleText);

            }
        } catch (Exception e) {

        }
        contentView.requestFocus();
        setupViews(contentView);
        this.setHasOptionsMenu(true);


    }


}
