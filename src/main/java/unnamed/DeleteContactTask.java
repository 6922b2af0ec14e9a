/*
 * A two-step delete task. The first run shows a Yes/No confirmation whose Yes key runs this same
 * task object again, and the second run sends the delete request, asks for a redraw and pops the
 * confirmation at once without waiting for the answer. onResponse then shows a "deleted" or error
 * popup, except for a null result or error code 15.
 */
package unnamed;

public final class DeleteContactTask extends BackgroundTask implements Credentials
{
	private Contact2 mContact;
	private boolean mDeleteConfirmed;
	
	public DeleteContactTask( final Contact2 paramContact, final boolean paramDeleteConfirmed )
	{
		super( false );
		
		mContact = paramContact;
		// Starts as true, so the first run always asks for confirmation.
		mDeleteConfirmed = true;
	}
	
	public final void run()
	{
		if( mDeleteConfirmed )
		{
			// Cleared before the dialog appears, so that when Yes reruns this object it takes the
			// delete branch.
			mDeleteConfirmed = false;
			
			final String str = impl.LanguageSetter.formatText( 0, impl.LanguageSetter.MSG_CONFIRM_DELETE_CONTACT,
					mContact.getName() );
			// The Yes item carries this task itself.
			final PopupDialog localDialog = new PopupDialog( str, 4, new SoftKeyBar(
					new MenuItem( impl.LanguageSetter.getText( 2, impl.LanguageSetter.BTN_YES ), this ),
					new MenuItem( impl.LanguageSetter.getText( 2, impl.LanguageSetter.BTN_NO ),
							new PopScreenTask() ) ) );
			Controller.getInstance().show( localDialog );
		}
		else
		{
			AppFacade.getInstance();
			AppFacade.getCore().deleteContact( mContact, this );
			
			// The redraw request is made with true here and with false once the response arrives.
			impl.ClientState.getInstance().requestRedraw( true );
			
			// Pops the confirmation popup right after sending the request.
			Controller.getInstance().popScreen();
		}
	}
	
	public final void onResponse( final Response paramResult )
	{
		if( ( paramResult != null ) && ( paramResult.getErrorCode() != 15 ) )
		{
			impl.ClientState.getInstance().requestRedraw( false );
			
			final SoftKeyBar localCommands = new SoftKeyBar( new MenuItem( impl.LanguageSetter.getText( 2,
					impl.LanguageSetter.BTN_OK ), new PopScreenTask() ), null );
			
			PopupDialog localDialog;
			
			if( paramResult.isSuccess() )
			{
				final String str = impl.LanguageSetter.getText( 0, impl.LanguageSetter.MSG_CONTACT_DELETED );
				localDialog = new PopupDialog( str, 4, localCommands );
			}
			else
			{
				localDialog = new PopupDialog( paramResult.getErrorMessage(), 2,
						localCommands );
			}
			
			Controller.getInstance().show( localDialog );
		}
	}
}
