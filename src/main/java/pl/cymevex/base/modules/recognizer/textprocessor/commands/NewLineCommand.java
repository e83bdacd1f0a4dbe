package pl.cymevex.base.modules.recognizer.textprocessor.commands;

import pl.cymevex.base.modules.recognizer.textprocessor.IUiManipulator;

/**
 * Dodaje do aktualnego tekstu w GUI znak nowej linii po podaniu komendy głosowej "nowa linia".
 */
public class NewLineCommand implements ICommand {

	private final IUiManipulator uiManipulator;

	public NewLineCommand(IUiManipulator uiManipulator) {
		this.uiManipulator = uiManipulator;
	}

	@Override
	public boolean processRecognizedText(String text) {
		// Only exact matches count, with or without the space, because input arrives already
		// trimmed and lower-cased.
		if (text.equals("nowa linia") || text.equals("nowalinia")) {
			// Always appended at the end, not at the cursor.
			uiManipulator.appendText("\n");
			return true;
		}
		return false;
	}
}
