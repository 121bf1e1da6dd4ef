/*
 * Shows a four-page swipeable intro built from parallel resource arrays, with a row of dots
 * marking the current page, and leaves for LaunchPage when the start button is tapped. onCreate
 * fills the arrays and wires up the pager, and onResume jumps once to the last index. The inner
 * adapter inflates each page from the arrays by position. Tapping start records a fromIntro
 * preference so that LaunchPage skips the intro on later launches.
 */
package ir.dalnofen.bike.pages;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.util.ViewHelper;

import ir.dalnofen.bike.R;

public class IntroActivity extends Activity {

    /**
     * Parallel arrays indexed by pager position. getCount uses the length of backgroundColorIds,
     * so the other three need at least as many entries.
     */
    public int[] backgroundColorIds;
    public int[] imageIds;
	public int[] titleIds;
	public int[] messageIds;

	public ViewPager viewPager;
	public ViewGroup bottomDots;
	public int currentPage = 0;
	/**
	 * Set at the end of onCreate so that the first onResume moves the pager to its last page
	 * exactly once.
	 */
	public boolean needsScrollToEnd = false;
	/**
	 * Stops a second tap from starting LaunchPage twice.
	 */
	public boolean launching = false;

	/**
	 * Finishing this activity after starting LaunchPage keeps the intro off the back stack; the
	 * fromIntro extra travels with the intent.
	 */
	public final void openLaunchPage() {
        Intent mainIntent = new Intent(getBaseContext(), LaunchPage.class);
        mainIntent.putExtra("fromIntro", true);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Posted to the UI thread so it can be called from any thread. Below Lollipop nothing happens,
     * and setStatusBarColor needs the draw-system-bars flag to take effect.
     */
    public void setStatusBarColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(color);
                }
            }
        });
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and this order keeps that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBarColor(Color.WHITE);
		setContentView(R.layout.page_intro);

		backgroundColorIds = new int[] {
			R.color.mainBackColor,
			R.color.mainBackColor,
			R.color.mainBackColor,
			R.color.mainBackColor
		};

        imageIds = new int[] {
                R.drawable.img_wizard_1,
                R.drawable.img_wizard_2,
                R.drawable.img_wizard_3,
                R.drawable.img_wizard_4
        };

		// Titles and messages run from Page4 down to Page1, so position 0 shows Page4 and the last
		// position, where onResume starts, shows Page1.
		titleIds = new int[] {
                R.string.Page4Title,
                R.string.Page3Title,
                R.string.Page2Title,
                R.string.Page1Title
        };

		messageIds = new int[] {
                R.string.Page4Message,
                R.string.Page3Message,
                R.string.Page2Message,
                R.string.Page1Message
		};
		
		viewPager = findViewById(R.id.intro_view_pager);

		final TextView startButton = findViewById(R.id.start_messaging_button);
		// Scales the default text size by the device text scale and adds 5 px for the button.
		float textSize = ViewHelper.computeTextScale(this) * ViewHelper.defaultTextSize;
		startButton.setTypeface(ViewHelper.getLightTypeface(this));
		startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize+5);

		bottomDots = findViewById(R.id.bottom_pages);
		
		viewPager.setAdapter(new IntroPagerAdapter());
		viewPager.setPageMargin(0);
		// Keeps one page on each side of the current one inflated; pages further away go through
		// destroyItem.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Updates currentPage once a swipe is settling or idle; the comparison skips
                // repeated callbacks for the same page.
                if(state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING)
                    if (currentPage != viewPager.getCurrentItem()) {
                        currentPage = viewPager.getCurrentItem();
                        Animation anim = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.icon_anim_fade_out);
                        anim.setAnimationListener(new Animation.AnimationListener(){
                            public void onAnimationEnd(Animation animation) { }
                            public void onAnimationRepeat(Animation animation) { }
                            public void onAnimationStart(Animation animation) { }
                        });
                        Animation animForward = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.icon_anim_fade_in);
                        animForward.setAnimationListener(new Animation.AnimationListener(){
                            public void onAnimationEnd(Animation animation) { }
                            public void onAnimationRepeat(Animation animation) { }
                            public void onAnimationStart(Animation animation) { }
                        });
                    }
            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            public void onPageSelected(int position) { }
        });

		startButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    if (launching) {
					return;
				} else {
					launching = true;
				}
				// Any non-empty value works here, because LaunchPage only checks that fromIntro is
				// non-null and non-empty.
				ViewHelper.putPrefString(IntroActivity.this, "fromIntro", "x");
				openLaunchPage();
			}
		});

		needsScrollToEnd = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// With four entries the pager starts on index 3. Setting currentPage as well keeps the
		// scroll listener from treating the jump as a change.
		if (needsScrollToEnd) {
			viewPager.setCurrentItem(backgroundColorIds.length-1);
			currentPage = backgroundColorIds.length-1;
			needsScrollToEnd = false;
		}
	}

    public class IntroPagerAdapter extends PagerAdapter {

        public IntroPagerAdapter() {
            super();
        }

        public int getCount() {
			return backgroundColorIds.length;
        }

        /**
         * No adapter state is saved or restored, so pages are rebuilt from the arrays.
         */
        public void restoreState(Parcelable p, ClassLoader c) {
        }

        public Parcelable saveState() {
            return null;
        }

        /**
         * Colours every child of bottomDots and highlights the one whose index equals the primary
         * position. If there are fewer dots than pages, some pages light no dot.
         */
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            super.setPrimaryItem(container, position, object);

            int count = bottomDots.getChildCount();
			for (int i = 0; i < count; i++) {
				bottomDots.getChildAt(i).setBackgroundColor(i == position ? 0xffffbb00 : 0xffbbbbbb);
			}
        }
		
		@Override
		public void unregisterDataSetObserver(final DataSetObserver observer) {
			// A null observer is ignored rather than passed to the base class.
			if (observer != null) {
                super.unregisterDataSetObserver(observer);
			}
		}

        @Override
        public boolean isViewFromObject(final View v, final Object o) {
            // instantiateItem returns the page view itself as the key, so a view matches its key
            // only when both are the same object.
            return v.equals(o);
        }

        @Override
        public Object instantiateItem(final ViewGroup v, final int position) {
            // Inflated without a parent and added to the container by hand below; destroyItem
            // later removes that same view.
            final View newView = View.inflate(v.getContext(), R.layout.view_intro, null);
			final TextView headerText = ((TextView) newView.findViewById(R.id.header_text));
			final TextView messageText = ((TextView) newView.findViewById(R.id.message_text));

            float textSize = ViewHelper.computeTextScale(IntroActivity.this) * ViewHelper.defaultTextSize;
            headerText.setTypeface(ViewHelper.getLightTypeface(IntroActivity.this), Typeface.BOLD);
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 8);

            messageText.setTypeface(ViewHelper.getLightTypeface(IntroActivity.this));
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            headerText.setText(getString(titleIds[position]));
            messageText.setText(getString(messageIds[position]));


            ImageView ivIntro = newView.findViewById(R.id.ivIntro);
            ivIntro.setImageResource(imageIds[position]);

            int w = ViewHelper.getScreenWidth(IntroActivity.this);
            // Sets the image to the full screen width with a 585:720 height ratio; a 1080 px wide
            // screen gives 1080 * 585 / 720 = 877 after integer division.
            ivIntro.setLayoutParams(new LinearLayout.LayoutParams(w, w * 585 / 720));

			v.addView(newView, 0);
			return newView;
        }

        @Override
        public void destroyItem(final ViewGroup v, final int position, final Object o) {
            // The key object is the page view, so it can be removed directly.
            v.removeView((View) o);
        }
    }
}
