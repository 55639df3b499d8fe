/*
 * Robolectric tests for the crop collection screens: add, search, added-by-me lists, view, edit
 * and delete. They run against an in-memory server whose crops and farmers lists hold JSONObject
 * records. Each test seeds records through crop and farmer, drives activities through inherited
 * helpers (login, open, next, click, type, await), then checks what is shown on screen against
 * what is stored in server.crops.
 */
package com.app.pdfbs_v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.pdfbs_v2.activity.AddCropActivity;
import com.app.pdfbs_v2.activity.CropCollectionActivity;
import com.app.pdfbs_v2.activity.CropItemViewActivity;
import com.app.pdfbs_v2.activity.CropListActivity;
import com.app.pdfbs_v2.activity.CropListLoadMoreActivity;
import com.app.pdfbs_v2.activity.EditCropActivity;
import com.app.pdfbs_v2.activity.SearchCropActivity;
import com.app.pdfbs_v2.bean.AreaBean;
import com.app.pdfbs_v2.bean.CropItemBean;
import com.app.pdfbs_v2.bean.SeasonDataBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CropTest extends StandInTest {

    /**
     * Runs before each test. Farmer 1 belongs to the North area and farmer 2 to the South area,
     * which later tests fetch by number.
     */
    @Before
    public void seedFarmers() throws Exception {
        farmer("1", "Sam", "Perera", "North Centre 1", "North");
        farmer("2", "Nimal", "Silva", "South Centre 2", "South");
    }

    @Test
    public void dashboardButtonOpensCropCollection() {
        Activity collection = crops("exec");
        // Logged in as exec, the collection screen must show its add button.
        assertTrue(collection.findViewById(R.id.addCollectionButton).isShown());
    }

    @Test
    public void addCropStoresTheRecordAndShowsTheServersMessage() throws Exception {
        // A stored slip 7 makes the form offer slip 8, one above it.
        crop("7", "super");
        AddCropActivity add = open(crops("exec"), R.id.addCollectionButton, AddCropActivity.class);
        Spinner area = add.findViewById(R.id.areaSpinner);
        // The area spinner fills asynchronously, so wait until it holds its two entries before
        // asserting anything.
        await(() -> area.getAdapter() != null && area.getAdapter().getCount() == 2);
        assertEquals("8", text(add, R.id.slipNoAddTextView));
        // The date field defaults to today, formatted as yyyy/MM/dd.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(add, R.id.dateAddTextView));
        assertEquals(2, ((Spinner) add.findViewById(R.id.seasonSpinner)).getAdapter().getCount());

        type(add, R.id.farmerNoAddEditText, "2");
        click(add, R.id.getFarmerDetailsButton);
        // Fetching farmer 2 fills in the full name, "Nimal" plus "Silva".
        await(() -> text(add, R.id.framerNameAddTextView).equals("Nimal Silva"));
        assertEquals("South Centre 2", text(add, R.id.centerAddTextView));

        type(add, R.id.inAddEditText, "10");
        type(add, R.id.grade01AddEditText, "6");
        type(add, R.id.grade02AddEditText, "5");
        EditText grade2 = add.findViewById(R.id.grade02AddEditText);
        // Clearing grade 2 and inserting 5 at the cursor mimics real typing, so the form's text
        // watcher recalculates. Gross = 6 + 5 = 11.0.
        grade2.requestFocus();
        type(add, R.id.grade02AddEditText, ""); // the user clears grade 2 and types 5 again
        grade2.getText().insert(grade2.getSelectionStart(), "5");
        assertEquals("11.0", text(add, R.id.grossAddEditText));
        // The mismatch warning shows while the net (11.0) differs from the In weight (10).
        assertEquals(View.VISIBLE, add.findViewById(R.id.notEqualTextView).getVisibility());
        type(add, R.id.rejectAddEditText, "1");
        // Net = gross 11.0 minus reject 1 = 10.0, which now matches In weight 10, so the warning
        // is hidden.
        assertEquals("10.0", text(add, R.id.netAddEditText));
        assertEquals(View.GONE, add.findViewById(R.id.notEqualTextView).getVisibility());
        // Spinner position 1 is stored as id "2" for both season and area, as the expected record
        // below shows.
        select(add, R.id.seasonSpinner, 1);
        select(add, R.id.areaSpinner, 1);
        click(add, R.id.badRadioButton);
        click(add, R.id.addCropButton);

        // The alert text comes from the server's reply, and a successful add closes the form.
        assertEquals("Crop added", alert());
        assertTrue(add.isFinishing());
        // Index 1, because index 0 is the seeded slip 7. Untouched grades 3 to 6 are stored as
        // "0", only the first name is stored, and username is the logged-in user.
        JSONObject stored = server.crops.get(1);
        assertEquals("8 2 Nimal 2 2 South Centre 2 6 5 0 0 0 0 1 11.0 10.0 bad exec",
                values(stored, "slipno", "farmerno", "name", "season", "area", "centre", "g1", "g2", "g3", "g4", "g5", "g6",
                        "reject", "grosstot", "nettot", "quality", "username"));
        assertEquals(text(add, R.id.dateAddTextView), stored.getString("date"));
    }

    @Test
    public void addCropAlertsOnMissingInputShowsRefusalsAndResets() throws Exception {
        AddCropActivity add = open(crops("exec"), R.id.addCollectionButton, AddCropActivity.class);
        Spinner area = add.findViewById(R.id.areaSpinner);
        await(() -> area.getAdapter() != null);
        click(add, R.id.getFarmerDetailsButton);
        assertEquals(add.getString(R.string.farmer_no_empty), alert());
        click(add, R.id.addCropButton);
        assertEquals("Please enter farmer details", alert());
        type(add, R.id.farmerNoAddEditText, "99");
        click(add, R.id.getFarmerDetailsButton);
        // Looking up farmer 99 fails and leaves the name field empty.
        assertEquals("Farmer not found", alert());
        assertEquals("", text(add, R.id.framerNameAddTextView));

        type(add, R.id.farmerNoAddEditText, "1");
        click(add, R.id.getFarmerDetailsButton);
        await(() -> text(add, R.id.framerNameAddTextView).equals("Sam Perera"));
        // Changing the number after a successful fetch makes the fetched details stale, so
        // submitting asks for farmer details again.
        type(add, R.id.farmerNoAddEditText, "2");
        click(add, R.id.addCropButton);
        assertEquals("Please enter farmer details", alert());
        type(add, R.id.farmerNoAddEditText, "1");
        click(add, R.id.addCropButton);
        assertEquals("Please enter In weight", alert());
        type(add, R.id.inAddEditText, "4");
        click(add, R.id.addCropButton);
        assertEquals("Please calculate net weight", alert());
        // None of the refused submissions reached the server.
        assertTrue(server.crops.isEmpty());

        // Seeding slip 1 directly makes the form's slip 1 (taken from an empty store) a duplicate.
        // Grade 4 gives net 4.0, which matches In weight 4, so only the server can refuse.
        crop("1", "super");
        type(add, R.id.grade01AddEditText, "4");
        click(add, R.id.addCropButton);
        assertEquals("Slip number already exists", alert());
        // The only record is the seeded one, and the form stays open after the refusal.
        assertEquals(1, server.crops.size());
        assertFalse(add.isFinishing());

        // Reset starts a new AddCropActivity and closes the old one. The new form is empty and
        // offers slip 2, one above the stored slip 1.
        click(add, R.id.addCropResetButton);
        AddCropActivity again = next(add, AddCropActivity.class);
        assertTrue(add.isFinishing());
        assertEquals("", text(again, R.id.framerNameAddTextView) + text(again, R.id.grade01AddEditText));
        await(() -> text(again, R.id.slipNoAddTextView).equals("2"));
    }

    @Test
    public void searchShowsFiftyMatchesAndLoadMoreShowsAll() throws Exception {
        // Seeds slips 101 to 155 (55 records) with alternating owners, plus slip 200.
        for (int i = 101; i <= 155; i++) {
            crop(String.valueOf(i), i % 2 == 0 ? "super" : "exec");
        }
        crop("200", "exec");
        SearchCropActivity search = open(crops("super"), R.id.searchCollectionButton, SearchCropActivity.class);
        click(search, R.id.cropSearchButton);
        // Searching with an empty box alerts and opens no list.
        assertEquals(search.getString(R.string.receipt_no_empty), alert());
        assertNull(shadowOf(search).getNextStartedActivity());

        // Search text "1" matches all 55 slips from 101 to 155 whoever added them, but not 200.
        // The first page shows 50, and load more shows all 55.
        type(search, R.id.cropSearchEditText, "1");
        click(search, R.id.cropSearchButton);
        CropListActivity list = next(search, CropListActivity.class);
        List<String> shown = slips(list, R.id.cropItemListView);
        assertEquals(50, shown.size());
        click(list, R.id.loadMoreButtonClick);
        CropListLoadMoreActivity more = next(list, CropListLoadMoreActivity.class);
        shown = slips(more, R.id.cropItemMoreListView);
        assertEquals(55, shown.size());
        assertFalse(shown.contains("200"));
    }

    @Test
    public void addedByMeListsOnlyTheUsersRecords() throws Exception {
        List<String> mine = new ArrayList<>();
        // Every tenth slip (10, 20, 30, 40, 50) belongs to super, so exec owns 55 − 5 = 50 slips.
        for (int i = 1; i <= 55; i++) {
            crop(String.valueOf(i), i % 10 == 0 ? "super" : "exec");
            if (i % 10 != 0) mine.add(String.valueOf(i));
        }
        CropListActivity list = open(crops("exec"), R.id.cropAddedByMeButton, CropListActivity.class);
        List<String> shown = slips(list, R.id.cropItemListView);
        // The first page holds up to 50, in stored order. Here it already equals exec's full list,
        // and load more shows the same 50.
        assertEquals(mine.subList(0, 50), shown);
        click(list, R.id.loadMoreButtonClick);
        CropListLoadMoreActivity more = next(list, CropListLoadMoreActivity.class);
        assertEquals(mine, slips(more, R.id.cropItemMoreListView));
    }

    @Test
    public void viewShowsEveryFieldOfTheRecord() throws Exception {
        crop("5", "super");
        SearchCropActivity search = open(crops("exec"), R.id.searchCollectionButton, SearchCropActivity.class);
        type(search, R.id.cropSearchEditText, "5");
        click(search, R.id.cropSearchButton);
        CropListActivity list = next(search, CropListActivity.class);
        press(rows(list, R.id.cropItemListView), 0, R.id.rowViewButton);
        CropItemViewActivity view = next(list, CropItemViewActivity.class);
        assertEquals("5 2017/05/01 good 2 Nimal South South Centre 2 1 2 3 4 5 6 1 21.0 20.0", texts(view, R.id.slipNoViewTextView,
                R.id.cropDateViewTextView, R.id.cropQualityViewTextView, R.id.cropFramerNoViewTextView, R.id.cropFarmerNameTextView,
                R.id.cropAreaViewTextView, R.id.cropCenterViewTextView, R.id.viewG1TextView, R.id.viewG2TextView, R.id.viewG3TextView,
                R.id.viewG4TextView, R.id.viewG5TextView, R.id.viewG6TextView, R.id.viewRejTextView, R.id.viewGrossTextView,
                R.id.viewNetTextView));
    }

    @Test
    public void editFillsTheFormAndUpdateStoresTheChange() throws Exception {
        crop("5", "super");
        crop("6", "exec");
        // Only slip 6 was added by exec, so it is the single row.
        CropListActivity list = open(crops("exec"), R.id.cropAddedByMeButton, CropListActivity.class);
        assertEquals(Arrays.asList("6"), slips(list, R.id.cropItemListView));
        press(rows(list, R.id.cropItemListView), 0, R.id.rowEditButton);
        EditCropActivity edit = next(list, EditCropActivity.class);
        Spinner season = edit.findViewById(R.id.seasonEditSpinner), area = edit.findViewById(R.id.areaEditSpinner);
        await(() -> area.getAdapter() != null);
        // The edit form is filled from the record. Season id 2 and area id 2 are selected in the
        // spinners by their names, and quality "good" checks its radio button.
        assertEquals("6 2017/05/01 2 Nimal South Centre 2 1 6 1 21.0 20.0", texts(edit, R.id.slipNoEditTextView,
                R.id.dateEditTextView, R.id.farmerNoEditEditText, R.id.framerNameEditTextView, R.id.centerEditTextView,
                R.id.grade01EditEditText, R.id.grade06EditEditText, R.id.rejectEditEditText, R.id.grossEditEditText,
                R.id.netEditEditText));
        assertEquals("2017/18 Maha", ((SeasonDataBean) season.getSelectedItem()).getName());
        assertEquals("South", ((AreaBean) area.getSelectedItem()).getName());
        assertTrue(((RadioButton) edit.findViewById(R.id.goodRadioButton)).isChecked());

        select(edit, R.id.seasonEditSpinner, 0);
        // Changing grade 1 from 1 to 3 gives gross 3+2+3+4+5+6 = 23.0, and net = 23.0 − reject 1 =
        // 22.0.
        type(edit, R.id.grade01EditEditText, "3");
        assertEquals("22.0", text(edit, R.id.netEditEditText));
        // In weight 22 matches the net, so the update passes the form checks.
        type(edit, R.id.inEditEditText, "22");
        click(edit, R.id.updateCropButton);
        assertEquals("Crop updated", alert());
        assertTrue(edit.isFinishing());
        // Slip 6 is still at index 1 after slip 5. Season position 0 is stored as id "1", and the
        // owner is still exec.
        JSONObject stored = server.crops.get(1);
        assertEquals("6 1 2 3 23.0 22.0 good exec",
                values(stored, "slipno", "season", "area", "g1", "grosstot", "nettot", "quality", "username"));
    }

    @Test
    public void editAlertsOnFarmerAndWeightAndShowsTheServersRefusal() throws Exception {
        crop("6", "exec");
        CropListActivity list = open(crops("exec"), R.id.cropAddedByMeButton, CropListActivity.class);
        press(rows(list, R.id.cropItemListView), 0, R.id.rowEditButton);
        EditCropActivity edit = next(list, EditCropActivity.class);
        Spinner area = edit.findViewById(R.id.areaEditSpinner);
        await(() -> area.getAdapter() != null);
        type(edit, R.id.farmerNoEditEditText, "");
        click(edit, R.id.getFarmerDetailsButton);
        assertEquals(edit.getString(R.string.farmer_no_empty), alert());
        type(edit, R.id.farmerNoEditEditText, "99");
        click(edit, R.id.getFarmerDetailsButton);
        assertEquals("Farmer not found", alert());
        assertEquals("", text(edit, R.id.framerNameEditTextView));
        click(edit, R.id.updateCropButton);
        assertEquals("Please enter farmer details", alert());

        type(edit, R.id.farmerNoEditEditText, "1");
        click(edit, R.id.getFarmerDetailsButton);
        await(() -> text(edit, R.id.framerNameEditTextView).equals("Sam Perera"));
        click(edit, R.id.updateCropButton);
        // The edit form leaves In weight empty even though net is filled, so it must be typed
        // again.
        assertEquals("Please enter In weight", alert());
        type(edit, R.id.inEditEditText, "20");
        type(edit, R.id.farmerNoEditEditText, "2");
        click(edit, R.id.updateCropButton);
        assertEquals("Please enter farmer details", alert());
        type(edit, R.id.farmerNoEditEditText, "1");
        // Emptying the store makes the server refuse. The alert shows its message and the form
        // stays open.
        server.crops.clear();
        click(edit, R.id.updateCropButton);
        assertEquals("Crop not found", alert());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void deleteAsksAndYesRemovesTheRecord() throws Exception {
        crop("5", "exec");
        crop("6", "exec");
        CropListActivity list = open(crops("exec"), R.id.cropAddedByMeButton, CropListActivity.class);
        press(rows(list, R.id.cropItemListView), 0, R.id.rowDeleteButton);
        // Answering No leaves both records stored.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, server.crops.size());

        press(rows(list, R.id.cropItemListView), 0, R.id.rowDeleteButton);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Answering Yes removes the first row (slip 5) and refreshes the list to show only slip 6.
        assertEquals("Deleted", alert());
        assertEquals(Arrays.asList("6"), slips(list, R.id.cropItemListView));
        assertEquals(1, server.crops.size());
        assertEquals("6", server.crops.get(0).getString("slipno"));
    }

    /**
     * Logs in with the password user + "123", opens crop collection from the dashboard, and
     * returns that screen.
     */
    private static Activity crops(String user) {
        Activity dashboard = login(user, user + "123");
        click(dashboard, R.id.cropCollectionButton);
        return next(dashboard, CropCollectionActivity.class);
    }

    /**
     * Idling the main looper lets the spinner's selection listener run before the test continues.
     */
    private static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // waits for the list and returns the slip numbers it shows
    private static List<String> slips(Activity activity, int listId) {
        // rows is expected to wait until the list is filled; each row's bean gives its slip
        // number.
        ListView listView = rows(activity, listId);
        List<String> slips = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            slips.add(((CropItemBean) listView.getAdapter().getItem(i)).getSlipno());
        }
        return slips;
    }

    // answers the support "Do you want to delete this?" dialog
    private static void confirm(int button) {
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof AlertDialog && latest.isShowing());
        assertEquals("Do you want to delete this?", ((TextView) latest.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) latest).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the values of the keys with single spaces; optString gives "" for a missing key.
     */
    private static String values(JSONObject o, String... keys) {
        StringBuilder s = new StringBuilder();
        for (String k : keys) s.append(s.length() == 0 ? "" : " ").append(o.optString(k));
        return s.toString();
    }

    /**
     * Puts "" in all the farmer fields not under test, then adds the identity fields.
     * JSONObject.put returns the same object, which allows the chain.
     */
    private void farmer(String number, String name, String surname, String centre, String area) throws Exception {
        JSONObject f = new JSONObject();
        for (String k : new String[]{"address", "telephone", "gender", "nic", "nationality", "acherage", "category", "bank", "branch", "acno", "acholder"}) {
            f.put(k, "");
        }
        server.farmers.add(f.put("number", number).put("name", name).put("surname", surname).put("centre", centre).put("area", area));
    }

    // a record for farmer 2 in season 2 (2017/18 Maha), area 2 (South)
    private void crop(String slipno, String user) throws Exception {
        server.crops.add(new JSONObject().put("id", "c" + slipno).put("slipno", slipno).put("farmerno", "2").put("name", "Nimal")
                .put("season", "2").put("area", "2").put("centre", "South Centre 2").put("date", "2017/05/01")
                .put("g1", "1").put("g2", "2").put("g3", "3").put("g4", "4").put("g5", "5").put("g6", "6").put("reject", "1")
                .put("grosstot", "21.0").put("nettot", "20.0").put("quality", "good").put("username", user));
    }
}
