/*
 * Robolectric tests of the login flow: valid and invalid credentials, empty-field alerts, the
 * session saved in Settings, reopening after login, the profile screen and sign-out. Each test
 * drives real activities through superclass helpers, then checks which activity was started and
 * what Settings reads back. Tests that need a session begin with login, and the activity it
 * returns is the one they act on.
 */
package com.app.pdfbs_v2;

import android.app.Activity;
import android.view.MenuItem;

import com.app.pdfbs_v2.activity.DashBoardActivity;
import com.app.pdfbs_v2.activity.MainActivity;
import com.app.pdfbs_v2.activity.MyProfileActivity;
import com.app.pdfbs_v2.utils.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends StandInTest {

    @Test
    public void logInSavesTheSessionAndOpensTheDashboardOnce() {
        MainActivity main = submitLogin("super", "super123");
        next(main, DashBoardActivity.class);
        // Since getNextStartedActivity removes each intent it returns, null here after next means
        // no second activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
        Settings settings = new Settings(main);
        assertEquals("super", settings.getUserName());
        assertEquals("Supervisor", settings.getUserType());
        // Only non-emptiness is checked, so the test does not depend on the token's exact value.
        assertFalse(settings.getToken().isEmpty());
        assertTrue(settings.isLaunched());
    }

    @Test
    public void emptyFieldsAlertAndSendNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.loginButton);
        // With both fields empty the user name alert comes first; the password alert appears only
        // once a name is typed.
        assertEquals(main.getString(R.string.user_name_empty), alert());
        type(main, R.id.userNameEditText, "super");
        click(main, R.id.loginButton);
        assertEquals(main.getString(R.string.password_empty), alert());
        // An empty token shows that no session was saved.
        assertEquals("", new Settings(main).getToken());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        MainActivity main = submitLogin("super", "wrong");
        // The message is compared word for word, so any change to its text breaks this test.
        assertEquals("Invalid user name or password", alert());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aNewStartAfterLoginGoesStraightToTheDashboard() {
        login("exec", "exec123");
        // A fresh MainActivity built after login should forward to the dashboard without any
        // input.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(again, DashBoardActivity.class);
    }

    @Test
    public void myProfileShowsTheSavedUser() {
        Activity dashboard = login("exec", "exec123");
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_myProfile1));
        Activity profile = next(dashboard, MyProfileActivity.class);
        String shown = text(profile, R.id.myProfileUserNameTextView) + " " + text(profile, R.id.myProfileUserTypeTextView);
        // The two labels are joined and checked with contains, so their formatting may change; the
        // joined text is the failure message.
        assertTrue(shown, shown.contains("exec") && shown.contains("Executive"));
    }

    @Test
    public void signOutClearsTheSessionAndOpensTheLoginScreen() {
        Activity dashboard = login("exec", "exec123");
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_signOut1));
        next(dashboard, MainActivity.class);
        Settings settings = new Settings(dashboard);
        // Joining the three values and comparing with the empty string checks that all three are
        // empty in one assertion.
        assertEquals("", settings.getToken() + settings.getUserName() + settings.getUserType());
        assertFalse(settings.isLaunched());
    }
}
