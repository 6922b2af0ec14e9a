/*
 * Signs out in the background. It shows a progress popup with no soft keys, marks the client as
 * logged out, disconnects and, unless the app is exiting, clears and saves the stored password. It
 * then asks the core to log out. The response either ends the MIDlet, wakes threads waiting on a
 * given lock, or turns off auto sign-in and starts NavigateTask(1).
 */
package unnamed;

import impl.MainMIDlet;

import javax.microedition.midlet.MIDlet;

public final class SignOutTask extends BackgroundTask implements Credentials {
	
	private boolean exitApplication;
	private Object lock;
	
	public SignOutTask(boolean exitApplication)
	{
		// A task made this way has no lock.
		this(exitApplication, null );
	}
	
	public SignOutTask( final Object lock )
	{
		// A task made with a lock never exits the application.
		this( false, lock );
	}
	
	private SignOutTask( final boolean exitApplication, final Object lock )
	{
		super( false );
		this.exitApplication = exitApplication;
		this.lock = lock;
	}
	
	public final void run()
	{
		String str = exitApplication ? impl.LanguageSetter.getText( 0, impl.LanguageSetter.MSG_EXITING ) : impl.LanguageSetter.getText( 0, impl.LanguageSetter.MSG_SIGNING_OUT );
		
		final PopupDialog localDialog = new PopupDialog( str, 9, null );
		
		Controller.getInstance().show( localDialog );
		
		impl.ClientState.getInstance().setLoggedIn( false );
		impl.ClientState.getInstance().disconnect();
		
		// The stored password is cleared only when staying in the application; on exit it is kept.
		if( !exitApplication )
		{
			impl.ClientState.getInstance().setPassword( "" );
			
			impl.ClientState.getInstance().saveToRecordStore();
		}
		
		AppFacade.getInstance();
		AppFacade.getCore().logout( this );
	}
	
	public final void onResponse( final Response result )
	{
		// A failed response leaves the progress popup on screen and does nothing else, except that
		// a waiting caller is woken all the same.
		if( result.isSuccess() || lock != null )
		{
			if( exitApplication )
			{
				( (MIDlet)MainMIDlet.instance ).notifyDestroyed();
			}
			else
			{
				if( lock != null )
				{
					// notifyAll needs the lock's monitor, or it throws
					// IllegalMonitorStateException.
					synchronized( lock )
					{
						lock.notifyAll();
					}
				}
				else
				{
					// Auto sign-in is turned off and saved before navigating, so the next start
					// shows the sign-in flow.
					impl.ClientState.getInstance().setAutoSignIn( false );
					impl.ClientState.getInstance().saveToRecordStore();
					
					BackgroundTask.start( new NavigateTask( 1 ) );
				}
			}
		}
	}
}
