package com.jd.lib.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jd.lib.favourites.event.FavouritesEvent;
import com.weltetia.jdsdk.network.toolbox.StandInServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyProductArrivedActivityTest {

    /** Receives the events that the page posts. */
    public static class Receiver {
        /**
         * Kept in posting order; the tests check its size and read index 0 as the one notice
         * event.
         */
        final List<FavouritesEvent> events = new ArrayList<>();

        /**
         * greenrobot EventBus 2 finds subscriber methods by the name onEvent with a single
         * parameter, so renaming this stops delivery; such methods run on the posting thread, so
         * an event is already here when confirm() returns.
         */
        public void onEvent(FavouritesEvent event) {
            events.add(event);
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() {
        // Runs before each test so that a notice saved by one test cannot show up when another
        // test opens the page.
        StandInServer.reset();
        // The default bus is one object for the whole run, so registration has to be undone in
        // tearDown.
        EventBus.getDefault().register(receiver);
    }

    @After
    public void tearDown() {
        // Without this, receivers of earlier test instances would stay registered and collect
        // events posted by later tests.
        EventBus.getDefault().unregister(receiver);
    }

    private static NotifyProductArrivedActivity open(String jdPrice, long skuId, String notifyPrice, boolean isFromPD) {
        // Position is always 3 here, which is the value goodEntryNotifiesPostsEventAndCloses
        // expects back as notify_position.
        Intent intent = new Intent().putExtra("JDPrice", jdPrice).putExtra("skuId", skuId)
                .putExtra("position", 3).putExtra("isFromPD", isFromPD);
        // A null notifyPrice leaves the extra out altogether rather than storing a null, matching
        // a host start that gives no earlier price.
        if (notifyPrice != null) {
            intent.putExtra("notifyPrice", notifyPrice);
        }
        // setup() carries the activity through create, start, resume and visible before the looper
        // is drained.
        NotifyProductArrivedActivity activity = Robolectric.buildActivity(NotifyProductArrivedActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as posted server replies and the toasts
        // they raise.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        // The id must belong to a TextView or a subclass, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm(NotifyProductArrivedActivity activity) {
        // Idling after the click lets the request's reply and its toast or finish land before the
        // caller asserts.
        activity.findViewById(R.id.jshop_product_arrived_confirm).performClick();
        idle();
    }

    @Test
    public void opensWithJdPriceAndEarlierNotice() {
        NotifyProductArrivedActivity activity = open("3999.00", 100001L, null, false);
        assertEquals("¥3999.00", text(activity, R.id.jshop_product_now_price));
        assertEquals("3599.00", activity.price.getText().toString());
        assertEquals("138****5678", activity.phone.getText().toString());
        // 3599.00 / 3999.00 is about 0.89997, which would round to 9.0; the expected 8.9 means the
        // shown discount is cut to one decimal.
        assertEquals("8.9折", activity.mPriceDiscount.getText().toString());
    }

    @Test
    public void notifyPriceExtraWinsOverServerPrice() {
        NotifyProductArrivedActivity activity = open("3999.00", 100001L, "3000", false);
        assertEquals("3000", activity.price.getText().toString());
        // 3000 / 3999.00 is about 0.7502, shown as 7.5.
        assertEquals("7.5折", activity.mPriceDiscount.getText().toString());
    }

    @Test
    public void typedPriceShowsDiscountAndIsTrimmed() {
        NotifyProductArrivedActivity activity = open("59.90", 100002L, null, false);
        assertEquals("", activity.price.getText().toString());
        activity.price.setText("29.95");
        // 29.95 / 59.90 is exactly 0.5, shown as 5.0.
        assertEquals("5.0折", activity.mPriceDiscount.getText().toString());
        assertEquals(View.VISIBLE, activity.mPriceClearButton.getVisibility());
        activity.price.setText("59.90");
        // A price equal to the JD price shows a warning in place of a discount.
        assertEquals("需低于京东价", activity.mPriceDiscount.getText().toString());
        activity.price.setText(".5");
        // A leading dot gets a zero in front, and digits past the second decimal are dropped
        // without rounding, so 12.345 becomes 12.34.
        assertEquals("0.5", activity.price.getText().toString());
        activity.price.setText("12.345");
        assertEquals("12.34", activity.price.getText().toString());

        activity.mPriceClearButton.performClick();
        assertEquals("", activity.price.getText().toString());
        assertEquals(View.GONE, activity.mPriceDiscount.getVisibility());
        assertEquals(View.GONE, activity.mPriceClearButton.getVisibility());
    }

    @Test
    public void smsOptionShowsPhoneAndAsksForMobile() {
        NotifyProductArrivedActivity activity = open("59.90", 100002L, null, false);
        // The phone row stays hidden until the SMS option is checked.
        assertEquals(View.GONE, activity.phoneLayout.getVisibility());
        activity.smsCheck.setChecked(true);
        idle();
        assertEquals(View.VISIBLE, activity.phoneLayout.getVisibility());
        assertEquals("138****5678", activity.phone.getText().toString());
        // Accepted: the masked form as shown, and eleven digits starting with 1; refused: a
        // leading 2, or only ten digits.
        assertTrue(activity.isVaildPhoneNum("138****5678"));
        assertTrue(activity.isVaildPhoneNum("13900001111"));
        assertFalse(activity.isVaildPhoneNum("23900001111"));
        assertFalse(activity.isVaildPhoneNum("1390000111"));

        // Focus on the phone field shows its clear button; a tap empties the field and hides the
        // button again.
        activity.phone.requestFocus();
        assertEquals(View.VISIBLE, activity.phoneCloseBtn.getVisibility());
        activity.phoneCloseBtn.performClick();
        assertEquals("", activity.phone.getText().toString());
        assertEquals(View.GONE, activity.phoneCloseBtn.getVisibility());

        activity.smsCheck.setChecked(false);
        assertEquals(View.GONE, activity.phoneLayout.getVisibility());
    }

    @Test
    public void badEntriesToastAndSendNothing() {
        NotifyProductArrivedActivity activity = open("59.90", 100002L, null, false);
        // Empty, a lone dot and zero in either form all fail the price format check.
        for (String price : new String[] {"", ".", "0", "0.00"}) {
            activity.price.setText(price);
            confirm(activity);
            assertEquals("您输入的价格格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        }
        activity.price.setText("59.90");
        confirm(activity);
        assertEquals("您输入的价格等于京东价，请重新输入！", ShadowToast.getTextOfLatestToast());
        activity.price.setText("60");
        confirm(activity);
        assertEquals("您输入的价格高于京东价，请重新输入！", ShadowToast.getTextOfLatestToast());
        activity.price.setText("50");
        activity.smsCheck.setChecked(true);
        idle();
        // This number fails on both counts, a leading 2 and only ten digits.
        activity.phone.setText("2390000111");
        confirm(activity);
        assertEquals("您输入的手机号码格式不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
        // No valid entry was confirmed, so the page stays open.
        assertFalse(activity.isFinishing());

        // The reopened page shows no price, so none of the refused entries was stored.
        NotifyProductArrivedActivity again = open("59.90", 100002L, null, false);
        assertEquals("", again.price.getText().toString());
    }

    @Test
    public void goodEntryNotifiesPostsEventAndCloses() {
        NotifyProductArrivedActivity activity = open("59.90", 100002L, null, false);
        activity.price.setText("49.9");
        activity.smsCheck.setChecked(true);
        idle();
        activity.phone.setText("13900001111");
        confirm(activity);

        // The toast and the event text both carry the price exactly as typed, 49.9 and not 49.90.
        assertEquals("设置成功，降到¥49.9时通知您", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, receiver.events.size());
        FavouritesEvent event = receiver.events.get(0);
        assertEquals("up_tag_content", event.getType());
        assertEquals(3, event.getBundle().getInt("notify_position"));
        assertEquals(100002L, event.getBundle().getLong("notify_skuId"));
        assertEquals("49.9", event.getBundle().getString("notify_price"));
        assertEquals("降到¥49.9通知", event.getBundle().getString("notifyText"));

        // The saved notice is what a later open shows, with the phone masked to its first three
        // and last four digits.
        NotifyProductArrivedActivity again = open("59.90", 100002L, null, false);
        assertEquals("49.9", again.price.getText().toString());
        assertEquals("139****1111", again.phone.getText().toString());
    }

    @Test
    public void fromProductDetailClosesWithResultOkAndNoEventOrPhone() {
        NotifyProductArrivedActivity activity = open("59.90", 100002L, null, true);
        activity.price.setText("40");
        confirm(activity);
        assertTrue(activity.isFinishing());
        // Opened from product detail, the page reports RESULT_OK to its caller instead of posting
        // an event.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(receiver.events.isEmpty());
        // A fresh open shows no phone, so this confirm stored none.
        assertEquals("", open("59.90", 100002L, null, false).phone.getText().toString());
    }

    @Test
    public void serverRefusalAndNetworkErrorKeepThePage() {
        NotifyProductArrivedActivity activity = open("80.00", 100002L, null, false);
        activity.price.setText("70");
        confirm(activity);
        assertEquals("期望价格需低于京东价", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With the server offline, the failure reaches the user as the NO_NETWORK text and nothing
        // is posted.
        StandInServer.getInstance().setOffline(true);
        activity.price.setText("50");
        confirm(activity);
        assertEquals(StandInServer.NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(receiver.events.isEmpty());
    }

    @Test
    public void backClosesAndTouchOutsideHidesKeyboard() {
        NotifyProductArrivedActivity activity = open("59.90", 100002L, null, false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.price, 0);
        // Robolectric answers getCurrentFocus() from its shadow, not from the window.
        shadowOf(activity).setCurrentFocus(activity.price);
        assertTrue(activity.price.hasFocus());

        View confirm = activity.findViewById(R.id.jshop_product_arrived_confirm);
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // A press 5 px inside the confirm button's top-left corner lands outside the price field;
        // getLocationInWindow gives window coordinates, which is what the activity's
        // dispatchTouchEvent expects.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        idle();
        assertFalse(activity.price.hasFocus());
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // The title's back image closes the page.
        activity.findViewById(R.id.jshop_title_left_img).performClick();
        assertTrue(activity.isFinishing());
    }
}
