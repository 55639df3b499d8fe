/*
 * Robolectric tests drive the item issue screens (add with up to five item lines, search by
 * receipt number, the "added by me" list, load-all list, details, edit and delete) signed in as
 * super or exec, and check both the screens and what is stored in server.issues. Farmers, issues
 * and extra items are arranged directly in the inherited server's lists through farmer, issue and
 * moreItems, and requests are made to fail through server.failing. An item lookup runs when a code
 * field loses focus, which the code helper triggers by hand and then waits for. The alerts helper
 * closes every alert showing with OK and returns their messages, so one assertion can check all
 * the messages that one or more actions raised, in order.
 */
package com.app.pdfbs_v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.pdfbs_v2.activity.AddIssueActivity;
import com.app.pdfbs_v2.activity.EditIssueActivity;
import com.app.pdfbs_v2.activity.IssueActivity;
import com.app.pdfbs_v2.activity.IssueDetailsViewActivity;
import com.app.pdfbs_v2.activity.IssueListActivity;
import com.app.pdfbs_v2.activity.IssueListLoadMoreActivity;
import com.app.pdfbs_v2.activity.MainActivity;
import com.app.pdfbs_v2.activity.SearchIssueActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IssueTest extends StandInTest {

    @Test
    public void addAnIssueWithTwoItemLines() throws JSONException {
        // Farmer 1 is placed in area North, centre North Centre 1, which the lookup must show.
        farmer("1", "North Centre 1", "North");
        AddIssueActivity add = addScreen("super", "super123");
        // The date field starts as today's date in yyyy/MM/dd.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(add, R.id.dateTextView));
        Spinner seasons = add.findViewById(R.id.SPAddIssueSeason);
        assertEquals("2017/18 Maha", seasons.getAdapter().getItem(1));
        seasons.setSelection(1);
        type(add, R.id.farmernoEditText, "1");
        click(add, R.id.getFarmerDetailButton);
        await(() -> !text(add, R.id.nameTextView).isEmpty());
        assertEquals("Sunil Perera North North Centre 1", text(add, R.id.nameTextView) + " "
                + text(add, R.id.areaTextView) + " " + text(add, R.id.centreTextView));
        code(add, R.id.itemCodeEditText1, "FERT01", R.id.itemNameTextView1);
        assertEquals("Urea 50kg bag 2500.00", text(add, R.id.itemNameTextView1) + " "
                + text(add, R.id.unitTextView1) + " " + text(add, R.id.rateTextView1));
        type(add, R.id.quantityEditText1, "2");
        // Line value = rate × quantity: 2500.00 × 2 = 5000.0, shown as a double's string.
        assertEquals("5000.0", text(add, R.id.valuesTextView1));
        code(add, R.id.itemCodeEditText2, "SEED01", R.id.itemNameTextView2);
        type(add, R.id.quantityEditText2, "10");
        // 120.00 × 10 = 1200.0.
        assertEquals("1200.0", text(add, R.id.valuesTextView2));
        click(add, R.id.addItemIssueCalculateButton);
        // Calculate sums the line values: 5000.0 + 1200.0 = 6200.0.
        assertEquals("6200.0", text(add, R.id.totalTextView));
        click(add, R.id.addItemIssueButton);
        // A successful submit finishes the screen and opens a fresh one, whose receipt number
        // moves on to 2 because 1 is stored.
        AddIssueActivity again = next(add, AddIssueActivity.class);
        assertEquals("Items added Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        await(() -> text(again, R.id.recnoEditText).equals("2"));
        assertEquals("", text(again, R.id.farmernoEditText) + text(again, R.id.itemCodeEditText1));

        JSONObject stored = server.issues.get(0);
        // The stored issue carries the signed-in user and processed "0".
        assertEquals("1 2017/18 Maha 1 Sunil Perera North North Centre 1 6200.0 super 0", stored.getString("recno")
                + " " + stored.getString("season") + " " + stored.getString("farmerno") + " " + stored.getString("name")
                + " " + stored.getString("area") + " " + stored.getString("centre") + " " + stored.getString("total")
                + " " + stored.getString("username") + " " + stored.getString("processed"));
        JSONArray lines = stored.getJSONArray("item");
        assertEquals(2, lines.length());
        assertEquals("SEED01 Seed paddy kg 10 120.00 1200.0", line(lines.getJSONObject(1)));
    }

    @Test
    public void addAlertsOnEachMistakeAndStoresNothing() throws JSONException {
        farmer("1", "North Centre 1", "North");
        // Farmer 2 has an empty centre and area; it is used later to reach the centre check.
        farmer("2", "", "");
        // Existing receipt 7 makes the proposed number 8 and lets 7 be refused later as a
        // duplicate.
        issue("7", "exec", "0", "FERT01", "1");
        AddIssueActivity add = addScreen("super", "super123");
        assertEquals("8", text(add, R.id.recnoEditText));
        // Looking up with an empty farmer number raises only the farmer_no_empty alert.
        click(add, R.id.getFarmerDetailButton);
        assertEquals(strings(add, R.string.farmer_no_empty), alerts());
        type(add, R.id.farmernoEditText, "99");
        click(add, R.id.getFarmerDetailButton);
        assertEquals("Farmer not found", alert());

        // Calculate with no item codes raises only the item_code_empty alert.
        click(add, R.id.addItemIssueCalculateButton);
        assertEquals(strings(add, R.string.item_code_empty), alerts());
        code(add, R.id.itemCodeEditText1, "XX01", R.id.itemNameTextView1);
        assertEquals("Item not found", alert());
        // the unknown code leaves line 1 without a rate, so line 2 gets no value either
        type(add, R.id.quantityEditText1, "1");
        code(add, R.id.itemCodeEditText2, "SEED01", R.id.itemNameTextView2);
        type(add, R.id.quantityEditText2, "3");
        click(add, R.id.addItemIssueCalculateButton);
        assertEquals(strings(add, R.string.rate_empty, R.string.value_empty), alerts());
        type(add, R.id.itemCodeEditText2, "");
        code(add, R.id.itemCodeEditText1, "FERT01", R.id.itemNameTextView1);
        code(add, R.id.itemCodeEditText2, "FERT01", R.id.itemNameTextView2);
        assertEquals(strings(add, R.string.item_code_same), alerts());
        click(add, R.id.addItemIssueCalculateButton);
        assertEquals(strings(add, R.string.qty_empty), alerts());

        // Each of the four submits below has exactly one header field missing; none of their
        // alerts is closed until the single alerts() call, which returns all four messages in
        // order.
        type(add, R.id.recnoEditText, "");
        click(add, R.id.addItemIssueButton);
        type(add, R.id.recnoEditText, "7");
        type(add, R.id.dateTextView, "");
        click(add, R.id.addItemIssueButton);
        type(add, R.id.dateTextView, "2018/01/05");
        type(add, R.id.farmernoEditText, "");
        click(add, R.id.addItemIssueButton);
        type(add, R.id.farmernoEditText, "2");
        // Farmer number 2 is typed but not looked up, so the name is still empty.
        click(add, R.id.addItemIssueButton);
        assertEquals(strings(add, R.string.rec_no_empty, R.string.date_empty, R.string.farmer_no_empty,
                R.string.name_empty), alerts());
        // Farmer 2 is looked up and its name filled, but its centre is empty, so submit stops at
        // the centre check.
        click(add, R.id.getFarmerDetailButton);
        await(() -> !text(add, R.id.nameTextView).isEmpty());
        click(add, R.id.addItemIssueButton);
        assertEquals(strings(add, R.string.centre_empty), alerts());
        type(add, R.id.farmernoEditText, "1");
        click(add, R.id.getFarmerDetailButton);
        await(() -> !text(add, R.id.centreTextView).isEmpty());
        // An empty code skips the helper's wait, so 0 stands in the name id's place.
        code(add, R.id.itemCodeEditText2, "", 0);
        click(add, R.id.addItemIssueButton);
        // The total is not calculated yet.
        assertEquals(strings(add, R.string.total_empty), alerts());
        click(add, R.id.addItemIssueCalculateButton);
        assertEquals("2500.0", text(add, R.id.totalTextView));
        click(add, R.id.addItemIssueButton);
        // Receipt 7 is already stored, so the server's message is shown and the store still holds
        // one issue.
        assertEquals("Receipt number already exists", alert());
        assertEquals(1, server.issues.size());

        // Reset finishes the screen and opens a fresh one with receipt 8 and empty fields.
        click(add, R.id.addItemIssueResetButton);
        AddIssueActivity again = next(add, AddIssueActivity.class);
        assertTrue(add.isFinishing());
        await(() -> text(again, R.id.recnoEditText).equals("8"));
        assertEquals("", text(again, R.id.nameTextView) + text(again, R.id.itemCodeEditText1));
    }

    @Test
    public void aChangedItemCodeFillsItsOwnRowOrIsFlaggedAsADuplicate() {
        AddIssueActivity add = addScreen("super", "super123");
        code(add, R.id.itemCodeEditText1, "FERT01", R.id.itemNameTextView1);
        code(add, R.id.itemCodeEditText2, "SEED01", R.id.itemNameTextView2);
        code(add, R.id.itemCodeEditText1, "CHEM01", R.id.itemNameTextView1);
        // Waits until the names differ from the earlier pair, i.e. the new lookup has landed.
        await(() -> !texts(add, R.id.itemNameTextView1, R.id.itemNameTextView2).equals("Urea 50kg Seed paddy"));
        assertEquals("Weedicide 1l 850.00 Seed paddy 120.00", texts(add, R.id.itemNameTextView1, R.id.rateTextView1,
                R.id.itemNameTextView2, R.id.rateTextView2));
        code(add, R.id.itemCodeEditText1, "SEED01", R.id.itemNameTextView1);
        assertEquals(strings(add, R.string.item_code_same), alerts());
        assertEquals("", text(add, R.id.itemNameTextView1) + text(add, R.id.rateTextView1));
    }

    @Test
    public void withoutSeasonsTheFarmerLookupWorksAndSubmitAsksForASeason() throws JSONException {
        farmer("1", "North Centre 1", "North");
        // With the season list failing, addScreen's wait for the season adapter does not fit, so
        // the screen is opened here and only the receipt number is awaited.
        server.failing.add("Season/season");
        AddIssueActivity add = open(issueMenu("super", "super123"), R.id.addIssueButton, AddIssueActivity.class);
        await(() -> !text(add, R.id.recnoEditText).isEmpty());
        type(add, R.id.farmernoEditText, "1");
        click(add, R.id.getFarmerDetailButton);
        await(() -> !text(add, R.id.nameTextView).isEmpty());
        click(add, R.id.addItemIssueButton);
        assertEquals(strings(add, R.string.season_empty), alerts());
    }

    @Test
    public void searchShowsFiftyMatchesAndLoadAllShowsEveryMatch() throws JSONException {
        // Receipts 100 to 159 alternate between super (even) and exec (odd), and search "1"
        // matches all 60.
        for (int i = 100; i < 160; i++) {
            issue(String.valueOf(i), i % 2 == 0 ? "super" : "exec", "0", "FERT01", "1", "SEED01", "2");
        }
        IssueListActivity list = search(issueMenu("super", "super123"), "1");
        ListView rows = rows(list, R.id.issueListView);
        // The first page holds 50 issues besides the footer, starting at receipt 100.
        assertEquals(50, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        assertEquals("Receipt No: 100", text(rows.getChildAt(0), R.id.rowText1));
        Button loadAll = (Button) rows.getAdapter().getView(50, null, rows);
        assertEquals("Load All", loadAll.getText().toString());
        loadAll.performClick();
        IssueListLoadMoreActivity more = next(list, IssueListLoadMoreActivity.class);
        // Load All shows all 60 matches, both users' included.
        assertEquals(60, rows(more, R.id.issueListLoadMoreView).getCount());
    }

    @Test
    public void searchAlertsOnAnEmptyNumberAndShowsNotFoundOrNoFooter() throws JSONException {
        for (int i = 100; i < 160; i++) {
            issue(String.valueOf(i), "super", "0", "FERT01", "1");
        }
        Activity menu = issueMenu("exec", "exec123");
        click(menu, R.id.searchIssueButton);
        SearchIssueActivity search = next(menu, SearchIssueActivity.class);
        // An empty receipt number raises an alert and opens no list.
        click(search, R.id.IssueReceiptNoSearchButton);
        assertEquals(strings(search, R.string.receipt_no_empty), alerts());
        assertNull(shadowOf(search).getNextStartedActivity());
        type(search, R.id.IssueReceiptNoSearchEditText, "999");
        click(search, R.id.IssueReceiptNoSearchButton);
        IssueListActivity none = next(search, IssueListActivity.class);
        notFound(none);
        // "15" matches 115 and 150 to 159, which is 11 issues; below 50, so no Load All footer.
        type(search, R.id.IssueReceiptNoSearchEditText, "15");
        click(search, R.id.IssueReceiptNoSearchButton);
        ListView rows = rows(next(search, IssueListActivity.class), R.id.issueListView);
        assertEquals(11, rows.getCount());
        assertEquals(0, rows.getFooterViewsCount());
    }

    @Test
    public void itemAddedByMeListsOnlyTheUsersOwnIssues() throws JSONException {
        // Super owns issues 1 and 3 (3 is processed) and exec owns 2; the list shows only super's
        // two, processed included.
        issue("1", "super", "0", "FERT01", "2", "SEED01", "10");
        issue("2", "exec", "0", "CHEM01", "1", "SEED01", "5");
        issue("3", "super", "1", "SEED01", "4");
        ListView rows = rows(myList("super", "super123"), R.id.issueListView);
        assertEquals(2, rows.getCount());
        assertEquals("Receipt No: 1 Receipt No: 3", text(rows.getChildAt(0), R.id.rowText1) + " "
                + text(rows.getChildAt(1), R.id.rowText1));
    }

    @Test
    public void viewShowsTheIssueWithItsLinesAndEditDeleteByTheRule() throws JSONException {
        // Adds SEED02 and FREE01 so a five-line issue can be priced.
        moreItems();
        // Total 2×2500 + 10×120 + 1×850 + 3×300 + 4×0 = 5000 + 1200 + 850 + 900 + 0 = 7950.0.
        issue("101", "super", "0", "FERT01", "2", "SEED01", "10", "CHEM01", "1", "SEED02", "3", "FREE01", "4");
        issue("102", "exec", "0", "FERT01", "1", "SEED01", "2");
        issue("103", "super", "1", "FERT01", "1", "SEED01", "2");
        Activity dashboard = login("super", "super123");
        click(dashboard, R.id.itemIssueButton);
        // Search "10" matches 101, 102 and 103, in that order.
        IssueListActivity list = search(next(dashboard, IssueActivity.class), "10");
        ListView rows = rows(list, R.id.issueListView);
        IssueDetailsViewActivity own = details(list, rows, 0);
        assertEquals("101 2018/01/05 2017 Yala 1 Sunil Perera North North Centre 1 7950.0", texts(own, R.id.recnoViewTextView,
                R.id.dateViewTextView, R.id.seasonViewTextView, R.id.farmerNumberViewTextView, R.id.farmerNameViewTextView,
                R.id.farmerAreaViewTextView, R.id.farmerCentreViewTextView, R.id.totalViewTextView));
        assertEquals("FERT01 Urea 50kg bag 2 2500.00 5000.0", texts(own, R.id.itemCodeViewTextView1, R.id.itemNameViewTextView1,
                R.id.unitViewTextView1, R.id.quantityViewTextView1, R.id.rateViewTextView1, R.id.valuesViewTextView1));
        assertEquals("FREE01 Sample pack pack 4 0.00 0.0", texts(own, R.id.itemCodeViewTextView5, R.id.itemNameViewTextView5,
                R.id.unitViewTextView5, R.id.quantityViewTextView5, R.id.rateViewTextView5, R.id.valuesViewTextView5));
        // V means a visible icon, G one that is gone. For super, own unprocessed 101 shows edit
        // and delete, while exec's 102 and processed 103 show neither; the list rows must agree
        // with the details screens.
        assertEquals("VV GG GG", icons(own) + " " + icons(details(list, rows, 1)) + " " + icons(details(list, rows, 2)));
        assertEquals("VV GG GG", rowIcons(rows, 0) + " " + rowIcons(rows, 1) + " " + rowIcons(rows, 2));

        // Signs out through the options menu, then signs in again as exec.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_signOut1));
        next(dashboard, MainActivity.class);
        list = search(issueMenu("exec", "exec123"), "10");
        rows = rows(list, R.id.issueListView);
        // For exec, both unprocessed issues (101 by super and 102 by exec) show the icons and
        // processed 103 does not.
        assertEquals("VV VV GG", icons(details(list, rows, 0)) + " " + icons(details(list, rows, 1)) + " "
                + icons(details(list, rows, 2)));
        assertEquals("VV VV GG", rowIcons(rows, 0) + " " + rowIcons(rows, 1) + " " + rowIcons(rows, 2));
    }

    @Test
    public void editFromARowStoresTheChangeAndReopensMyList() throws JSONException {
        farmer("1", "North Centre 1", "North");
        // Issue 1 is super's and issue 2 exec's, so super's list holds one row.
        issue("1", "super", "0", "FERT01", "2", "SEED01", "10");
        issue("2", "exec", "0", "CHEM01", "1");
        IssueListActivity list = myList("super", "super123");
        press(rows(list, R.id.issueListView), 0, R.id.rowEditButton);
        EditIssueActivity edit = next(list, EditIssueActivity.class);
        Spinner seasons = edit.findViewById(R.id.spUpdateIssueSeason);
        // The lines and the season list load separately; the form is read only once both are in.
        await(() -> text(edit, R.id.itemCodeUpdateText2).equals("SEED01") && seasons.getAdapter() != null);
        assertEquals("1 2018/01/05 2017 Yala 1 Sunil Perera North North Centre 1 6200.0", texts(edit, R.id.recnoUpdateTextView,
                R.id.dateUpdateTextView) + " " + seasons.getSelectedItem() + " " + texts(edit, R.id.farmernumberUpdateText,
                R.id.nameUpdateTextView, R.id.areaUpdateTextView, R.id.centreUpdateTextView, R.id.totalUpdateTextView));
        assertEquals("FERT01 Urea 50kg bag 2 2500.00 5000.0", texts(edit, R.id.itemCodeUpdateText1, R.id.itemNameUpdateText1,
                R.id.unitUpdateText1, R.id.quantityUpdateText1, R.id.rateUpdateText1, R.id.valuesUpdateTextView1));
        seasons.setSelection(1);
        // Lets the season selection's listener run before the quantities change.
        shadowOf(Looper.getMainLooper()).idle();
        type(edit, R.id.quantityUpdateText2, "5");
        assertEquals("600.0", text(edit, R.id.valuesUpdateTextView2));
        // Changing a quantity recomputes its line value (120.00 × 5 = 600.0) and clears the total
        // until the next calculate.
        assertEquals("", text(edit, R.id.totalUpdateTextView));
        code(edit, R.id.itemCodeUpdateText3, "CHEM01", R.id.itemNameUpdateText3);
        type(edit, R.id.quantityUpdateText3, "2");
        click(edit, R.id.updateItemIssueCalculateButton);
        // 5000.0 + 600.0 + 850.00 × 2 = 7300.0.
        assertEquals("7300.0", text(edit, R.id.totalUpdateTextView));
        click(edit, R.id.updateItemIssueButton);
        IssueListActivity again = next(edit, IssueListActivity.class);
        assertEquals("Issue details successfully updated!", ShadowToast.getTextOfLatestToast());
        // The update opens the "added by me" list again, which still shows only super's issue.
        assertEquals(1, rows(again, R.id.issueListView).getCount());

        JSONObject stored = server.issues.get(0);
        assertEquals("2017/18 Maha 7300.0 super", stored.getString("season") + " " + stored.getString("total") + " "
                + stored.getString("username"));
        JSONArray lines = stored.getJSONArray("item");
        assertEquals(3, lines.length());
        assertEquals("SEED01 Seed paddy kg 5 120.00 600.0", line(lines.getJSONObject(1)));
        assertEquals("CHEM01 Weedicide 1l bottle 2 850.00 1700.0", line(lines.getJSONObject(2)));
    }

    @Test
    public void editFromTheDetailsIconShowsTheFifthLineResetsAndReopensTheSearchList() throws JSONException {
        farmer("1", "North Centre 1", "North");
        moreItems();
        issue("101", "super", "0", "FERT01", "2", "SEED01", "10", "CHEM01", "1", "SEED02", "3", "FREE01", "4");
        IssueListActivity list = search(issueMenu("super", "super123"), "101");
        IssueDetailsViewActivity details = details(list, rows(list, R.id.issueListView), 0);
        click(details, R.id.issueDetailEditImageView);
        EditIssueActivity edit = next(details, EditIssueActivity.class);
        // a free fifth line (rate and value zero) is still shown
        await(() -> text(edit, R.id.itemCodeUpdateText5).equals("FREE01"));
        // The typed 9 must be discarded by reset, which reopens the edit screen with the list
        // extras of its predecessor.
        type(edit, R.id.quantityUpdateText4, "9");
        click(edit, R.id.updateItemIssueResetButton);
        EditIssueActivity reset = next(edit, EditIssueActivity.class);
        assertTrue(edit.isFinishing());
        assertEquals("withLimit true", reset.getIntent().getStringExtra("list_token") + " "
                + reset.getIntent().getBooleanExtra("is_search_list", false));
        // The reloaded form holds the stored quantity 3 again, and the free fifth line too.
        await(() -> text(reset, R.id.quantityUpdateText4).equals("3") && text(reset, R.id.itemCodeUpdateText5).equals("FREE01"));
        type(reset, R.id.quantityUpdateText4, "2");
        // 300.00 × 2 = 600.0.
        assertEquals("600.0", text(reset, R.id.valuesUpdateTextView4));
        click(reset, R.id.updateItemIssueCalculateButton);
        // 7950.0 − 900.0 + 600.0 = 7650.0.
        assertEquals("7650.0", text(reset, R.id.totalUpdateTextView));
        click(reset, R.id.updateItemIssueButton);
        IssueListActivity again = next(reset, IssueListActivity.class);
        // Saving returns to the search list for receipt 101, and the details screen is finished as
        // well.
        assertEquals("101 true", again.getIntent().getStringExtra("Receipt_No") + " "
                + again.getIntent().getBooleanExtra("is_search_list", false));
        assertTrue(details.isFinishing() && reset.isFinishing());
        assertEquals(1, rows(again, R.id.issueListView).getCount());
        JSONArray lines = server.issues.get(0).getJSONArray("item");
        assertEquals("SEED02 Seed maize kg 2 300.00 600.0", line(lines.getJSONObject(3)));
        assertEquals("FREE01 Sample pack pack 4 0.00 0.0", line(lines.getJSONObject(4)));
    }

    @Test
    public void deleteFromARowOfMyListAndFromTheDetailsOfASearchAsksAndReopensThatList() throws JSONException {
        // Issues 11 and 12 are super's and 13 is exec's, so super's own list starts with 11.
        issue("11", "super", "0", "FERT01", "2", "SEED01", "10");
        issue("12", "super", "0", "CHEM01", "1", "SEED01", "2");
        issue("13", "exec", "0", "SEED01", "5", "FERT01", "1");
        Activity menu = issueMenu("super", "super123");
        click(menu, R.id.itemAddedByMeButton);
        IssueListActivity list = next(menu, IssueListActivity.class);
        ListView rows = rows(list, R.id.issueListView);
        press(rows, 0, R.id.rowDeleteButton);
        answer(list, "Yes/No Dialog", AlertDialog.BUTTON_NEGATIVE);
        // No deletes nothing and opens no screen.
        assertNull(shadowOf(list).getNextStartedActivity());
        press(rows, 0, R.id.rowDeleteButton);
        answer(list, "Yes/No Dialog", AlertDialog.BUTTON_POSITIVE);
        IssueListActivity again = next(list, IssueListActivity.class);
        assertTrue(list.isFinishing());
        rows = rows(again, R.id.issueListView);
        // After Yes, a fresh list holds only 12.
        assertEquals("1 Receipt No: 12", rows.getCount() + " " + text(rows.getChildAt(0), R.id.rowText1));

        // Search "1" from the same menu now matches 12 and 13, since 11 is gone.
        IssueListActivity found = search(menu, "1");
        IssueDetailsViewActivity details = details(found, rows(found, R.id.issueListView), 0);
        click(details, R.id.issuerDetailDeleteImageView);
        answer(details, "YES/NO Dialog", AlertDialog.BUTTON_POSITIVE);
        IssueListActivity last = next(details, IssueListActivity.class);
        // The reopened list keeps the search extras, so it shows only 13, and the store holds one
        // issue.
        assertEquals("1 true RequestFromSearch", last.getIntent().getStringExtra("Receipt_No") + " "
                + last.getIntent().getBooleanExtra("is_search_list", false) + " " + last.getIntent().getStringExtra("back_Button_Token"));
        assertTrue(found.isFinishing() && details.isFinishing());
        rows = rows(last, R.id.issueListView);
        assertEquals("1 Receipt No: 13", rows.getCount() + " " + text(rows.getChildAt(0), R.id.rowText1));
        assertEquals(1, server.issues.size());
    }

    @Test
    public void deleteFromTheDetailsOfTheLoadAllListReopensThatList() throws JSONException {
        for (int i = 100; i < 160; i++) {
            issue(String.valueOf(i), "super", "0", "FERT01", "1", "SEED01", "2");
        }
        IssueListActivity list = search(issueMenu("super", "super123"), "1");
        ListView rows = rows(list, R.id.issueListView);
        // Position 50 is the Load All footer.
        rows.getAdapter().getView(50, null, rows).performClick();
        IssueListLoadMoreActivity more = next(list, IssueListLoadMoreActivity.class);
        // Row 5 of the full list is receipt 105.
        IssueDetailsViewActivity details = details(more, rows(more, R.id.issueListLoadMoreView), 5);
        assertEquals("105", text(details, R.id.recnoViewTextView));
        click(details, R.id.issuerDetailDeleteImageView);
        answer(details, "YES/NO Dialog", AlertDialog.BUTTON_POSITIVE);
        // Deleting from details opened from the load-all list reopens that list with 59 issues.
        IssueListLoadMoreActivity again = next(details, IssueListLoadMoreActivity.class);
        assertTrue(more.isFinishing() && details.isFinishing());
        assertEquals(59, rows(again, R.id.issueListLoadMoreView).getCount());
        assertEquals(59, server.issues.size());
    }

    @Test
    public void deletingAnIssueThatIsGoneShowsTheServersMessage() throws JSONException {
        issue("1", "super", "0", "FERT01", "2", "SEED01", "10");
        IssueListActivity list = myList("super", "super123");
        ListView rows = rows(list, R.id.issueListView);
        // Emptying the store after the list is shown makes the delete target already gone on the
        // server.
        server.issues.clear();
        press(rows, 0, R.id.rowDeleteButton);
        answer(list, "Yes/No Dialog", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Issue not found", alert());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void editFromARowWithoutSeasonsAfterClosingTheDetailsSavesAndClosesTheEditScreen() throws JSONException {
        farmer("1", "North Centre 1", "North");
        issue("1", "super", "0", "FERT01", "2");
        IssueListActivity list = myList("super", "super123");
        ListView rows = rows(list, R.id.issueListView);
        press(rows, 0, R.id.rowViewButton);
        // The details screen is built through a controller so it can be backed out of and
        // destroyed before the edit starts from the same row.
        ActivityController<IssueDetailsViewActivity> details = Robolectric.buildActivity(IssueDetailsViewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        await(() -> !text(details.get(), R.id.itemCodeViewTextView1).isEmpty());
        details.get().onBackPressed();
        details.destroy();
        // The season list fails only for the edit screen; it must still select the issue's saved
        // season.
        server.failing.add("Season/season");
        press(rows, 0, R.id.rowEditButton);
        EditIssueActivity edit = next(list, EditIssueActivity.class);
        Spinner seasons = edit.findViewById(R.id.spUpdateIssueSeason);
        await(() -> text(edit, R.id.itemCodeUpdateText1).equals("FERT01") && seasons.getAdapter() != null);
        assertEquals("2017 Yala", seasons.getSelectedItem());
        type(edit, R.id.quantityUpdateText1, "3");
        click(edit, R.id.updateItemIssueCalculateButton);
        click(edit, R.id.updateItemIssueButton);
        next(edit, IssueListActivity.class);
        assertTrue(edit.isFinishing());
        // 2500.00 × 3 = 7500.0, saved with the season unchanged.
        assertEquals("2017 Yala 7500.0", server.issues.get(0).getString("season") + " " + server.issues.get(0).getString("total"));
    }

    @Test
    public void editPutsALookedUpItemInTheRowWhoseCodeChanged() throws JSONException {
        moreItems();
        issue("1", "super", "0", "FERT01", "2", "SEED01", "10", "CHEM01", "1");
        IssueListActivity list = myList("super", "super123");
        press(rows(list, R.id.issueListView), 0, R.id.rowEditButton);
        EditIssueActivity edit = next(list, EditIssueActivity.class);
        await(() -> text(edit, R.id.itemCodeUpdateText3).equals("CHEM01"));
        code(edit, R.id.itemCodeUpdateText1, "SEED02", R.id.itemNameUpdateText1);
        await(() -> text(edit, R.id.itemNameUpdateText1).equals("Seed maize"));
        assertEquals("300.00 600.0 Weedicide 1l", texts(edit, R.id.rateUpdateText1, R.id.valuesUpdateTextView1, R.id.itemNameUpdateText3));
        code(edit, R.id.itemCodeUpdateText2, "XX01", R.id.itemNameUpdateText2);
        assertEquals("Item not found", alert());
        assertEquals("Weedicide 1l", text(edit, R.id.itemNameUpdateText3) + text(edit, R.id.itemNameUpdateText2) + text(edit, R.id.rateUpdateText2));
        // a code already in row 1 is refused in row 3 while row 2 is empty
        code(edit, R.id.itemCodeUpdateText2, "", 0);
        code(edit, R.id.itemCodeUpdateText3, "SEED02", R.id.itemNameUpdateText3);
        assertEquals(strings(edit, R.string.item_code_same), alerts());
        assertEquals("", text(edit, R.id.itemNameUpdateText3));
        // and a row 1 code equal to row 2's
        code(edit, R.id.itemCodeUpdateText2, "FERT01", R.id.itemNameUpdateText2);
        code(edit, R.id.itemCodeUpdateText1, "FERT01", R.id.itemNameUpdateText1);
        assertEquals(strings(edit, R.string.item_code_same), alerts());
        assertEquals("", text(edit, R.id.itemNameUpdateText1));
    }

    // ---- helpers ----

    private void farmer(String number, String centre, String area) throws JSONException {
        // Only number, centre and area vary; the other details are the same for every farmer made
        // here.
        JSONObject f = new JSONObject().put("number", number).put("name", "Sunil").put("surname", "Perera")
                .put("address", "Main Street").put("telephone", "0771234567").put("gender", "Male").put("nic", "801234567V")
                .put("nationality", "Sri Lankan").put("acherage", "2").put("category", "A").put("bank", "Bank A")
                .put("branch", "Bank A Main").put("centre", centre).put("acno", "1001").put("acholder", "Sunil")
                .put("area", area);
        server.farmers.add(f);
    }

    // an issue as the stand-in keeps it, with lines of (code, quantity) priced from the stand-in's items
    private void issue(String recno, String user, String processed, String... lines) throws JSONException {
        // Each (code, quantity) pair is priced from server.items, so every code must be present
        // there; if a code appears more than once, the last match wins.
        JSONArray items = new JSONArray();
        double total = 0;
        for (int i = 0; i < lines.length; i += 2) {
            JSONObject item = null;
            for (JSONObject o : server.items) {
                if (o.getString("code").equals(lines[i])) item = o;
            }
            // E.g. ("FERT01", "2") gives 2500.00 × 2 = 5000.0; String.valueOf of the double gives
            // the same "5000.0" form the screens show.
            double val = Double.parseDouble(item.getString("rate")) * Double.parseDouble(lines[i + 1]);
            total += val;
            items.put(new JSONObject().put("item", lines[i]).put("desc", item.getString("name")).put("unit", item.getString("unit"))
                    .put("qty", lines[i + 1]).put("rate", item.getString("rate")).put("val", String.valueOf(val)));
        }
        // Date, season, farmer and centre are fixed, and the tests rely on them ("2018/01/05",
        // "2017 Yala", farmer 1 in North Centre 1).
        server.issues.add(new JSONObject().put("recno", recno).put("date", "2018/01/05")
                .put("season", "2017 Yala").put("farmerno", "1").put("name", "Sunil Perera").put("area", "North")
                .put("centre", "North Centre 1").put("total", String.valueOf(total)).put("username", user)
                .put("processed", processed).put("item", items));
    }

    /**
     * Resolves string ids on the activity so they can be compared with an alerts() result in
     * order.
     */
    private static List<String> strings(Activity activity, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(activity.getString(id));
        return out;
    }

    /**
     * Joins one stored line's fields in the order item, desc, unit, qty, rate, val, matching the
     * expected strings.
     */
    private static String line(JSONObject l) throws JSONException {
        return l.getString("item") + " " + l.getString("desc") + " " + l.getString("unit") + " " + l.getString("qty")
                + " " + l.getString("rate") + " " + l.getString("val");
    }

    /**
     * Signs in and opens the item issue menu from the dashboard.
     */
    private static Activity issueMenu(String user, String password) {
        Activity dashboard = login(user, password);
        click(dashboard, R.id.itemIssueButton);
        return next(dashboard, IssueActivity.class);
    }

    /**
     * Opens a new search from the menu each call, so one menu can serve several searches.
     */
    private static IssueListActivity search(Activity menu, String recno) {
        click(menu, R.id.searchIssueButton);
        SearchIssueActivity search = next(menu, SearchIssueActivity.class);
        type(search, R.id.IssueReceiptNoSearchEditText, recno);
        click(search, R.id.IssueReceiptNoSearchButton);
        return next(search, IssueListActivity.class);
    }

    /**
     * Opens the list of issues added by the signed-in user.
     */
    private static IssueListActivity myList(String user, String password) {
        Activity menu = issueMenu(user, password);
        click(menu, R.id.itemAddedByMeButton);
        return next(menu, IssueListActivity.class);
    }

    private static void notFound(Activity list) {
        // Waits until the list view is gone, then expects exactly one view showing the not-found
        // text.
        await(() -> list.findViewById(R.id.issueListView) == null);
        ArrayList<View> shown = new ArrayList<>();
        list.getWindow().getDecorView().findViewsWithText(shown, "No item issues found.", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    private void moreItems() throws JSONException {
        server.items.add(new JSONObject().put("code", "SEED02").put("name", "Seed maize").put("unit", "kg").put("rate", "300.00"));
        server.items.add(new JSONObject().put("code", "FREE01").put("name", "Sample pack").put("unit", "pack").put("rate", "0.00"));
    }

    /**
     * Opens the details of one row and waits until its first item code is filled.
     */
    private static IssueDetailsViewActivity details(Activity list, ListView rows, int row) {
        press(rows, row, R.id.rowViewButton);
        IssueDetailsViewActivity details = next(list, IssueDetailsViewActivity.class);
        await(() -> !text(details, R.id.itemCodeViewTextView1).isEmpty());
        return details;
    }

    // V or G for the edit and the delete icon
    private static String icons(Activity details) {
        // Edit icon letter first, then delete icon letter, e.g. "VG".
        return shown(details.findViewById(R.id.issueDetailEditImageView)) + shown(details.findViewById(R.id.issuerDetailDeleteImageView));
    }

    private static String rowIcons(ListView rows, int row) {
        // Uses the row's child view, so the row must be laid out and on screen.
        View view = rows.getChildAt(row);
        return shown(view.findViewById(R.id.rowEditButton)) + shown(view.findViewById(R.id.rowDeleteButton));
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "V" : "G";
    }

    private static AddIssueActivity addScreen(String user, String password) {
        Activity menu = issueMenu(user, password);
        click(menu, R.id.addIssueButton);
        AddIssueActivity add = next(menu, AddIssueActivity.class);
        // Returns only when both the proposed receipt number and the season list are in.
        Spinner seasons = add.findViewById(R.id.SPAddIssueSeason);
        await(() -> !text(add, R.id.recnoEditText).isEmpty() && seasons.getAdapter() != null);
        return add;
    }

    // types an item code and moves on to the next field, which looks the item up
    private static void code(Activity activity, int id, String code, int nameId) {
        EditText edit = activity.findViewById(id);
        edit.setText(code);
        // Calls the focus listener directly as if focus left the field, which starts the lookup.
        edit.getOnFocusChangeListener().onFocusChange(edit, false);
        // Waits until either the name is filled or an alert such as "Item not found" is showing.
        if (!code.isEmpty()) await(() -> !text(activity, nameId).isEmpty() || showing() != null);
    }

    private static AlertDialog showing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is itself an AlertDialog, so it is excluded explicitly; otherwise a
            // loading dialog would be taken for an alert.
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    // messages of the alerts showing now, each closed with OK
    private static List<String> alerts() {
        // Idles the main looper first so alerts already posted are on screen.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (AlertDialog d = showing(); d != null; d = showing()) {
            messages.add(shadowOf(d).getMessage().toString());
            // OK closes the alert; the idle below lets the next one, if any, show before the loop
            // checks again.
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return messages;
    }
}
