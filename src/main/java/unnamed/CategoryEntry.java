package unnamed;

public final class CategoryEntry extends MenuEntry {
	
	public CategoryEntry(final int paramInt) {
		// Only categories 0, 2, 3 and 7 have text, and any other value gets a null label.
		// Categories 2 and 3 map to texts 2 and 1.
		super(new CategoryAction(paramInt),
		                     (paramInt == 0) ? impl.Texts.getText(4, 0) : (paramInt == 2) ? impl.Texts.getText(4, 2) : (paramInt == 3) ? impl.Texts.getText(4, 1) : (paramInt == 7) ? impl.Texts.getText(4, 3) : null,
		                     Icons.get(paramInt),
		                     0, false);
	}
}
