package pl.cymevex.ma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import pl.cymevex.ma.activities.MainActivity;
import pl.cymevex.ma.activities.MainLoadingActivity;

/**
 * Plays the host's part for the tests and the start example: it runs the main looper while the
 * app's background tasks work, and starts the activities the app asks for.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void runUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null)
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view with the given id and starts the activity that the tap asks for. */
    public static <T extends Activity> T open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return startNext(from);
    }

    /** The row that an expanded list shows for a child; the list must be laid out (idle looper). */
    public static View childRow(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** Taps a child of an expandable list as the user does. */
    public static void tapChild(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(childRow(list, group, child), flat, 0);
    }

    /** Types into a search box and returns its suggestions once the box has filtered them. */
    public static List<String> type(AutoCompleteTextView box, String text) {
        ListAdapter adapter = box.getAdapter();
        boolean[] filtered = {false};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                filtered[0] = true;
            }
        };
        adapter.registerDataSetObserver(observer);
        box.requestFocus();
        box.setText(text);
        runUntil(() -> filtered[0]);
        adapter.unregisterDataSetObserver(observer);
        List<String> suggestions = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            suggestions.add((String) adapter.getItem(i));
        return suggestions;
    }

    /**
     * Taps a suggestion in the box's drop-down and starts the activity that this asks for. The box
     * opens its drop-down by itself only in a focused window, which the host does not give.
     */
    public static <T extends Activity> T pick(Activity from, AutoCompleteTextView box, String suggestion) {
        box.showDropDown();
        runUntil(box::isPopupShowing);
        int position = 0;
        while (!suggestion.equals(box.getAdapter().getItem(position)))
            position++;
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position);
        return startNext(from);
    }

    /** Launches the app as its launcher does and returns the main menu once the loading ends. */
    public static MainActivity start() {
        ActivityController<MainLoadingActivity> loading = Robolectric.buildActivity(MainLoadingActivity.class).setup();
        runUntil(() -> shadowOf(loading.get()).peekNextStartedActivity() != null);
        // The main menu comes on top, so the loading screen is paused and stopped as on a device.
        loading.pause().stop();
        return startNext(loading.get());
    }

    /** The texts of the TextViews (buttons included) under the view, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), sb);
    }

    /** The text of the latest toast, whether plain or built from a layout (MagicToast). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null)
            return null;
        return toast.getView() != null ? texts(toast.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }
}
