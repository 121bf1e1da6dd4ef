package app.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.pages.BasePageFragment;
import app.pages.MainMenuPage;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import ir.dalnofen.bike.R;
import ir.dalnofen.bike.RunningApp;
import ir.dalnofen.bike.pages.LaunchPage;

/** What the profile-menu tests share: the profile tab, its rows, the page on top and dialogs. */
final class ProfileMenu {

    /** Opens the profile tab of the main menu, as a tap on its bottom-navigation item does. */
    static MenuPage openProfileTab(LaunchPage page) throws InterruptedException {
        MainMenuPage main = (MainMenuPage) page.currentFragment;
        RunningApp.waitFor(() -> main.profilePage != null && main.profilePage.getView() != null);
        page.findViewById(R.id.menu_profile).performClick();
        RunningApp.waitFor(() -> main.currentPage == main.profilePage && main.profilePage.isVisible());
        return main.profilePage;
    }

    /** The menu row with this title, laid out. */
    static View row(MenuPage menu, String title) {
        ListView rows = menu.getView().findViewById(R.id.menu_items);
        shadowOf(rows).populateItems();
        for (int i = 0; i < rows.getChildCount(); i++)
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.menu_title)).getText().toString()))
                return rows.getChildAt(i);
        throw new AssertionError("no menu row " + title);
    }

    /** Taps the menu row with this title. */
    static void tap(MenuPage menu, String title) {
        ListView rows = menu.getView().findViewById(R.id.menu_items);
        View row = row(menu, title);
        int position = rows.indexOfChild(row) + rows.getFirstVisiblePosition();
        rows.performItemClick(row, position, rows.getAdapter().getItemId(position));
    }

    /** Taps the menu row with this title and waits for the page it opens, shown. */
    static <T extends BasePageFragment> T open(LaunchPage page, MenuPage menu, String title, Class<T> type)
            throws InterruptedException {
        tap(menu, title);
        return top(page, type);
    }

    /** Waits until a page of this type is on top of the stack with its views set up. */
    static <T extends BasePageFragment> T top(LaunchPage page, Class<T> type) throws InterruptedException {
        RunningApp.waitFor(() -> !page.fragmentStack.isEmpty() && type.isInstance(page.fragmentStack.peek())
                && ((BasePageFragment) page.fragmentStack.peek()).getView() != null);
        return type.cast(page.fragmentStack.peek());
    }

    /** The latest dialog, once one is showing. */
    static Dialog dialog() throws InterruptedException {
        RunningApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the showing confirm dialog with OK and gives its text. */
    static String confirm() throws InterruptedException {
        MaterialDialog dialog = (MaterialDialog) dialog();
        String text = dialog.getContentView().getText().toString();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        RunningApp.waitFor(() -> !dialog.isShowing());
        return text;
    }

    /** Taps the item at this position in the showing list dialog. */
    static void choose(int position) throws InterruptedException {
        MaterialDialog dialog = (MaterialDialog) dialog();
        RunningApp.waitFor(() -> dialog.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, int id) {
        T found = null;
        if (view.getId() == id)
            found = (T) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T inner = find(((ViewGroup) view).getChildAt(i), id);
                if (inner != null)
                    found = inner;
            }
        return found;
    }

    private ProfileMenu() {
    }
}
