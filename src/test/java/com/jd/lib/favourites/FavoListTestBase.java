package com.jd.lib.favourites;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jd.lib.favourites.engine.entity.MyFavoProduct;
import com.jd.lib.favourites.presenter.product.FavoGoodsListAdapter;
import com.jd.lib.favourites.view.fragment.FavoProductFragment;
import com.weltetia.jdsdk.network.toolbox.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Opens the favourites list as the host app does, against the stand-in server's data. */
abstract class FavoListTestBase {

    ActivityController<FavoProductListActivity> controller;
    FavoProductListActivity activity;
    FavoProductFragment fragment;

    @Before
    public void resetServer() {
        System.clearProperty("favourites.server.data");
        StandInServer.reset();
    }

    /** Closes the list, as leaving it does: what it registered and set for the process goes. */
    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    void open() {
        close();
        // A finger drives the list, so the window is in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        controller = Robolectric.buildActivity(FavoProductListActivity.class).setup();
        activity = controller.get();
        idle();
        fragment = (FavoProductFragment) activity.getSupportFragmentManager().findFragmentById(R.id.favo_content);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    <T extends View> T view(int id) {
        return (T) fragment.getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    ListView list() {
        return view(R.id.product_list);
    }

    FavoGoodsListAdapter adapter() {
        return fragment.getFavoGoodsListAdapter();
    }

    /** Scrolls the list to its last row, as a finger would. */
    void scrollToEnd() {
        // The list lays out what changed on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list().smoothScrollToPosition(list().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idle();
    }

    /** The texts of the list's footer. */
    String footerText() {
        return Screen.describe(list().getChildAt(list().getChildCount() - 1));
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The items of the filter popup. */
    static RecyclerView popupItems() {
        return (RecyclerView) ((ViewGroup) popup().getContentView()).getChildAt(0);
    }

    /** The names and counts of the filter popup's items, e.g. "全部(13) 图书(1)". */
    static String popupNames() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < popupItems().getChildCount(); i++) {
            View item = popupItems().getChildAt(i);
            names.append(i == 0 ? "" : " ").append(text(item, R.id.favo_product_categories_name))
                    .append(text(item, R.id.favo_product_categories_count));
        }
        return names.toString();
    }

    /** Taps the item of the filter popup that shows the given name. */
    void choose(String name) {
        RecyclerView items = popupItems();
        items.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 320, items.getMeasuredHeight());
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text(items.getChildAt(i), R.id.favo_product_categories_name).equals(name)) {
                items.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + name + " in " + Screen.describe(items));
    }

    /** The skus of the rows, in order. */
    List<String> skus() {
        List<String> skus = new ArrayList<>();
        for (MyFavoProduct product : adapter().getProductList()) {
            skus.add(String.valueOf(product.getId()));
        }
        return skus;
    }

    /** The row on screen of the product at the position (the list scrolls to it). */
    View shownRow(int position) {
        int index = position + list().getHeaderViewsCount();
        list().setSelection(index);
        idle();
        return list().getChildAt(index - list().getFirstVisiblePosition());
    }

    /** Taps the view of the shown row of the product at the position. */
    void tapInRow(int position, int id) {
        shownRow(position).findViewById(id).performClick();
        idle();
    }

    /** The row of the product at the position, bound as the list binds it. */
    View row(int position) {
        return adapter().getView(position, null, list());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
