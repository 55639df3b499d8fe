/*
 * Robolectric tests drive the farmer screens (add, search, result list, load-all list, details,
 * edit and delete) from login, and check what each screen shows and what ends up in
 * server.farmers. Before each test seedTwoFarmers stores farmers 1001 (Nimal) and 1002 (Kamal), so
 * the add screen is expected to propose 1003 and a number search for "100" matches both. A request
 * is made to fail by adding its path to server.failing before the screen sends it. The addScreen
 * and choose helpers wait for the asynchronous spinner lists before a test touches them, so the
 * outcome does not depend on when those answers arrive.
 */
package com.app.pdfbs_v2;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.app.pdfbs_v2.activity.AddFarmerActivity;
import com.app.pdfbs_v2.activity.EditFarmerActivity;
import com.app.pdfbs_v2.activity.FarmerActivity;
import com.app.pdfbs_v2.activity.FarmerDetailsViewActivity;
import com.app.pdfbs_v2.activity.FarmerListActivity;
import com.app.pdfbs_v2.activity.FarmerListLoadMoreActivity;
import com.app.pdfbs_v2.activity.SearchFarmerActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FarmerTest extends StandInTest {

    /**
     * Runs before every test, so server.farmers always starts with 1001 at index 0 and 1002 at
     * index 1; later tests index into the list by that order.
     */
    @Before
    public void seedTwoFarmers() throws JSONException {
        seed("1001", "Nimal", "801V");
        seed("1002", "Kamal", "802V");
    }

    @Test
    public void addFarmerStoresAllFieldsAndStartsTheFormAgain() {
        // Fills every field of the form, so the stored record can be checked field by field
        // against the expected pairs below.
        AddFarmerActivity add = addScreen();
        type(add, R.id.EDaddFarmerName, "Sunil");
        type(add, R.id.EDaddFarmerSurname, "Silva");
        type(add, R.id.EDaddFarmerAddress, "Lake Road");
        type(add, R.id.EDaddFarmerTelephone, "0711111111");
        click(add, R.id.radioButtonFemale);
        type(add, R.id.EDaddFarmerNic, "850V");
        spinner(add, R.id.SPaddFarmerNationality).setSelection(1);
        type(add, R.id.EDaddFarmerAcherage, "3");
        type(add, R.id.EDaddFarmerCategory, "B");
        // Bank position 1 and then branch position 2, and area position 2 and then centre position
        // 1, give the bank, branch, area and centre values expected in the stored record.
        choose(add, R.id.SPaddFarmerBank, 1, R.id.SPaddFarmerBranch);
        spinner(add, R.id.SPaddFarmerBranch).setSelection(2);
        choose(add, R.id.SPaddFarmerArea, 2, R.id.SPaddFarmerCentre);
        spinner(add, R.id.SPaddFarmerCentre).setSelection(1);
        type(add, R.id.EDaddFarmerAccNumber, "AC9");
        type(add, R.id.EDaddFarmerAccHolder, "Sunil Silva");
        click(add, R.id.addFarmerSubmitButton);

        // A successful submit restarts the add screen, and the new one should propose 1004 because
        // 1003 is now stored.
        AddFarmerActivity again = next(add, AddFarmerActivity.class);
        assertEquals("Farmer added Successfully!", ShadowToast.getTextOfLatestToast());
        await(() -> text(again, R.id.EDaddFarmerNumber).equals("1004"));
        // Index 2 because the two seeded farmers come first.
        JSONObject f = server.farmers.get(2);
        // Alternating key and value pairs; the loop below steps by two and passes the key as the
        // assertion message, so a failure names the field.
        String[] expected = {"number", "1003", "name", "Sunil", "surname", "Silva", "address", "Lake Road",
                "telephone", "0711111111", "gender", "female", "nic", "850V", "nationality", "Indian", "acherage", "3",
                "category", "B", "bank", "Bank A", "branch", "Bank A City", "area", "South", "centre", "South Centre 1",
                "acno", "AC9", "acholder", "Sunil Silva"};
        for (int i = 0; i < expected.length; i += 2) {
            // optString returns "" for an absent key, so a missing field shows up as a value
            // mismatch and not as a JSONException.
            assertEquals(expected[i], expected[i + 1], f.optString(expected[i]));
        }
    }

    @Test
    public void addFarmerAlertsOnEachMissingFieldAndShowsTheServersMessageForATakenNumber() {
        // Each submit returns the alert it raised; filling one more field before each submit shows
        // the order of the checks: number, name, surname, acreage, bank, branch, area, centre.
        AddFarmerActivity add = addScreen();
        type(add, R.id.EDaddFarmerNumber, "");
        assertEquals(add.getString(R.string.number_empty), submit(add));
        type(add, R.id.EDaddFarmerNumber, "1001");
        assertEquals(add.getString(R.string.name2_empty), submit(add));
        type(add, R.id.EDaddFarmerName, "Sunil");
        assertEquals(add.getString(R.string.surname_empty), submit(add));
        type(add, R.id.EDaddFarmerSurname, "Silva");
        assertEquals(add.getString(R.string.acherage_empty), submit(add));
        type(add, R.id.EDaddFarmerAcherage, "3");
        assertEquals(add.getString(R.string.bank_empty), submit(add));
        choose(add, R.id.SPaddFarmerBank, 1, R.id.SPaddFarmerBranch);
        assertEquals(add.getString(R.string.branch_empty), submit(add));
        spinner(add, R.id.SPaddFarmerBranch).setSelection(1);
        assertEquals(add.getString(R.string.area_empty), submit(add));
        choose(add, R.id.SPaddFarmerArea, 1, R.id.SPaddFarmerCentre);
        assertEquals(add.getString(R.string.centre2_empty), submit(add));
        // Nothing is stored while a required field is still missing.
        assertEquals(2, server.farmers.size());
        spinner(add, R.id.SPaddFarmerCentre).setSelection(1);
        // Every field is now filled, but 1001 belongs to a seeded farmer, so the server's refusal
        // message is shown and the list stays at two.
        assertEquals("Farmer number already exists", submit(add));
        assertEquals(2, server.farmers.size());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void addFarmerSubmittedBeforeTheListsCameAsksForABank() {
        // Opens the add screen without addScreen's waits and submits at once, before the bank list
        // has arrived; the bank check must still raise its alert.
        FarmerActivity farmer = open(login("exec", "exec123"), R.id.farmerButton, FarmerActivity.class);
        AddFarmerActivity add = open(farmer, R.id.addFarmerButton, AddFarmerActivity.class);
        type(add, R.id.EDaddFarmerNumber, "1003");
        type(add, R.id.EDaddFarmerName, "Sunil");
        type(add, R.id.EDaddFarmerSurname, "Silva");
        type(add, R.id.EDaddFarmerAcherage, "3");
        assertEquals(add.getString(R.string.bank_empty), submit(add));
    }

    @Test
    public void addFarmerTellsOfAFailedCentreListAndOffersNoCentresOfTheAreaBefore() {
        AddFarmerActivity add = addScreen();
        // Loads the centres of area 1 first, so the check below shows that they are not kept once
        // the list for area 2 fails.
        choose(add, R.id.SPaddFarmerArea, 1, R.id.SPaddFarmerCentre);
        server.failing.add("Centre/getcentrelistbyarea");
        // The two-argument setSelection avoids the extra immediate listener call described at
        // choose.
        spinner(add, R.id.SPaddFarmerArea).setSelection(2, false);
        assertEquals(add.getString(R.string.exception), alert());
        // A single entry remains, so none of area 1's centres are on offer any more.
        assertEquals(1, spinner(add, R.id.SPaddFarmerCentre).getCount());
    }

    @Test
    public void searchShowsFiftyMatchesAndLoadAllShowsEveryMatch() throws JSONException {
        // Adds 53 farmers named Sunil with distinct NICs ("900V" to "9052V"); the seeded Nimal and
        // Kamal do not match the name "Sunil", so exactly 53 match.
        for (int i = 0; i < 53; i++) {
            seed(String.valueOf(2000 + i), "Sunil", "90" + i + "V");
        }
        FarmerListActivity list = list(searchScreen(), "", "Sunil", "");
        ListView rows = rows(list, R.id.farmerListView);
        assertEquals(1, rows.getFooterViewsCount());
        // 50 rows plus the footer; the footer at adapter position 50 is the Load All button.
        assertEquals(51, rows.getAdapter().getCount());
        Button loadAll = (Button) rows.getAdapter().getView(50, null, rows);
        assertEquals("Load All", loadAll.getText().toString());
        loadAll.performClick();
        FarmerListLoadMoreActivity more = next(list, FarmerListLoadMoreActivity.class);
        // The load-all list fills asynchronously, so the test waits for its adapter before
        // counting.
        await(() -> ((ListView) more.findViewById(R.id.farmerLoadMoreListView)).getAdapter());
        assertEquals(53, rows(more, R.id.farmerLoadMoreListView).getAdapter().getCount());
    }

    @Test
    public void searchMatchesOnEveryFieldGivenAndTellsNoMatchAndEmptyFieldsApart() {
        SearchFarmerActivity search = searchScreen();
        // "mal" matches both Nimal and Kamal, but NIC "802" matches only Kamal's 802V; one row
        // means that every field given must match.
        ListView rows = rows(list(search, "", "mal", "802"), R.id.farmerListView);
        assertEquals(1, rows.getCount());
        assertEquals("Farmer No: 1002", text(rows.getChildAt(0), R.id.rowText1));

        FarmerListActivity none = list(search, "9999", "", "");
        // A search with no match leaves the result screen without its list view.
        await(() -> none.findViewById(R.id.farmerListView) == null);

        // The previous search already cleared name and NIC, so clearing the number leaves all
        // three fields empty, which raises an alert and opens no list.
        type(search, R.id.farmerIdSearchEditText, "");
        click(search, R.id.farmerSearchButton);
        assertEquals(search.getString(R.string.farmer_field_empty), alert());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void viewShowsAllSixteenFieldsAndItsEditIconOpensTheFilledForm() {
        // NIC "802" selects farmer 1002, whose seeded values are listed below in the same order as
        // the view ids.
        FarmerListActivity list = list(searchScreen(), "", "", "802");
        press(rows(list, R.id.farmerListView), 0, R.id.rowViewButton);
        FarmerDetailsViewActivity details = next(list, FarmerDetailsViewActivity.class);
        int[] ids = {R.id.farmerNumbetViewTextView, R.id.farmerNameViewTextView, R.id.farmerSurnameViewTextView,
                R.id.farmerAddressViewTextView, R.id.farmerTelephoneViewTextView, R.id.farmerGenderViewTextView,
                R.id.farmerNicViewTextView, R.id.farmerNationalityViewTextView, R.id.farmerAcherageViewTextView,
                R.id.farmerCategoryViewTextView, R.id.farmerBankViewTextView, R.id.farmerBranchViewTextView,
                R.id.farmerAreaViewTextView, R.id.farmerCenterViewTextView, R.id.farmerAccNumberViewTextView,
                R.id.farmerAccHolderViewTextView};
        String[] values = {"1002", "Kamal", "Perera", "Main Road", "0771234567", "female", "802V", "Indian", "2.5",
                "A", "Bank B", "Bank B City", "South", "South Centre 2", "AC1002", "Kamal Perera"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(details, ids[i]));
        }
        // The edit icon opens the edit form already holding this farmer's number.
        click(details, R.id.farmerDetailEditImageView);
        EditFarmerActivity edit = next(details, EditFarmerActivity.class);
        assertEquals("1002", text(edit, R.id.EDnumber));
    }

    @Test
    public void editShowsTheSavedChoicesFirstAndUpdateOpensTheListWithTheChange() throws JSONException {
        // Number 1001 matches only Nimal; his spinners should start on the seeded bank, branch,
        // area and centre.
        FarmerListActivity list = list(searchScreen(), "1001", "", "");
        press(rows(list, R.id.farmerListView), 0, R.id.rowEditButton);
        EditFarmerActivity edit = next(list, EditFarmerActivity.class);
        int[] spinners = {R.id.SPbank, R.id.SPbranch, R.id.SParea, R.id.SPcentre};
        String[] saved = {"Bank B", "Bank B City", "South", "South Centre 2"};
        for (int i = 0; i < spinners.length; i++) {
            int id = spinners[i];
            // Each spinner's list arrives on its own, so each one is awaited before its selection
            // is read.
            await(() -> spinner(edit, id).getAdapter());
            assertEquals(saved[i], spinner(edit, id).getSelectedItem());
        }
        // The seeded gender is "female", so the female radio button should be checked.
        assertEquals(R.id.radioButtonFemale, ((RadioGroup) edit.findViewById(R.id.radioMaleFemaleEdit)).getCheckedRadioButtonId());
        type(edit, R.id.EDsurname, "Fernando");
        click(edit, R.id.editFarmerReSubmitButton);

        // A successful update opens the result list again, which shows the new surname.
        FarmerListActivity again = next(edit, FarmerListActivity.class);
        assertEquals("Farmer details successfully updated!", ShadowToast.getTextOfLatestToast());
        assertEquals("Nimal Fernando", text(rows(again, R.id.farmerListView).getChildAt(0), R.id.rowText2));
        JSONObject f = server.farmers.get(0);
        // Only the surname changed; branch, centre and area keep their seeded values.
        assertEquals("Fernando|Bank B City|South Centre 2|South", f.getString("surname") + "|" + f.getString("branch")
                + "|" + f.getString("centre") + "|" + f.getString("area"));
    }

    @Test
    public void editTellsOfFailedListsKeepsTheSavedBankAndAsksForACentreWhenNoneIsOffered() {
        // The bank list fails from the start; the screen reports it and yet keeps the saved bank
        // selected.
        server.failing.add("Bank/getbanklist");
        FarmerListActivity list = list(searchScreen(), "1001", "", "");
        press(rows(list, R.id.farmerListView), 0, R.id.rowEditButton);
        EditFarmerActivity edit = next(list, EditFarmerActivity.class);
        assertEquals(edit.getString(R.string.exception), alert());
        for (int id : new int[]{R.id.SPbank, R.id.SPbranch, R.id.SParea, R.id.SPcentre}) {
            await(() -> spinner(edit, id).getAdapter());
        }
        assertEquals("Bank B", spinner(edit, R.id.SPbank).getSelectedItem());
        // Failing the centre list and then changing the area leaves no centre to offer, so the
        // resubmit must stop at the centre check.
        server.failing.add("Centre/getcentrelistbyarea");
        spinner(edit, R.id.SParea).setSelection(1, false);
        assertEquals(edit.getString(R.string.exception), alert());
        assertEquals(0, spinner(edit, R.id.SPcentre).getCount());
        click(edit, R.id.editFarmerReSubmitButton);
        assertEquals(edit.getString(R.string.centre2_empty), alert());
    }

    @Test
    public void deleteFromARowAsksAndRemovesOnlyOnYes() {
        // "100" matches both farmers; row 1 is 1002. The No answer keeps both and opens nothing,
        // and the Yes answer deletes and opens a fresh list.
        FarmerListActivity list = list(searchScreen(), "100", "", "");
        press(rows(list, R.id.farmerListView), 1, R.id.rowDeleteButton);
        answer(list, "Yes/No Dialog", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, server.farmers.size());
        assertNull(shadowOf(list).getNextStartedActivity());

        press(rows(list, R.id.farmerListView), 1, R.id.rowDeleteButton);
        answer(list, "Yes/No Dialog", AlertDialog.BUTTON_POSITIVE);
        FarmerListActivity again = next(list, FarmerListActivity.class);
        ListView rows = rows(again, R.id.farmerListView);
        assertEquals(1, rows.getCount());
        assertEquals("Farmer No: 1001", text(rows.getChildAt(0), R.id.rowText1));
        assertEquals(1, server.farmers.size());
    }

    @Test
    public void deleteIconOnTheDetailsScreenRemovesTheFarmerAndOpensTheList() {
        // Row 0 is 1001; deleting it from the details screen leaves only 1002 in the reopened
        // list.
        FarmerListActivity list = list(searchScreen(), "100", "", "");
        press(rows(list, R.id.farmerListView), 0, R.id.rowViewButton);
        FarmerDetailsViewActivity details = next(list, FarmerDetailsViewActivity.class);
        click(details, R.id.farmerDetailDeleteImageView);
        answer(details, "Yes/No Dialog", AlertDialog.BUTTON_POSITIVE);
        ListView rows = rows(next(details, FarmerListActivity.class), R.id.farmerListView);
        assertEquals(1, rows.getCount());
        assertEquals("Farmer No: 1002", text(rows.getChildAt(0), R.id.rowText1));
    }

    /**
     * Every seeded farmer shares the same details except number, name and NIC; seed("1002",
     * "Kamal", "802V") gives account AC1002 held by "Kamal Perera", as the details test expects.
     */
    private void seed(String number, String name, String nic) throws JSONException {
        server.farmers.add(new JSONObject().put("number", number).put("name", name).put("surname", "Perera")
                .put("address", "Main Road").put("telephone", "0771234567").put("gender", "female").put("nic", nic)
                .put("nationality", "Indian").put("acherage", "2.5").put("category", "A").put("bank", "Bank B")
                .put("branch", "Bank B City").put("area", "South").put("centre", "South Centre 2")
                .put("acno", "AC" + number).put("acholder", name + " Perera"));
    }

    /**
     * Signs in as exec and goes from the farmer menu to the search screen.
     */
    private static SearchFarmerActivity searchScreen() {
        FarmerActivity farmer = open(login("exec", "exec123"), R.id.farmerButton, FarmerActivity.class);
        return open(farmer, R.id.searchFarmerButton, SearchFarmerActivity.class);
    }

    // Opens the add screen once the next number, banks, areas and the first (empty) branch and centre lists are in.
    private static AddFarmerActivity addScreen() {
        FarmerActivity farmer = open(login("exec", "exec123"), R.id.farmerButton, FarmerActivity.class);
        AddFarmerActivity add = open(farmer, R.id.addFarmerButton, AddFarmerActivity.class);
        // The proposed number arrives asynchronously; 1003 follows from the two seeded farmers.
        await(() -> text(add, R.id.EDaddFarmerNumber).equals("1003"));
        // Advances the main looper clock by 1.5 seconds, so main-thread work posted with a delay
        // up to then runs before the spinner adapters are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (int id : new int[]{R.id.SPaddFarmerBank, R.id.SPaddFarmerArea, R.id.SPaddFarmerBranch, R.id.SPaddFarmerCentre}) {
            await(() -> spinner(add, id).getAdapter());
        }
        return add;
    }

    /**
     * Types all three fields every time, so passing "" clears what an earlier search left on the
     * same screen.
     */
    private static FarmerListActivity list(SearchFarmerActivity search, String number, String name, String nic) {
        type(search, R.id.farmerIdSearchEditText, number);
        type(search, R.id.farmerNameSearchEditText, name);
        type(search, R.id.farmerNICSearchEditText, nic);
        click(search, R.id.farmerSearchButton);
        return next(search, FarmerListActivity.class);
    }

    private static Spinner spinner(Activity activity, int id) {
        return (Spinner) activity.findViewById(id);
    }

    // Picks an entry and waits until the spinner it fills holds the branches of that bank (centres of that area).
    // setSelection(int) would also call the listener at once under Robolectric, sending a second request whose
    // late answer empties the choice made after it; (int, false) reports the pick once, from layout, as a device does.
    private static void choose(Activity activity, int id, int position, int filled) {
        // Reads the entry text before selecting it; the filled list's second entry must start with
        // it, e.g. a branch of "Bank A" such as "Bank A City". getCount() > 1 ensures the list
        // holds more than its first entry.
        String chosen = spinner(activity, id).getItemAtPosition(position).toString();
        spinner(activity, id).setSelection(position, false);
        await(() -> spinner(activity, filled).getCount() > 1
                && spinner(activity, filled).getItemAtPosition(1).toString().startsWith(chosen));
    }

    /**
     * Clicks the add form's submit button and returns the message of the alert that it raises.
     */
    private static String submit(Activity add) {
        click(add, R.id.addFarmerSubmitButton);
        return alert();
    }
}
