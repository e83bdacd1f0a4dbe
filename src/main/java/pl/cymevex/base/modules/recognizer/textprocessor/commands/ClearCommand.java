/*
 * Voice command that empties the UI text when the normalized input equals either of two accepted
 * spellings, returning true so nothing is appended.
 */
package pl.cymevex.base.modules.recognizer.textprocessor.commands;

import pl.cymevex.base.modules.recognizer.textprocessor.IUiManipulator;

public class ClearCommand implements ICommand {

	private final IUiManipulator uiManipulator;

	public ClearCommand(IUiManipulator uiManipulator) {
		this.uiManipulator = uiManipulator;
	}

	@Override
	public boolean processRecognizedText(String text) {
		if (text.equals("wyczysc") || text.equals("wyczyść")) {
			uiManipulator.setText("");
			return true;
		}
		return false;
	}
}
