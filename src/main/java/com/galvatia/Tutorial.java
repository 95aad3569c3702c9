/*
 * Runs a paged walkthrough. A ViewPager fed by CustomPagerAdapter shows the pages, twelve
 * TextViews below it act as position dots, and two text buttons lead on to the Disclaimer screen.
 * onCreate looks up every view, installs the adapter, wires both buttons and then registers a page
 * listener. As the pager scrolls, the listener repaints the dots so the one matching the reported
 * page index uses the selected circle and all others the unselected one. It also swaps the
 * buttons: skip shows on pages 0 to 10 and next only on page 11, and leaving through either button
 * finishes this activity.
 */
package com.galvatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galvatia.adapters.CustomPagerAdapter;

/**
 * Activity hosting the walkthrough; its fields are filled once in onCreate and then read by the
 * anonymous listeners created there, which run later on the UI thread.
 */
public class Tutorial extends Activity {

    /**
     * Pager holding the walkthrough pages; onPageSelected reads its adapter each time to get the
     * current page count.
     */
    ViewPager viewPager;

    /**
     * Static, so one copy is shared by every Tutorial instance; each onCreate overwrites them with
     * the views of the newest instance, and the listeners read them through these fields rather
     * than through locals.
     */
    public static TextView tv_skip, tv_next;
    /**
     * Indicator dots in page order: dN marks page index N-1, so d1 stands for page 0 and d12 for
     * page 11. Like the buttons they are static and reassigned on every onCreate.
     */
    public static TextView d1, d2, d3, d4, d5, d6, d7, d8, d9, d10, d11, d12;

    /**
     * Twelve drawable ids in page order, tutorial_1 through tutorial_12, one for each indicator
     * dot.
     */
    Integer[] imageArray = {R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3, R.drawable.tutorial_4, R.drawable.tutorial_5, R.drawable.tutorial_6, R.drawable.tutorial_7
            , R.drawable.tutorial_8, R.drawable.tutorial_9, R.drawable.tutorial_10, R.drawable.tutorial_11, R.drawable.tutorial_12};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Activity requires the super call; skipping it makes the framework throw when onCreate
        // returns.
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById, or every lookup below returns null and
        // the first setter call on a view throws.
        setContentView(R.layout.activity_tutorial);

        // Each cast assumes the layout declares that id with a matching widget type; a different
        // type fails here with ClassCastException.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_skip = (TextView) findViewById(R.id.skip);
        tv_next = (TextView) findViewById(R.id.next);

        // All twelve dot ids must exist in activity_tutorial, because onPageScrolled calls
        // setBackgroundResource on every one of them in each case.
        d1 = (TextView) findViewById(R.id.d1);
        d2 = (TextView) findViewById(R.id.d2);
        d3 = (TextView) findViewById(R.id.d3);
        d4 = (TextView) findViewById(R.id.d4);
        d5 = (TextView) findViewById(R.id.d5);
        d6 = (TextView) findViewById(R.id.d6);
        d7 = (TextView) findViewById(R.id.d7);
        d8 = (TextView) findViewById(R.id.d8);
        d9 = (TextView) findViewById(R.id.d9);
        d10 = (TextView) findViewById(R.id.d10);
        d11 = (TextView) findViewById(R.id.d11);
        d12 = (TextView) findViewById(R.id.d12);


        // The adapter gets this activity as its context and supplies the page count that
        // onPageSelected compares against.
        viewPager.setAdapter(new CustomPagerAdapter(Tutorial.this));

        // Next and skip do the same thing, open Disclaimer and close this screen; they differ only
        // in when each is visible, which onPageScrolled controls.
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tutorial.this is needed because inside the anonymous listener a bare this would
                // be the OnClickListener, not a Context.
                Intent i = new Intent(Tutorial.this, Disclaimer.class);
                startActivity(i);
                // finish() after startActivity removes the walkthrough from the back stack, so
                // pressing back on Disclaimer does not return here.
                finish();
            }
        });

        // Once the pager has reported a page, skip is shown on every page but the last, letting
        // the user leave before reaching page 11.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Tutorial.this, Disclaimer.class);
                startActivity(i);
                finish();
            }
        });

        // The indicator is driven from onPageScrolled rather than onPageSelected, so the dots
        // change while a drag is in progress, not only after a page has been chosen.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // position is the index of the leftmost page currently on screen. Example:
                // dragging forward from page 3 to page 4 keeps reporting 3 until page 4 settles,
                // so d4 stays selected until then; dragging back from page 4 to page 3 reports 3
                // as soon as the drag starts, so d4 lights up at once. A position outside 0 to 11
                // matches no case and leaves dots and buttons as they were.
                switch (position) {
                    // Every case repaints all twelve dots, not just the two that changed, so
                    // exactly one dot ends up selected whatever the previous position was, even
                    // after a jump across several pages.
                    case 0:
                        d1.setBackgroundResource(R.drawable.shape_selected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        // On pages 0 to 10 next is hidden and skip is shown; cases 0 through 10
                        // repeat these two lines unchanged, so scrolling back from the last page
                        // restores skip.
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    // The case bodies differ only in which dot gets shape_selected_circle. Adding
                    // a page means adding a dot view, a static field and a case in the same
                    // pattern, and moving the next and skip swap into the new last case.
                    case 1:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_selected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    // As in every case, the dot whose number is position plus one is selected;
                    // here position 2 selects d3.
                    case 2:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_selected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_selected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    case 4:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_selected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    // Position 5 selects d6; the other eleven dots are reset explicitly, since a
                    // fast fling can skip intermediate positions and leave an older dot selected
                    // otherwise.
                    case 5:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_selected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    case 6:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_selected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    case 7:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_selected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    case 8:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_selected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    // Position 9 selects d10; the visibility lines still run on each scroll
                    // callback, so they are reapplied many times per drag at no visible cost.
                    case 9:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_selected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    case 10:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_selected_circle);
                        d12.setBackgroundResource(R.drawable.shape_unselected_circle);
                        tv_next.setVisibility(View.GONE);
                        tv_skip.setVisibility(View.VISIBLE);
                        break;

                    // Last handled page: d12 is selected and the buttons swap, so next replaces
                    // skip. Page indices above 11 have no case, so this swap happens only at index
                    // 11.
                    case 11:
                        d1.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d2.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d3.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d4.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d5.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d6.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d7.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d8.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d9.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d10.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d11.setBackgroundResource(R.drawable.shape_unselected_circle);
                        d12.setBackgroundResource(R.drawable.shape_selected_circle);
                        // GONE, unlike INVISIBLE, removes the hidden button from layout, so it
                        // takes no space and receives no taps.
                        tv_next.setVisibility(View.VISIBLE);
                        tv_skip.setVisibility(View.GONE);
                        break;
                }

            }

            @Override
            public void onPageSelected(int position) {

                if (position == viewPager.getAdapter().getCount()) {
                    // Unlike the next and skip handlers, this path starts Disclaimer without
                    // calling finish(), so the walkthrough stays on the back stack.
                    Intent reg = new Intent(Tutorial.this, Disclaimer.class);
                    startActivity(reg);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back just closes the walkthrough; unlike next and skip it does not open Disclaimer.
        finish();
    }
}
