package unnamed;

/**
 * Asks for confirmation first, then deletes the contact on the second run.
 */
public final class DeleteContactTask extends Task implements ResponseListener
{
	private Contact mContact;
	private boolean mDeleteConfirmed;
	
	public DeleteContactTask( final Contact paramContact, final boolean paramDeleteConfirmed )
	{
		super( false );
		
		mContact = paramContact;
		mDeleteConfirmed = true;
	}
	
	public final void run()
	{
		// The first run shows the Yes/No popup and passes this task as the Yes action. Clearing
		// the flag makes that second run perform the delete.
		if( mDeleteConfirmed )
		{
			mDeleteConfirmed = false;
			
			final String str = impl.Texts.formatText( 0, impl.Texts.MSG_CONFIRM_DELETE_CONTACT,
					mContact.getName() );
			final PopupDialog localDialog = new PopupDialog( str, 4, new SoftKeyBar(
					new SoftKey( impl.Texts.getText( 2, impl.Texts.BTN_YES ), this ),
					new SoftKey( impl.Texts.getText( 2, impl.Texts.BTN_NO ),
							new CloseDialogTask() ) ) );
			ScreenManager.getInstance().show( localDialog );
		}
		else
		{
			Services.initialize();
			Services.getCore().deleteContact( mContact, this );
			
			// The busy flag is cleared again in onResponse for any result other than error 15.
			impl.Settings.getInstance().setBusy( true );
			
			ScreenManager.getInstance().hidePopup();
		}
	}
	
	public final void onResponse( final Response paramResult )
	{
		// A null result or error code 15 gets no popup and leaves the busy flag set.
		if( ( paramResult != null ) && ( paramResult.getErrorCode() != 15 ) )
		{
			impl.Settings.getInstance().setBusy( false );
			
			final SoftKeyBar localCommands = new SoftKeyBar( new SoftKey( impl.Texts.getText( 2,
					impl.Texts.BTN_CLOSE ), new CloseDialogTask() ), null );
			
			PopupDialog localDialog;
			
			if( paramResult.isSuccess() )
			{
				final String str = impl.Texts.getText( 0, impl.Texts.MSG_CONTACT_DELETED );
				localDialog = new PopupDialog( str, 4, localCommands );
			}
			else
			{
				localDialog = new PopupDialog( paramResult.getErrorMessage(), 2,
						localCommands );
			}
			
			ScreenManager.getInstance().show( localDialog );
		}
	}
}
