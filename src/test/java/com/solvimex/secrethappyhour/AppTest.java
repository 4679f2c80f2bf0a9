/*
 * Drives the app through Robolectric as a user would: it launches the manifest's launcher
 * activity, presses buttons, types and picks menu items, then checks the shared MyApplication
 * state, the shown views and the intents started. Parse answers come back on the main looper, so
 * each step that reaches the service is followed by idle() before any assert. The helpers build a
 * fresh activity on each call, and open() finds events only in lists an earlier tab() call filled.
 */
package com.solvimex.secrethappyhour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the app does, each run as a user would, against the stand-ins and stubs/sample. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Tab tags in SHH_TYPE order: index i is the tag of the tab whose intent carries type i, which
	 * tabIntent and the launch test depend on.
	 */
	static final String[] TABS = {"All SHHs", "Recurring", "Secret", "RSVP"};
	MyApplication app;

	@Before
	public void setUp() {
		// Clears any signed-in user left by an earlier test, so each launch starts on the login
		// view unless the test signs up first.
		ParseUser.logOut();
		// The one MyApplication of the run; its event lists, RSVP list, location, distance filter
		// and current event are what the activities share and what the asserts read.
		app = (MyApplication) RuntimeEnvironment.getApplication();
	}

	/** Opens the manifest's launcher activity, as the home screen does. */
	static Activity launch() throws Exception {
		// Looks the launcher up from the manifest rather than naming MainActivity; setup() runs
		// create through resume, and every call makes a new activity, so tests relaunch to see
		// state set since the last launch.
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static void idle() {
		// Runs only tasks already due on the main looper, such as posted Parse callbacks; delayed
		// tasks wait for idleFor, as the five-second dialog checks show.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent tabIntent(Activity main, int type) {
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabHost);
		// Reads the intent stored in the tab spec with that tag, without starting it.
		return shadowOf(shadowOf(tabHost).getSpecByTag(TABS[type])).getContentAsIntent();
	}

	/** Starts a tab's SHHActivity as MainActivity's TabHost would, and lets the service answer. */
	SHHActivity tab(int type) throws Exception {
		// Launches a fresh MainActivity only to read the tab's intent, then starts the SHHActivity
		// by itself rather than inside the TabHost; idle() lets any fetch it started deliver its
		// events.
		SHHActivity activity = Robolectric.buildActivity(SHHActivity.class, tabIntent(launch(), type)).setup().get();
		idle();
		return activity;
	}

	EventActivity open(String title) {
		// EventActivity gets no intent extras and shows whatever the app holds as current event;
		// find returns null for a title missing from the All list, which opens it with no event,
		// so tab(0) must have run first.
		app.setCurrentEvent(find(app.getAllArray(), title));
		return Robolectric.buildActivity(EventActivity.class).setup().get();
	}

	static SHHEvent find(List<SHHEvent> events, String title) {
		// Gives the first event whose title equals the given one, or null; an event with a null
		// title would throw here.
		for (SHHEvent event : events) if (event.getTitle().equals(title)) return event;
		return null;
	}

	static List<String> titles(List<SHHEvent> events) {
		// Keeps list order, so the asserts check both membership and order.
		List<String> titles = new ArrayList<String>();
		for (SHHEvent event : events) titles.add(event.getTitle());
		return titles;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int imageOf(Activity activity, int id) {
		// Gives the resource id the button's current drawable was made from, so a test can tell
		// which image an ImageButton shows.
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static int child(Activity main) {
		// 0 is the tabs, 1 the login view, 2 the create-account view, as StartApp also lists them.
		return ((MainActivity) main).viewAnimator.getDisplayedChild();
	}

	static void assertDialog(String title, String message) {
		// Looks only at the most recent alert dialog, so an earlier one with the same text is not
		// told apart; with none shown this throws.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(title, dialog.getTitle());
		assertEquals(message, dialog.getMessage());
	}

	static void signUp(String email, String password) {
		// Registers and signs in through ParseUser directly, skipping the screens; the empty
		// callback drops any error, so a duplicate email would show up only as a wrong view later.
		ParseUser user = new ParseUser();
		user.setUsername(email);
		user.setPassword(password);
		user.signUpInBackground(e -> {});
		idle();
	}

	@Test
	public void appStartSavesInstallationAndEachNetworkFix() {
		// Startup alone, before any fix, has set MainActivity as the push target and given the app
		// a starting location.
		assertSame(MainActivity.class, PushService.defaultPushCallback);
		assertEquals(33, app.getCurrentLocation().getLatitude(), 0);
		assertEquals(-97, app.getCurrentLocation().getLongitude(), 0);

		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// A simulated fix makes the app update its location and write the point to the
		// installation.
		shadowOf(manager).simulateLocation(location(32.78, -96.8));
		idle();
		assertEquals(32.78, app.getCurrentLocation().getLatitude(), 0);
		List<ParseObject> saved = new ArrayList<ParseObject>();
		// Reads the saved row back through a query rather than app state; get(0) takes the first
		// _Installation row as the app's.
		ParseQuery.<ParseObject>getQuery("_Installation").findInBackground((objects, e) -> saved.addAll(objects));
		idle();
		ParseGeoPoint point = (ParseGeoPoint) saved.get(0).get("location");
		assertEquals(32.78, point.getLatitude(), 0);
		assertEquals(-96.8, point.getLongitude(), 0);
	}

	@Test
	public void launchAddsFourTabsAndShowsLoginUntilSignedIn() throws Exception {
		Activity main = launch();
		int[] icons = {R.drawable.wine_leg, R.drawable.clock, R.drawable.lock, R.drawable.checkbox};
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabHost);
		for (int type = 0; type < 4; type++) {
			Intent intent = tabIntent(main, type);
			assertEquals(SHHActivity.class.getName(), intent.getComponent().getClassName());
			// -1 as default tells a missing SHH_TYPE apart from type 0.
			assertEquals(type, intent.getIntExtra("SHH_TYPE", -1));
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(TABS[type]);
			assertEquals(icons[type], shadowOf(shadowOf(spec).getIndicatorIcon()).getCreatedFromResId());
		}
		// With nobody signed in, the login view shows.
		assertEquals(1, child(main));

		signUp("dee@example.com", "secret");
		// A fresh launch after signUp opens on the tabs.
		assertEquals(0, child(launch()));
	}

	@Test
	public void createAccountChecksPasswordsAndShowsTheServicesRefusal() throws Exception {
		Activity main = launch();
		main.findViewById(R.id.createAcctButton).performClick();
		type(main, R.id.createEmailEditText, "ann@example.com");
		type(main, R.id.createPassEditText, "pw1");
		type(main, R.id.createConfirmEditText, "pw2");
		main.findViewById(R.id.finalizeAcctButton).performClick();
		idle();
		// The mismatch is caught before any sign-up: a dialog, and still no current user.
		assertDialog("Unable to Sign Up", "Passwords don't match.");
		assertNull(ParseUser.getCurrentUser());

		type(main, R.id.createConfirmEditText, "pw1");
		main.findViewById(R.id.finalizeAcctButton).performClick();
		idle();
		assertEquals(0, child(main));
		// Both the username and the email fields hold the typed address.
		assertEquals("ann@example.com", ParseUser.getCurrentUser().getString("username"));
		assertEquals("ann@example.com", ParseUser.getCurrentUser().getString("email"));

		ParseUser.logOut();
		main = launch();
		main.findViewById(R.id.createAcctButton).performClick();
		type(main, R.id.createEmailEditText, "ann@example.com");
		// A new launch has empty password fields, so only the email is sent.
		main.findViewById(R.id.finalizeAcctButton).performClick();
		idle();
		// A refusal from the service comes under the title Unable to Log In, not the Unable to
		// Sign Up of the local mismatch check.
		assertDialog("Unable to Log In", "Password cannot be missing or blank.");
		type(main, R.id.createPassEditText, "other");
		type(main, R.id.createConfirmEditText, "other");
		main.findViewById(R.id.finalizeAcctButton).performClick();
		idle();
		// The address signed up above is refused; the create-account view stays up and no user is
		// set.
		assertDialog("Unable to Log In", "Account already exists for this username.");
		assertEquals(2, child(main));
		assertNull(ParseUser.getCurrentUser());
	}

	@Test
	public void logInNeedsTheRightPassword() throws Exception {
		signUp("bob@example.com", "right");
		ParseUser.logOut();
		Activity main = launch();
		type(main, R.id.loginEmailEditText, "bob@example.com");
		type(main, R.id.loginPassEditText, "wrong");
		main.findViewById(R.id.loginButton).performClick();
		idle();
		assertDialog("Unable to Log In", "Invalid login parameters.");
		// A wrong password leaves the login view showing.
		assertEquals(1, child(main));

		type(main, R.id.loginPassEditText, "right");
		main.findViewById(R.id.loginButton).performClick();
		idle();
		assertEquals(0, child(main));
		assertEquals("bob@example.com", ParseUser.getCurrentUser().getString("username"));
	}

	@Test
	public void buttonsSwitchViewsAndSignOutReturnsToLogin() throws Exception {
		Activity main = launch();
		main.findViewById(R.id.createAcctButton).performClick();
		assertEquals(2, child(main));
		main.findViewById(R.id.haveAcctButton).performClick();
		assertEquals(1, child(main));

		signUp("cal@example.com", "secret");
		main = launch();
		assertEquals(0, child(main));
		// Sign-out from the menu logs out and shows the login view on the same activity, without a
		// relaunch.
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_signout));
		assertNull(ParseUser.getCurrentUser());
		assertEquals(1, child(main));
	}

	@Test
	public void mapMenuOpensTheLastResumedTabsType() throws Exception {
		Activity main = launch();
		tab(2);
		// main is not the MainActivity that tab(2) launched, yet its map item passes type 2, so
		// the last resumed type is kept outside any one MainActivity.
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_map));
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(2, map.getIntExtra("SHH_TYPE", -1));
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
		// Settings starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void secondBackPressClosesAndMenuKeyIsConsumed() throws Exception {
		Activity main = launch();
		for (Activity activity : new Activity[] {main, tab(0)}) {
			// The first back press only shows a toast; the second finishes, on MainActivity and on
			// a tab alike.
			activity.onBackPressed();
			assertEquals("Press back again to close this app", ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());
			activity.onBackPressed();
			assertTrue(activity.isFinishing());
		}
		// true from onKeyDown means the menu key is consumed.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}

	@Test
	public void listKeepsCurrentNearbyEventsOfItsTypeLatestFirst() throws Exception {
		SHHActivity all = tab(0);
		assertEquals(Arrays.asList("Secret Cellar Night", "Grand Opening", "Rooftop Wine Hour", "Weekday Specials",
				"Tuesday Trivia"), titles(app.getAllArray()));
		// The tab's list is the app's list object itself, so a change to one shows in the other.
		assertSame(app.getAllArray(), all.events);
		assertEquals(5, all.shhListView.getAdapter().getCount());
		assertEquals("Uptown Lounge", find(app.getAllArray(), "Grand Opening").getVenue().getName());
		// banners replace the placeholder, decoded at 1/2 (320 px wide, 99 bytes) or 1/4 (108,369 bytes)
		assertEquals(160, find(app.getAllArray(), "Tuesday Trivia").getBannerImage().getWidth());
		assertEquals(50, find(app.getAllArray(), "Weekday Specials").getBannerImage().getWidth());
		// With events found, five seconds pass without the No SHHs Nearby dialog that the
		// nothing-nearby test waits for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tab(1);
		// Each tab's array keeps the events of its type in the same relative order as the All
		// list.
		assertEquals(Arrays.asList("Rooftop Wine Hour", "Weekday Specials", "Tuesday Trivia"), titles(app.getRecurArray()));
		tab(2);
		assertEquals(Arrays.asList("Secret Cellar Night"), titles(app.getSecretArray()));
	}

	@Test
	public void rowsShowDatesInChicagoAndRecurringDaysInYellow() throws Exception {
		SHHActivity all = tab(0);
		// Position 4 is Tuesday Trivia, last in the All order; a null convertView makes the
		// adapter build a fresh row.
		View row = all.shhListView.getAdapter().getView(4, null, all.shhListView);
		assertEquals("Tuesday Trivia", text(row, R.id.titleTextView));
		assertEquals("Tuesdays", text(row, R.id.dateTextView));
		assertEquals("5:00 PM - 7:00 PM", text(row, R.id.timeTextView));
		assertEquals("The Cellar", text(row, R.id.venueTextView));
		// Recurring rows show their days in place of a date, and a yellow title.
		assertEquals(Color.parseColor("#e8e700"), ((TextView) row.findViewById(R.id.titleTextView)).getCurrentTextColor());
		assertEquals("Monday - Friday", text(all.shhListView.getAdapter().getView(3, null, all.shhListView), R.id.dateTextView));
		assertEquals("Sun Wed Fri", text(all.shhListView.getAdapter().getView(2, null, all.shhListView), R.id.dateTextView));

		// Hands the recurring row back as convertView for a one-off event, so the adapter must set
		// text and colour for each position rather than keep what the recycled row had.
		row = all.shhListView.getAdapter().getView(0, row, all.shhListView);
		assertEquals("June 1, 2036", text(row, R.id.dateTextView));
		assertEquals("6:00 PM - 9:00 PM", text(row, R.id.timeTextView));
		assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.dateTextView)).getCurrentTextColor());
		// The row shows the event's own Bitmap object, not a copy.
		assertSame(app.getAllArray().get(0).getBannerImage(),
				((BitmapDrawable) ((ImageView) row.findViewById(R.id.bannerImageView)).getDrawable()).getBitmap());
	}

	@Test
	public void rsvpTabShowsTheRsvpListWithoutTheService() throws Exception {
		tab(0);
		SHHEvent event = app.getAllArray().get(1);
		// The RSVP is added before the RSVP tab starts; the tab must then list just that one
		// event.
		app.addRsvp(event);
		app.getCurrentLocation().setLatitude(0);
		SHHActivity rsvp = tab(3);
		assertEquals(1, rsvp.shhListView.getAdapter().getCount());
		// One row, holding the very object RSVPed, and no dialog after five seconds: the tab lists
		// the RSVP array as it is.
		assertSame(event, rsvp.shhListView.getAdapter().getItem(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void distancePopupStoresTheFilterAndFetchesAgain() throws Exception {
		SHHActivity all = tab(0);
		all.findViewById(R.id.distanceButton).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Picks the first item through the popup's listener; the filter is stored in the app and
		// the list is fetched again.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
		idle();
		assertEquals(1, app.getDistFilter());
		// A 1-mile filter keeps two of the five events.
		assertEquals(Arrays.asList("Secret Cellar Night", "Tuesday Trivia"), titles(app.getAllArray()));

		// the rooftop venue lies 8,040 m (4.996 miles) away
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
		idle();
		assertEquals(5, app.getDistFilter());
		// The distance label follows the stored filter.
		assertEquals("Within 5 Miles", text(all.getWindow().getDecorView(), R.id.distanceTextView));
		assertTrue(titles(app.getAllArray()).contains("Rooftop Wine Hour"));
	}

	@Test
	public void refreshFetchesAgainFromTheCurrentLocation() throws Exception {
		SHHActivity all = tab(0);
		// The refresh press reads the app's location as it stands at that moment.
		app.setCurrentLocation(location(40.71, -74.01));
		all.findViewById(R.id.refreshButton).performClick();
		idle();
		assertEquals(Arrays.asList("Harbor Mixer"), titles(app.getAllArray()));
		assertEquals(1, all.shhListView.getAdapter().getCount());

		// a second press while the first fetch is under way lists each event once
		all.findViewById(R.id.refreshButton).performClick();
		all.findViewById(R.id.refreshButton).performClick();
		// Two presses before idle deliver both fetches' answers together, yet each event is listed
		// once.
		idle();
		assertEquals(Arrays.asList("Harbor Mixer"), titles(app.getAllArray()));
	}

	@Test
	public void nothingNearbyOffersAnEmailAfterFiveSeconds() throws Exception {
		// Set before the tab starts, so its first fetch searches around this point.
		app.setCurrentLocation(location(0, 0));
		SHHActivity all = tab(0);
		// No dialog at once: the offer waits for five seconds of looper time.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No SHHs Nearby", shadowOf(dialog).getTitle());
		// The message names a 25-mile radius although no distance was picked in this test.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("within 25 miles"));
		// The positive button closes the dialog and starts a chooser wrapping an email intent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		Intent chooser = shadowOf(all).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Bring SHH To My Area!", email.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void tappingARowOpensThatEvent() throws Exception {
		SHHActivity all = tab(0);
		// A row tap sets the app's current event to that row's event, then starts EventActivity.
		shadowOf(all.shhListView).performItemClick(2);
		assertSame(app.getAllArray().get(2), app.getCurrentEvent());
		assertEquals(EventActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());

		// a tap during a refresh opens the row as shown
		List<SHHEvent> shown = app.getAllArray();
		// No idle follows the press, so the fetch's answer is still queued; shown is the very list
		// the app held, so the tap must resolve to the event shown at that row, and emptying that
		// list in place before the answer arrives would break this.
		all.findViewById(R.id.refreshButton).performClick();
		shadowOf(all.shhListView).performItemClick(1);
		assertSame(shown.get(1), app.getCurrentEvent());
	}

	@Test
	public void eventShowsVenueAddressAndDateLine() throws Exception {
		tab(0);
		// open sets the current event, and the screen fills from it alone.
		EventActivity secret = open("Secret Cellar Night");
		View screen = secret.getWindow().getDecorView();
		assertEquals("The Cellar", text(screen, R.id.venueTextView));
		assertEquals("100 Main St", text(screen, R.id.addrTextView1));
		assertEquals("Denton, TX 76201", text(screen, R.id.addrTextView2));
		assertEquals("Secret Cellar Night", text(screen, R.id.titleTextView));
		assertEquals("Ask for the password at the door.", text(screen, R.id.bodyTextView));
		// The date line joins the list row's date and time text with a space; a recurring event
		// uses its days text instead of a date.
		assertEquals("June 1, 2036 6:00 PM - 9:00 PM", text(screen, R.id.dateTextView));
		assertSame(app.getCurrentEvent().getBannerImage(),
				((BitmapDrawable) ((ImageView) screen.findViewById(R.id.bannerImageView)).getDrawable()).getBitmap());

		assertEquals("Tuesdays 5:00 PM - 7:00 PM", text(open("Tuesday Trivia").getWindow().getDecorView(), R.id.dateTextView));
	}

	@Test
	public void rsvpButtonTogglesByEventId() throws Exception {
		SHHActivity all = tab(0);
		EventActivity event = open("Grand Opening");
		event.findViewById(R.id.rsvpButton).performClick();
		// The button image follows RSVP state: remove_rsvp_button once RSVPed, rsvp_button
		// otherwise.
		assertEquals(R.drawable.remove_rsvp_button, imageOf(event, R.id.rsvpButton));
		assertEquals(Arrays.asList("Grand Opening"), titles(app.getRsvpArray()));

		// a fetch makes new copies of the events; the RSVP follows the event ID
		all.findViewById(R.id.refreshButton).performClick();
		idle();
		// open finds the new copy made by the refresh, and it still shows as RSVPed.
		event = open("Grand Opening");
		assertEquals(R.drawable.remove_rsvp_button, imageOf(event, R.id.rsvpButton));
		event.findViewById(R.id.rsvpButton).performClick();
		assertEquals(R.drawable.rsvp_button, imageOf(event, R.id.rsvpButton));
		assertTrue(app.getRsvpArray().isEmpty());

		// with no current event, as after the process is recreated, both buttons do nothing
		app.setCurrentEvent(null);
		// Built with no current event; both buttons must then do nothing and not throw.
		event = Robolectric.buildActivity(EventActivity.class).setup().get();
		event.findViewById(R.id.rsvpButton).performClick();
		event.findViewById(R.id.directionsButton).performClick();
		assertTrue(app.getRsvpArray().isEmpty());
		assertNull(shadowOf(event).getNextStartedActivity());
	}

	@Test
	public void directionsAskForARouteFromTheCurrentLocation() throws Exception {
		tab(0);
		EventActivity event = open("Tuesday Trivia");
		event.findViewById(R.id.directionsButton).performClick();
		Intent intent = shadowOf(event).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// saddr is the current location as two decimals joined by a comma and a space; daddr is
		// the venue's street, city, state and zip form-encoded, spaces as + and the comma as %2C.
		assertEquals("http://maps.google.com/maps?saddr=33.0, -97.0&daddr=100+Main+St+Denton%2C+TX+76201&dirflg=d",
				intent.getDataString());
	}

	@Test
	public void mapMarksEachEventAndOpensItFromTheInfoWindow() throws Exception {
		tab(1);
		// tab(1) has filled the recurring list, and SHH_TYPE 1 makes the map show that list.
		Intent intent = new Intent(app, MapActivity.class).putExtra("SHH_TYPE", 1);
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
		// One marker per recurring event, in list order, each with the venue name as title and the
		// event title as snippet.
		assertEquals(3, map.markers.size());
		Marker marker = map.markers.get(1);
		assertEquals("Uptown Lounge", marker.getTitle());
		assertEquals("Weekday Specials", marker.getSnippet());
		assertEquals(33.03, marker.getPosition().latitude, 0);
		assertEquals(-97.02, marker.getPosition().longitude, 0);
		// The camera centres on the current location at zoom 10, not on the markers.
		assertEquals(33, map.camera.target.latitude, 0);
		assertEquals(-97, map.camera.target.longitude, 0);
		assertEquals(10, map.camera.zoom, 0);

		// A tap on the info window sets the current event to the recurring event at the marker's
		// index and opens EventActivity.
		map.clickInfoWindow(marker);
		assertSame(app.getRecurArray().get(1), app.getCurrentEvent());
		assertEquals(EventActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
