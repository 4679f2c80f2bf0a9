/*
 * Hosts the main screen: a ViewAnimator that switches between the logged-in content, a login form
 * and a sign-up form, plus a TabHost whose four tabs each run SHHActivity with a different
 * SHH_TYPE extra. onCreate wires the buttons and tabs, then shows the login form when Parse has no
 * cached user. Login and sign-up run in the background and switch the animator from their
 * callbacks, and sign-out in the options menu switches back. Leaving by the back key takes two
 * presses within four seconds.
 */
package com.solvimex.secrethappyhour;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

/**
 * ActivityGroup supplies the LocalActivityManager that lets the tab host run whole activities as
 * tab content.
 */
public class MainActivity extends ActivityGroup implements SHHConstants{
	
	ImageButton createAcctButton;
	ImageButton loginButton;
	ImageButton haveAcctButton;
	ImageButton finalizeAcctButton;
	/**
	 * Child 0 is shown after a successful login or sign-up, child 1 holds the login form and child
	 * 2 the account-creation form.
	 */
	ViewAnimator viewAnimator;
	
	EditText loginEmailEditText;
	EditText loginPassEditText;
	EditText createEmailEditText;
	EditText createPassEditText;
	EditText createConfirmEditText;
	
	/**
	 * Kept so the anonymous callbacks can build dialogs without naming the outer class.
	 */
	Context thisContext = this;

    private Toast toast;
    /**
     * Starts at 0 so that the first back press is always treated as a first press.
     */
    private long lastBackPressTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		loginEmailEditText = (EditText) findViewById(R.id.loginEmailEditText);
		loginPassEditText = (EditText) findViewById(R.id.loginPassEditText);
		createEmailEditText = (EditText) findViewById(R.id.createEmailEditText);
		createPassEditText = (EditText) findViewById(R.id.createPassEditText);
		createConfirmEditText = (EditText) findViewById(R.id.createConfirmEditText);
		
		loginButton = (ImageButton) findViewById(R.id.loginButton);
		createAcctButton = (ImageButton) findViewById(R.id.createAcctButton);
		haveAcctButton = (ImageButton) findViewById(R.id.haveAcctButton);
		finalizeAcctButton = (ImageButton) findViewById(R.id.finalizeAcctButton);
		viewAnimator = (ViewAnimator) findViewById(R.id.loginViewAnimator);
		
		// The platform fade animations make each switch between children a cross-fade.
		Animation animationIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		Animation animationOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		
		viewAnimator.setInAnimation(animationIn);
		viewAnimator.setOutAnimation(animationOut);
		
		loginButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	attemptLogin();
		    }
		});
		
		finalizeAcctButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        attemptCreateNew();
		    }
		});
		
		createAcctButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        showCreateView();
		    }
		});
		
		haveAcctButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        showLoginView();
		    }
		});
		
		TabHost tabHost = (TabHost)findViewById(R.id.tabHost);
		// Must run before addTab, because a tab whose content is an Intent needs this activity
		// manager to launch it.
		tabHost.setup(this.getLocalActivityManager());

		TabHost.TabSpec allspec = tabHost.newTabSpec("All SHHs");
		allspec.setIndicator("", this.getResources().getDrawable(R.drawable.wine_leg));
		Intent allIntent = new Intent(this, SHHActivity.class);        
		// Each tab starts its own SHHActivity and only the SHH_TYPE extra differs, so SHHActivity
		// decides what each tab lists.
		allIntent.putExtra("SHH_TYPE", SHH_TYPE_ALL); 
		allspec.setContent(allIntent);
		tabHost.addTab(allspec);
		
		TabHost.TabSpec recurspec = tabHost.newTabSpec("Recurring");
		recurspec.setIndicator("", this.getResources().getDrawable(R.drawable.clock));
		Intent recurIntent = new Intent(this, SHHActivity.class);        
		recurIntent.putExtra("SHH_TYPE", SHH_TYPE_RECURRING); 
		recurspec.setContent(recurIntent);
		tabHost.addTab(recurspec);
		
		TabHost.TabSpec secretspec = tabHost.newTabSpec("Secret");
		secretspec.setIndicator("", this.getResources().getDrawable(R.drawable.lock));
		Intent secretIntent = new Intent(this, SHHActivity.class);        
		secretIntent.putExtra("SHH_TYPE", SHH_TYPE_SECRET); 
		secretspec.setContent(secretIntent);
		tabHost.addTab(secretspec);
		
		TabHost.TabSpec rsvpspec = tabHost.newTabSpec("RSVP");
		rsvpspec.setIndicator("", this.getResources().getDrawable(R.drawable.checkbox));
		Intent rsvpIntent = new Intent(this, SHHActivity.class);        
		rsvpIntent.putExtra("SHH_TYPE", SHH_TYPE_RSVP); 
		rsvpspec.setContent(rsvpIntent);
		tabHost.addTab(rsvpspec);
		
		ParseUser currentUser = ParseUser.getCurrentUser();
		// With no cached session the login form is shown; otherwise the animator stays on its
		// first child.
		if (currentUser == null) {
			viewAnimator.setDisplayedChild(1);
		} 
	}
	
	@Override
    public void onBackPressed(){
         // A first press, or one more than 4000 ms after the last, shows the prompt and restarts
         // the window. For example, a press at 10000 ms and then at 12000 ms tests 10000 < 8000,
         // which is false, so the app closes. A second press at 15000 ms instead tests 10000 <
         // 11000, so the prompt shows again.
         if (lastBackPressTime < System.currentTimeMillis() - 4000) {
             toast = Toast.makeText(this, "Press back again to close this app", 4000);
             toast.show();
             lastBackPressTime = System.currentTimeMillis();
         } else {
             // Hides the prompt so it does not stay on screen after the activity finishes.
             if (toast != null) toast.cancel();
             super.onBackPressed();
         }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		MyApplication myApp = (MyApplication)getApplication();
		
		switch(item.getItemId())
		{
			// The item is consumed without any action.
			case R.id.action_settings:

				return true;
				
			case R.id.action_map:
				Intent mapIntent = new Intent(this, MapActivity.class);
				// Passes the application's current type on, so the map shows the category the app
				// last recorded.
				mapIntent.putExtra("SHH_TYPE", myApp.getCurrentType());
				startActivity(mapIntent);
				return true;
				
			case R.id.action_signout:
				// Clears the Parse session and returns to the login form.
				ParseUser.logOut();
				viewAnimator.setDisplayedChild(1);
				
				return true;
			
		    default:
		        return super.onOptionsItemSelected(item);
		}
		
	}
	
	public void attemptLogin()
	{
		String email = loginEmailEditText.getText().toString();
		String pass = loginPassEditText.getText().toString();
		// Parse does the network work away from the calling code and reports through done. When no
		// user comes back, the exception's message is shown as given.
		ParseUser.logInInBackground(email, pass, new LogInCallback() 
		{
			public void done(ParseUser user, ParseException e) 
			{
				if (user != null) 
				{
					viewAnimator.setDisplayedChild(0);
				} 
				
				else 
				{
					new AlertDialog.Builder(thisContext)
					.setTitle("Unable to Log In")
					.setMessage(e.getMessage())
					.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which){} 
					})
					.show();
				}
			}
        });
	}
	
	public void attemptCreateNew()
	{
		String email = createEmailEditText.getText().toString();
		String pass = createPassEditText.getText().toString();
		String pass2 = createConfirmEditText.getText().toString();
		
		// Checked locally before any network call; two empty fields count as matching and are sent
		// on to the server.
		if(!pass.equals(pass2))
		{
			new AlertDialog.Builder(thisContext)
			.setTitle("Unable to Sign Up")
			.setMessage("Passwords don't match.")
			.setPositiveButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which){} 
			})
			.show();
		}
		
		else
		{
	        ParseUser user = new ParseUser();
	        // The email serves as both username and email, so a later login uses the email as the
	        // username.
	        user.setUsername(email);
	        user.setPassword(pass);
	        user.setEmail(email);
	        user.signUpInBackground(new SignUpCallback() {
	          public void done(ParseException e) {
	            // A null exception means sign-up succeeded, so the content child is shown just as
	            // after a login.
	            if (e == null) 
	            {
	            	viewAnimator.setDisplayedChild(0);
	            } 
	            
	            else 
	            {
	            	// The failure dialog reuses the login title but shows the server's message.
	            	new AlertDialog.Builder(thisContext)
					.setTitle("Unable to Log In")
					.setMessage(e.getMessage())
					.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which){} 
					})
					.show();
	            }
	          }
	        });
		}
	}
	
	public void showCreateView()
	{
		viewAnimator.setDisplayedChild(2);
	}
	
	public void showLoginView()
	{
		viewAnimator.setDisplayedChild(1);
	}
	
	@Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(keycode) {
            // Returning true consumes the hardware menu key so it does not reach the default menu
            // handling; all other keys pass through.
            case KeyEvent.KEYCODE_MENU:
                return true;
        }

        return super.onKeyDown(keycode, e);
    }
	
	public void changeTitle(String title)
	{
		setTitle(title);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() 
		{
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			View rootView = inflater.inflate(R.layout.fragment_main, container, false);
			return rootView;
		}
	}
}
